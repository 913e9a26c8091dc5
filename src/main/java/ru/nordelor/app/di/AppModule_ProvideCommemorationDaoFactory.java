/*
 * Called by the component to get the CommemorationDao of a NordelorDatabase; it delegates to
 * AppModule.INSTANCE and turns a null return into an immediate NullPointerException.
 */
package ru.nordelor.app.di;

import dagger.internal.Preconditions;

import ru.nordelor.app.data.local.CommemorationDao;
import ru.nordelor.app.data.local.NordelorDatabase;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class AppModule_ProvideCommemorationDaoFactory {
  private AppModule_ProvideCommemorationDaoFactory() {
  }

  public static CommemorationDao provideCommemorationDao(NordelorDatabase db) {
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideCommemorationDao(db));
  }
}
