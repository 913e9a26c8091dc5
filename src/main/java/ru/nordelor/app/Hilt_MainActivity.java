/*
 * Injection runs inside super.onCreate(), through the listener the constructor registers. The
 * SavedStateHandle holder is set up only after super.onCreate() returns, so both steps finish
 * before MainActivity's own onCreate body goes on. onDestroy clears the holder. The component
 * manager is created on first use and then shared by injection, ViewModel creation and the holder
 * lookup, all of which reach it through componentManager().
 */
package ru.nordelor.app;

import android.content.Context;
import android.os.Bundle;

import androidx.activity.ComponentActivity;
import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.annotation.CallSuper;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

/**
 * The base MainActivity extends. It builds the activity component (under the retained component
 * that outlives rotations), injects the activity, and routes ViewModel creation through the
 * component, so hiltViewModel() can build every ViewModel the component knows.
 */
public abstract class Hilt_MainActivity extends ComponentActivity implements GeneratedComponentManagerHolder {
  /**
   * Stays null when the Application is not a component manager; onDestroy checks for that before
   * clearing.
   */
  private SavedStateHandleHolder savedStateHandleHolder;

  /**
   * Volatile, so a thread that reads it outside the lock sees a fully built manager.
   */
  private volatile ActivityComponentManager componentManager;

  private final Object componentManagerLock = new Object();

  /**
   * Makes inject() run its body at most once per activity instance.
   */
  private boolean injected = false;

  /**
   * The listener has to be registered here, before onCreate(). Registered any later, it would miss
   * the context announcement and the injected fields would stay unset.
   */
  Hilt_MainActivity() {
    super();
    _initHiltInternal();
  }

  // ComponentActivity.onCreate() announces the context before it restores any state, so the
  // activity is injected inside super.onCreate(), before saved fragments or views come back.
  private void _initHiltInternal() {
    addOnContextAvailableListener(new OnContextAvailableListener() {
      @Override
      public void onContextAvailable(Context context) {
        inject();
      }
    });
  }

  // The retained component's holder gives ViewModels their SavedStateHandle. It needs this
  // activity's creation extras until the handle is first made; after a rotation the retained
  // holder may already have a handle, and then it keeps it.
  private void initSavedStateHandleHolder() {
    // With any other Application there is no component to ask, so the holder is left null.
    if (getApplication() instanceof GeneratedComponentManager) {
      savedStateHandleHolder = componentManager().getSavedStateHandleHolder();
      if (savedStateHandleHolder.isInvalid()) {
        savedStateHandleHolder.setExtras(getDefaultViewModelCreationExtras());
      }
    }
  }

  @CallSuper
  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    initSavedStateHandleHolder();
  }

  // The extras belong to this activity instance; a handle not yet made must not be made from a
  // destroyed activity's extras.
  @Override
  protected void onDestroy() {
    super.onDestroy();
    if (savedStateHandleHolder != null) {
      savedStateHandleHolder.clear();
    }
  }

  @Override
  public final Object generatedComponent() {
    return this.componentManager().generatedComponent();
  }

  protected ActivityComponentManager createComponentManager() {
    return new ActivityComponentManager(this);
  }

  @Override
  public final ActivityComponentManager componentManager() {
    // Double-checked locking: the unlocked check keeps later calls free of the lock, and the
    // locked check stops two threads from each creating a manager.
    if (componentManager == null) {
      synchronized (componentManagerLock) {
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  /**
   * The flag is set before injecting, so a call made again during injection does nothing. The cast
   * to the injector works because ActivityC implements MainActivity_GeneratedInjector.
   */
  protected void inject() {
    if (!injected) {
      injected = true;
      ((MainActivity_GeneratedInjector) this.generatedComponent()).injectMainActivity(UnsafeCasts.<MainActivity>unsafeCast(this));
    }
  }

  // ViewModels the component knows come from it; any other falls through to the default factory.
  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
  }
}
