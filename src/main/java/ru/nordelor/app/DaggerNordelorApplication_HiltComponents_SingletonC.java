/*
 * Builds the app's Hilt dependency graph: a singleton component made through Builder, plus child
 * components for retained activity state, activities, fragments, views, view models and services,
 * each holding references to its ancestors. Long-lived objects such as NordelorDatabase, the
 * repositories, preferences, Clock, WorkManager and RecordingSession are built on first request by
 * SingletonCImpl's SwitchingProvider and cached by DoubleCheck, so every consumer shares one
 * instance. View models are found by class name in LazyClassKeyMap maps and built by
 * ViewModelCImpl's SwitchingProvider from those singletons and the component's SavedStateHandle.
 * Each SwitchingProvider picks what to build by an integer id, so every id assigned in an
 * initialize method must match a case label.
 */
package ru.nordelor.app;

import android.app.Activity;
import android.app.Service;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;
import androidx.work.WorkManager;

import dagger.hilt.android.ActivityRetainedLifecycle;
import dagger.hilt.android.ViewModelLifecycle;
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.builders.FragmentComponentBuilder;
import dagger.hilt.android.internal.builders.ServiceComponentBuilder;
import dagger.hilt.android.internal.builders.ViewComponentBuilder;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;
import dagger.hilt.android.internal.builders.ViewWithFragmentComponentBuilder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories_InternalFactoryFactory_Factory;
import dagger.hilt.android.internal.managers.ActivityRetainedComponentManager_LifecycleModule_ProvideActivityRetainedLifecycleFactory;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory;
import dagger.internal.DelegateFactory;
import dagger.internal.DoubleCheck;
import dagger.internal.LazyClassKeyMap;
import dagger.internal.MapBuilder;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import java.time.Clock;
import java.util.Collections;
import java.util.Map;
import java.util.Set;

import kotlinx.coroutines.CoroutineScope;

import ru.nordelor.app.core.util.HintPrefs;
import ru.nordelor.app.core.util.ReaderPrefs;
import ru.nordelor.app.data.backup.BackupManager;
import ru.nordelor.app.data.local.BibleStore;
import ru.nordelor.app.data.local.CalendarDao;
import ru.nordelor.app.data.local.CategoryDao;
import ru.nordelor.app.data.local.CommemorationDao;
import ru.nordelor.app.data.local.DatabaseSeeder;
import ru.nordelor.app.data.local.IconDao;
import ru.nordelor.app.data.local.PrayerbookDao;
import ru.nordelor.app.data.local.PrayerbookSeeder;
import ru.nordelor.app.data.local.ReadingDao;
import ru.nordelor.app.data.local.RecordingDao;
import ru.nordelor.app.data.local.ReminderDao;
import ru.nordelor.app.data.local.NordelorDatabase;
import ru.nordelor.app.data.local.SubcategoryDao;
import ru.nordelor.app.data.local.TempleStore;
import ru.nordelor.app.data.local.UserIconStorage;
import ru.nordelor.app.data.local.UserPrayerDao;
import ru.nordelor.app.data.recording.RecordingService;
import ru.nordelor.app.data.recording.RecordingService_MembersInjector;
import ru.nordelor.app.data.recording.RecordingSession;
import ru.nordelor.app.data.reminder.ReminderScheduler;
import ru.nordelor.app.data.repository.BibleRepositoryImpl;
import ru.nordelor.app.data.repository.CalendarRepositoryImpl;
import ru.nordelor.app.data.repository.IconRepositoryImpl;
import ru.nordelor.app.data.repository.PrayerbookRepositoryImpl;
import ru.nordelor.app.data.repository.RecordingRepositoryImpl;
import ru.nordelor.app.data.repository.TempleRepositoryImpl;
import ru.nordelor.app.data.repository.UserPrayerRepositoryImpl;
import ru.nordelor.app.di.AppModule_ProvideApplicationScopeFactory;
import ru.nordelor.app.di.AppModule_ProvideCalendarDaoFactory;
import ru.nordelor.app.di.AppModule_ProvideCategoryDaoFactory;
import ru.nordelor.app.di.AppModule_ProvideClockFactory;
import ru.nordelor.app.di.AppModule_ProvideCommemorationDaoFactory;
import ru.nordelor.app.di.AppModule_ProvideDatabaseFactory;
import ru.nordelor.app.di.AppModule_ProvideIconDaoFactory;
import ru.nordelor.app.di.AppModule_ProvidePrayerbookDaoFactory;
import ru.nordelor.app.di.AppModule_ProvideReadingDaoFactory;
import ru.nordelor.app.di.AppModule_ProvideRecordingDaoFactory;
import ru.nordelor.app.di.AppModule_ProvideReminderDaoFactory;
import ru.nordelor.app.di.AppModule_ProvideSubcategoryDaoFactory;
import ru.nordelor.app.di.AppModule_ProvideUserPrayerDaoFactory;
import ru.nordelor.app.di.AppModule_ProvideWorkManagerFactory;
import ru.nordelor.app.domain.ObserveCategory;
import ru.nordelor.app.domain.ObserveCategoryIcons;
import ru.nordelor.app.domain.ObserveDefaultIconId;
import ru.nordelor.app.domain.ObserveIcon;
import ru.nordelor.app.domain.ObserveIconOfDay;
import ru.nordelor.app.domain.ObserveLibrary;
import ru.nordelor.app.domain.ObserveMonth;
import ru.nordelor.app.domain.ObserveSubcategories;
import ru.nordelor.app.domain.RecordCandleBurn;
import ru.nordelor.app.domain.ToggleFavorite;
import ru.nordelor.app.domain.ToggleReminder;
import ru.nordelor.app.presentation.backup.BackupViewModel;
import ru.nordelor.app.presentation.backup.BackupViewModel_HiltModules;
import ru.nordelor.app.presentation.bible.BibleBooksViewModel;
import ru.nordelor.app.presentation.bible.BibleBooksViewModel_HiltModules;
import ru.nordelor.app.presentation.bible.BibleChapterViewModel;
import ru.nordelor.app.presentation.bible.BibleChapterViewModel_HiltModules;
import ru.nordelor.app.presentation.bible.BibleChaptersViewModel;
import ru.nordelor.app.presentation.bible.BibleChaptersViewModel_HiltModules;
import ru.nordelor.app.presentation.bible.KathismaListViewModel;
import ru.nordelor.app.presentation.bible.KathismaListViewModel_HiltModules;
import ru.nordelor.app.presentation.bible.KathismaViewModel;
import ru.nordelor.app.presentation.bible.KathismaViewModel_HiltModules;
import ru.nordelor.app.presentation.bible.ReadingViewModel;
import ru.nordelor.app.presentation.bible.ReadingViewModel_HiltModules;
import ru.nordelor.app.presentation.books.BooksViewModel;
import ru.nordelor.app.presentation.books.BooksViewModel_HiltModules;
import ru.nordelor.app.presentation.books.PrayerReaderViewModel;
import ru.nordelor.app.presentation.books.PrayerReaderViewModel_HiltModules;
import ru.nordelor.app.presentation.books.PrayerSectionViewModel;
import ru.nordelor.app.presentation.books.PrayerSectionViewModel_HiltModules;
import ru.nordelor.app.presentation.calendar.CalendarViewModel;
import ru.nordelor.app.presentation.calendar.CalendarViewModel_HiltModules;
import ru.nordelor.app.presentation.category.CategoryViewModel;
import ru.nordelor.app.presentation.category.CategoryViewModel_HiltModules;
import ru.nordelor.app.presentation.feasts.FeastsViewModel;
import ru.nordelor.app.presentation.feasts.FeastsViewModel_HiltModules;
import ru.nordelor.app.presentation.library.LibraryViewModel;
import ru.nordelor.app.presentation.library.LibraryViewModel_HiltModules;
import ru.nordelor.app.presentation.prayer.PrayerPickerViewModel;
import ru.nordelor.app.presentation.prayer.PrayerPickerViewModel_HiltModules;
import ru.nordelor.app.presentation.prayer.PrayerViewModel;
import ru.nordelor.app.presentation.prayer.PrayerViewModel_HiltModules;
import ru.nordelor.app.presentation.profile.ProfileViewModel;
import ru.nordelor.app.presentation.profile.ProfileViewModel_HiltModules;
import ru.nordelor.app.presentation.recordings.RecordingsViewModel;
import ru.nordelor.app.presentation.recordings.RecordingsViewModel_HiltModules;
import ru.nordelor.app.presentation.temples.TempleMapViewModel;
import ru.nordelor.app.presentation.temples.TempleMapViewModel_HiltModules;
import ru.nordelor.app.presentation.usericon.UserIconEditorViewModel;
import ru.nordelor.app.presentation.usericon.UserIconEditorViewModel_HiltModules;
import ru.nordelor.app.presentation.usericon.UserIconListViewModel;
import ru.nordelor.app.presentation.usericon.UserIconListViewModel_HiltModules;
import ru.nordelor.app.presentation.userprayer.UserPrayerEditorViewModel;
import ru.nordelor.app.presentation.userprayer.UserPrayerEditorViewModel_HiltModules;
import ru.nordelor.app.presentation.userprayer.UserPrayerListViewModel;
import ru.nordelor.app.presentation.userprayer.UserPrayerListViewModel_HiltModules;

/**
 * Root of the graph: SingletonCImpl and each child component implementation are nested here as
 * private classes, so outside code reaches them only through builder() and the component
 * interfaces declared on NordelorApplication_HiltComponents. The suppressed warnings cover the
 * unchecked and raw casts used when typed providers are returned as T or stored in maps of
 * Provider<ViewModel>.
 */
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast",
    "deprecation",
    "nullness:initialization.field.uninitialized"
})
public final class DaggerNordelorApplication_HiltComponents_SingletonC {
  // Private and empty, so no instance of the outer class is ever made; the static builder() is the
  // only way in, and it returns a SingletonCImpl rather than this class.
  private DaggerNordelorApplication_HiltComponents_SingletonC() {
  }

  // Returns a fresh Builder on each call; nothing is shared between builders, so two builds give
  // two independent singleton graphs, each with its own database and repositories.
  public static Builder builder() {
    return new Builder();
  }

  // Collects the one input the singleton component needs, the ApplicationContextModule, which
  // supplies the Context passed to the database, the preference classes, BibleStore, TempleStore,
  // UserIconStorage, WorkManager and RecordingSession.
  public static final class Builder {
    /**
     * Stays null until applicationContextModule(...) is called; build() refuses to proceed while
     * it is null.
     */
    private ApplicationContextModule applicationContextModule;

    private Builder() {
    }

    /**
     * Rejects null at once through Preconditions.checkNotNull, which throws NullPointerException,
     * so a bad module fails here rather than later at the first Context lookup. Returns this so
     * the call can be chained before build().
     */
    public Builder applicationContextModule(ApplicationContextModule applicationContextModule) {
      this.applicationContextModule = Preconditions.checkNotNull(applicationContextModule);
      return this;
    }

    /**
     * checkBuilderRequirement throws IllegalStateException when the module was never set, naming
     * ApplicationContextModule in its message. Calling build() twice on one Builder makes two
     * separate SingletonCImpl graphs from the same module.
     */
    public NordelorApplication_HiltComponents.SingletonC build() {
      Preconditions.checkBuilderRequirement(applicationContextModule, ApplicationContextModule.class);
      return new SingletonCImpl(applicationContextModule);
    }
  }

  // Makes the retained-activity component; reached from SingletonCImpl.retainedComponentBuilder(),
  // which passes the singleton so the new component can reach app-wide bindings.
  private static final class ActivityRetainedCBuilder implements NordelorApplication_HiltComponents.ActivityRetainedC.Builder {
    private final SingletonCImpl singletonCImpl;

    /**
     * Required input: build() fails with IllegalStateException if this is still null. The holder
     * is handed to ActivityRetainedCImpl's constructor.
     */
    private SavedStateHandleHolder savedStateHandleHolder;

    private ActivityRetainedCBuilder(SingletonCImpl singletonCImpl) {
      this.singletonCImpl = singletonCImpl;
    }

    @Override
    public ActivityRetainedCBuilder savedStateHandleHolder(SavedStateHandleHolder savedStateHandleHolder) {
      this.savedStateHandleHolder = Preconditions.checkNotNull(savedStateHandleHolder);
      return this;
    }

    /**
     * Checks the holder was supplied, then creates a new ActivityRetainedCImpl; each call yields a
     * distinct component with its own cached ActivityRetainedLifecycle.
     */
    @Override
    public NordelorApplication_HiltComponents.ActivityRetainedC build() {
      Preconditions.checkBuilderRequirement(savedStateHandleHolder, SavedStateHandleHolder.class);
      return new ActivityRetainedCImpl(singletonCImpl, savedStateHandleHolder);
    }
  }

  // Makes an activity component; created by ActivityRetainedCImpl.activityComponentBuilder(), so
  // it carries both the singleton and the retained component it hangs under.
  private static final class ActivityCBuilder implements NordelorApplication_HiltComponents.ActivityC.Builder {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private Activity activity;

    private ActivityCBuilder(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
    }

    @Override
    public ActivityCBuilder activity(Activity activity) {
      this.activity = Preconditions.checkNotNull(activity);
      return this;
    }

    /**
     * Throws IllegalStateException if activity(...) was not called first; otherwise builds an
     * ActivityCImpl tied to the same singleton and retained component this builder was given.
     */
    @Override
    public NordelorApplication_HiltComponents.ActivityC build() {
      Preconditions.checkBuilderRequirement(activity, Activity.class);
      return new ActivityCImpl(singletonCImpl, activityRetainedCImpl, activity);
    }
  }

  // Makes a fragment component under a given activity component; it copies all three ancestor
  // references so the fragment and any view built beneath it reach the same singleton, retained
  // and activity components.
  private static final class FragmentCBuilder implements NordelorApplication_HiltComponents.FragmentC.Builder {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private Fragment fragment;

    private FragmentCBuilder(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;
    }

    @Override
    public FragmentCBuilder fragment(Fragment fragment) {
      this.fragment = Preconditions.checkNotNull(fragment);
      return this;
    }

    /**
     * Requires a non-null fragment, checked twice: once in fragment(...) with NullPointerException
     * and again here with IllegalStateException if the setter was skipped.
     */
    @Override
    public NordelorApplication_HiltComponents.FragmentC build() {
      Preconditions.checkBuilderRequirement(fragment, Fragment.class);
      return new FragmentCImpl(singletonCImpl, activityRetainedCImpl, activityCImpl, fragment);
    }
  }

  // Makes a view component nested under a fragment, created only by
  // FragmentCImpl.viewWithFragmentComponentBuilder(), so the chain singleton → retained → activity
  // → fragment is passed down intact.
  private static final class ViewWithFragmentCBuilder implements NordelorApplication_HiltComponents.ViewWithFragmentC.Builder {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private final FragmentCImpl fragmentCImpl;

    private View view;

    private ViewWithFragmentCBuilder(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl,
        FragmentCImpl fragmentCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;
      this.fragmentCImpl = fragmentCImpl;
    }

    @Override
    public ViewWithFragmentCBuilder view(View view) {
      this.view = Preconditions.checkNotNull(view);
      return this;
    }

    /**
     * Fails with IllegalStateException when view(...) was skipped; the view is passed to the new
     * component's constructor.
     */
    @Override
    public NordelorApplication_HiltComponents.ViewWithFragmentC build() {
      Preconditions.checkBuilderRequirement(view, View.class);
      return new ViewWithFragmentCImpl(singletonCImpl, activityRetainedCImpl, activityCImpl, fragmentCImpl, view);
    }
  }

  // Makes a view component attached directly to an activity, with no fragment in the chain, which
  // is why it takes one ancestor fewer than ViewWithFragmentCBuilder.
  private static final class ViewCBuilder implements NordelorApplication_HiltComponents.ViewC.Builder {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private View view;

    private ViewCBuilder(SingletonCImpl singletonCImpl, ActivityRetainedCImpl activityRetainedCImpl,
        ActivityCImpl activityCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;
    }

    @Override
    public ViewCBuilder view(View view) {
      this.view = Preconditions.checkNotNull(view);
      return this;
    }

    @Override
    public NordelorApplication_HiltComponents.ViewC build() {
      Preconditions.checkBuilderRequirement(view, View.class);
      return new ViewCImpl(singletonCImpl, activityRetainedCImpl, activityCImpl, view);
    }
  }

  // Makes the per-view-model component; both the SavedStateHandle and the ViewModelLifecycle must
  // be set before build(). ActivityCImpl creates these builders both for the factory it returns
  // and on direct request.
  private static final class ViewModelCBuilder implements NordelorApplication_HiltComponents.ViewModelC.Builder {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private SavedStateHandle savedStateHandle;

    private ViewModelLifecycle viewModelLifecycle;

    private ViewModelCBuilder(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
    }

    @Override
    public ViewModelCBuilder savedStateHandle(SavedStateHandle handle) {
      this.savedStateHandle = Preconditions.checkNotNull(handle);
      return this;
    }

    @Override
    public ViewModelCBuilder viewModelLifecycle(ViewModelLifecycle viewModelLifecycle) {
      this.viewModelLifecycle = Preconditions.checkNotNull(viewModelLifecycle);
      return this;
    }

    /**
     * Both checks run in order, so a builder missing both inputs reports SavedStateHandle first.
     * The handle given here becomes the one every view model built by the new component receives.
     */
    @Override
    public NordelorApplication_HiltComponents.ViewModelC build() {
      Preconditions.checkBuilderRequirement(savedStateHandle, SavedStateHandle.class);
      Preconditions.checkBuilderRequirement(viewModelLifecycle, ViewModelLifecycle.class);
      return new ViewModelCImpl(singletonCImpl, activityRetainedCImpl, savedStateHandle, viewModelLifecycle);
    }
  }

  // Makes a service component; it hangs straight off the singleton, with no activity or retained
  // component in between.
  private static final class ServiceCBuilder implements NordelorApplication_HiltComponents.ServiceC.Builder {
    private final SingletonCImpl singletonCImpl;

    private Service service;

    private ServiceCBuilder(SingletonCImpl singletonCImpl) {
      this.singletonCImpl = singletonCImpl;
    }

    @Override
    public ServiceCBuilder service(Service service) {
      this.service = Preconditions.checkNotNull(service);
      return this;
    }

    /**
     * Throws IllegalStateException if service(...) was never called, then builds a ServiceCImpl
     * bound to this builder's singleton.
     */
    @Override
    public NordelorApplication_HiltComponents.ServiceC build() {
      Preconditions.checkBuilderRequirement(service, Service.class);
      return new ServiceCImpl(singletonCImpl, service);
    }
  }

  // A view component under a fragment that holds only its ancestor references; the View passed to
  // the constructor is not stored and no bindings of its own are declared.
  private static final class ViewWithFragmentCImpl extends NordelorApplication_HiltComponents.ViewWithFragmentC {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private final FragmentCImpl fragmentCImpl;

    /**
     * Points at this same object, so code written against the component field works the same way
     * inside every nested class.
     */
    private final ViewWithFragmentCImpl viewWithFragmentCImpl = this;

    private ViewWithFragmentCImpl(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl,
        FragmentCImpl fragmentCImpl, View viewParam) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;
      this.fragmentCImpl = fragmentCImpl;


    }
  }

  // Fragment component: it shares its activity's view-model factory and is the parent for view
  // components created inside the fragment.
  private static final class FragmentCImpl extends NordelorApplication_HiltComponents.FragmentC {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private final FragmentCImpl fragmentCImpl = this;

    private FragmentCImpl(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl,
        Fragment fragmentParam) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;


    }

    /**
     * Delegates to the activity component, so a fragment's view models come from the same key map
     * and the same singleton and retained components as its activity's.
     */
    @Override
    public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
      return activityCImpl.getHiltInternalFactoryFactory();
    }

    /**
     * Each call returns a new builder carrying this fragment component as the parent of the view
     * component it will build.
     */
    @Override
    public ViewWithFragmentComponentBuilder viewWithFragmentComponentBuilder() {
      return new ViewWithFragmentCBuilder(singletonCImpl, activityRetainedCImpl, activityCImpl, fragmentCImpl);
    }
  }

  // View component attached to an activity; it keeps only its ancestors and drops the View
  // argument, offering no bindings of its own.
  private static final class ViewCImpl extends NordelorApplication_HiltComponents.ViewC {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private final ViewCImpl viewCImpl = this;

    private ViewCImpl(SingletonCImpl singletonCImpl, ActivityRetainedCImpl activityRetainedCImpl,
        ActivityCImpl activityCImpl, View viewParam) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;


    }
  }

  // Activity component: it supplies the view-model factory, the list of view-model classes known
  // to Hilt, and builders for fragment, view and view-model components.
  private static final class ActivityCImpl extends NordelorApplication_HiltComponents.ActivityC {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl = this;

    private ActivityCImpl(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, Activity activityParam) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;


    }

    /**
     * The body is empty, so calling it sets nothing on the activity.
     */
    @Override
    public void injectMainActivity(MainActivity mainActivity) {
    }

    /**
     * Combines the key map from getViewModelKeys() with a new ViewModelCBuilder; every call makes
     * a fresh builder and rebuilds the key map, with nothing cached on this component.
     */
    @Override
    public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
      return DefaultViewModelFactories_InternalFactoryFactory_Factory.newInstance(getViewModelKeys(), new ViewModelCBuilder(singletonCImpl, activityRetainedCImpl));
    }

    /**
     * Lists the 23 view-model classes by name, each mapped to the Boolean from its
     * KeyModule.provide(). newMapBuilder(23) is sized for exactly these entries. LazyClassKeyMap
     * answers a lookup by Class through the class's name, so each string must equal the class's
     * fully qualified name or the lookup misses.
     */
    @Override
    public Map<Class<?>, Boolean> getViewModelKeys() {
      return LazyClassKeyMap.<Boolean>of(MapBuilder.<String, Boolean>newMapBuilder(23).put(LazyClassKeyProvider.ru_nordelor_app_presentation_backup_BackupViewModel, BackupViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.ru_nordelor_app_presentation_bible_BibleBooksViewModel, BibleBooksViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.ru_nordelor_app_presentation_bible_BibleChapterViewModel, BibleChapterViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.ru_nordelor_app_presentation_bible_BibleChaptersViewModel, BibleChaptersViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.ru_nordelor_app_presentation_books_BooksViewModel, BooksViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.ru_nordelor_app_presentation_calendar_CalendarViewModel, CalendarViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.ru_nordelor_app_presentation_category_CategoryViewModel, CategoryViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.ru_nordelor_app_presentation_feasts_FeastsViewModel, FeastsViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.ru_nordelor_app_presentation_bible_KathismaListViewModel, KathismaListViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.ru_nordelor_app_presentation_bible_KathismaViewModel, KathismaViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.ru_nordelor_app_presentation_library_LibraryViewModel, LibraryViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.ru_nordelor_app_presentation_prayer_PrayerPickerViewModel, PrayerPickerViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.ru_nordelor_app_presentation_books_PrayerReaderViewModel, PrayerReaderViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.ru_nordelor_app_presentation_books_PrayerSectionViewModel, PrayerSectionViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.ru_nordelor_app_presentation_prayer_PrayerViewModel, PrayerViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.ru_nordelor_app_presentation_profile_ProfileViewModel, ProfileViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.ru_nordelor_app_presentation_bible_ReadingViewModel, ReadingViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.ru_nordelor_app_presentation_recordings_RecordingsViewModel, RecordingsViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.ru_nordelor_app_presentation_temples_TempleMapViewModel, TempleMapViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.ru_nordelor_app_presentation_usericon_UserIconEditorViewModel, UserIconEditorViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.ru_nordelor_app_presentation_usericon_UserIconListViewModel, UserIconListViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.ru_nordelor_app_presentation_userprayer_UserPrayerEditorViewModel, UserPrayerEditorViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.ru_nordelor_app_presentation_userprayer_UserPrayerListViewModel, UserPrayerListViewModel_HiltModules.KeyModule.provide()).build());
    }

    /**
     * Returns a new builder each time; it is tied to this activity's retained component, not to
     * the activity itself, so view models built with it reach state that outlives the activity.
     */
    @Override
    public ViewModelComponentBuilder getViewModelComponentBuilder() {
      return new ViewModelCBuilder(singletonCImpl, activityRetainedCImpl);
    }

    /**
     * Every fragment component built from here shares this activity component as its parent.
     */
    @Override
    public FragmentComponentBuilder fragmentComponentBuilder() {
      return new FragmentCBuilder(singletonCImpl, activityRetainedCImpl, activityCImpl);
    }

    /**
     * Builds view components with this activity as parent and no fragment.
     */
    @Override
    public ViewComponentBuilder viewComponentBuilder() {
      return new ViewCBuilder(singletonCImpl, activityRetainedCImpl, activityCImpl);
    }

    /**
     * Holds the map keys as plain strings so LazyClassKeyMap can match classes by name. A class
     * that is moved or renamed needs its string updated here and in ViewModelCImpl's copy, or its
     * lookup returns nothing.
     */
    private static final class LazyClassKeyProvider {
      static String ru_nordelor_app_presentation_backup_BackupViewModel = "ru.nordelor.app.presentation.backup.BackupViewModel";

      static String ru_nordelor_app_presentation_bible_BibleBooksViewModel = "ru.nordelor.app.presentation.bible.BibleBooksViewModel";

      static String ru_nordelor_app_presentation_bible_BibleChapterViewModel = "ru.nordelor.app.presentation.bible.BibleChapterViewModel";

      static String ru_nordelor_app_presentation_bible_BibleChaptersViewModel = "ru.nordelor.app.presentation.bible.BibleChaptersViewModel";

      static String ru_nordelor_app_presentation_books_BooksViewModel = "ru.nordelor.app.presentation.books.BooksViewModel";

      static String ru_nordelor_app_presentation_calendar_CalendarViewModel = "ru.nordelor.app.presentation.calendar.CalendarViewModel";

      static String ru_nordelor_app_presentation_category_CategoryViewModel = "ru.nordelor.app.presentation.category.CategoryViewModel";

      static String ru_nordelor_app_presentation_feasts_FeastsViewModel = "ru.nordelor.app.presentation.feasts.FeastsViewModel";

      static String ru_nordelor_app_presentation_bible_KathismaListViewModel = "ru.nordelor.app.presentation.bible.KathismaListViewModel";

      static String ru_nordelor_app_presentation_bible_KathismaViewModel = "ru.nordelor.app.presentation.bible.KathismaViewModel";

      static String ru_nordelor_app_presentation_library_LibraryViewModel = "ru.nordelor.app.presentation.library.LibraryViewModel";

      static String ru_nordelor_app_presentation_prayer_PrayerPickerViewModel = "ru.nordelor.app.presentation.prayer.PrayerPickerViewModel";

      static String ru_nordelor_app_presentation_books_PrayerReaderViewModel = "ru.nordelor.app.presentation.books.PrayerReaderViewModel";

      static String ru_nordelor_app_presentation_books_PrayerSectionViewModel = "ru.nordelor.app.presentation.books.PrayerSectionViewModel";

      static String ru_nordelor_app_presentation_prayer_PrayerViewModel = "ru.nordelor.app.presentation.prayer.PrayerViewModel";

      static String ru_nordelor_app_presentation_profile_ProfileViewModel = "ru.nordelor.app.presentation.profile.ProfileViewModel";

      static String ru_nordelor_app_presentation_bible_ReadingViewModel = "ru.nordelor.app.presentation.bible.ReadingViewModel";

      static String ru_nordelor_app_presentation_recordings_RecordingsViewModel = "ru.nordelor.app.presentation.recordings.RecordingsViewModel";

      static String ru_nordelor_app_presentation_temples_TempleMapViewModel = "ru.nordelor.app.presentation.temples.TempleMapViewModel";

      static String ru_nordelor_app_presentation_usericon_UserIconEditorViewModel = "ru.nordelor.app.presentation.usericon.UserIconEditorViewModel";

      static String ru_nordelor_app_presentation_usericon_UserIconListViewModel = "ru.nordelor.app.presentation.usericon.UserIconListViewModel";

      static String ru_nordelor_app_presentation_userprayer_UserPrayerEditorViewModel = "ru.nordelor.app.presentation.userprayer.UserPrayerEditorViewModel";

      static String ru_nordelor_app_presentation_userprayer_UserPrayerListViewModel = "ru.nordelor.app.presentation.userprayer.UserPrayerListViewModel";

      BackupViewModel backupViewModel;

      BibleBooksViewModel bibleBooksViewModel;

      BibleChapterViewModel bibleChapterViewModel;

      BibleChaptersViewModel bibleChaptersViewModel;

      BooksViewModel booksViewModel;

      CalendarViewModel calendarViewModel;

      CategoryViewModel categoryViewModel;

      FeastsViewModel feastsViewModel;

      KathismaListViewModel kathismaListViewModel;

      KathismaViewModel kathismaViewModel;

      LibraryViewModel libraryViewModel;

      PrayerPickerViewModel prayerPickerViewModel;

      PrayerReaderViewModel prayerReaderViewModel;

      PrayerSectionViewModel prayerSectionViewModel;

      PrayerViewModel prayerViewModel;

      ProfileViewModel profileViewModel;

      ReadingViewModel readingViewModel;

      RecordingsViewModel recordingsViewModel;

      TempleMapViewModel templeMapViewModel;

      UserIconEditorViewModel userIconEditorViewModel;

      UserIconListViewModel userIconListViewModel;

      UserPrayerEditorViewModel userPrayerEditorViewModel;

      UserPrayerListViewModel userPrayerListViewModel;
    }
  }

  // One view-model component per creation request: it holds the SavedStateHandle for that request
  // and 23 providers, one per view-model class, each building its class from singleton objects,
  // this component's handle, and use-case objects made by the helper methods below.
  private static final class ViewModelCImpl extends NordelorApplication_HiltComponents.ViewModelC {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    /**
     * Passed to every view model whose constructor takes a SavedStateHandle, such as
     * BibleChapterViewModel, CategoryViewModel and PrayerViewModel; all of them built by this
     * component share this one handle.
     */
    private final SavedStateHandle savedStateHandle;

    private final ViewModelCImpl viewModelCImpl = this;

    /**
     * The 23 provider fields are assigned only in initialize(); none is wrapped in DoubleCheck, so
     * each get() on one of them builds a new view model.
     */
    private Provider<BackupViewModel> backupViewModelProvider;

    private Provider<BibleBooksViewModel> bibleBooksViewModelProvider;

    private Provider<BibleChapterViewModel> bibleChapterViewModelProvider;

    private Provider<BibleChaptersViewModel> bibleChaptersViewModelProvider;

    private Provider<BooksViewModel> booksViewModelProvider;

    private Provider<CalendarViewModel> calendarViewModelProvider;

    private Provider<CategoryViewModel> categoryViewModelProvider;

    private Provider<FeastsViewModel> feastsViewModelProvider;

    private Provider<KathismaListViewModel> kathismaListViewModelProvider;

    private Provider<KathismaViewModel> kathismaViewModelProvider;

    private Provider<LibraryViewModel> libraryViewModelProvider;

    private Provider<PrayerPickerViewModel> prayerPickerViewModelProvider;

    private Provider<PrayerReaderViewModel> prayerReaderViewModelProvider;

    private Provider<PrayerSectionViewModel> prayerSectionViewModelProvider;

    private Provider<PrayerViewModel> prayerViewModelProvider;

    private Provider<ProfileViewModel> profileViewModelProvider;

    private Provider<ReadingViewModel> readingViewModelProvider;

    private Provider<RecordingsViewModel> recordingsViewModelProvider;

    private Provider<TempleMapViewModel> templeMapViewModelProvider;

    private Provider<UserIconEditorViewModel> userIconEditorViewModelProvider;

    private Provider<UserIconListViewModel> userIconListViewModelProvider;

    private Provider<UserPrayerEditorViewModel> userPrayerEditorViewModelProvider;

    private Provider<UserPrayerListViewModel> userPrayerListViewModelProvider;

    /**
     * The handle is stored before initialize() runs; the providers read it only when get() is
     * called, so ordering matters only in that the constructor must finish first.
     */
    private ViewModelCImpl(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, SavedStateHandle savedStateHandleParam,
        ViewModelLifecycle viewModelLifecycleParam) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.savedStateHandle = savedStateHandleParam;
      initialize(savedStateHandleParam, viewModelLifecycleParam);

    }

    /**
     * Builds a new ObserveMonth on every call, but the CalendarRepositoryImpl inside is the cached
     * singleton, so two CalendarViewModels see the same repository through different use-case
     * objects.
     */
    private ObserveMonth observeMonth() {
      return new ObserveMonth(singletonCImpl.calendarRepositoryImplProvider.get());
    }

    /**
     * New ToggleReminder each call, sharing the singleton CalendarRepositoryImpl with
     * ObserveMonth.
     */
    private ToggleReminder toggleReminder() {
      return new ToggleReminder(singletonCImpl.calendarRepositoryImplProvider.get());
    }

    /**
     * This and the helpers below all wrap the one cached IconRepositoryImpl; the first call
     * anywhere triggers case 13 of SingletonCImpl's SwitchingProvider, which opens the database
     * through the DAO methods.
     */
    private ObserveCategory observeCategory() {
      return new ObserveCategory(singletonCImpl.iconRepositoryImplProvider.get());
    }

    private ObserveSubcategories observeSubcategories() {
      return new ObserveSubcategories(singletonCImpl.iconRepositoryImplProvider.get());
    }

    private ObserveCategoryIcons observeCategoryIcons() {
      return new ObserveCategoryIcons(singletonCImpl.iconRepositoryImplProvider.get());
    }

    /**
     * New ObserveLibrary each call; LibraryViewModel also receives the same IconRepositoryImpl
     * directly, so both routes reach one repository.
     */
    private ObserveLibrary observeLibrary() {
      return new ObserveLibrary(singletonCImpl.iconRepositoryImplProvider.get());
    }

    private ObserveIconOfDay observeIconOfDay() {
      return new ObserveIconOfDay(singletonCImpl.iconRepositoryImplProvider.get());
    }

    /**
     * Used by both PrayerPickerViewModel and PrayerViewModel; each gets its own ObserveIcon over
     * the shared repository.
     */
    private ObserveIcon observeIcon() {
      return new ObserveIcon(singletonCImpl.iconRepositoryImplProvider.get());
    }

    private ObserveDefaultIconId observeDefaultIconId() {
      return new ObserveDefaultIconId(singletonCImpl.iconRepositoryImplProvider.get());
    }

    private ToggleFavorite toggleFavorite() {
      return new ToggleFavorite(singletonCImpl.iconRepositoryImplProvider.get());
    }

    /**
     * New RecordCandleBurn per call; only PrayerViewModel (case 14) asks for one.
     */
    private RecordCandleBurn recordCandleBurn() {
      return new RecordCandleBurn(singletonCImpl.iconRepositoryImplProvider.get());
    }

    /**
     * Gives each provider an id from 0 to 22 that selects the matching case in
     * SwitchingProvider.get(). The field type and the id must agree: bibleBooksViewModelProvider
     * is id 1, and case 1 builds a BibleBooksViewModel; a mismatch would surface as a
     * ClassCastException where the value is used.
     */
    @SuppressWarnings("unchecked")
    private void initialize(final SavedStateHandle savedStateHandleParam,
        final ViewModelLifecycle viewModelLifecycleParam) {
      // Every provider shares this component and its ancestors, so view models it builds see the
      // same SavedStateHandle.
      this.backupViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 0);
      this.bibleBooksViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 1);
      this.bibleChapterViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 2);
      this.bibleChaptersViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 3);
      this.booksViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 4);
      this.calendarViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 5);
      this.categoryViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 6);
      this.feastsViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 7);
      this.kathismaListViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 8);
      this.kathismaViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 9);
      this.libraryViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 10);
      this.prayerPickerViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 11);
      this.prayerReaderViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 12);
      this.prayerSectionViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 13);
      this.prayerViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 14);
      this.profileViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 15);
      this.readingViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 16);
      this.recordingsViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 17);
      this.templeMapViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 18);
      this.userIconEditorViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 19);
      this.userIconListViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 20);
      this.userPrayerEditorViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 21);
      this.userPrayerListViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 22);
    }

    /**
     * Maps each view-model class name to its provider; the raw Provider casts let a provider typed
     * for one view model sit where Provider<ViewModel> is expected. The keys match those in
     * ActivityCImpl.getViewModelKeys name for name, and the map is rebuilt on every call.
     */
    @Override
    public Map<Class<?>, javax.inject.Provider<ViewModel>> getHiltViewModelMap() {
      return LazyClassKeyMap.<javax.inject.Provider<ViewModel>>of(MapBuilder.<String, javax.inject.Provider<ViewModel>>newMapBuilder(23).put(LazyClassKeyProvider.ru_nordelor_app_presentation_backup_BackupViewModel, ((Provider) backupViewModelProvider)).put(LazyClassKeyProvider.ru_nordelor_app_presentation_bible_BibleBooksViewModel, ((Provider) bibleBooksViewModelProvider)).put(LazyClassKeyProvider.ru_nordelor_app_presentation_bible_BibleChapterViewModel, ((Provider) bibleChapterViewModelProvider)).put(LazyClassKeyProvider.ru_nordelor_app_presentation_bible_BibleChaptersViewModel, ((Provider) bibleChaptersViewModelProvider)).put(LazyClassKeyProvider.ru_nordelor_app_presentation_books_BooksViewModel, ((Provider) booksViewModelProvider)).put(LazyClassKeyProvider.ru_nordelor_app_presentation_calendar_CalendarViewModel, ((Provider) calendarViewModelProvider)).put(LazyClassKeyProvider.ru_nordelor_app_presentation_category_CategoryViewModel, ((Provider) categoryViewModelProvider)).put(LazyClassKeyProvider.ru_nordelor_app_presentation_feasts_FeastsViewModel, ((Provider) feastsViewModelProvider)).put(LazyClassKeyProvider.ru_nordelor_app_presentation_bible_KathismaListViewModel, ((Provider) kathismaListViewModelProvider)).put(LazyClassKeyProvider.ru_nordelor_app_presentation_bible_KathismaViewModel, ((Provider) kathismaViewModelProvider)).put(LazyClassKeyProvider.ru_nordelor_app_presentation_library_LibraryViewModel, ((Provider) libraryViewModelProvider)).put(LazyClassKeyProvider.ru_nordelor_app_presentation_prayer_PrayerPickerViewModel, ((Provider) prayerPickerViewModelProvider)).put(LazyClassKeyProvider.ru_nordelor_app_presentation_books_PrayerReaderViewModel, ((Provider) prayerReaderViewModelProvider)).put(LazyClassKeyProvider.ru_nordelor_app_presentation_books_PrayerSectionViewModel, ((Provider) prayerSectionViewModelProvider)).put(LazyClassKeyProvider.ru_nordelor_app_presentation_prayer_PrayerViewModel, ((Provider) prayerViewModelProvider)).put(LazyClassKeyProvider.ru_nordelor_app_presentation_profile_ProfileViewModel, ((Provider) profileViewModelProvider)).put(LazyClassKeyProvider.ru_nordelor_app_presentation_bible_ReadingViewModel, ((Provider) readingViewModelProvider)).put(LazyClassKeyProvider.ru_nordelor_app_presentation_recordings_RecordingsViewModel, ((Provider) recordingsViewModelProvider)).put(LazyClassKeyProvider.ru_nordelor_app_presentation_temples_TempleMapViewModel, ((Provider) templeMapViewModelProvider)).put(LazyClassKeyProvider.ru_nordelor_app_presentation_usericon_UserIconEditorViewModel, ((Provider) userIconEditorViewModelProvider)).put(LazyClassKeyProvider.ru_nordelor_app_presentation_usericon_UserIconListViewModel, ((Provider) userIconListViewModelProvider)).put(LazyClassKeyProvider.ru_nordelor_app_presentation_userprayer_UserPrayerEditorViewModel, ((Provider) userPrayerEditorViewModelProvider)).put(LazyClassKeyProvider.ru_nordelor_app_presentation_userprayer_UserPrayerListViewModel, ((Provider) userPrayerListViewModelProvider)).build());
    }

    /**
     * Always empty: none of the listed view models is registered here for assisted creation.
     */
    @Override
    public Map<Class<?>, Object> getHiltViewModelAssistedMap() {
      return Collections.<Class<?>, Object>emptyMap();
    }

    /**
     * Same class names as the copy in ActivityCImpl, kept separately so the provider map is keyed
     * by the same strings as the key map.
     */
    private static final class LazyClassKeyProvider {
      static String ru_nordelor_app_presentation_backup_BackupViewModel = "ru.nordelor.app.presentation.backup.BackupViewModel";

      static String ru_nordelor_app_presentation_bible_BibleBooksViewModel = "ru.nordelor.app.presentation.bible.BibleBooksViewModel";

      static String ru_nordelor_app_presentation_bible_BibleChapterViewModel = "ru.nordelor.app.presentation.bible.BibleChapterViewModel";

      static String ru_nordelor_app_presentation_bible_BibleChaptersViewModel = "ru.nordelor.app.presentation.bible.BibleChaptersViewModel";

      static String ru_nordelor_app_presentation_books_BooksViewModel = "ru.nordelor.app.presentation.books.BooksViewModel";

      static String ru_nordelor_app_presentation_calendar_CalendarViewModel = "ru.nordelor.app.presentation.calendar.CalendarViewModel";

      static String ru_nordelor_app_presentation_category_CategoryViewModel = "ru.nordelor.app.presentation.category.CategoryViewModel";

      static String ru_nordelor_app_presentation_feasts_FeastsViewModel = "ru.nordelor.app.presentation.feasts.FeastsViewModel";

      static String ru_nordelor_app_presentation_bible_KathismaListViewModel = "ru.nordelor.app.presentation.bible.KathismaListViewModel";

      static String ru_nordelor_app_presentation_bible_KathismaViewModel = "ru.nordelor.app.presentation.bible.KathismaViewModel";

      static String ru_nordelor_app_presentation_library_LibraryViewModel = "ru.nordelor.app.presentation.library.LibraryViewModel";

      static String ru_nordelor_app_presentation_prayer_PrayerPickerViewModel = "ru.nordelor.app.presentation.prayer.PrayerPickerViewModel";

      static String ru_nordelor_app_presentation_books_PrayerReaderViewModel = "ru.nordelor.app.presentation.books.PrayerReaderViewModel";

      static String ru_nordelor_app_presentation_books_PrayerSectionViewModel = "ru.nordelor.app.presentation.books.PrayerSectionViewModel";

      static String ru_nordelor_app_presentation_prayer_PrayerViewModel = "ru.nordelor.app.presentation.prayer.PrayerViewModel";

      static String ru_nordelor_app_presentation_profile_ProfileViewModel = "ru.nordelor.app.presentation.profile.ProfileViewModel";

      static String ru_nordelor_app_presentation_bible_ReadingViewModel = "ru.nordelor.app.presentation.bible.ReadingViewModel";

      static String ru_nordelor_app_presentation_recordings_RecordingsViewModel = "ru.nordelor.app.presentation.recordings.RecordingsViewModel";

      static String ru_nordelor_app_presentation_temples_TempleMapViewModel = "ru.nordelor.app.presentation.temples.TempleMapViewModel";

      static String ru_nordelor_app_presentation_usericon_UserIconEditorViewModel = "ru.nordelor.app.presentation.usericon.UserIconEditorViewModel";

      static String ru_nordelor_app_presentation_usericon_UserIconListViewModel = "ru.nordelor.app.presentation.usericon.UserIconListViewModel";

      static String ru_nordelor_app_presentation_userprayer_UserPrayerEditorViewModel = "ru.nordelor.app.presentation.userprayer.UserPrayerEditorViewModel";

      static String ru_nordelor_app_presentation_userprayer_UserPrayerListViewModel = "ru.nordelor.app.presentation.userprayer.UserPrayerListViewModel";

      BackupViewModel backupViewModel;

      BibleBooksViewModel bibleBooksViewModel;

      BibleChapterViewModel bibleChapterViewModel;

      BibleChaptersViewModel bibleChaptersViewModel;

      BooksViewModel booksViewModel;

      CalendarViewModel calendarViewModel;

      CategoryViewModel categoryViewModel;

      FeastsViewModel feastsViewModel;

      KathismaListViewModel kathismaListViewModel;

      KathismaViewModel kathismaViewModel;

      LibraryViewModel libraryViewModel;

      PrayerPickerViewModel prayerPickerViewModel;

      PrayerReaderViewModel prayerReaderViewModel;

      PrayerSectionViewModel prayerSectionViewModel;

      PrayerViewModel prayerViewModel;

      ProfileViewModel profileViewModel;

      ReadingViewModel readingViewModel;

      RecordingsViewModel recordingsViewModel;

      TempleMapViewModel templeMapViewModel;

      UserIconEditorViewModel userIconEditorViewModel;

      UserIconListViewModel userIconListViewModel;

      UserPrayerEditorViewModel userPrayerEditorViewModel;

      UserPrayerListViewModel userPrayerListViewModel;
    }

    /**
     * Builds one kind of view model, chosen by id, each time get() is called. It reads singleton
     * providers and the view-model component's fields at call time, so it works only after both
     * components have finished their initialize methods.
     */
    private static final class SwitchingProvider<T> implements Provider<T> {
      private final SingletonCImpl singletonCImpl;

      private final ActivityRetainedCImpl activityRetainedCImpl;

      private final ViewModelCImpl viewModelCImpl;

      /**
       * Fixed at construction; the valid values are 0 to 22, matching the case labels in get().
       */
      private final int id;

      SwitchingProvider(SingletonCImpl singletonCImpl,
          ActivityRetainedCImpl activityRetainedCImpl, ViewModelCImpl viewModelCImpl, int id) {
        this.singletonCImpl = singletonCImpl;
        this.activityRetainedCImpl = activityRetainedCImpl;
        this.viewModelCImpl = viewModelCImpl;
        this.id = id;
      }

      /**
       * Each case pulls singletons through their cached providers and builds use cases through
       * viewModelCImpl's helper methods. The cast to T is unchecked; it is right only because
       * initialize() pairs each id with a provider of the matching type.
       */
      @SuppressWarnings("unchecked")
      @Override
      public T get() {
        switch (id) {
          case 0: // ru.nordelor.app.presentation.backup.BackupViewModel 
          return (T) new BackupViewModel(singletonCImpl.backupManagerProvider.get());

          case 1: // ru.nordelor.app.presentation.bible.BibleBooksViewModel 
          return (T) new BibleBooksViewModel(singletonCImpl.bibleRepositoryImplProvider.get());

          case 2: // ru.nordelor.app.presentation.bible.BibleChapterViewModel 
          // The SavedStateHandle comes from the view-model component, not the singleton, so two
          // BibleChapterViewModels built by different components get different handles while
          // sharing BibleRepositoryImpl and ReaderPrefs.
          return (T) new BibleChapterViewModel(singletonCImpl.bibleRepositoryImplProvider.get(), singletonCImpl.readerPrefsProvider.get(), viewModelCImpl.savedStateHandle);

          case 3: // ru.nordelor.app.presentation.bible.BibleChaptersViewModel 
          return (T) new BibleChaptersViewModel(singletonCImpl.bibleRepositoryImplProvider.get(), viewModelCImpl.savedStateHandle);

          case 4: // ru.nordelor.app.presentation.books.BooksViewModel 
          return (T) new BooksViewModel(singletonCImpl.prayerbookRepositoryImplProvider.get());

          case 5: // ru.nordelor.app.presentation.calendar.CalendarViewModel 
          // Trace of a first request: observeMonth() calls calendarRepositoryImplProvider.get(),
          // which builds CalendarRepositoryImpl through calendarDao() (opening the database), then
          // ReminderScheduler, which in turn builds WorkManager and Clock. toggleReminder() then
          // reuses the cached repository, and the Clock passed last is the same cached instance.
          return (T) new CalendarViewModel(viewModelCImpl.observeMonth(), viewModelCImpl.toggleReminder(), singletonCImpl.provideClockProvider.get());

          case 6: // ru.nordelor.app.presentation.category.CategoryViewModel 
          // Three use-case objects are built, each over the same IconRepositoryImpl, and the
          // handle is passed first to match CategoryViewModel's constructor order.
          return (T) new CategoryViewModel(viewModelCImpl.savedStateHandle, viewModelCImpl.observeCategory(), viewModelCImpl.observeSubcategories(), viewModelCImpl.observeCategoryIcons());

          case 7: // ru.nordelor.app.presentation.feasts.FeastsViewModel 
          // Takes the repository directly instead of through a use case, and the same cached Clock
          // as CalendarViewModel.
          return (T) new FeastsViewModel(singletonCImpl.calendarRepositoryImplProvider.get(), singletonCImpl.provideClockProvider.get());

          case 8: // ru.nordelor.app.presentation.bible.KathismaListViewModel 
          return (T) new KathismaListViewModel(singletonCImpl.bibleRepositoryImplProvider.get());

          case 9: // ru.nordelor.app.presentation.bible.KathismaViewModel 
          return (T) new KathismaViewModel(singletonCImpl.bibleRepositoryImplProvider.get(), singletonCImpl.readerPrefsProvider.get(), viewModelCImpl.savedStateHandle);

          case 10: // ru.nordelor.app.presentation.library.LibraryViewModel 
          // Receives both a use case and the raw repository; both resolve to the same singleton
          // IconRepositoryImpl.
          return (T) new LibraryViewModel(viewModelCImpl.observeLibrary(), singletonCImpl.iconRepositoryImplProvider.get());

          case 11: // ru.nordelor.app.presentation.prayer.PrayerPickerViewModel 
          // The constructor order here differs from PrayerViewModel's: the repository comes first
          // and observeIconOfDay precedes observeIcon.
          return (T) new PrayerPickerViewModel(singletonCImpl.iconRepositoryImplProvider.get(), viewModelCImpl.observeIconOfDay(), viewModelCImpl.observeIcon(), singletonCImpl.provideClockProvider.get());

          case 12: // ru.nordelor.app.presentation.books.PrayerReaderViewModel 
          return (T) new PrayerReaderViewModel(singletonCImpl.prayerbookRepositoryImplProvider.get(), singletonCImpl.readerPrefsProvider.get(), viewModelCImpl.savedStateHandle);

          case 13: // ru.nordelor.app.presentation.books.PrayerSectionViewModel 
          return (T) new PrayerSectionViewModel(singletonCImpl.prayerbookRepositoryImplProvider.get(), viewModelCImpl.savedStateHandle);

          case 14: // ru.nordelor.app.presentation.prayer.PrayerViewModel 
          // The widest view model: nine arguments, five of them new use-case objects built by
          // viewModelCImpl, and the rest singletons (Clock, UserPrayerRepositoryImpl, HintPrefs)
          // plus this component's handle.
          return (T) new PrayerViewModel(viewModelCImpl.savedStateHandle, viewModelCImpl.observeIcon(), viewModelCImpl.observeIconOfDay(), viewModelCImpl.observeDefaultIconId(), singletonCImpl.provideClockProvider.get(), viewModelCImpl.toggleFavorite(), viewModelCImpl.recordCandleBurn(), singletonCImpl.userPrayerRepositoryImplProvider.get(), singletonCImpl.hintPrefsProvider.get());

          case 15: // ru.nordelor.app.presentation.profile.ProfileViewModel 
          return (T) new ProfileViewModel(singletonCImpl.iconRepositoryImplProvider.get());

          case 16: // ru.nordelor.app.presentation.bible.ReadingViewModel 
          return (T) new ReadingViewModel(singletonCImpl.bibleRepositoryImplProvider.get(), singletonCImpl.readerPrefsProvider.get(), viewModelCImpl.savedStateHandle);

          case 17: // ru.nordelor.app.presentation.recordings.RecordingsViewModel 
          // RecordingSession here is the same cached object RecordingRepositoryImpl holds and that
          // ServiceCImpl injects into RecordingService, so all three see one session.
          return (T) new RecordingsViewModel(singletonCImpl.recordingRepositoryImplProvider.get(), singletonCImpl.recordingSessionProvider.get(), singletonCImpl.calendarRepositoryImplProvider.get(), singletonCImpl.hintPrefsProvider.get(), singletonCImpl.provideClockProvider.get());

          case 18: // ru.nordelor.app.presentation.temples.TempleMapViewModel 
          // Requesting this view model for the first time builds TempleStore through case 20 of
          // the singleton provider and then TempleRepositoryImpl through case 19.
          return (T) new TempleMapViewModel(singletonCImpl.templeRepositoryImplProvider.get());

          case 19: // ru.nordelor.app.presentation.usericon.UserIconEditorViewModel 
          return (T) new UserIconEditorViewModel(viewModelCImpl.savedStateHandle, singletonCImpl.iconRepositoryImplProvider.get());

          case 20: // ru.nordelor.app.presentation.usericon.UserIconListViewModel 
          return (T) new UserIconListViewModel(singletonCImpl.iconRepositoryImplProvider.get());

          case 21: // ru.nordelor.app.presentation.userprayer.UserPrayerEditorViewModel 
          // Both repositories are singletons; the editor gets the icon repository as well as the
          // prayer repository.
          return (T) new UserPrayerEditorViewModel(viewModelCImpl.savedStateHandle, singletonCImpl.userPrayerRepositoryImplProvider.get(), singletonCImpl.iconRepositoryImplProvider.get());

          case 22: // ru.nordelor.app.presentation.userprayer.UserPrayerListViewModel 
          return (T) new UserPrayerListViewModel(singletonCImpl.userPrayerRepositoryImplProvider.get(), singletonCImpl.iconRepositoryImplProvider.get());

          // Reached only if an id outside 0 to 22 was assigned in initialize(); the AssertionError
          // message carries that id.
          default: throw new AssertionError(id);
        }
      }
    }
  }

  // Service component: it only performs member injection into RecordingService, using singleton
  // bindings.
  private static final class ServiceCImpl extends NordelorApplication_HiltComponents.ServiceC {
    private final SingletonCImpl singletonCImpl;

    private final ServiceCImpl serviceCImpl = this;

    private ServiceCImpl(SingletonCImpl singletonCImpl, Service serviceParam) {
      this.singletonCImpl = singletonCImpl;


    }

    /**
     * Public entry point that forwards to the private helper, which does the actual field setting.
     */
    @Override
    public void injectRecordingService(RecordingService recordingService) {
      injectRecordingService2(recordingService);
    }

    /**
     * Sets RecordingService's session to the cached RecordingSession; the first call here builds
     * it through case 18, which opens the database via recordingDao(). Returns the same instance
     * it was given.
     */
    private RecordingService injectRecordingService2(RecordingService instance) {
      RecordingService_MembersInjector.injectSession(instance, singletonCImpl.recordingSessionProvider.get());
      return instance;
    }
  }

  // App-wide component: every binding is created lazily and cached once per instance, and each
  // child component reaches these objects through its singletonCImpl reference.
  private static final class SingletonCImpl extends NordelorApplication_HiltComponents.SingletonC {
    private final ApplicationContextModule applicationContextModule;

    private final SingletonCImpl singletonCImpl = this;

    /**
     * A DelegateFactory placeholder: it can be handed to the database before the real seeder
     * provider exists, and its target is filled in by initialize(). Calling get() before that
     * would fail.
     */
    private Provider<DatabaseSeeder> databaseSeederProvider;

    /**
     * Cached, so every DAO helper below and every seeder share one NordelorDatabase.
     */
    private Provider<NordelorDatabase> provideDatabaseProvider;

    /**
     * Cached, so DatabaseSeeder and PrayerbookSeeder receive the same CoroutineScope.
     */
    private Provider<CoroutineScope> provideApplicationScopeProvider;

    private Provider<PrayerbookSeeder> prayerbookSeederProvider;

    private Provider<BackupManager> backupManagerProvider;

    private Provider<BibleRepositoryImpl> bibleRepositoryImplProvider;

    private Provider<BibleStore> bibleStoreProvider;

    private Provider<ReaderPrefs> readerPrefsProvider;

    private Provider<PrayerbookRepositoryImpl> prayerbookRepositoryImplProvider;

    private Provider<Clock> provideClockProvider;

    private Provider<CalendarRepositoryImpl> calendarRepositoryImplProvider;

    private Provider<ReminderScheduler> reminderSchedulerProvider;

    private Provider<WorkManager> provideWorkManagerProvider;

    private Provider<IconRepositoryImpl> iconRepositoryImplProvider;

    private Provider<UserIconStorage> userIconStorageProvider;

    private Provider<UserPrayerRepositoryImpl> userPrayerRepositoryImplProvider;

    private Provider<HintPrefs> hintPrefsProvider;

    /**
     * Shared by RecordingRepositoryImpl, RecordingsViewModel and RecordingService; the cache makes
     * case 18 run at most once per component.
     */
    private Provider<RecordingSession> recordingSessionProvider;

    private Provider<RecordingRepositoryImpl> recordingRepositoryImplProvider;

    private Provider<TempleStore> templeStoreProvider;

    private Provider<TempleRepositoryImpl> templeRepositoryImplProvider;

    /**
     * initialize() must run before any provider is used; the SwitchingProviders read these fields
     * at get() time, and they are null until it returns.
     */
    private SingletonCImpl(ApplicationContextModule applicationContextModuleParam) {
      this.applicationContextModule = applicationContextModuleParam;
      initialize(applicationContextModuleParam);

    }

    /**
     * Not cached: each call asks the cached database provider again and passes the result to the
     * module's DAO method. The first call of any DAO helper is what opens the database.
     */
    private IconDao iconDao() {
      return AppModule_ProvideIconDaoFactory.provideIconDao(provideDatabaseProvider.get());
    }

    /**
     * CategoryDao is requested by both BackupManager and IconRepositoryImpl; each request goes
     * through this method.
     */
    private CategoryDao categoryDao() {
      return AppModule_ProvideCategoryDaoFactory.provideCategoryDao(provideDatabaseProvider.get());
    }

    private UserPrayerDao userPrayerDao() {
      return AppModule_ProvideUserPrayerDaoFactory.provideUserPrayerDao(provideDatabaseProvider.get());
    }

    private PrayerbookDao prayerbookDao() {
      return AppModule_ProvidePrayerbookDaoFactory.providePrayerbookDao(provideDatabaseProvider.get());
    }

    private CalendarDao calendarDao() {
      return AppModule_ProvideCalendarDaoFactory.provideCalendarDao(provideDatabaseProvider.get());
    }

    private CommemorationDao commemorationDao() {
      return AppModule_ProvideCommemorationDaoFactory.provideCommemorationDao(provideDatabaseProvider.get());
    }

    private ReadingDao readingDao() {
      return AppModule_ProvideReadingDaoFactory.provideReadingDao(provideDatabaseProvider.get());
    }

    private ReminderDao reminderDao() {
      return AppModule_ProvideReminderDaoFactory.provideReminderDao(provideDatabaseProvider.get());
    }

    private SubcategoryDao subcategoryDao() {
      return AppModule_ProvideSubcategoryDaoFactory.provideSubcategoryDao(provideDatabaseProvider.get());
    }

    /**
     * Called by both case 17 and case 18, so RecordingRepositoryImpl and RecordingSession each
     * obtain their DAO from the same database.
     */
    private RecordingDao recordingDao() {
      return AppModule_ProvideRecordingDaoFactory.provideRecordingDao(provideDatabaseProvider.get());
    }

    @SuppressWarnings("unchecked")
    private void initialize(final ApplicationContextModule applicationContextModuleParam) {
      // The seeder and the database depend on each other, so the seeder is bound through a delegate.
      this.databaseSeederProvider = new DelegateFactory<>();
      // Registered before the seeder's real provider is set; this is safe because building the
      // database only stores databaseSeederProvider and does not call get() on it.
      this.provideDatabaseProvider = DoubleCheck.provider(new SwitchingProvider<NordelorDatabase>(singletonCImpl, 1));
      this.provideApplicationScopeProvider = DoubleCheck.provider(new SwitchingProvider<CoroutineScope>(singletonCImpl, 2));
      // Fills the placeholder with a cached provider for case 0; setDelegate accepts only one
      // delegate, so this must run exactly once, after which any get() on databaseSeederProvider
      // returns the one seeder.
      DelegateFactory.setDelegate(this.databaseSeederProvider, DoubleCheck.provider(new SwitchingProvider<DatabaseSeeder>(singletonCImpl, 0)));
      this.prayerbookSeederProvider = DoubleCheck.provider(new SwitchingProvider<PrayerbookSeeder>(singletonCImpl, 3));
      this.backupManagerProvider = DoubleCheck.provider(new SwitchingProvider<BackupManager>(singletonCImpl, 4));
      // Assignment order here need not follow id order, since providers resolve their dependencies
      // only when get() is first called; BibleStore (id 6) is set up before BibleRepositoryImpl
      // (id 5) with no effect on behaviour.
      this.bibleStoreProvider = DoubleCheck.provider(new SwitchingProvider<BibleStore>(singletonCImpl, 6));
      this.bibleRepositoryImplProvider = DoubleCheck.provider(new SwitchingProvider<BibleRepositoryImpl>(singletonCImpl, 5));
      this.readerPrefsProvider = DoubleCheck.provider(new SwitchingProvider<ReaderPrefs>(singletonCImpl, 7));
      // Every Clock consumer, from repositories to view models, receives this one cached value.
      this.provideClockProvider = DoubleCheck.provider(new SwitchingProvider<Clock>(singletonCImpl, 9));
      this.prayerbookRepositoryImplProvider = DoubleCheck.provider(new SwitchingProvider<PrayerbookRepositoryImpl>(singletonCImpl, 8));
      this.provideWorkManagerProvider = DoubleCheck.provider(new SwitchingProvider<WorkManager>(singletonCImpl, 12));
      this.reminderSchedulerProvider = DoubleCheck.provider(new SwitchingProvider<ReminderScheduler>(singletonCImpl, 11));
      this.calendarRepositoryImplProvider = DoubleCheck.provider(new SwitchingProvider<CalendarRepositoryImpl>(singletonCImpl, 10));
      this.userIconStorageProvider = DoubleCheck.provider(new SwitchingProvider<UserIconStorage>(singletonCImpl, 14));
      this.iconRepositoryImplProvider = DoubleCheck.provider(new SwitchingProvider<IconRepositoryImpl>(singletonCImpl, 13));
      this.userPrayerRepositoryImplProvider = DoubleCheck.provider(new SwitchingProvider<UserPrayerRepositoryImpl>(singletonCImpl, 15));
      this.hintPrefsProvider = DoubleCheck.provider(new SwitchingProvider<HintPrefs>(singletonCImpl, 16));
      this.recordingSessionProvider = DoubleCheck.provider(new SwitchingProvider<RecordingSession>(singletonCImpl, 18));
      this.recordingRepositoryImplProvider = DoubleCheck.provider(new SwitchingProvider<RecordingRepositoryImpl>(singletonCImpl, 17));
      this.templeStoreProvider = DoubleCheck.provider(new SwitchingProvider<TempleStore>(singletonCImpl, 20));
      this.templeRepositoryImplProvider = DoubleCheck.provider(new SwitchingProvider<TempleRepositoryImpl>(singletonCImpl, 19));
    }

    /**
     * Forwards to the private helper that sets the application's seeder fields.
     */
    @Override
    public void injectNordelorApplication(NordelorApplication nordelorApplication) {
      injectNordelorApplication2(nordelorApplication);
    }

    /**
     * Always empty, so no Boolean value is bound into this set.
     */
    @Override
    public Set<Boolean> getDisableFragmentGetContextFix() {
      return Collections.<Boolean>emptySet();
    }

    /**
     * Each call gives a new builder for a retained component that shares this singleton.
     */
    @Override
    public ActivityRetainedComponentBuilder retainedComponentBuilder() {
      return new ActivityRetainedCBuilder(singletonCImpl);
    }

    /**
     * Each call gives a new builder; all services injected through it share this singleton's
     * RecordingSession.
     */
    @Override
    public ServiceComponentBuilder serviceComponentBuilder() {
      return new ServiceCBuilder(singletonCImpl);
    }

    /**
     * Trace: databaseSeederProvider.get() goes through the DelegateFactory to case 0, building the
     * seeder and the application CoroutineScope but not the database, because the seeder receives
     * provideDatabaseProvider itself. PrayerbookSeeder then reuses that cached scope. The seeder
     * set on the app is the same object the database holds through databaseSeederProvider.
     */
    private NordelorApplication injectNordelorApplication2(NordelorApplication instance) {
      NordelorApplication_MembersInjector.injectSeeder(instance, databaseSeederProvider.get());
      NordelorApplication_MembersInjector.injectPrayerbookSeeder(instance, prayerbookSeederProvider.get());
      return instance;
    }

    /**
     * Builds singleton-scoped objects by id; each instance is wrapped in DoubleCheck in
     * initialize(), so each case runs at most once per SingletonCImpl.
     */
    private static final class SwitchingProvider<T> implements Provider<T> {
      private final SingletonCImpl singletonCImpl;

      private final int id;

      SwitchingProvider(SingletonCImpl singletonCImpl, int id) {
        this.singletonCImpl = singletonCImpl;
        this.id = id;
      }

      @SuppressWarnings("unchecked")
      @Override
      public T get() {
        // Valid ids are 0 to 20; each case's dependencies are fetched through other cached
        // providers, so the first request for one object may build a chain of others.
        switch (id) {
          case 0: // ru.nordelor.app.data.local.DatabaseSeeder 
          // Receives the database provider rather than the database, so creating the seeder does
          // not open the database; that happens only when the seeder calls get() on the provider.
          return (T) new DatabaseSeeder(singletonCImpl.provideDatabaseProvider, singletonCImpl.provideApplicationScopeProvider.get());

          case 1: // ru.nordelor.app.data.local.NordelorDatabase 
          // The database receives the seeder as a Provider (the DelegateFactory), so creating the
          // database does not construct a DatabaseSeeder. DoubleCheck on provideDatabaseProvider
          // makes this run at most once per SingletonCImpl, so the whole app shares one
          // NordelorDatabase.
          return (T) AppModule_ProvideDatabaseFactory.provideDatabase(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.databaseSeederProvider);

          case 2: // kotlinx.coroutines.CoroutineScope 
          // The module method takes no arguments; the cache makes the resulting scope shared by
          // both seeders.
          return (T) AppModule_ProvideApplicationScopeFactory.provideApplicationScope();

          case 3: // ru.nordelor.app.data.local.PrayerbookSeeder 
          // Same pattern as case 0: the database is passed as a provider, so building
          // PrayerbookSeeder at app injection time does not open the database.
          return (T) new PrayerbookSeeder(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.provideDatabaseProvider, singletonCImpl.provideApplicationScopeProvider.get());

          case 4: // ru.nordelor.app.data.backup.BackupManager 
          // Unlike the seeders, this calls three DAO helpers right away, so building
          // BackupManager, as happens for BackupViewModel, opens the database if nothing has yet.
          return (T) new BackupManager(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.iconDao(), singletonCImpl.categoryDao(), singletonCImpl.userPrayerDao());

          case 5: // ru.nordelor.app.data.repository.BibleRepositoryImpl 
          // Requests BibleStore through its own cached provider, so BibleRepositoryImpl and any
          // other holder share one store.
          return (T) new BibleRepositoryImpl(singletonCImpl.bibleStoreProvider.get());

          case 6: // ru.nordelor.app.data.local.BibleStore 
          return (T) new BibleStore(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 7: // ru.nordelor.app.core.util.ReaderPrefs 
          return (T) new ReaderPrefs(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 8: // ru.nordelor.app.data.repository.PrayerbookRepositoryImpl 
          // prayerbookDao() opens the database on first use; the Clock is the shared cached one
          // from case 9.
          return (T) new PrayerbookRepositoryImpl(singletonCImpl.prayerbookDao(), singletonCImpl.provideClockProvider.get());

          case 9: // java.time.Clock 
          return (T) AppModule_ProvideClockFactory.provideClock();

          case 10: // ru.nordelor.app.data.repository.CalendarRepositoryImpl 
          // Six dependencies: five DAOs, each fetched anew from the one database, and the cached
          // ReminderScheduler, whose first use builds WorkManager through case 12.
          return (T) new CalendarRepositoryImpl(singletonCImpl.calendarDao(), singletonCImpl.iconDao(), singletonCImpl.commemorationDao(), singletonCImpl.readingDao(), singletonCImpl.reminderDao(), singletonCImpl.reminderSchedulerProvider.get());

          case 11: // ru.nordelor.app.data.reminder.ReminderScheduler 
          // Both arguments are cached singletons, so the scheduler and the repositories share one
          // Clock and one WorkManager.
          return (T) new ReminderScheduler(singletonCImpl.provideWorkManagerProvider.get(), singletonCImpl.provideClockProvider.get());

          case 12: // androidx.work.WorkManager 
          return (T) AppModule_ProvideWorkManagerFactory.provideWorkManager(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 13: // ru.nordelor.app.data.repository.IconRepositoryImpl 
          // UserIconStorage comes from its cached provider (case 14), while the four DAOs are
          // fetched anew through the helper methods.
          return (T) new IconRepositoryImpl(singletonCImpl.categoryDao(), singletonCImpl.subcategoryDao(), singletonCImpl.commemorationDao(), singletonCImpl.iconDao(), singletonCImpl.userIconStorageProvider.get());

          case 14: // ru.nordelor.app.data.local.UserIconStorage 
          return (T) new UserIconStorage(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 15: // ru.nordelor.app.data.repository.UserPrayerRepositoryImpl 
          return (T) new UserPrayerRepositoryImpl(singletonCImpl.userPrayerDao(), singletonCImpl.provideClockProvider.get());

          case 16: // ru.nordelor.app.core.util.HintPrefs 
          return (T) new HintPrefs(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 17: // ru.nordelor.app.data.repository.RecordingRepositoryImpl 
          // The first request builds RecordingSession via case 18; that case calls recordingDao()
          // on its own, so each of the two objects obtains its DAO from the same database.
          return (T) new RecordingRepositoryImpl(singletonCImpl.recordingDao(), singletonCImpl.recordingSessionProvider.get());

          case 18: // ru.nordelor.app.data.recording.RecordingSession 
          // Takes the application Context, a DAO and the Clock; no other singleton depends on it
          // except RecordingRepositoryImpl, and ServiceCImpl injects it into the service.
          return (T) new RecordingSession(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.recordingDao(), singletonCImpl.provideClockProvider.get());

          case 19: // ru.nordelor.app.data.repository.TempleRepositoryImpl 
          // Builds TempleStore through case 20 on first use; the store needs only the application
          // Context.
          return (T) new TempleRepositoryImpl(singletonCImpl.templeStoreProvider.get());

          case 20: // ru.nordelor.app.data.local.TempleStore 
          return (T) new TempleStore(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          // Only an id outside 0 to 20 can land here, which would mean initialize() and these case
          // labels disagree.
          default: throw new AssertionError(id);
        }
      }
    }
  }

  // Retained component: it caches one ActivityRetainedLifecycle per instance and creates activity
  // components that share it.
  private static final class ActivityRetainedCImpl extends NordelorApplication_HiltComponents.ActivityRetainedC {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl = this;

    /**
     * Wrapped in DoubleCheck, so each ActivityRetainedCImpl creates its lifecycle at most once,
     * and different retained components get different lifecycles.
     */
    private Provider<ActivityRetainedLifecycle> provideActivityRetainedLifecycleProvider;

    /**
     * The SavedStateHandleHolder required by ActivityRetainedCBuilder is passed on to
     * initialize(); the singleton reference is what activity and view-model components inherit
     * from here.
     */
    private ActivityRetainedCImpl(SingletonCImpl singletonCImpl,
        SavedStateHandleHolder savedStateHandleHolderParam) {
      this.singletonCImpl = singletonCImpl;

      initialize(savedStateHandleHolderParam);

    }

    @SuppressWarnings("unchecked")
    private void initialize(final SavedStateHandleHolder savedStateHandleHolderParam) {
      // Id 0 is the only case this component's SwitchingProvider handles.
      this.provideActivityRetainedLifecycleProvider = DoubleCheck.provider(new SwitchingProvider<ActivityRetainedLifecycle>(singletonCImpl, activityRetainedCImpl, 0));
    }

    /**
     * Each activity component made here shares this retained component, and through it the same
     * ActivityRetainedLifecycle.
     */
    @Override
    public ActivityComponentBuilder activityComponentBuilder() {
      return new ActivityCBuilder(singletonCImpl, activityRetainedCImpl);
    }

    /**
     * Creates the lifecycle on the first call and returns that same object on every later call for
     * this component.
     */
    @Override
    public ActivityRetainedLifecycle getActivityRetainedLifecycle() {
      return provideActivityRetainedLifecycleProvider.get();
    }

    /**
     * Same id-dispatch scheme as the other SwitchingProviders, with one binding.
     */
    private static final class SwitchingProvider<T> implements Provider<T> {
      private final SingletonCImpl singletonCImpl;

      private final ActivityRetainedCImpl activityRetainedCImpl;

      private final int id;

      SwitchingProvider(SingletonCImpl singletonCImpl, ActivityRetainedCImpl activityRetainedCImpl,
          int id) {
        this.singletonCImpl = singletonCImpl;
        this.activityRetainedCImpl = activityRetainedCImpl;
        this.id = id;
      }

      @SuppressWarnings("unchecked")
      @Override
      public T get() {
        switch (id) {
          case 0: // dagger.hilt.android.ActivityRetainedLifecycle 
          // The module method takes no arguments; the cached provider in initialize() keeps its
          // result per component.
          return (T) ActivityRetainedComponentManager_LifecycleModule_ProvideActivityRetainedLifecycleFactory.provideActivityRetainedLifecycle();

          // Any id other than 0 ends here with an AssertionError carrying that id.
          default: throw new AssertionError(id);
        }
      }
    }
  }
}
