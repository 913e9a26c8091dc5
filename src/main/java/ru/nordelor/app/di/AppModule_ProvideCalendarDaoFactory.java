/*
 * Hands the component a CalendarDao for a given NordelorDatabase by calling AppModule through
 * INSTANCE. A null result fails at once with a NullPointerException instead of spreading.
 */
package ru.nordelor.app.di;

import dagger.internal.Preconditions;

import ru.nordelor.app.data.local.CalendarDao;
import ru.nordelor.app.data.local.NordelorDatabase;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class AppModule_ProvideCalendarDaoFactory {
  private AppModule_ProvideCalendarDaoFactory() {
  }

  public static CalendarDao provideCalendarDao(NordelorDatabase db) {
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideCalendarDao(db));
  }
}
