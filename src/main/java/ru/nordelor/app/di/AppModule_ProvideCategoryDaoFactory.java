/*
 * Gives the component the CategoryDao of the database passed in, by way of AppModule.INSTANCE. A
 * null from the module stops here with a NullPointerException.
 */
package ru.nordelor.app.di;

import dagger.internal.Preconditions;

import ru.nordelor.app.data.local.CategoryDao;
import ru.nordelor.app.data.local.NordelorDatabase;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class AppModule_ProvideCategoryDaoFactory {
  private AppModule_ProvideCategoryDaoFactory() {
  }

  public static CategoryDao provideCategoryDao(NordelorDatabase db) {
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideCategoryDao(db));
  }
}
