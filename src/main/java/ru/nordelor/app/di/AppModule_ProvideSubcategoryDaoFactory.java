/*
 * The component's static route to a SubcategoryDao: it calls AppModule.INSTANCE with the database
 * it receives, and a null result fails fast as a NullPointerException.
 */
package ru.nordelor.app.di;

import dagger.internal.Preconditions;

import ru.nordelor.app.data.local.NordelorDatabase;
import ru.nordelor.app.data.local.SubcategoryDao;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class AppModule_ProvideSubcategoryDaoFactory {
  private AppModule_ProvideSubcategoryDaoFactory() {
  }

  public static SubcategoryDao provideSubcategoryDao(NordelorDatabase db) {
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideSubcategoryDao(db));
  }
}
