/*
 * Static method the component calls to get a PrayerbookDao from a NordelorDatabase. It forwards to
 * AppModule.INSTANCE, and a null coming back raises NullPointerException at once.
 */
package ru.nordelor.app.di;

import dagger.internal.Preconditions;

import ru.nordelor.app.data.local.NordelorDatabase;
import ru.nordelor.app.data.local.PrayerbookDao;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class AppModule_ProvidePrayerbookDaoFactory {
  private AppModule_ProvidePrayerbookDaoFactory() {
  }

  public static PrayerbookDao providePrayerbookDao(NordelorDatabase db) {
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.providePrayerbookDao(db));
  }
}
