/*
 * Static bridge the component calls to build NordelorDatabase. It passes the Context and the
 * seeder Provider unchanged to AppModule, so no seeder is created here, and it rejects a null
 * result with a NullPointerException.
 */
package ru.nordelor.app.di;

import android.content.Context;

import dagger.internal.Preconditions;

import javax.inject.Provider;

import ru.nordelor.app.data.local.DatabaseSeeder;
import ru.nordelor.app.data.local.NordelorDatabase;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class AppModule_ProvideDatabaseFactory {
  private AppModule_ProvideDatabaseFactory() {
  }

  public static NordelorDatabase provideDatabase(Context context, Provider<DatabaseSeeder> seeder) {
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideDatabase(context, seeder));
  }
}
