/*
 * Forwards to AppModule.provideClock for the component and rejects a null result with a
 * NullPointerException; the class holds no state.
 */
package ru.nordelor.app.di;

import dagger.internal.Preconditions;

import java.time.Clock;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class AppModule_ProvideClockFactory {
  private AppModule_ProvideClockFactory() {
  }

  public static Clock provideClock() {
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideClock());
  }
}
