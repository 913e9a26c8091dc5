package ru.nordelor.app.presentation.bible;

/**
 * Hilt's key module for ReadingViewModel.
 *
 * <p>KeyModule.provide() marks the class as one the activity's ViewModel factory builds through
 * the component; the providers themselves live in the component.
 */
public final class ReadingViewModel_HiltModules {
  private ReadingViewModel_HiltModules() {
  }

  public static final class KeyModule {
    private KeyModule() {
    }

    public static boolean provide() {
      return true;
    }
  }
}
