/*
 * Forwards the database to AppModule to obtain its ReminderDao for the component; a null return is
 * rejected with a NullPointerException before anyone receives it.
 */
package ru.nordelor.app.di;

import dagger.internal.Preconditions;

import ru.nordelor.app.data.local.NordelorDatabase;
import ru.nordelor.app.data.local.ReminderDao;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class AppModule_ProvideReminderDaoFactory {
  private AppModule_ProvideReminderDaoFactory() {
  }

  public static ReminderDao provideReminderDao(NordelorDatabase db) {
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideReminderDao(db));
  }
}
