/*
 * Gets WorkManager for the component by passing the Context to AppModule. The private constructor
 * keeps the class from being instantiated, and a null result throws NullPointerException.
 */
package ru.nordelor.app.di;

import android.content.Context;

import androidx.work.WorkManager;

import dagger.internal.Preconditions;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class AppModule_ProvideWorkManagerFactory {
  private AppModule_ProvideWorkManagerFactory() {
  }

  public static WorkManager provideWorkManager(Context context) {
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideWorkManager(context));
  }
}
