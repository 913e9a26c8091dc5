/*
 * A one-method contract between the activity component and MainActivity: calling it fills the
 * activity's injected members.
 */
package ru.nordelor.app;

/**
 * The activity's injection entry point. ActivityC implements it; Hilt_MainActivity casts its
 * component to it when the activity's context becomes available.
 */
public interface MainActivity_GeneratedInjector {
  void injectMainActivity(MainActivity mainActivity);
}
