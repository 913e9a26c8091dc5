/*
 * Both the outer class and KeyModule have private constructors, so neither is ever built; the
 * class only carries the static provide() flag, which always returns true.
 */
package ru.nordelor.app.presentation.usericon;

/**
 * Hilt's key module for UserIconListViewModel.
 *
 * <p>KeyModule.provide() marks the class as one the activity's ViewModel factory builds through
 * the component; the providers themselves live in the component.
 */
public final class UserIconListViewModel_HiltModules {
  private UserIconListViewModel_HiltModules() {
  }

  public static final class KeyModule {
    private KeyModule() {
    }

    public static boolean provide() {
      return true;
    }
  }
}
