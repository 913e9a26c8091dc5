/*
 * A holder that cannot be instantiated. Its nested KeyModule cannot be instantiated either, and
 * offers only the static provide(), which always returns true and reads no state.
 */
package ru.nordelor.app.presentation.prayer;

/**
 * Hilt's key module for PrayerPickerViewModel.
 *
 * <p>KeyModule.provide() marks the class as one the activity's ViewModel factory builds through
 * the component; the providers themselves live in the component.
 */
public final class PrayerPickerViewModel_HiltModules {
  private PrayerPickerViewModel_HiltModules() {
  }

  public static final class KeyModule {
    private KeyModule() {
    }

    public static boolean provide() {
      return true;
    }
  }
}
