/*
 * Supplies the component with the IconDao of the database it is given, through AppModule.INSTANCE,
 * and throws NullPointerException if the module returns null.
 */
package ru.nordelor.app.di;

import dagger.internal.Preconditions;

import ru.nordelor.app.data.local.IconDao;
import ru.nordelor.app.data.local.NordelorDatabase;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class AppModule_ProvideIconDaoFactory {
  private AppModule_ProvideIconDaoFactory() {
  }

  public static IconDao provideIconDao(NordelorDatabase db) {
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideIconDao(db));
  }
}
