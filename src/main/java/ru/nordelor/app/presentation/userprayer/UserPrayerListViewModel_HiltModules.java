/*
 * Holds a single static flag that reports the view model as present. Neither this class nor its
 * nested module can be created, since both constructors are private.
 */
package ru.nordelor.app.presentation.userprayer;

/**
 * Hilt's key module for UserPrayerListViewModel.
 *
 * <p>KeyModule.provide() marks the class as one the activity's ViewModel factory builds through
 * the component; the providers themselves live in the component.
 */
public final class UserPrayerListViewModel_HiltModules {
  private UserPrayerListViewModel_HiltModules() {
  }

  public static final class KeyModule {
    private KeyModule() {
    }

    public static boolean provide() {
      return true;
    }
  }
}
