/*
 * Hands the component a RecordingDao taken from the given database via AppModule.INSTANCE. If the
 * module returns null, the call throws NullPointerException right here.
 */
package ru.nordelor.app.di;

import dagger.internal.Preconditions;

import ru.nordelor.app.data.local.NordelorDatabase;
import ru.nordelor.app.data.local.RecordingDao;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class AppModule_ProvideRecordingDaoFactory {
  private AppModule_ProvideRecordingDaoFactory() {
  }

  public static RecordingDao provideRecordingDao(NordelorDatabase db) {
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideRecordingDao(db));
  }
}
