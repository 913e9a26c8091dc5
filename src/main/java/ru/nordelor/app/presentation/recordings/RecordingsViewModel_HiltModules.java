/*
 * Both the outer class and KeyModule have private constructors, so neither is ever built; the
 * class only carries the static provide() flag, which always returns true.
 */
package ru.nordelor.app.presentation.recordings;

/**
 * Hilt's key module for RecordingsViewModel.
 *
 * <p>KeyModule.provide() marks the class as one the activity's ViewModel factory builds through
 * the component; the providers themselves live in the component.
 */
public final class RecordingsViewModel_HiltModules {
  private RecordingsViewModel_HiltModules() {
  }

  public static final class KeyModule {
    private KeyModule() {
    }

    public static boolean provide() {
      return true;
    }
  }
}
