/*
 * Static entry the component uses to get the UserPrayerDao of a NordelorDatabase. It delegates to
 * AppModule.INSTANCE and throws NullPointerException instead of passing a null on.
 */
package ru.nordelor.app.di;

import dagger.internal.Preconditions;

import ru.nordelor.app.data.local.NordelorDatabase;
import ru.nordelor.app.data.local.UserPrayerDao;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class AppModule_ProvideUserPrayerDaoFactory {
  private AppModule_ProvideUserPrayerDaoFactory() {
  }

  public static UserPrayerDao provideUserPrayerDao(NordelorDatabase db) {
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideUserPrayerDao(db));
  }
}
