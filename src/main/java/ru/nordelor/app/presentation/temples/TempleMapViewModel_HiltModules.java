package ru.nordelor.app.presentation.temples;

/**
 * Hilt's key module for TempleMapViewModel.
 *
 * <p>KeyModule.provide() marks the class as one the activity's ViewModel factory builds through
 * the component; the providers themselves live in the component.
 */
public final class TempleMapViewModel_HiltModules {
  private TempleMapViewModel_HiltModules() {
  }

  public static final class KeyModule {
    private KeyModule() {
    }

    public static boolean provide() {
      return true;
    }
  }
}
