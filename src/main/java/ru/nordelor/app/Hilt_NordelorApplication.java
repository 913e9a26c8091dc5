/*
 * Holds the singleton component for the whole process. The manager is created along with this
 * object and builds the component on the first generatedComponent() call, which onCreate()
 * triggers through injection.
 */
package ru.nordelor.app;

import android.app.Application;

import androidx.annotation.CallSuper;

import dagger.hilt.android.internal.managers.ApplicationComponentManager;
import dagger.hilt.android.internal.managers.ComponentSupplier;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

/**
 * The base NordelorApplication extends. It owns the one application component: hilt-android's
 * managers find it by casting the Application to GeneratedComponentManagerHolder, so activities
 * and services started under any other Application class fail with IllegalStateException.
 */
public abstract class Hilt_NordelorApplication extends Application implements GeneratedComponentManagerHolder {
  /**
   * Makes hiltInternalInject() inject at most once, even if it is called again.
   */
  private boolean injected = false;

  // ApplicationComponentManager builds the component on first use and keeps it; the supplier runs
  // at most once.
  private final ApplicationComponentManager componentManager = new ApplicationComponentManager(new ComponentSupplier() {
    @Override
    public Object get() {
      // ApplicationContextModule makes this Application the context the graph provides, so objects
      // in the graph get the application, not an activity, as their context.
      return DaggerNordelorApplication_HiltComponents_SingletonC.builder()
          .applicationContextModule(new ApplicationContextModule(Hilt_NordelorApplication.this))
          .build();
    }
  });

  @Override
  public final ApplicationComponentManager componentManager() {
    return componentManager;
  }

  @Override
  public final Object generatedComponent() {
    return this.componentManager().generatedComponent();
  }

  // The fields are set before the subclass's onCreate() body runs, so it may use them right after
  // super.onCreate().
  @CallSuper
  @Override
  public void onCreate() {
    // Injection has to come first, because the component it builds is the one every later
    // component manager looks up from this Application.
    hiltInternalInject();
    super.onCreate();
  }

  protected void hiltInternalInject() {
    if (!injected) {
      injected = true;
      ((NordelorApplication_GeneratedInjector) generatedComponent()).injectNordelorApplication(UnsafeCasts.<NordelorApplication>unsafeCast(this));
    }
  }
}
