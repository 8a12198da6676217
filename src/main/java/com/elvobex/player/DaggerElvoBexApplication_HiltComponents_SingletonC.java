/*
 * Wires the application's dependency-injection graph. A root singleton component creates the
 * shared repositories, DAOs, network clients, parsers and worker factories, and nested components
 * built from it serve activities, fragments, views, ViewModels and services. Each child builder
 * captures its ancestor components plus one required Android object, and its build() rejects a
 * missing one. Bindings are reached through SwitchingProvider objects, where an integer id selects
 * one construction call in a switch; root ids are mostly wrapped in DoubleCheck, so the first
 * get() creates and caches the object. ViewModels and most use cases are rebuilt on every request,
 * but they receive the shared repositories.
 */
package com.elvobex.player;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.view.View;

import androidx.datastore.core.DataStore;
import androidx.datastore.preferences.core.Preferences;
import androidx.fragment.app.Fragment;
import androidx.hilt.work.HiltWorkerFactory;
import androidx.hilt.work.WorkerAssistedFactory;
import androidx.hilt.work.WorkerFactoryModule_ProvideFactoryFactory;
import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;
import androidx.work.ListenableWorker;
import androidx.work.WorkManager;
import androidx.work.WorkerParameters;

import com.elvobex.player.data.backup.BackupRepository;
import com.elvobex.player.data.backup.BackupSerializer;
import com.elvobex.player.data.backup.transfer.QrCodeGenerator;
import com.elvobex.player.data.backup.transfer.TransferServer;
import com.elvobex.player.data.local.database.AppDatabase;
import com.elvobex.player.data.local.database.dao.CategoryDao;
import com.elvobex.player.data.local.database.dao.ChannelDao;
import com.elvobex.player.data.local.database.dao.EpgDao;
import com.elvobex.player.data.local.database.dao.EpisodeDao;
import com.elvobex.player.data.local.database.dao.FavoriteCategoryDao;
import com.elvobex.player.data.local.database.dao.HiddenVodGroupDao;
import com.elvobex.player.data.local.database.dao.MovieDao;
import com.elvobex.player.data.local.database.dao.PlaylistDao;
import com.elvobex.player.data.local.database.dao.RecordingDao;
import com.elvobex.player.data.local.database.dao.SeriesDao;
import com.elvobex.player.data.local.database.dao.SmbConfigDao;
import com.elvobex.player.data.local.database.dao.StreamDao;
import com.elvobex.player.data.local.preferences.UserPreferences;
import com.elvobex.player.data.local.security.CredentialEncryption;
import com.elvobex.player.data.remote.api.PlaylistDownloadService;
import com.elvobex.player.data.remote.api.XtreamApiService;
import com.elvobex.player.data.remote.parser.M3uParser;
import com.elvobex.player.data.remote.parser.XmltvParser;
import com.elvobex.player.data.remote.xtream.XtreamAuthService;
import com.elvobex.player.data.remote.xtream.XtreamStreamService;
import com.elvobex.player.data.repository.CategoryRepositoryImpl;
import com.elvobex.player.data.repository.ChannelRepositoryImpl;
import com.elvobex.player.data.repository.EpgRepositoryImpl;
import com.elvobex.player.data.repository.FavoriteCategoryRepositoryImpl;
import com.elvobex.player.data.repository.MovieRepositoryImpl;
import com.elvobex.player.data.repository.PlaylistRepositoryImpl;
import com.elvobex.player.data.repository.RecordingRepositoryImpl;
import com.elvobex.player.data.repository.SeriesRepositoryImpl;
import com.elvobex.player.data.repository.StreamRepositoryImpl;
import com.elvobex.player.data.smb.SmbProxyServer;
import com.elvobex.player.data.smb.SmbRepository;
import com.elvobex.player.data.smb.SmbService;
import com.elvobex.player.data.sync.ContentSyncManager;
import com.elvobex.player.data.worker.AuthRenewalWorker;
import com.elvobex.player.data.worker.AuthRenewalWorker_AssistedFactory;
import com.elvobex.player.data.worker.ContentSyncWorker;
import com.elvobex.player.data.worker.ContentSyncWorker_AssistedFactory;
import com.elvobex.player.data.worker.FailureCleanupWorker;
import com.elvobex.player.data.worker.FailureCleanupWorker_AssistedFactory;
import com.elvobex.player.data.worker.RecordingSchedulerWorker;
import com.elvobex.player.data.worker.RecordingSchedulerWorker_AssistedFactory;
import com.elvobex.player.di.AppModule_ProvideDataStoreFactory;
import com.elvobex.player.di.DatabaseModule_ProvideAppDatabaseFactory;
import com.elvobex.player.di.DatabaseModule_ProvideCategoryDaoFactory;
import com.elvobex.player.di.DatabaseModule_ProvideChannelDaoFactory;
import com.elvobex.player.di.DatabaseModule_ProvideEpgDaoFactory;
import com.elvobex.player.di.DatabaseModule_ProvideEpisodeDaoFactory;
import com.elvobex.player.di.DatabaseModule_ProvideFavoriteCategoryDaoFactory;
import com.elvobex.player.di.DatabaseModule_ProvideHiddenVodGroupDaoFactory;
import com.elvobex.player.di.DatabaseModule_ProvideMovieDaoFactory;
import com.elvobex.player.di.DatabaseModule_ProvidePlaylistDaoFactory;
import com.elvobex.player.di.DatabaseModule_ProvideRecordingDaoFactory;
import com.elvobex.player.di.DatabaseModule_ProvideSeriesDaoFactory;
import com.elvobex.player.di.DatabaseModule_ProvideSmbConfigDaoFactory;
import com.elvobex.player.di.DatabaseModule_ProvideStreamDaoFactory;
import com.elvobex.player.di.NetworkModule_ProvideGsonFactory;
import com.elvobex.player.di.NetworkModule_ProvideLoggingInterceptorFactory;
import com.elvobex.player.di.NetworkModule_ProvideOkHttpClientFactory;
import com.elvobex.player.di.NetworkModule_ProvidePlaylistDownloadServiceFactory;
import com.elvobex.player.di.NetworkModule_ProvideRetrofitFactory;
import com.elvobex.player.di.NetworkModule_ProvideStreamingOkHttpClientFactory;
import com.elvobex.player.di.NetworkModule_ProvideStreamingRetrofitFactory;
import com.elvobex.player.di.NetworkModule_ProvideXtreamApiServiceFactory;
import com.elvobex.player.di.WorkModule_ProvideWorkManagerFactory;
import com.elvobex.player.domain.usecase.ExportFavoritesUseCase;
import com.elvobex.player.domain.usecase.FindStreamAssociationsUseCase;
import com.elvobex.player.domain.usecase.HideCategoryUseCase;
import com.elvobex.player.domain.usecase.HideCategoryWithStreamsUseCase;
import com.elvobex.player.domain.usecase.HideChannelUseCase;
import com.elvobex.player.domain.usecase.HideMultipleStreamsUseCase;
import com.elvobex.player.domain.usecase.HideStreamUseCase;
import com.elvobex.player.domain.usecase.ImportFavoritesUseCase;
import com.elvobex.player.domain.usecase.ImportPlaylistUseCase;
import com.elvobex.player.domain.usecase.ObserveHiddenCategoriesUseCase;
import com.elvobex.player.domain.usecase.ObserveHiddenChannelsUseCase;
import com.elvobex.player.domain.usecase.ObserveHiddenStreamsUseCase;
import com.elvobex.player.domain.usecase.RecordStreamFailureUseCase;
import com.elvobex.player.domain.usecase.RestoreAllHiddenContentUseCase;
import com.elvobex.player.domain.usecase.SaveStreamMediaInfoUseCase;
import com.elvobex.player.domain.usecase.ScheduleRecordingUseCase;
import com.elvobex.player.domain.usecase.SearchVisibleCategoriesWithCountUseCase;
import com.elvobex.player.domain.usecase.SearchVisibleStreamsUseCase;
import com.elvobex.player.domain.usecase.ShowCategoryUseCase;
import com.elvobex.player.domain.usecase.ShowChannelUseCase;
import com.elvobex.player.domain.usecase.ShowStreamUseCase;
import com.elvobex.player.domain.usecase.StreamMatchingUseCase;
import com.elvobex.player.domain.usecase.StreamSelectionManager;
import com.elvobex.player.domain.usecase.SuggestSimilarChannelsUseCase;
import com.elvobex.player.domain.usecase.SuggestStreamsForChannelUseCase;
import com.elvobex.player.domain.usecase.UnhideAllCategoriesUseCase;
import com.elvobex.player.domain.usecase.UnhideAllChannelsUseCase;
import com.elvobex.player.domain.usecase.UnhideAllStreamsUseCase;
import com.elvobex.player.domain.usecase.XtreamPlaylistSyncUseCase;
import com.elvobex.player.service.RecordingManager;
import com.elvobex.player.service.RecordingService;
import com.elvobex.player.service.RecordingService_MembersInjector;
import com.elvobex.player.ui.categories.CategoriesViewModel;
import com.elvobex.player.ui.categories.CategoriesViewModel_HiltModules;
import com.elvobex.player.ui.channels.ChannelsViewModel;
import com.elvobex.player.ui.channels.ChannelsViewModel_HiltModules;
import com.elvobex.player.ui.epg.EpgViewModel;
import com.elvobex.player.ui.epg.EpgViewModel_HiltModules;
import com.elvobex.player.ui.favorites.FavoritesViewModel;
import com.elvobex.player.ui.favorites.FavoritesViewModel_HiltModules;
import com.elvobex.player.ui.hidden.HiddenContentViewModel;
import com.elvobex.player.ui.hidden.HiddenContentViewModel_HiltModules;
import com.elvobex.player.ui.home.HomeViewModel;
import com.elvobex.player.ui.home.HomeViewModel_HiltModules;
import com.elvobex.player.ui.main.MainActivity;
import com.elvobex.player.ui.main.MainActivity_MembersInjector;
import com.elvobex.player.ui.main.MainViewModel;
import com.elvobex.player.ui.main.MainViewModel_HiltModules;
import com.elvobex.player.ui.main.VodPlayerLauncherViewModel;
import com.elvobex.player.ui.main.VodPlayerLauncherViewModel_HiltModules;
import com.elvobex.player.ui.player.ParallelStreamAnalyzer;
import com.elvobex.player.ui.player.PlayerActivity;
import com.elvobex.player.ui.player.PlayerActivity_MembersInjector;
import com.elvobex.player.ui.player.PlayerService;
import com.elvobex.player.ui.player.PlayerViewModel;
import com.elvobex.player.ui.player.PlayerViewModel_HiltModules;
import com.elvobex.player.ui.recordings.RecordingsViewModel;
import com.elvobex.player.ui.recordings.RecordingsViewModel_HiltModules;
import com.elvobex.player.ui.search.SearchViewModel;
import com.elvobex.player.ui.search.SearchViewModel_HiltModules;
import com.elvobex.player.ui.settings.SettingsViewModel;
import com.elvobex.player.ui.settings.SettingsViewModel_HiltModules;
import com.elvobex.player.ui.vod.VodViewModel;
import com.elvobex.player.ui.vod.VodViewModel_HiltModules;
import com.elvobex.player.ui.vod.category.VodCategoryViewModel;
import com.elvobex.player.ui.vod.category.VodCategoryViewModel_HiltModules;
import com.elvobex.player.ui.vod.detail.SeriesDetailViewModel;
import com.elvobex.player.ui.vod.detail.SeriesDetailViewModel_HiltModules;
import com.elvobex.player.util.CodecDetector;
import com.elvobex.player.util.DevicePerformanceDetector;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.ImmutableSet;
import com.google.gson.Gson;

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
import dagger.hilt.android.internal.lifecycle.RetainedLifecycleImpl;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory;
import dagger.internal.DoubleCheck;
import dagger.internal.KeepFieldType;
import dagger.internal.LazyClassKeyMap;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import dagger.internal.SingleCheck;

import java.util.Map;
import java.util.Set;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;

/**
 * Holds no state of its own and cannot be instantiated, because its constructor is private. All
 * state lives in the nested implementation classes, which are reached through builder().
 */
public final class DaggerElvoBexApplication_HiltComponents_SingletonC {
  private DaggerElvoBexApplication_HiltComponents_SingletonC() {
  }

  /**
   * Starts building the root component. The caller must pass an ApplicationContextModule to the
   * returned builder before calling build(), or construction fails.
   */
  public static Builder builder() {
    return new Builder();
  }

  public static final class Builder {
    /**
     * Source of the application Context for every binding below that needs one. It stays null
     * until the setter runs, and build() refuses a null value.
     */
    private ApplicationContextModule applicationContextModule;

    private Builder() {
    }

    public Builder applicationContextModule(ApplicationContextModule applicationContextModule) {
      // Preconditions.checkNotNull throws NullPointerException immediately on null, so a bad
      // argument is reported at the setter rather than later at build().
      this.applicationContextModule = Preconditions.checkNotNull(applicationContextModule);
      return this;
    }

    public ElvoBexApplication_HiltComponents.SingletonC build() {
      // Preconditions.checkBuilderRequirement throws IllegalStateException naming
      // ApplicationContextModule when the setter was never called.
      Preconditions.checkBuilderRequirement(applicationContextModule, ApplicationContextModule.class);
      // Constructing SingletonCImpl only creates provider wrappers. Repositories, the database and
      // network clients are built the first time something asks for them.
      return new SingletonCImpl(applicationContextModule);
    }
  }

  /**
   * Builds the component that survives activity recreation.
   * SingletonCImpl.retainedComponentBuilder creates it with the shared root, and it needs a
   * SavedStateHandleHolder before build().
   */
  public static final class ActivityRetainedCBuilder implements ElvoBexApplication_HiltComponents.ActivityRetainedC.Builder {
    private final SingletonCImpl singletonCImpl;

    /**
     * Required seed for build(). It stays null until savedStateHandleHolder() is called, and in
     * that case build() throws.
     */
    private SavedStateHandleHolder savedStateHandleHolder;

    private ActivityRetainedCBuilder(SingletonCImpl singletonCImpl) {
      this.singletonCImpl = singletonCImpl;
    }

    @Override
    public ActivityRetainedCBuilder savedStateHandleHolder(
        SavedStateHandleHolder savedStateHandleHolder) {
      this.savedStateHandleHolder = Preconditions.checkNotNull(savedStateHandleHolder);
      return this;
    }

    @Override
    public ElvoBexApplication_HiltComponents.ActivityRetainedC build() {
      // Fails with IllegalStateException when the holder was never set, before any
      // ActivityRetainedCImpl is created.
      Preconditions.checkBuilderRequirement(savedStateHandleHolder, SavedStateHandleHolder.class);
      return new ActivityRetainedCImpl(singletonCImpl, savedStateHandleHolder);
    }
  }

  /**
   * Builds one component per Activity instance. It is chained under the retained component that
   * ActivityRetainedCImpl.activityComponentBuilder passes in, so every activity component of the
   * same retained scope shares that parent.
   */
  public static final class ActivityCBuilder implements ElvoBexApplication_HiltComponents.ActivityC.Builder {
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

    @Override
    public ElvoBexApplication_HiltComponents.ActivityC build() {
      // build() requires the Activity. The Activity is handed on to ActivityCImpl together with
      // both ancestors.
      Preconditions.checkBuilderRequirement(activity, Activity.class);
      return new ActivityCImpl(singletonCImpl, activityRetainedCImpl, activity);
    }
  }

  /**
   * Third level of the chain, created by ActivityCImpl.fragmentComponentBuilder. It keeps all
   * three ancestors so the fragment component can hand them on to view-with-fragment builders.
   */
  public static final class FragmentCBuilder implements ElvoBexApplication_HiltComponents.FragmentC.Builder {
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

    @Override
    public ElvoBexApplication_HiltComponents.FragmentC build() {
      // A fragment must be supplied before build(); otherwise IllegalStateException is thrown and
      // no FragmentCImpl is created.
      Preconditions.checkBuilderRequirement(fragment, Fragment.class);
      return new FragmentCImpl(singletonCImpl, activityRetainedCImpl, activityCImpl, fragment);
    }
  }

  /**
   * Fourth level, for a View hosted inside a fragment. It is created by
   * FragmentCImpl.viewWithFragmentComponentBuilder with the full chain of four ancestors.
   */
  public static final class ViewWithFragmentCBuilder implements ElvoBexApplication_HiltComponents.ViewWithFragmentC.Builder {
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

    @Override
    public ElvoBexApplication_HiltComponents.ViewWithFragmentC build() {
      // Rejects a missing View with IllegalStateException. The View then goes to the constructor
      // alongside the ancestor chain.
      Preconditions.checkBuilderRequirement(view, View.class);
      return new ViewWithFragmentCImpl(singletonCImpl, activityRetainedCImpl, activityCImpl, fragmentCImpl, view);
    }
  }

  /**
   * Builds the component for views attached directly to an activity rather than a fragment. It is
   * a sibling of FragmentCBuilder under ActivityCImpl and carries no fragment reference.
   */
  public static final class ViewCBuilder implements ElvoBexApplication_HiltComponents.ViewC.Builder {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private View view;

    private ViewCBuilder(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl) {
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
    public ElvoBexApplication_HiltComponents.ViewC build() {
      Preconditions.checkBuilderRequirement(view, View.class);
      return new ViewCImpl(singletonCImpl, activityRetainedCImpl, activityCImpl, view);
    }
  }

  /**
   * Builds one component per ViewModel creation. It is chained to the retained component, not to
   * an activity, so ViewModel dependencies never reach activity-scoped objects.
   */
  public static final class ViewModelCBuilder implements ElvoBexApplication_HiltComponents.ViewModelC.Builder {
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
     * Both SavedStateHandle and ViewModelLifecycle are required, and they are checked in that
     * order. With both missing, the error names SavedStateHandle.
     */
    @Override
    public ElvoBexApplication_HiltComponents.ViewModelC build() {
      Preconditions.checkBuilderRequirement(savedStateHandle, SavedStateHandle.class);
      Preconditions.checkBuilderRequirement(viewModelLifecycle, ViewModelLifecycle.class);
      return new ViewModelCImpl(singletonCImpl, activityRetainedCImpl, savedStateHandle, viewModelLifecycle);
    }
  }

  /**
   * Builds the per-service component. It attaches directly to the root and skips the activity
   * levels, so a service component sees only singleton bindings.
   */
  public static final class ServiceCBuilder implements ElvoBexApplication_HiltComponents.ServiceC.Builder {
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

    @Override
    public ElvoBexApplication_HiltComponents.ServiceC build() {
      // A missing Service fails here with IllegalStateException. Otherwise the service component
      // is created with the root as its only ancestor.
      Preconditions.checkBuilderRequirement(service, Service.class);
      return new ServiceCImpl(singletonCImpl, service);
    }
  }

  /**
   * Leaf component for fragment-hosted views. It declares no injections or bindings of its own and
   * only stores its ancestor chain.
   */
  public static final class ViewWithFragmentCImpl extends ElvoBexApplication_HiltComponents.ViewWithFragmentC {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private final FragmentCImpl fragmentCImpl;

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

  /**
   * Per-fragment component. It adds no bindings, leaves ViewModel factory creation to its activity
   * component, and creates builders for views inside the fragment.
   */
  public static final class FragmentCImpl extends ElvoBexApplication_HiltComponents.FragmentC {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    /**
     * Self-reference passed to ViewWithFragmentCBuilder, so views in this fragment are chained
     * under this exact fragment component.
     */
    private final FragmentCImpl fragmentCImpl = this;

    private FragmentCImpl(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl,
        Fragment fragmentParam) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;


    }

    @Override
    public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
      // Delegates to the activity component. A fragment's ViewModels therefore use the same
      // 15-entry key set and the same retained parent as its activity's ViewModels, although a new
      // factory object is built on each call.
      return activityCImpl.getHiltInternalFactoryFactory();
    }

    @Override
    public ViewWithFragmentComponentBuilder viewWithFragmentComponentBuilder() {
      // Creates a new builder on each call, seeded with all four levels, so every view gets its
      // own leaf component.
      return new ViewWithFragmentCBuilder(singletonCImpl, activityRetainedCImpl, activityCImpl, fragmentCImpl);
    }
  }

  /**
   * Component for views attached directly to an activity. Like the fragment-view leaf, it declares
   * no bindings and keeps only references to its ancestors.
   */
  public static final class ViewCImpl extends ElvoBexApplication_HiltComponents.ViewC {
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

  /**
   * Per-activity component. It members-injects MainActivity and PlayerActivity, supplies the set
   * of ViewModel keys together with a ViewModel component builder, and creates child builders for
   * fragments and plain views.
   */
  public static final class ActivityCImpl extends ElvoBexApplication_HiltComponents.ActivityC {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl = this;

    private ActivityCImpl(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, Activity activityParam) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;


    }

    @Override
    public void injectMainActivity(MainActivity activity) {
      // Forwards to the private helper, which writes the fields through
      // MainActivity_MembersInjector. Fields are filled only when the activity calls this method.
      injectMainActivity2(activity);
    }

    @Override
    public void injectPlayerActivity(PlayerActivity activity) {
      injectPlayerActivity2(activity);
    }

    @Override
    public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
      // Each call creates a new factory-factory and a new ViewModelCBuilder bound to the retained
      // component. ViewModels built through it therefore hang off the retained parent rather than
      // this activity component, which is why they can outlive it.
      return DefaultViewModelFactories_InternalFactoryFactory_Factory.newInstance(getViewModelKeys(), new ViewModelCBuilder(singletonCImpl, activityRetainedCImpl));
    }

    @Override
    public Map<Class<?>, Boolean> getViewModelKeys() {
      // Lists the ViewModel classes that Hilt may create. Keys are class-name strings from
      // LazyClassKeyProvider, and LazyClassKeyMap turns them into Class objects only when looked
      // up. The expected size of 15 matches the 15 put calls, so the builder needs no resizing.
      // Adding a ViewModel needs an entry here and a matching entry in
      // ViewModelCImpl.getHiltViewModelMap.
      return LazyClassKeyMap.<Boolean>of(ImmutableMap.<String, Boolean>builderWithExpectedSize(15).put(LazyClassKeyProvider.com_elvobex_player_ui_categories_CategoriesViewModel, CategoriesViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.com_elvobex_player_ui_channels_ChannelsViewModel, ChannelsViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.com_elvobex_player_ui_epg_EpgViewModel, EpgViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.com_elvobex_player_ui_favorites_FavoritesViewModel, FavoritesViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.com_elvobex_player_ui_hidden_HiddenContentViewModel, HiddenContentViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.com_elvobex_player_ui_home_HomeViewModel, HomeViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.com_elvobex_player_ui_main_MainViewModel, MainViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.com_elvobex_player_ui_player_PlayerViewModel, PlayerViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.com_elvobex_player_ui_recordings_RecordingsViewModel, RecordingsViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.com_elvobex_player_ui_search_SearchViewModel, SearchViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.com_elvobex_player_ui_vod_detail_SeriesDetailViewModel, SeriesDetailViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.com_elvobex_player_ui_settings_SettingsViewModel, SettingsViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.com_elvobex_player_ui_vod_category_VodCategoryViewModel, VodCategoryViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.com_elvobex_player_ui_main_VodPlayerLauncherViewModel, VodPlayerLauncherViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.com_elvobex_player_ui_vod_VodViewModel, VodViewModel_HiltModules.KeyModule.provide()).build());
    }

    @Override
    public ViewModelComponentBuilder getViewModelComponentBuilder() {
      // Same construction as the builder inside getHiltInternalFactoryFactory. A fresh builder is
      // returned each time, so no ViewModel component is reused between requests.
      return new ViewModelCBuilder(singletonCImpl, activityRetainedCImpl);
    }

    @Override
    public FragmentComponentBuilder fragmentComponentBuilder() {
      // Passes this activity component as the parent, so fragments built from this builder belong
      // to this activity.
      return new FragmentCBuilder(singletonCImpl, activityRetainedCImpl, activityCImpl);
    }

    @Override
    public ViewComponentBuilder viewComponentBuilder() {
      // Views created through this builder get a component chained directly to this activity, with
      // no fragment in between.
      return new ViewCBuilder(singletonCImpl, activityRetainedCImpl, activityCImpl);
    }

    /**
     * Both values come from DoubleCheck-wrapped root providers. MainActivity therefore holds the
     * same PlayerService and UserPreferences objects that MainViewModel and PlayerViewModel
     * receive.
     */
    private MainActivity injectMainActivity2(MainActivity instance) {
      MainActivity_MembersInjector.injectPlayerService(instance, singletonCImpl.playerServiceProvider.get());
      MainActivity_MembersInjector.injectUserPreferences(instance, singletonCImpl.userPreferencesProvider.get());
      return instance;
    }

    /**
     * Only UserPreferences is injected into PlayerActivity. Any PlayerService it uses must come
     * through its ViewModel or some other path.
     */
    private PlayerActivity injectPlayerActivity2(PlayerActivity instance) {
      PlayerActivity_MembersInjector.injectUserPreferences(instance, singletonCImpl.userPreferencesProvider.get());
      return instance;
    }

    @SuppressWarnings("unchecked")
    public static final class LazyClassKeyProvider {
      /**
       * Each string must equal the fully qualified name of the class in the matching typed field
       * below. A mismatch makes lookups of that ViewModel miss in LazyClassKeyMap.
       */
      static String com_elvobex_player_ui_home_HomeViewModel = "com.elvobex.player.ui.home.HomeViewModel";

      static String com_elvobex_player_ui_channels_ChannelsViewModel = "com.elvobex.player.ui.channels.ChannelsViewModel";

      static String com_elvobex_player_ui_favorites_FavoritesViewModel = "com.elvobex.player.ui.favorites.FavoritesViewModel";

      static String com_elvobex_player_ui_hidden_HiddenContentViewModel = "com.elvobex.player.ui.hidden.HiddenContentViewModel";

      static String com_elvobex_player_ui_player_PlayerViewModel = "com.elvobex.player.ui.player.PlayerViewModel";

      static String com_elvobex_player_ui_vod_category_VodCategoryViewModel = "com.elvobex.player.ui.vod.category.VodCategoryViewModel";

      static String com_elvobex_player_ui_search_SearchViewModel = "com.elvobex.player.ui.search.SearchViewModel";

      static String com_elvobex_player_ui_main_VodPlayerLauncherViewModel = "com.elvobex.player.ui.main.VodPlayerLauncherViewModel";

      static String com_elvobex_player_ui_recordings_RecordingsViewModel = "com.elvobex.player.ui.recordings.RecordingsViewModel";

      static String com_elvobex_player_ui_epg_EpgViewModel = "com.elvobex.player.ui.epg.EpgViewModel";

      static String com_elvobex_player_ui_settings_SettingsViewModel = "com.elvobex.player.ui.settings.SettingsViewModel";

      static String com_elvobex_player_ui_vod_detail_SeriesDetailViewModel = "com.elvobex.player.ui.vod.detail.SeriesDetailViewModel";

      static String com_elvobex_player_ui_categories_CategoriesViewModel = "com.elvobex.player.ui.categories.CategoriesViewModel";

      static String com_elvobex_player_ui_vod_VodViewModel = "com.elvobex.player.ui.vod.VodViewModel";

      static String com_elvobex_player_ui_main_MainViewModel = "com.elvobex.player.ui.main.MainViewModel";

      @KeepFieldType
      HomeViewModel com_elvobex_player_ui_home_HomeViewModel2;

      @KeepFieldType
      ChannelsViewModel com_elvobex_player_ui_channels_ChannelsViewModel2;

      @KeepFieldType
      FavoritesViewModel com_elvobex_player_ui_favorites_FavoritesViewModel2;

      @KeepFieldType
      HiddenContentViewModel com_elvobex_player_ui_hidden_HiddenContentViewModel2;

      @KeepFieldType
      PlayerViewModel com_elvobex_player_ui_player_PlayerViewModel2;

      @KeepFieldType
      VodCategoryViewModel com_elvobex_player_ui_vod_category_VodCategoryViewModel2;

      @KeepFieldType
      SearchViewModel com_elvobex_player_ui_search_SearchViewModel2;

      @KeepFieldType
      VodPlayerLauncherViewModel com_elvobex_player_ui_main_VodPlayerLauncherViewModel2;

      @KeepFieldType
      RecordingsViewModel com_elvobex_player_ui_recordings_RecordingsViewModel2;

      @KeepFieldType
      EpgViewModel com_elvobex_player_ui_epg_EpgViewModel2;

      @KeepFieldType
      SettingsViewModel com_elvobex_player_ui_settings_SettingsViewModel2;

      @KeepFieldType
      SeriesDetailViewModel com_elvobex_player_ui_vod_detail_SeriesDetailViewModel2;

      @KeepFieldType
      CategoriesViewModel com_elvobex_player_ui_categories_CategoriesViewModel2;

      @KeepFieldType
      VodViewModel com_elvobex_player_ui_vod_VodViewModel2;

      @KeepFieldType
      MainViewModel com_elvobex_player_ui_main_MainViewModel2;

      private LazyClassKeyProvider() {
      }
    }
  }

  /**
   * Component built once per ViewModelCBuilder.build(). It sets up 15 ViewModel providers, exposes
   * them keyed by class name, and owns private factory methods for use cases. Those use cases are
   * unscoped, so each ViewModel receives its own use-case objects wrapped around shared singleton
   * repositories.
   */
  public static final class ViewModelCImpl extends ElvoBexApplication_HiltComponents.ViewModelC {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    /**
     * Stored for the two ViewModels that take a SavedStateHandle. SeriesDetailViewModel and
     * VodCategoryViewModel receive it in cases 10 and 12 of the switch.
     */
    private final SavedStateHandle savedStateHandle;

    /**
     * Self-reference handed to each SwitchingProvider in initialize, so the providers can call
     * this component's private use-case factory methods.
     */
    private final ViewModelCImpl viewModelCImpl = this;

    /**
     * None of these providers is wrapped in DoubleCheck. Every get() runs a constructor again, and
     * nothing in this class caches the result.
     */
    private Provider<CategoriesViewModel> categoriesViewModelProvider;

    private Provider<ChannelsViewModel> channelsViewModelProvider;

    private Provider<EpgViewModel> epgViewModelProvider;

    private Provider<FavoritesViewModel> favoritesViewModelProvider;

    private Provider<HiddenContentViewModel> hiddenContentViewModelProvider;

    private Provider<HomeViewModel> homeViewModelProvider;

    private Provider<MainViewModel> mainViewModelProvider;

    private Provider<PlayerViewModel> playerViewModelProvider;

    private Provider<RecordingsViewModel> recordingsViewModelProvider;

    private Provider<SearchViewModel> searchViewModelProvider;

    private Provider<SeriesDetailViewModel> seriesDetailViewModelProvider;

    private Provider<SettingsViewModel> settingsViewModelProvider;

    private Provider<VodCategoryViewModel> vodCategoryViewModelProvider;

    private Provider<VodPlayerLauncherViewModel> vodPlayerLauncherViewModelProvider;

    private Provider<VodViewModel> vodViewModelProvider;

    private ViewModelCImpl(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, SavedStateHandle savedStateHandleParam,
        ViewModelLifecycle viewModelLifecycleParam) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.savedStateHandle = savedStateHandleParam;

      // Runs inside the constructor, so all 15 provider fields are set before getHiltViewModelMap
      // can hand any of them out.
      initialize(savedStateHandleParam, viewModelLifecycleParam);

    }

    @SuppressWarnings("unchecked")
    private void initialize(final SavedStateHandle savedStateHandleParam,
        final ViewModelLifecycle viewModelLifecycleParam) {
      // The integer passed to each SwitchingProvider selects its case in get(), and the ids must
      // stay paired with the cases below. For example, id 7 builds PlayerViewModel and id 14
      // builds VodViewModel; swapping two numbers would make a key return the wrong type at
      // runtime.
      this.categoriesViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 0);
      this.channelsViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 1);
      this.epgViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 2);
      this.favoritesViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 3);
      this.hiddenContentViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 4);
      this.homeViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 5);
      this.mainViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 6);
      this.playerViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 7);
      this.recordingsViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 8);
      this.searchViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 9);
      this.seriesDetailViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 10);
      this.settingsViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 11);
      this.vodCategoryViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 12);
      this.vodPlayerLauncherViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 13);
      this.vodViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 14);
    }

    @Override
    public Map<Class<?>, javax.inject.Provider<ViewModel>> getHiltViewModelMap() {
      // Maps each ViewModel class name to its provider. The raw Provider casts let a
      // Provider<CategoriesViewModel> stand in as a Provider<ViewModel>, because Java generics are
      // invariant. The map is rebuilt on every call, but the providers inside are this component's
      // fields. Its 15 keys must match getViewModelKeys in ActivityCImpl.
      return LazyClassKeyMap.<javax.inject.Provider<ViewModel>>of(ImmutableMap.<String, javax.inject.Provider<ViewModel>>builderWithExpectedSize(15).put(LazyClassKeyProvider.com_elvobex_player_ui_categories_CategoriesViewModel, ((Provider) categoriesViewModelProvider)).put(LazyClassKeyProvider.com_elvobex_player_ui_channels_ChannelsViewModel, ((Provider) channelsViewModelProvider)).put(LazyClassKeyProvider.com_elvobex_player_ui_epg_EpgViewModel, ((Provider) epgViewModelProvider)).put(LazyClassKeyProvider.com_elvobex_player_ui_favorites_FavoritesViewModel, ((Provider) favoritesViewModelProvider)).put(LazyClassKeyProvider.com_elvobex_player_ui_hidden_HiddenContentViewModel, ((Provider) hiddenContentViewModelProvider)).put(LazyClassKeyProvider.com_elvobex_player_ui_home_HomeViewModel, ((Provider) homeViewModelProvider)).put(LazyClassKeyProvider.com_elvobex_player_ui_main_MainViewModel, ((Provider) mainViewModelProvider)).put(LazyClassKeyProvider.com_elvobex_player_ui_player_PlayerViewModel, ((Provider) playerViewModelProvider)).put(LazyClassKeyProvider.com_elvobex_player_ui_recordings_RecordingsViewModel, ((Provider) recordingsViewModelProvider)).put(LazyClassKeyProvider.com_elvobex_player_ui_search_SearchViewModel, ((Provider) searchViewModelProvider)).put(LazyClassKeyProvider.com_elvobex_player_ui_vod_detail_SeriesDetailViewModel, ((Provider) seriesDetailViewModelProvider)).put(LazyClassKeyProvider.com_elvobex_player_ui_settings_SettingsViewModel, ((Provider) settingsViewModelProvider)).put(LazyClassKeyProvider.com_elvobex_player_ui_vod_category_VodCategoryViewModel, ((Provider) vodCategoryViewModelProvider)).put(LazyClassKeyProvider.com_elvobex_player_ui_main_VodPlayerLauncherViewModel, ((Provider) vodPlayerLauncherViewModelProvider)).put(LazyClassKeyProvider.com_elvobex_player_ui_vod_VodViewModel, ((Provider) vodViewModelProvider)).build());
    }

    @Override
    public Map<Class<?>, Object> getHiltViewModelAssistedMap() {
      // Empty because no ViewModel in this graph uses assisted creation. All 15 are served through
      // the plain provider map above.
      return ImmutableMap.<Class<?>, Object>of();
    }

    /**
     * Use-case methods here are unscoped: each call constructs a new use case around the shared
     * singleton repositories. Two ViewModels, or two arguments of one ViewModel, never share a
     * use-case object.
     */
    private ExportFavoritesUseCase exportFavoritesUseCase() {
      return new ExportFavoritesUseCase(singletonCImpl.channelRepositoryImplProvider.get(), singletonCImpl.favoriteCategoryRepositoryImplProvider.get());
    }

    private FindStreamAssociationsUseCase findStreamAssociationsUseCase() {
      // Builds its own StreamMatchingUseCase through streamMatchingUseCase(). That instance is
      // separate from the one inside any SuggestSimilarChannelsUseCase, even for the same
      // ViewModel.
      return new FindStreamAssociationsUseCase(singletonCImpl.channelRepositoryImplProvider.get(), singletonCImpl.streamRepositoryImplProvider.get(), streamMatchingUseCase());
    }

    private HideCategoryUseCase hideCategoryUseCase() {
      return new HideCategoryUseCase(singletonCImpl.categoryRepositoryImplProvider.get());
    }

    private ShowCategoryUseCase showCategoryUseCase() {
      return new ShowCategoryUseCase(singletonCImpl.categoryRepositoryImplProvider.get());
    }

    private UnhideAllCategoriesUseCase unhideAllCategoriesUseCase() {
      return new UnhideAllCategoriesUseCase(singletonCImpl.categoryRepositoryImplProvider.get());
    }

    private HideChannelUseCase hideChannelUseCase() {
      return new HideChannelUseCase(singletonCImpl.channelRepositoryImplProvider.get());
    }

    private ImportFavoritesUseCase importFavoritesUseCase() {
      return new ImportFavoritesUseCase(singletonCImpl.channelRepositoryImplProvider.get(), singletonCImpl.favoriteCategoryRepositoryImplProvider.get());
    }

    private ObserveHiddenCategoriesUseCase observeHiddenCategoriesUseCase() {
      return new ObserveHiddenCategoriesUseCase(singletonCImpl.categoryRepositoryImplProvider.get());
    }

    private ObserveHiddenChannelsUseCase observeHiddenChannelsUseCase() {
      return new ObserveHiddenChannelsUseCase(singletonCImpl.channelRepositoryImplProvider.get());
    }

    private RestoreAllHiddenContentUseCase restoreAllHiddenContentUseCase() {
      // Receives the stream, channel and category repositories, the same singletons the individual
      // show and unhide use cases use. Its changes are therefore visible through those use cases
      // and their observers.
      return new RestoreAllHiddenContentUseCase(singletonCImpl.streamRepositoryImplProvider.get(), singletonCImpl.channelRepositoryImplProvider.get(), singletonCImpl.categoryRepositoryImplProvider.get());
    }

    private SaveStreamMediaInfoUseCase saveStreamMediaInfoUseCase() {
      return new SaveStreamMediaInfoUseCase(singletonCImpl.streamRepositoryImplProvider.get());
    }

    private ShowChannelUseCase showChannelUseCase() {
      return new ShowChannelUseCase(singletonCImpl.channelRepositoryImplProvider.get());
    }

    private SuggestSimilarChannelsUseCase suggestSimilarChannelsUseCase() {
      // Calls streamMatchingUseCase() again, so ChannelsViewModel and SearchViewModel each get a
      // matching use case built only for them.
      return new SuggestSimilarChannelsUseCase(singletonCImpl.channelRepositoryImplProvider.get(), streamMatchingUseCase());
    }

    private StreamMatchingUseCase streamMatchingUseCase() {
      // Built from the shared channel and stream repositories. It is only a construction recipe
      // shared by two callers; each caller gets a separate object.
      return new StreamMatchingUseCase(singletonCImpl.channelRepositoryImplProvider.get(), singletonCImpl.streamRepositoryImplProvider.get());
    }

    private HideStreamUseCase hideStreamUseCase() {
      return new HideStreamUseCase(singletonCImpl.streamRepositoryImplProvider.get());
    }

    private ShowStreamUseCase showStreamUseCase() {
      return new ShowStreamUseCase(singletonCImpl.streamRepositoryImplProvider.get());
    }

    private UnhideAllChannelsUseCase unhideAllChannelsUseCase() {
      return new UnhideAllChannelsUseCase(singletonCImpl.channelRepositoryImplProvider.get());
    }

    private UnhideAllStreamsUseCase unhideAllStreamsUseCase() {
      return new UnhideAllStreamsUseCase(singletonCImpl.streamRepositoryImplProvider.get());
    }

    private ObserveHiddenStreamsUseCase observeHiddenStreamsUseCase() {
      return new ObserveHiddenStreamsUseCase(singletonCImpl.streamRepositoryImplProvider.get());
    }

    private SearchVisibleCategoriesWithCountUseCase searchVisibleCategoriesWithCountUseCase() {
      // Needs both the category and the stream repository, unlike the other category use cases
      // here, which take only the category repository.
      return new SearchVisibleCategoriesWithCountUseCase(singletonCImpl.categoryRepositoryImplProvider.get(), singletonCImpl.streamRepositoryImplProvider.get());
    }

    private SearchVisibleStreamsUseCase searchVisibleStreamsUseCase() {
      return new SearchVisibleStreamsUseCase(singletonCImpl.streamRepositoryImplProvider.get());
    }

    private HideMultipleStreamsUseCase hideMultipleStreamsUseCase() {
      return new HideMultipleStreamsUseCase(singletonCImpl.streamRepositoryImplProvider.get());
    }

    private HideCategoryWithStreamsUseCase hideCategoryWithStreamsUseCase() {
      // Also takes both repositories, because hiding a category together with its streams touches
      // both kinds of data.
      return new HideCategoryWithStreamsUseCase(singletonCImpl.categoryRepositoryImplProvider.get(), singletonCImpl.streamRepositoryImplProvider.get());
    }

    private RecordStreamFailureUseCase recordStreamFailureUseCase() {
      return new RecordStreamFailureUseCase(singletonCImpl.streamRepositoryImplProvider.get());
    }

    private SuggestStreamsForChannelUseCase suggestStreamsForChannelUseCase() {
      // Depends only on the stream repository. MainViewModel receives a new instance of it each
      // time MainViewModel is built.
      return new SuggestStreamsForChannelUseCase(singletonCImpl.streamRepositoryImplProvider.get());
    }

    /**
     * Duplicates the strings and kept types of the activity-level key holder. The two lists must
     * name identical classes, because the key set from ActivityCImpl and the provider map here are
     * looked up with the same ViewModel classes.
     */
    @SuppressWarnings("unchecked")
    public static final class LazyClassKeyProvider {
      static String com_elvobex_player_ui_home_HomeViewModel = "com.elvobex.player.ui.home.HomeViewModel";

      static String com_elvobex_player_ui_channels_ChannelsViewModel = "com.elvobex.player.ui.channels.ChannelsViewModel";

      static String com_elvobex_player_ui_favorites_FavoritesViewModel = "com.elvobex.player.ui.favorites.FavoritesViewModel";

      static String com_elvobex_player_ui_hidden_HiddenContentViewModel = "com.elvobex.player.ui.hidden.HiddenContentViewModel";

      static String com_elvobex_player_ui_player_PlayerViewModel = "com.elvobex.player.ui.player.PlayerViewModel";

      static String com_elvobex_player_ui_vod_category_VodCategoryViewModel = "com.elvobex.player.ui.vod.category.VodCategoryViewModel";

      static String com_elvobex_player_ui_search_SearchViewModel = "com.elvobex.player.ui.search.SearchViewModel";

      static String com_elvobex_player_ui_main_VodPlayerLauncherViewModel = "com.elvobex.player.ui.main.VodPlayerLauncherViewModel";

      static String com_elvobex_player_ui_recordings_RecordingsViewModel = "com.elvobex.player.ui.recordings.RecordingsViewModel";

      static String com_elvobex_player_ui_epg_EpgViewModel = "com.elvobex.player.ui.epg.EpgViewModel";

      static String com_elvobex_player_ui_settings_SettingsViewModel = "com.elvobex.player.ui.settings.SettingsViewModel";

      static String com_elvobex_player_ui_vod_detail_SeriesDetailViewModel = "com.elvobex.player.ui.vod.detail.SeriesDetailViewModel";

      static String com_elvobex_player_ui_categories_CategoriesViewModel = "com.elvobex.player.ui.categories.CategoriesViewModel";

      static String com_elvobex_player_ui_vod_VodViewModel = "com.elvobex.player.ui.vod.VodViewModel";

      static String com_elvobex_player_ui_main_MainViewModel = "com.elvobex.player.ui.main.MainViewModel";

      @KeepFieldType
      HomeViewModel com_elvobex_player_ui_home_HomeViewModel2;

      @KeepFieldType
      ChannelsViewModel com_elvobex_player_ui_channels_ChannelsViewModel2;

      @KeepFieldType
      FavoritesViewModel com_elvobex_player_ui_favorites_FavoritesViewModel2;

      @KeepFieldType
      HiddenContentViewModel com_elvobex_player_ui_hidden_HiddenContentViewModel2;

      @KeepFieldType
      PlayerViewModel com_elvobex_player_ui_player_PlayerViewModel2;

      @KeepFieldType
      VodCategoryViewModel com_elvobex_player_ui_vod_category_VodCategoryViewModel2;

      @KeepFieldType
      SearchViewModel com_elvobex_player_ui_search_SearchViewModel2;

      @KeepFieldType
      VodPlayerLauncherViewModel com_elvobex_player_ui_main_VodPlayerLauncherViewModel2;

      @KeepFieldType
      RecordingsViewModel com_elvobex_player_ui_recordings_RecordingsViewModel2;

      @KeepFieldType
      EpgViewModel com_elvobex_player_ui_epg_EpgViewModel2;

      @KeepFieldType
      SettingsViewModel com_elvobex_player_ui_settings_SettingsViewModel2;

      @KeepFieldType
      SeriesDetailViewModel com_elvobex_player_ui_vod_detail_SeriesDetailViewModel2;

      @KeepFieldType
      CategoriesViewModel com_elvobex_player_ui_categories_CategoriesViewModel2;

      @KeepFieldType
      VodViewModel com_elvobex_player_ui_vod_VodViewModel2;

      @KeepFieldType
      MainViewModel com_elvobex_player_ui_main_MainViewModel2;

      private LazyClassKeyProvider() {
      }
    }

    /**
     * One class serves all 15 ViewModel bindings. The id chosen in initialize picks the
     * constructor call, and every call builds a new object. Singleton arguments come from the
     * root's cached providers, and use cases come from the ViewModelCImpl factory methods, so the
     * use cases are new for each ViewModel.
     */
    public static final class SwitchingProvider<T> implements Provider<T> {
      private final SingletonCImpl singletonCImpl;

      private final ActivityRetainedCImpl activityRetainedCImpl;

      private final ViewModelCImpl viewModelCImpl;

      private final int id;

      public SwitchingProvider(SingletonCImpl singletonCImpl,
          ActivityRetainedCImpl activityRetainedCImpl, ViewModelCImpl viewModelCImpl, int id) {
        this.singletonCImpl = singletonCImpl;
        this.activityRetainedCImpl = activityRetainedCImpl;
        this.viewModelCImpl = viewModelCImpl;
        this.id = id;
      }

      @SuppressWarnings("unchecked")
      @Override
      public T get() {
        // Example for id 1: a ChannelsViewModel is built with the shared channel, stream and
        // playlist repositories, a new HideStreamUseCase, and a new SuggestSimilarChannelsUseCase.
        // That use case wraps its own StreamMatchingUseCase. The shared UserPreferences completes
        // the arguments.
        switch (id) {
          case 0: // com.elvobex.player.ui.categories.CategoriesViewModel 
          return (T) new CategoriesViewModel(singletonCImpl.categoryRepositoryImplProvider.get(), singletonCImpl.channelRepositoryImplProvider.get(), viewModelCImpl.hideCategoryUseCase());

          case 1: // com.elvobex.player.ui.channels.ChannelsViewModel 
          return (T) new ChannelsViewModel(singletonCImpl.channelRepositoryImplProvider.get(), singletonCImpl.streamRepositoryImplProvider.get(), singletonCImpl.playlistRepositoryImplProvider.get(), viewModelCImpl.hideStreamUseCase(), viewModelCImpl.suggestSimilarChannelsUseCase(), singletonCImpl.userPreferencesProvider.get());

          case 2: // com.elvobex.player.ui.epg.EpgViewModel 
          // The Context comes from the application module, so EpgViewModel holds the application
          // context, never an activity. Its ScheduleRecordingUseCase is the root singleton, not a
          // per-ViewModel instance.
          return (T) new EpgViewModel(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.channelRepositoryImplProvider.get(), singletonCImpl.epgRepositoryImplProvider.get(), viewModelCImpl.hideChannelUseCase(), singletonCImpl.scheduleRecordingUseCaseProvider.get(), singletonCImpl.userPreferencesProvider.get());

          case 3: // com.elvobex.player.ui.favorites.FavoritesViewModel 
          return (T) new FavoritesViewModel(singletonCImpl.channelRepositoryImplProvider.get(), singletonCImpl.favoriteCategoryRepositoryImplProvider.get(), viewModelCImpl.exportFavoritesUseCase(), viewModelCImpl.importFavoritesUseCase());

          case 4: // com.elvobex.player.ui.hidden.HiddenContentViewModel 
          // Seventeen arguments, thirteen of them new use cases from this component. The
          // hidden-VOD-group DAO is passed directly; hiddenVodGroupDao() fetches it from the
          // shared database on each call.
          return (T) new HiddenContentViewModel(viewModelCImpl.observeHiddenChannelsUseCase(), viewModelCImpl.observeHiddenStreamsUseCase(), viewModelCImpl.observeHiddenCategoriesUseCase(), singletonCImpl.hiddenVodGroupDao(), singletonCImpl.movieRepositoryImplProvider.get(), singletonCImpl.seriesRepositoryImplProvider.get(), viewModelCImpl.showChannelUseCase(), viewModelCImpl.showStreamUseCase(), viewModelCImpl.showCategoryUseCase(), viewModelCImpl.unhideAllChannelsUseCase(), viewModelCImpl.unhideAllStreamsUseCase(), viewModelCImpl.unhideAllCategoriesUseCase(), viewModelCImpl.restoreAllHiddenContentUseCase(), viewModelCImpl.searchVisibleStreamsUseCase(), viewModelCImpl.searchVisibleCategoriesWithCountUseCase(), viewModelCImpl.hideMultipleStreamsUseCase(), viewModelCImpl.hideCategoryWithStreamsUseCase());

          case 5: // com.elvobex.player.ui.home.HomeViewModel 
          // All twelve arguments come from root providers, so a HomeViewModel creates no new use
          // cases. Only the ViewModel object itself is new for each request.
          return (T) new HomeViewModel(singletonCImpl.channelRepositoryImplProvider.get(), singletonCImpl.categoryRepositoryImplProvider.get(), singletonCImpl.epgRepositoryImplProvider.get(), singletonCImpl.streamRepositoryImplProvider.get(), singletonCImpl.favoriteCategoryRepositoryImplProvider.get(), singletonCImpl.movieRepositoryImplProvider.get(), singletonCImpl.seriesRepositoryImplProvider.get(), singletonCImpl.recordingRepositoryImplProvider.get(), singletonCImpl.userPreferencesProvider.get(), singletonCImpl.smbProxyServerProvider.get(), singletonCImpl.smbRepositoryProvider.get(), singletonCImpl.recordingManagerProvider.get());

          case 6: // com.elvobex.player.ui.main.MainViewModel 
          // Receives three DAOs directly from the database, next to the repositories built on
          // those same DAOs. Direct writes and repository writes therefore reach the same tables.
          return (T) new MainViewModel(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.channelDao(), singletonCImpl.playlistDao(), singletonCImpl.streamDao(), singletonCImpl.channelRepositoryImplProvider.get(), singletonCImpl.streamRepositoryImplProvider.get(), singletonCImpl.favoriteCategoryRepositoryImplProvider.get(), singletonCImpl.playerServiceProvider.get(), singletonCImpl.parallelStreamAnalyzerProvider.get(), viewModelCImpl.saveStreamMediaInfoUseCase(), viewModelCImpl.hideChannelUseCase(), viewModelCImpl.suggestStreamsForChannelUseCase(), singletonCImpl.scheduleRecordingUseCaseProvider.get(), singletonCImpl.epgRepositoryImplProvider.get());

          case 7: // com.elvobex.player.ui.player.PlayerViewModel 
          // Shares the one PlayerService with MainActivity and MainViewModel. Its
          // SaveStreamMediaInfoUseCase and RecordStreamFailureUseCase are new instances, while the
          // stream repository they wrap is shared.
          return (T) new PlayerViewModel(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.playerServiceProvider.get(), singletonCImpl.channelRepositoryImplProvider.get(), singletonCImpl.streamRepositoryImplProvider.get(), singletonCImpl.epgRepositoryImplProvider.get(), singletonCImpl.userPreferencesProvider.get(), viewModelCImpl.saveStreamMediaInfoUseCase(), viewModelCImpl.recordStreamFailureUseCase(), singletonCImpl.movieRepositoryImplProvider.get(), singletonCImpl.seriesRepositoryImplProvider.get(), singletonCImpl.recordingManagerProvider.get(), singletonCImpl.smbProxyServerProvider.get(), singletonCImpl.streamSelectionManagerProvider.get());

          case 8: // com.elvobex.player.ui.recordings.RecordingsViewModel 
          return (T) new RecordingsViewModel(singletonCImpl.recordingRepositoryImplProvider.get(), singletonCImpl.recordingManagerProvider.get(), singletonCImpl.smbProxyServerProvider.get(), singletonCImpl.smbRepositoryProvider.get());

          case 9: // com.elvobex.player.ui.search.SearchViewModel 
          // The only consumer of the DataStore binding. It receives the DoubleCheck-cached
          // instance, so repeated SearchViewModel creations reuse one DataStore.
          return (T) new SearchViewModel(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.channelRepositoryImplProvider.get(), singletonCImpl.streamRepositoryImplProvider.get(), singletonCImpl.epgRepositoryImplProvider.get(), singletonCImpl.scheduleRecordingUseCaseProvider.get(), singletonCImpl.provideDataStoreProvider.get(), viewModelCImpl.hideChannelUseCase(), viewModelCImpl.hideStreamUseCase(), viewModelCImpl.suggestSimilarChannelsUseCase(), singletonCImpl.movieRepositoryImplProvider.get(), singletonCImpl.seriesRepositoryImplProvider.get(), singletonCImpl.userPreferencesProvider.get());

          case 10: // com.elvobex.player.ui.vod.detail.SeriesDetailViewModel 
          // viewModelCImpl.savedStateHandle is the handle given to this component's builder, so
          // each SeriesDetailViewModel sees the saved state of its own request.
          return (T) new SeriesDetailViewModel(singletonCImpl.seriesRepositoryImplProvider.get(), singletonCImpl.playlistRepositoryImplProvider.get(), singletonCImpl.xtreamPlaylistSyncUseCaseProvider.get(), singletonCImpl.credentialEncryptionProvider.get(), viewModelCImpl.savedStateHandle);

          case 11: // com.elvobex.player.ui.settings.SettingsViewModel 
          // Takes eighteen arguments. Only the FindStreamAssociationsUseCase is built for this
          // instance; the other seventeen are root singletons or the application Context.
          return (T) new SettingsViewModel(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.playlistRepositoryImplProvider.get(), singletonCImpl.epgRepositoryImplProvider.get(), singletonCImpl.channelRepositoryImplProvider.get(), singletonCImpl.importPlaylistUseCaseProvider.get(), singletonCImpl.xtreamPlaylistSyncUseCaseProvider.get(), singletonCImpl.xtreamStreamServiceProvider.get(), viewModelCImpl.findStreamAssociationsUseCase(), singletonCImpl.userPreferencesProvider.get(), singletonCImpl.credentialEncryptionProvider.get(), singletonCImpl.xtreamAuthServiceProvider.get(), singletonCImpl.recordingManagerProvider.get(), singletonCImpl.backupRepositoryProvider.get(), singletonCImpl.transferServerProvider.get(), singletonCImpl.qrCodeGeneratorProvider.get(), singletonCImpl.smbRepositoryProvider.get(), singletonCImpl.devicePerformanceDetectorProvider.get(), singletonCImpl.contentSyncManagerProvider.get());

          case 12: // com.elvobex.player.ui.vod.category.VodCategoryViewModel 
          // Like case 10, it gets the saved-state handle of its own ViewModel component, along
          // with the shared Xtream sync use case and credential encryption.
          return (T) new VodCategoryViewModel(singletonCImpl.movieRepositoryImplProvider.get(), singletonCImpl.seriesRepositoryImplProvider.get(), singletonCImpl.playlistRepositoryImplProvider.get(), singletonCImpl.xtreamPlaylistSyncUseCaseProvider.get(), singletonCImpl.credentialEncryptionProvider.get(), viewModelCImpl.savedStateHandle);

          case 13: // com.elvobex.player.ui.main.VodPlayerLauncherViewModel 
          return (T) new VodPlayerLauncherViewModel(singletonCImpl.movieRepositoryImplProvider.get(), singletonCImpl.seriesRepositoryImplProvider.get());

          case 14: // com.elvobex.player.ui.vod.VodViewModel 
          return (T) new VodViewModel(singletonCImpl.movieRepositoryImplProvider.get(), singletonCImpl.seriesRepositoryImplProvider.get(), singletonCImpl.playlistRepositoryImplProvider.get());

          // Reached only if an id outside 0 to 14 is passed to the constructor. The id is reported
          // in the AssertionError.
          default: throw new AssertionError(id);
        }
      }
    }
  }

  /**
   * Component created per Android Service instance. The only injection target is RecordingService,
   * which receives the singleton recording repository and recording manager.
   */
  public static final class ServiceCImpl extends ElvoBexApplication_HiltComponents.ServiceC {
    private final SingletonCImpl singletonCImpl;

    private final ServiceCImpl serviceCImpl = this;

    private ServiceCImpl(SingletonCImpl singletonCImpl, Service serviceParam) {
      this.singletonCImpl = singletonCImpl;


    }

    @Override
    public void injectRecordingService(RecordingService service) {
      injectRecordingService2(service);
    }

    /**
     * Writes the fields through RecordingService_MembersInjector. They are set only when the
     * service calls injectRecordingService, and both values are the same objects the ViewModels
     * use.
     */
    private RecordingService injectRecordingService2(RecordingService instance) {
      RecordingService_MembersInjector.injectRecordingRepository(instance, singletonCImpl.recordingRepositoryImplProvider.get());
      RecordingService_MembersInjector.injectRecordingManager(instance, singletonCImpl.recordingManagerProvider.get());
      return instance;
    }
  }

  /**
   * Root component that lives as long as the application. It owns one provider field per shared
   * binding, wires them in initialize and initialize2, members-injects the application, and
   * creates builders for service and retained-activity components. DAOs and the worker factory
   * come from methods rather than fields.
   */
  public static final class SingletonCImpl extends ElvoBexApplication_HiltComponents.SingletonC {
    /**
     * Every binding that needs a Context reads it from this module. AppDatabase, UserPreferences,
     * PlayerService, WorkManager and the rest therefore share the application Context.
     */
    private final ApplicationContextModule applicationContextModule;

    /**
     * Self-reference passed to every root SwitchingProvider and child builder, so they can read
     * the provider fields of this component.
     */
    private final SingletonCImpl singletonCImpl = this;

    /**
     * Provider fields are null until the constructor runs initialize and initialize2. Each
     * SwitchingProvider case reads other fields when get() is called, so no provider may be used
     * before construction finishes.
     */
    private Provider<AuthRenewalWorker_AssistedFactory> authRenewalWorker_AssistedFactoryProvider;

    private Provider<BackupRepository> backupRepositoryProvider;

    private Provider<BackupSerializer> backupSerializerProvider;

    private Provider<CategoryRepositoryImpl> categoryRepositoryImplProvider;

    private Provider<ChannelRepositoryImpl> channelRepositoryImplProvider;

    private Provider<CodecDetector> codecDetectorProvider;

    private Provider<ContentSyncManager> contentSyncManagerProvider;

    private Provider<ContentSyncWorker_AssistedFactory> contentSyncWorker_AssistedFactoryProvider;

    private Provider<CredentialEncryption> credentialEncryptionProvider;

    private Provider<DevicePerformanceDetector> devicePerformanceDetectorProvider;

    private Provider<EpgRepositoryImpl> epgRepositoryImplProvider;

    private Provider<FailureCleanupWorker_AssistedFactory> failureCleanupWorker_AssistedFactoryProvider;

    private Provider<FavoriteCategoryRepositoryImpl> favoriteCategoryRepositoryImplProvider;

    private Provider<ImportPlaylistUseCase> importPlaylistUseCaseProvider;

    private Provider<M3uParser> m3uParserProvider;

    private Provider<MovieRepositoryImpl> movieRepositoryImplProvider;

    private Provider<ParallelStreamAnalyzer> parallelStreamAnalyzerProvider;

    private Provider<PlayerService> playerServiceProvider;

    private Provider<PlaylistRepositoryImpl> playlistRepositoryImplProvider;

    private Provider<AppDatabase> provideAppDatabaseProvider;

    private Provider<DataStore<Preferences>> provideDataStoreProvider;

    private Provider<Gson> provideGsonProvider;

    private Provider<HttpLoggingInterceptor> provideLoggingInterceptorProvider;

    private Provider<OkHttpClient> provideOkHttpClientProvider;

    private Provider<PlaylistDownloadService> providePlaylistDownloadServiceProvider;

    private Provider<Retrofit> provideRetrofitProvider;

    private Provider<OkHttpClient> provideStreamingOkHttpClientProvider;

    private Provider<Retrofit> provideStreamingRetrofitProvider;

    private Provider<WorkManager> provideWorkManagerProvider;

    private Provider<XtreamApiService> provideXtreamApiServiceProvider;

    private Provider<QrCodeGenerator> qrCodeGeneratorProvider;

    private Provider<RecordingManager> recordingManagerProvider;

    private Provider<RecordingRepositoryImpl> recordingRepositoryImplProvider;

    private Provider<RecordingSchedulerWorker_AssistedFactory> recordingSchedulerWorker_AssistedFactoryProvider;

    private Provider<ScheduleRecordingUseCase> scheduleRecordingUseCaseProvider;

    private Provider<SeriesRepositoryImpl> seriesRepositoryImplProvider;

    private Provider<SmbProxyServer> smbProxyServerProvider;

    private Provider<SmbRepository> smbRepositoryProvider;

    private Provider<SmbService> smbServiceProvider;

    private Provider<StreamRepositoryImpl> streamRepositoryImplProvider;

    private Provider<StreamSelectionManager> streamSelectionManagerProvider;

    private Provider<TransferServer> transferServerProvider;

    private Provider<UserPreferences> userPreferencesProvider;

    private Provider<XmltvParser> xmltvParserProvider;

    private Provider<XtreamAuthService> xtreamAuthServiceProvider;

    private Provider<XtreamPlaylistSyncUseCase> xtreamPlaylistSyncUseCaseProvider;

    private Provider<XtreamStreamService> xtreamStreamServiceProvider;

    private SingletonCImpl(ApplicationContextModule applicationContextModuleParam) {
      this.applicationContextModule = applicationContextModuleParam;
      // Both methods must finish before the constructor returns. Assignment order inside them does
      // not decide construction order, because dependencies are resolved only when get() first
      // runs.
      initialize(applicationContextModuleParam);
      initialize2(applicationContextModuleParam);

    }

    private Map<String, javax.inject.Provider<WorkerAssistedFactory<? extends ListenableWorker>>> mapOfStringAndProviderOfWorkerAssistedFactoryOf(
        ) {
      // Keys are the fully qualified worker class names that HiltWorkerFactory uses to pick an
      // assisted factory. Renaming a worker class without updating its string here leaves no entry
      // for that worker. ImmutableMap.of with four pairs throws IllegalArgumentException on a
      // duplicate key.
      return ImmutableMap.<String, javax.inject.Provider<WorkerAssistedFactory<? extends ListenableWorker>>>of("com.elvobex.player.data.worker.AuthRenewalWorker", ((Provider) authRenewalWorker_AssistedFactoryProvider), "com.elvobex.player.data.worker.ContentSyncWorker", ((Provider) contentSyncWorker_AssistedFactoryProvider), "com.elvobex.player.data.worker.FailureCleanupWorker", ((Provider) failureCleanupWorker_AssistedFactoryProvider), "com.elvobex.player.data.worker.RecordingSchedulerWorker", ((Provider) recordingSchedulerWorker_AssistedFactoryProvider));
    }

    @SuppressWarnings("unchecked")
    private void initialize(final ApplicationContextModule applicationContextModuleParam) {
      // DoubleCheck builds the object on the first get() under a lock, and later calls return that
      // same object. Example: the first use of the playlist repository (id 1) calls playlistDao(),
      // which triggers id 2 for the database, and it asks provider 3, which triggers id 4 and then
      // ids 5 and 6.
      this.provideAppDatabaseProvider = DoubleCheck.provider(new SwitchingProvider<AppDatabase>(singletonCImpl, 2));
      this.provideStreamingOkHttpClientProvider = DoubleCheck.provider(new SwitchingProvider<OkHttpClient>(singletonCImpl, 5));
      this.provideGsonProvider = DoubleCheck.provider(new SwitchingProvider<Gson>(singletonCImpl, 6));
      // The streaming Retrofit (id 4) combines the streaming OkHttpClient (id 5) with the one Gson
      // (id 6). The default Retrofit (id 9) shares that same Gson.
      this.provideStreamingRetrofitProvider = DoubleCheck.provider(new SwitchingProvider<Retrofit>(singletonCImpl, 4));
      this.providePlaylistDownloadServiceProvider = DoubleCheck.provider(new SwitchingProvider<PlaylistDownloadService>(singletonCImpl, 3));
      this.playlistRepositoryImplProvider = DoubleCheck.provider(new SwitchingProvider<PlaylistRepositoryImpl>(singletonCImpl, 1));
      // The default network chain is the logging interceptor (id 11), then OkHttpClient (id 10),
      // then Retrofit (id 9), then XtreamApiService (id 8). Each stage is cached, so every Xtream
      // service shares one client.
      this.provideLoggingInterceptorProvider = DoubleCheck.provider(new SwitchingProvider<HttpLoggingInterceptor>(singletonCImpl, 11));
      this.provideOkHttpClientProvider = DoubleCheck.provider(new SwitchingProvider<OkHttpClient>(singletonCImpl, 10));
      this.provideRetrofitProvider = DoubleCheck.provider(new SwitchingProvider<Retrofit>(singletonCImpl, 9));
      this.provideXtreamApiServiceProvider = DoubleCheck.provider(new SwitchingProvider<XtreamApiService>(singletonCImpl, 8));
      this.xtreamAuthServiceProvider = DoubleCheck.provider(new SwitchingProvider<XtreamAuthService>(singletonCImpl, 7));
      this.credentialEncryptionProvider = DoubleCheck.provider(new SwitchingProvider<CredentialEncryption>(singletonCImpl, 12));
      // Worker factories use SingleCheck, which caches without a lock. Concurrent first calls can
      // build more than one factory object; each such object only forwards to the root's shared
      // providers.
      this.authRenewalWorker_AssistedFactoryProvider = SingleCheck.provider(new SwitchingProvider<AuthRenewalWorker_AssistedFactory>(singletonCImpl, 0));
      this.m3uParserProvider = DoubleCheck.provider(new SwitchingProvider<M3uParser>(singletonCImpl, 15));
      this.channelRepositoryImplProvider = DoubleCheck.provider(new SwitchingProvider<ChannelRepositoryImpl>(singletonCImpl, 16));
      this.userPreferencesProvider = DoubleCheck.provider(new SwitchingProvider<UserPreferences>(singletonCImpl, 18));
      this.streamRepositoryImplProvider = DoubleCheck.provider(new SwitchingProvider<StreamRepositoryImpl>(singletonCImpl, 17));
      this.categoryRepositoryImplProvider = DoubleCheck.provider(new SwitchingProvider<CategoryRepositoryImpl>(singletonCImpl, 19));
      // ImportPlaylistUseCase is a root singleton. ContentSyncWorker and SettingsViewModel
      // therefore receive the same instance.
      this.importPlaylistUseCaseProvider = DoubleCheck.provider(new SwitchingProvider<ImportPlaylistUseCase>(singletonCImpl, 14));
      this.xtreamStreamServiceProvider = DoubleCheck.provider(new SwitchingProvider<XtreamStreamService>(singletonCImpl, 21));
      // The sync use case is shared by ContentSyncWorker, SettingsViewModel, SeriesDetailViewModel
      // and VodCategoryViewModel through this one cached provider.
      this.xtreamPlaylistSyncUseCaseProvider = DoubleCheck.provider(new SwitchingProvider<XtreamPlaylistSyncUseCase>(singletonCImpl, 20));
      this.xmltvParserProvider = DoubleCheck.provider(new SwitchingProvider<XmltvParser>(singletonCImpl, 23));
      this.epgRepositoryImplProvider = DoubleCheck.provider(new SwitchingProvider<EpgRepositoryImpl>(singletonCImpl, 22));
      this.contentSyncWorker_AssistedFactoryProvider = SingleCheck.provider(new SwitchingProvider<ContentSyncWorker_AssistedFactory>(singletonCImpl, 13));
      this.failureCleanupWorker_AssistedFactoryProvider = SingleCheck.provider(new SwitchingProvider<FailureCleanupWorker_AssistedFactory>(singletonCImpl, 24));
    }

    @SuppressWarnings("unchecked")
    private void initialize2(final ApplicationContextModule applicationContextModuleParam) {
      // Recording repository (id 26), shared by the application, RecordingService,
      // RecordingsViewModel, HomeViewModel, ScheduleRecordingUseCase and the recording scheduler
      // worker.
      this.recordingRepositoryImplProvider = DoubleCheck.provider(new SwitchingProvider<RecordingRepositoryImpl>(singletonCImpl, 26));
      this.recordingSchedulerWorker_AssistedFactoryProvider = SingleCheck.provider(new SwitchingProvider<RecordingSchedulerWorker_AssistedFactory>(singletonCImpl, 25));
      this.codecDetectorProvider = DoubleCheck.provider(new SwitchingProvider<CodecDetector>(singletonCImpl, 27));
      // The SMB chain is SmbService (id 31), then SmbRepository (id 30), then SmbProxyServer (id
      // 29), then PlayerService (id 28). Requesting the player service first builds all four in
      // that dependency order.
      this.smbServiceProvider = DoubleCheck.provider(new SwitchingProvider<SmbService>(singletonCImpl, 31));
      this.smbRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<SmbRepository>(singletonCImpl, 30));
      this.smbProxyServerProvider = DoubleCheck.provider(new SwitchingProvider<SmbProxyServer>(singletonCImpl, 29));
      this.playerServiceProvider = DoubleCheck.provider(new SwitchingProvider<PlayerService>(singletonCImpl, 28));
      // ScheduleRecordingUseCase is cached at root level, unlike the ViewModel-level use cases.
      // EpgViewModel, MainViewModel and SearchViewModel therefore share one instance.
      this.scheduleRecordingUseCaseProvider = DoubleCheck.provider(new SwitchingProvider<ScheduleRecordingUseCase>(singletonCImpl, 32));
      this.favoriteCategoryRepositoryImplProvider = DoubleCheck.provider(new SwitchingProvider<FavoriteCategoryRepositoryImpl>(singletonCImpl, 33));
      this.movieRepositoryImplProvider = DoubleCheck.provider(new SwitchingProvider<MovieRepositoryImpl>(singletonCImpl, 34));
      this.seriesRepositoryImplProvider = DoubleCheck.provider(new SwitchingProvider<SeriesRepositoryImpl>(singletonCImpl, 35));
      this.recordingManagerProvider = DoubleCheck.provider(new SwitchingProvider<RecordingManager>(singletonCImpl, 36));
      this.parallelStreamAnalyzerProvider = DoubleCheck.provider(new SwitchingProvider<ParallelStreamAnalyzer>(singletonCImpl, 37));
      this.streamSelectionManagerProvider = DoubleCheck.provider(new SwitchingProvider<StreamSelectionManager>(singletonCImpl, 38));
      this.provideDataStoreProvider = DoubleCheck.provider(new SwitchingProvider<DataStore<Preferences>>(singletonCImpl, 39));
      // Backup chain: BackupSerializer (id 41) feeds BackupRepository (id 40), which feeds
      // TransferServer (id 42). The settings screen receives the cached repository and server.
      this.backupSerializerProvider = DoubleCheck.provider(new SwitchingProvider<BackupSerializer>(singletonCImpl, 41));
      this.backupRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<BackupRepository>(singletonCImpl, 40));
      this.transferServerProvider = DoubleCheck.provider(new SwitchingProvider<TransferServer>(singletonCImpl, 42));
      this.qrCodeGeneratorProvider = DoubleCheck.provider(new SwitchingProvider<QrCodeGenerator>(singletonCImpl, 43));
      this.devicePerformanceDetectorProvider = DoubleCheck.provider(new SwitchingProvider<DevicePerformanceDetector>(singletonCImpl, 44));
      // WorkManager (id 46) must be obtainable before ContentSyncManager (id 45), which asks for
      // it inside its own case.
      this.provideWorkManagerProvider = DoubleCheck.provider(new SwitchingProvider<WorkManager>(singletonCImpl, 46));
      this.contentSyncManagerProvider = DoubleCheck.provider(new SwitchingProvider<ContentSyncManager>(singletonCImpl, 45));
    }

    @Override
    public void injectElvoBexApplication(ElvoBexApplication elvoBexApplication) {
      // Called once by the application to fill its fields. The worker factory it receives is built
      // fresh from the worker map at that moment.
      injectElvoBexApplication2(elvoBexApplication);
    }

    @Override
    public Set<Boolean> getDisableFragmentGetContextFix() {
      // Returns an empty set because no binding contributes a value for this setting.
      return ImmutableSet.<Boolean>of();
    }

    @Override
    public ActivityRetainedComponentBuilder retainedComponentBuilder() {
      // Each call returns a new builder for a retained component. Separate retained components do
      // not share their RetainedLifecycleImpl.
      return new ActivityRetainedCBuilder(singletonCImpl);
    }

    @Override
    public ServiceComponentBuilder serviceComponentBuilder() {
      // Service builders are chained to the root only, so every service component shares these
      // singleton providers.
      return new ServiceCBuilder(singletonCImpl);
    }

    /**
     * Sets the worker factory first, then four singletons. UserPreferences, CodecDetector and the
     * recording and EPG repositories are the same objects the rest of the graph receives.
     */
    private ElvoBexApplication injectElvoBexApplication2(ElvoBexApplication instance) {
      ElvoBexApplication_MembersInjector.injectWorkerFactory(instance, hiltWorkerFactory());
      ElvoBexApplication_MembersInjector.injectUserPreferences(instance, userPreferencesProvider.get());
      ElvoBexApplication_MembersInjector.injectCodecDetector(instance, codecDetectorProvider.get());
      ElvoBexApplication_MembersInjector.injectRecordingRepository(instance, recordingRepositoryImplProvider.get());
      ElvoBexApplication_MembersInjector.injectEpgRepository(instance, epgRepositoryImplProvider.get());
      return instance;
    }

    /**
     * DAO accessors are unscoped: each call goes through the DatabaseModule factory again. The
     * database passed in is always the one cached AppDatabase, so every repository's DAOs come
     * from the same database.
     */
    private ChannelDao channelDao() {
      return DatabaseModule_ProvideChannelDaoFactory.provideChannelDao(provideAppDatabaseProvider.get());
    }

    private PlaylistDao playlistDao() {
      return DatabaseModule_ProvidePlaylistDaoFactory.providePlaylistDao(provideAppDatabaseProvider.get());
    }

    private StreamDao streamDao() {
      return DatabaseModule_ProvideStreamDaoFactory.provideStreamDao(provideAppDatabaseProvider.get());
    }

    /**
     * Used by HiddenContentViewModel and by both VOD repositories. All of them therefore read and
     * write the same hidden-group table.
     */
    private HiddenVodGroupDao hiddenVodGroupDao() {
      return DatabaseModule_ProvideHiddenVodGroupDaoFactory.provideHiddenVodGroupDao(provideAppDatabaseProvider.get());
    }

    private MovieDao movieDao() {
      return DatabaseModule_ProvideMovieDaoFactory.provideMovieDao(provideAppDatabaseProvider.get());
    }

    private SeriesDao seriesDao() {
      return DatabaseModule_ProvideSeriesDaoFactory.provideSeriesDao(provideAppDatabaseProvider.get());
    }

    private EpisodeDao episodeDao() {
      return DatabaseModule_ProvideEpisodeDaoFactory.provideEpisodeDao(provideAppDatabaseProvider.get());
    }

    private CategoryDao categoryDao() {
      return DatabaseModule_ProvideCategoryDaoFactory.provideCategoryDao(provideAppDatabaseProvider.get());
    }

    private EpgDao epgDao() {
      return DatabaseModule_ProvideEpgDaoFactory.provideEpgDao(provideAppDatabaseProvider.get());
    }

    private FavoriteCategoryDao favoriteCategoryDao() {
      return DatabaseModule_ProvideFavoriteCategoryDaoFactory.provideFavoriteCategoryDao(provideAppDatabaseProvider.get());
    }

    private RecordingDao recordingDao() {
      return DatabaseModule_ProvideRecordingDaoFactory.provideRecordingDao(provideAppDatabaseProvider.get());
    }

    private SmbConfigDao smbConfigDao() {
      return DatabaseModule_ProvideSmbConfigDaoFactory.provideSmbConfigDao(provideAppDatabaseProvider.get());
    }

    /**
     * Creates a new HiltWorkerFactory over a newly built map on each call. Only
     * injectElvoBexApplication2 calls it.
     */
    private HiltWorkerFactory hiltWorkerFactory() {
      return WorkerFactoryModule_ProvideFactoryFactory.provideFactory(mapOfStringAndProviderOfWorkerAssistedFactoryOf());
    }

    /**
     * Maps ids 0 to 46 to the construction of each root binding. Dependencies are fetched through
     * the root's provider fields when get() runs, so a case that needs another binding triggers
     * that binding's case if it has not been built yet.
     */
    public static final class SwitchingProvider<T> implements Provider<T> {
      private final SingletonCImpl singletonCImpl;

      private final int id;

      public SwitchingProvider(SingletonCImpl singletonCImpl, int id) {
        this.singletonCImpl = singletonCImpl;
        this.id = id;
      }

      @SuppressWarnings("unchecked")
      @Override
      public T get() {
        switch (id) {
          case 0: // com.elvobex.player.data.worker.AuthRenewalWorker_AssistedFactory 
          // Returns a factory, not a worker. Each create() call builds a new AuthRenewalWorker
          // from the Context and WorkerParameters it is given, plus the shared playlist
          // repository, auth service and credential encryption.
          return (T) new AuthRenewalWorker_AssistedFactory() {
            @Override
            public AuthRenewalWorker create(Context context, WorkerParameters parameters) {
              return new AuthRenewalWorker(context, parameters, singletonCImpl.playlistRepositoryImplProvider.get(), singletonCImpl.xtreamAuthServiceProvider.get(), singletonCImpl.credentialEncryptionProvider.get());
            }
          };

          case 1: // com.elvobex.player.data.repository.PlaylistRepositoryImpl 
          // PlaylistRepositoryImpl downloads through the service built on the streaming Retrofit
          // (id 3). It does not use the default client that carries the logging interceptor.
          return (T) new PlaylistRepositoryImpl(singletonCImpl.playlistDao(), singletonCImpl.providePlaylistDownloadServiceProvider.get());

          case 2: // com.elvobex.player.data.local.database.AppDatabase 
          // The database is built from the application Context and cached by DoubleCheck. Every
          // DAO accessor above reads from this single instance.
          return (T) DatabaseModule_ProvideAppDatabaseFactory.provideAppDatabase(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 3: // com.elvobex.player.data.remote.api.PlaylistDownloadService 
          // The download service is built on the streaming Retrofit (id 4). PlaylistRepositoryImpl
          // and EpgRepositoryImpl both receive this one cached service.
          return (T) NetworkModule_ProvidePlaylistDownloadServiceFactory.providePlaylistDownloadService(singletonCImpl.provideStreamingRetrofitProvider.get());

          case 4: // streaming retrofit2.Retrofit 
          return (T) NetworkModule_ProvideStreamingRetrofitFactory.provideStreamingRetrofit(singletonCImpl.provideStreamingOkHttpClientProvider.get(), singletonCImpl.provideGsonProvider.get());

          case 5: // streaming okhttp3.OkHttpClient 
          // The streaming client takes no interceptor argument, unlike the default client in case
          // 10, which is given the logging interceptor.
          return (T) NetworkModule_ProvideStreamingOkHttpClientFactory.provideStreamingOkHttpClient();

          case 6: // com.google.gson.Gson 
          return (T) NetworkModule_ProvideGsonFactory.provideGson();

          case 7: // com.elvobex.player.data.remote.xtream.XtreamAuthService 
          // XtreamAuthService and XtreamStreamService (id 21) both wrap the one cached
          // XtreamApiService, which is built on the default Retrofit (id 9).
          return (T) new XtreamAuthService(singletonCImpl.provideXtreamApiServiceProvider.get());

          case 8: // com.elvobex.player.data.remote.api.XtreamApiService 
          return (T) NetworkModule_ProvideXtreamApiServiceFactory.provideXtreamApiService(singletonCImpl.provideRetrofitProvider.get());

          case 9: // retrofit2.Retrofit 
          return (T) NetworkModule_ProvideRetrofitFactory.provideRetrofit(singletonCImpl.provideOkHttpClientProvider.get(), singletonCImpl.provideGsonProvider.get());

          case 10: // okhttp3.OkHttpClient 
          return (T) NetworkModule_ProvideOkHttpClientFactory.provideOkHttpClient(singletonCImpl.provideLoggingInterceptorProvider.get());

          case 11: // okhttp3.logging.HttpLoggingInterceptor 
          return (T) NetworkModule_ProvideLoggingInterceptorFactory.provideLoggingInterceptor();

          case 12: // com.elvobex.player.data.local.security.CredentialEncryption 
          // CredentialEncryption gets only the application Context. The auth-renewal worker,
          // SettingsViewModel and both VOD ViewModels share the same instance.
          return (T) new CredentialEncryption(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 13: // com.elvobex.player.data.worker.ContentSyncWorker_AssistedFactory 
          // Each create() builds a ContentSyncWorker with both sync use cases, the playlist and
          // EPG repositories, and UserPreferences, all taken from cached root providers.
          return (T) new ContentSyncWorker_AssistedFactory() {
            @Override
            public ContentSyncWorker create(Context context, WorkerParameters parameters) {
              return new ContentSyncWorker(context, parameters, singletonCImpl.importPlaylistUseCaseProvider.get(), singletonCImpl.xtreamPlaylistSyncUseCaseProvider.get(), singletonCImpl.playlistRepositoryImplProvider.get(), singletonCImpl.epgRepositoryImplProvider.get(), singletonCImpl.userPreferencesProvider.get());
            }
          };

          case 14: // com.elvobex.player.domain.usecase.ImportPlaylistUseCase 
          // ImportPlaylistUseCase receives the default OkHttpClient (id 10), so its direct HTTP
          // calls go through the client that has the logging interceptor. It also receives four
          // repositories and the M3U parser.
          return (T) new ImportPlaylistUseCase(singletonCImpl.m3uParserProvider.get(), singletonCImpl.playlistRepositoryImplProvider.get(), singletonCImpl.channelRepositoryImplProvider.get(), singletonCImpl.streamRepositoryImplProvider.get(), singletonCImpl.categoryRepositoryImplProvider.get(), singletonCImpl.provideOkHttpClientProvider.get());

          case 15: // com.elvobex.player.data.remote.parser.M3uParser 
          return (T) new M3uParser();

          case 16: // com.elvobex.player.data.repository.ChannelRepositoryImpl 
          // ChannelRepositoryImpl takes both the channel and the stream DAO, so channel queries
          // can also reach stream rows.
          return (T) new ChannelRepositoryImpl(singletonCImpl.channelDao(), singletonCImpl.streamDao());

          case 17: // com.elvobex.player.data.repository.StreamRepositoryImpl 
          // The stream repository depends on UserPreferences. Its first get() can therefore
          // trigger id 18 if preferences were not built yet.
          return (T) new StreamRepositoryImpl(singletonCImpl.streamDao(), singletonCImpl.userPreferencesProvider.get());

          case 18: // com.elvobex.player.data.local.preferences.UserPreferences 
          return (T) new UserPreferences(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 19: // com.elvobex.player.data.repository.CategoryRepositoryImpl 
          return (T) new CategoryRepositoryImpl(singletonCImpl.categoryDao());

          case 20: // com.elvobex.player.domain.usecase.XtreamPlaylistSyncUseCase 
          // Takes nine arguments, including three DAOs for movies, series and episodes used
          // directly, and the default OkHttpClient shared with ImportPlaylistUseCase.
          return (T) new XtreamPlaylistSyncUseCase(singletonCImpl.xtreamAuthServiceProvider.get(), singletonCImpl.xtreamStreamServiceProvider.get(), singletonCImpl.playlistRepositoryImplProvider.get(), singletonCImpl.streamRepositoryImplProvider.get(), singletonCImpl.categoryRepositoryImplProvider.get(), singletonCImpl.movieDao(), singletonCImpl.seriesDao(), singletonCImpl.episodeDao(), singletonCImpl.provideOkHttpClientProvider.get());

          case 21: // com.elvobex.player.data.remote.xtream.XtreamStreamService 
          return (T) new XtreamStreamService(singletonCImpl.provideXtreamApiServiceProvider.get());

          case 22: // com.elvobex.player.data.repository.EpgRepositoryImpl 
          // EPG downloads reuse the streaming-chain download service and are parsed by the one
          // cached XmltvParser (id 23).
          return (T) new EpgRepositoryImpl(singletonCImpl.epgDao(), singletonCImpl.channelDao(), singletonCImpl.providePlaylistDownloadServiceProvider.get(), singletonCImpl.xmltvParserProvider.get());

          case 23: // com.elvobex.player.data.remote.parser.XmltvParser 
          return (T) new XmltvParser();

          case 24: // com.elvobex.player.data.worker.FailureCleanupWorker_AssistedFactory 
          return (T) new FailureCleanupWorker_AssistedFactory() {
            @Override
            public FailureCleanupWorker create(Context context, WorkerParameters parameters) {
              // Each FailureCleanupWorker gets the shared stream repository, so cleanup it
              // performs is visible to every ViewModel holding that repository.
              return new FailureCleanupWorker(context, parameters, singletonCImpl.streamRepositoryImplProvider.get());
            }
          };

          case 25: // com.elvobex.player.data.worker.RecordingSchedulerWorker_AssistedFactory 
          return (T) new RecordingSchedulerWorker_AssistedFactory() {
            @Override
            public RecordingSchedulerWorker create(Context context, WorkerParameters parameters) {
              // Each RecordingSchedulerWorker receives the shared recording repository (id 26),
              // the same one RecordingService uses.
              return new RecordingSchedulerWorker(context, parameters, singletonCImpl.recordingRepositoryImplProvider.get());
            }
          };

          case 26: // com.elvobex.player.data.repository.RecordingRepositoryImpl 
          return (T) new RecordingRepositoryImpl(singletonCImpl.recordingDao());

          case 27: // com.elvobex.player.util.CodecDetector 
          return (T) new CodecDetector();

          case 28: // com.elvobex.player.ui.player.PlayerService 
          // PlayerService takes the Context, UserPreferences and SmbProxyServer. Building it first
          // resolves ids 29, 30 and 31 in turn if they are not cached yet.
          return (T) new PlayerService(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.userPreferencesProvider.get(), singletonCImpl.smbProxyServerProvider.get());

          case 29: // com.elvobex.player.data.smb.SmbProxyServer 
          // The proxy server wraps the same SmbRepository that RecordingManager, HomeViewModel and
          // the settings screen use.
          return (T) new SmbProxyServer(singletonCImpl.smbRepositoryProvider.get());

          case 30: // com.elvobex.player.data.smb.SmbRepository 
          return (T) new SmbRepository(singletonCImpl.smbConfigDao(), singletonCImpl.smbServiceProvider.get());

          case 31: // com.elvobex.player.data.smb.SmbService 
          return (T) new SmbService();

          case 32: // com.elvobex.player.domain.usecase.ScheduleRecordingUseCase 
          // Depends on the recording and stream repositories. As a DoubleCheck singleton it is
          // shared by all three ViewModels that schedule recordings.
          return (T) new ScheduleRecordingUseCase(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.recordingRepositoryImplProvider.get(), singletonCImpl.streamRepositoryImplProvider.get());

          case 33: // com.elvobex.player.data.repository.FavoriteCategoryRepositoryImpl 
          return (T) new FavoriteCategoryRepositoryImpl(singletonCImpl.favoriteCategoryDao(), singletonCImpl.streamDao());

          case 34: // com.elvobex.player.data.repository.MovieRepositoryImpl 
          // Movie and series repositories (id 35) both take the hidden-VOD-group DAO, so hiding a
          // group affects movie and series queries through the same table.
          return (T) new MovieRepositoryImpl(singletonCImpl.movieDao(), singletonCImpl.hiddenVodGroupDao());

          case 35: // com.elvobex.player.data.repository.SeriesRepositoryImpl 
          return (T) new SeriesRepositoryImpl(singletonCImpl.seriesDao(), singletonCImpl.episodeDao(), singletonCImpl.hiddenVodGroupDao());

          case 36: // com.elvobex.player.service.RecordingManager 
          // RecordingManager shares SmbRepository with the proxy server, so both see the same SMB
          // configuration.
          return (T) new RecordingManager(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.userPreferencesProvider.get(), singletonCImpl.smbRepositoryProvider.get());

          case 37: // com.elvobex.player.ui.player.ParallelStreamAnalyzer 
          return (T) new ParallelStreamAnalyzer(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 38: // com.elvobex.player.domain.usecase.StreamSelectionManager 
          // StreamSelectionManager reads the playlist DAO directly rather than going through
          // PlaylistRepositoryImpl.
          return (T) new StreamSelectionManager(singletonCImpl.playlistDao());

          case 39: // androidx.datastore.core.DataStore<androidx.datastore.preferences.core.Preferences> 
          // The DoubleCheck caching matters here: DataStore allows only one active instance per
          // file within a process.
          return (T) AppModule_ProvideDataStoreFactory.provideDataStore(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 40: // com.elvobex.player.data.backup.BackupRepository 
          // BackupRepository receives eleven DAOs plus the AppDatabase itself, the serializer and
          // UserPreferences. The DAOs all come from that same cached database.
          return (T) new BackupRepository(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.backupSerializerProvider.get(), singletonCImpl.userPreferencesProvider.get(), singletonCImpl.playlistDao(), singletonCImpl.epgDao(), singletonCImpl.channelDao(), singletonCImpl.streamDao(), singletonCImpl.categoryDao(), singletonCImpl.favoriteCategoryDao(), singletonCImpl.recordingDao(), singletonCImpl.movieDao(), singletonCImpl.seriesDao(), singletonCImpl.episodeDao(), singletonCImpl.smbConfigDao(), singletonCImpl.provideAppDatabaseProvider.get());

          case 41: // com.elvobex.player.data.backup.BackupSerializer 
          return (T) new BackupSerializer();

          case 42: // com.elvobex.player.data.backup.transfer.TransferServer 
          // TransferServer uses the cached BackupRepository, so transfers read and write through
          // the same backup logic as the settings screen.
          return (T) new TransferServer(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.backupRepositoryProvider.get());

          case 43: // com.elvobex.player.data.backup.transfer.QrCodeGenerator 
          return (T) new QrCodeGenerator();

          case 44: // com.elvobex.player.util.DevicePerformanceDetector 
          return (T) new DevicePerformanceDetector();

          case 45: // com.elvobex.player.data.sync.ContentSyncManager 
          return (T) new ContentSyncManager(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.provideWorkManagerProvider.get());

          case 46: // androidx.work.WorkManager 
          // WorkManager is obtained from the application Context and cached. ContentSyncManager is
          // its only consumer in this graph.
          return (T) WorkModule_ProvideWorkManagerFactory.provideWorkManager(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          // Reached only if an id outside 0 to 46 reaches the constructor. AssertionError carries
          // that id.
          default: throw new AssertionError(id);
        }
      }
    }
  }

  /**
   * Component that survives activity recreation. It owns one RetainedLifecycleImpl and is the
   * parent of both activity components and ViewModel components.
   */
  public static final class ActivityRetainedCImpl extends ElvoBexApplication_HiltComponents.ActivityRetainedC {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl = this;

    private Provider<ActivityRetainedLifecycle> provideActivityRetainedLifecycleProvider;

    private ActivityRetainedCImpl(SingletonCImpl singletonCImpl,
        SavedStateHandleHolder savedStateHandleHolderParam) {
      this.singletonCImpl = singletonCImpl;

      initialize(savedStateHandleHolderParam);

    }

    @SuppressWarnings("unchecked")
    private void initialize(final SavedStateHandleHolder savedStateHandleHolderParam) {
      // Wrapped in DoubleCheck, so each retained component keeps a single lifecycle object,
      // returned on every getActivityRetainedLifecycle call.
      this.provideActivityRetainedLifecycleProvider = DoubleCheck.provider(new SwitchingProvider<ActivityRetainedLifecycle>(singletonCImpl, activityRetainedCImpl, 0));
    }

    @Override
    public ActivityComponentBuilder activityComponentBuilder() {
      return new ActivityCBuilder(singletonCImpl, activityRetainedCImpl);
    }

    @Override
    public ActivityRetainedLifecycle getActivityRetainedLifecycle() {
      return provideActivityRetainedLifecycleProvider.get();
    }

    /**
     * Serves only id 0, the retained lifecycle. Any other id throws AssertionError.
     */
    public static final class SwitchingProvider<T> implements Provider<T> {
      private final SingletonCImpl singletonCImpl;

      private final ActivityRetainedCImpl activityRetainedCImpl;

      private final int id;

      public SwitchingProvider(SingletonCImpl singletonCImpl, ActivityRetainedCImpl activityRetainedCImpl,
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
          // A new RetainedLifecycleImpl is created here on the first get(); the DoubleCheck
          // wrapper returns that same object afterwards.
          return (T) new RetainedLifecycleImpl();

          default: throw new AssertionError(id);
        }
      }
    }
  }
}
