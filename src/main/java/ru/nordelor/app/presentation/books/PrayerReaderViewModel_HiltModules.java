package ru.nordelor.app.presentation.books;

/**
 * Hilt's key module for PrayerReaderViewModel.
 *
 * <p>KeyModule.provide() marks the class as one the activity's ViewModel factory builds through
 * the component; the providers themselves live in the component.
 */
public final class PrayerReaderViewModel_HiltModules {
  private PrayerReaderViewModel_HiltModules() {
  }

  public static final class KeyModule {
    private KeyModule() {
    }

    public static boolean provide() {
      return true;
    }
  }
}
