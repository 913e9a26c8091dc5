/*
 * Gives the component the ReadingDao of the database passed in, by calling AppModule through
 * INSTANCE; a null result is refused with a NullPointerException.
 */
package ru.nordelor.app.di;

import dagger.internal.Preconditions;

import ru.nordelor.app.data.local.NordelorDatabase;
import ru.nordelor.app.data.local.ReadingDao;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class AppModule_ProvideReadingDaoFactory {
  private AppModule_ProvideReadingDaoFactory() {
  }

  public static ReadingDao provideReadingDao(NordelorDatabase db) {
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideReadingDao(db));
  }
}
