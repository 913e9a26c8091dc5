/*
 * Declares the shape of the component tree. The singleton component builds the retained component
 * and service components. The retained component builds the activity component, which builds
 * fragment and view components and hands out ViewModel components through its creator entry point.
 * Each nested class names its scope's hilt-android component interface plus the entry points the
 * library casts it to, and each Builder is what the parent hands out so the library can build that
 * child.
 */
package ru.nordelor.app;

import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.android.components.ServiceComponent;
import dagger.hilt.android.components.ViewComponent;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.components.ViewWithFragmentComponent;
import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.builders.FragmentComponentBuilder;
import dagger.hilt.android.internal.builders.ServiceComponentBuilder;
import dagger.hilt.android.internal.builders.ViewComponentBuilder;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;
import dagger.hilt.android.internal.builders.ViewWithFragmentComponentBuilder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint;
import dagger.hilt.android.internal.managers.ServiceComponentManager;
import dagger.hilt.android.internal.managers.ViewComponentManager;
import dagger.hilt.components.SingletonComponent;
import dagger.hilt.internal.GeneratedComponent;

import ru.nordelor.app.data.recording.RecordingService_GeneratedInjector;

/**
 * The component types that DaggerNordelorApplication_HiltComponents_SingletonC implements. They
 * carry no Dagger annotations on purpose: no annotation processor runs in this build, and the
 * hand-kept implementation is the only one there is.
 *
 * <p>Each type implements the hilt-android entry points that the library's component managers and
 * ViewModel factories look up with EntryPoints.get(...). A missing interface shows up at run time
 * as a ClassCastException inside hilt-android, so the lists below must match what the library asks
 * each component for.
 */
public final class NordelorApplication_HiltComponents {
  /**
   * Only a namespace for the nested types; it is never instantiated.
   */
  private NordelorApplication_HiltComponents() {
  }

  // The application component. hilt-android asks it for the retained and service builders and
  // for the fragment-context flag; Hilt_NordelorApplication asks it to inject the application.
  public abstract static class SingletonC implements FragmentGetContextFix.FragmentGetContextFixEntryPoint,
      HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint,
      ServiceComponentManager.ServiceComponentBuilderEntryPoint,
      SingletonComponent,
      GeneratedComponent,
      NordelorApplication_GeneratedInjector {
  }

  // Survives configuration changes (held by a ViewModel of the activity). ActivityComponentManager
  // asks it for the activity builder; the retained manager asks it for the lifecycle it clears.
  public abstract static class ActivityRetainedC implements ActivityRetainedComponent,
      ActivityComponentManager.ActivityComponentBuilderEntryPoint,
      HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint,
      GeneratedComponent {
    /**
     * Handed out by the singleton through the retained builder entry point; the retained manager
     * builds one retained component per activity with it, and that component is kept across
     * rotations.
     */
    public interface Builder extends ActivityRetainedComponentBuilder {
    }
  }

  // DefaultViewModelFactories reads getHiltInternalFactoryFactory(); hiltViewModel() in Compose
  // goes through HiltViewModelFactory, which reads the key map and the ViewModel builder. The
  // package-private ActivityCreatorEntryPoint is reached through its public HiltWrapper_ subtype.
  public abstract static class ActivityC implements ActivityComponent,
      DefaultViewModelFactories.ActivityEntryPoint,
      HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint,
      FragmentComponentManager.FragmentComponentBuilderEntryPoint,
      ViewComponentManager.ViewComponentBuilderEntryPoint,
      GeneratedComponent,
      MainActivity_GeneratedInjector {
    /**
     * Built by the retained component for each activity instance, so after a rotation a new
     * activity component sits under the same retained one.
     */
    public interface Builder extends ActivityComponentBuilder {
    }
  }

  /**
   * Reached through ActivityC's fragment builder. It supplies the fragment ViewModel-factory entry
   * point and the builder for views created inside a fragment.
   */
  public abstract static class FragmentC implements FragmentComponent,
      DefaultViewModelFactories.FragmentEntryPoint,
      ViewComponentManager.ViewWithFragmentComponentBuilderEntryPoint,
      GeneratedComponent {
    public interface Builder extends FragmentComponentBuilder {
    }
  }

  /**
   * Built for views created inside a fragment; it adds no entry points of its own.
   */
  public abstract static class ViewWithFragmentC implements ViewWithFragmentComponent,
      GeneratedComponent {
    public interface Builder extends ViewWithFragmentComponentBuilder {
    }
  }

  /**
   * Built through ActivityC for views created directly in the activity.
   */
  public abstract static class ViewC implements ViewComponent,
      GeneratedComponent {
    public interface Builder extends ViewComponentBuilder {
    }
  }

  // HiltViewModelFactory builds one of these per ViewModel and reads the provider map from it.
  public abstract static class ViewModelC implements ViewModelComponent,
      HiltViewModelFactory.ViewModelFactoriesEntryPoint,
      GeneratedComponent {
    /**
     * Handed out by ActivityC through the creator entry point; each build receives the
     * SavedStateHandle and ViewModelLifecycle of one ViewModel.
     */
    public interface Builder extends ViewModelComponentBuilder {
    }
  }

  /**
   * Built through the singleton's service builder; RecordingService_GeneratedInjector lets this
   * component fill RecordingService's injected members.
   */
  public abstract static class ServiceC implements ServiceComponent,
      GeneratedComponent,
      RecordingService_GeneratedInjector {
    public interface Builder extends ServiceComponentBuilder {
    }
  }
}
