package ru.nordelor.app.presentation.usericon;

/**
 * Hilt's key module for UserIconEditorViewModel.
 *
 * <p>KeyModule.provide() marks the class as one the activity's ViewModel factory builds through
 * the component; the providers themselves live in the component.
 */
public final class UserIconEditorViewModel_HiltModules {
  private UserIconEditorViewModel_HiltModules() {
  }

  public static final class KeyModule {
    private KeyModule() {
    }

    public static boolean provide() {
      return true;
    }
  }
}
