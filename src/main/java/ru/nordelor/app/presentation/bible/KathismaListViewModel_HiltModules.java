/*
 * KeyModule.provide() always returns true, and both classes have only private constructors, so
 * neither can be constructed from outside.
 */
package ru.nordelor.app.presentation.bible;

/**
 * Hilt's key module for KathismaListViewModel.
 *
 * <p>KeyModule.provide() marks the class as one the activity's ViewModel factory builds through
 * the component; the providers themselves live in the component.
 */
public final class KathismaListViewModel_HiltModules {
  private KathismaListViewModel_HiltModules() {
  }

  public static final class KeyModule {
    private KeyModule() {
    }

    public static boolean provide() {
      return true;
    }
  }
}
