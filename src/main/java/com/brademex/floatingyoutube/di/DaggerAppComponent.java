/*
 * Builds the app's object graph from one AppModule through plain factory methods. Each activity,
 * fragment or service passed to an inject method gets its presenter and other fields set through
 * that target's wiring helper. Nothing beyond the module is kept in a field, so each provide or
 * create call asks the module again. Each injection therefore builds its own chain of Retrofit,
 * API service, database and repository objects. create() goes through the Builder, and initialize
 * must store the module before any provide method runs.
 */
package com.brademex.floatingyoutube.di;

import com.brademex.floatingyoutube.data.AppDatabase;
import com.brademex.floatingyoutube.network.AnyApiServices;
import com.brademex.floatingyoutube.network.GoogleApiServices;
import com.brademex.floatingyoutube.network.GoogleSuggestServices;
import com.brademex.floatingyoutube.prefs.AnalyticsTracker;
import com.brademex.floatingyoutube.screen.fullplaylist.FullPlaylistActivity;
import com.brademex.floatingyoutube.screen.fullplaylist.FullPlaylistPresenter;
import com.brademex.floatingyoutube.screen.fullplaylist.FullPlaylistWiring;
import com.brademex.floatingyoutube.screen.home.HomeFragment;
import com.brademex.floatingyoutube.screen.home.HomePresenter;
import com.brademex.floatingyoutube.screen.home.HomeWiring;
import com.brademex.floatingyoutube.screen.home.MainActivity;
import com.brademex.floatingyoutube.screen.home.MainActivityWiring;
import com.brademex.floatingyoutube.screen.home.VideoDetailPresenter;
import com.brademex.floatingyoutube.screen.misc.PlayerWiring;
import com.brademex.floatingyoutube.screen.misc.SettingsFragment;
import com.brademex.floatingyoutube.screen.misc.SettingsPresenter;
import com.brademex.floatingyoutube.screen.playing.PlayingActivity;
import com.brademex.floatingyoutube.screen.playing.PlayingPresenter;
import com.brademex.floatingyoutube.screen.playing.PlayingWiring;
import com.brademex.floatingyoutube.screen.playlist.PlaylistFragment;
import com.brademex.floatingyoutube.screen.playlist.PlaylistPresenter;
import com.brademex.floatingyoutube.screen.playlist.ScreenWiring;
import com.brademex.floatingyoutube.screen.playlist.VideoQueueRepository;
import com.brademex.floatingyoutube.screen.search.SearchSuggestPresenter;
import com.brademex.floatingyoutube.screen.search.SearchingActivity;
import com.brademex.floatingyoutube.screen.search.SearchingActivityInjector;
import com.brademex.floatingyoutube.screen.splash.SplashActivity;
import com.brademex.floatingyoutube.screen.splash.SplashActivityInjector;
import com.brademex.floatingyoutube.screen.splash.SplashPresenter;
import com.brademex.floatingyoutube.service.FloatingViewService;
import com.brademex.floatingyoutube.service.FloatingViewServiceInjector;

import dagger.internal.Preconditions;

import retrofit2.Retrofit;

public final class DaggerAppComponent implements AppComponent {

  /**
   * Source of every dependency; set once in initialize from the Builder and never reassigned.
   */
  private AppModule appModule;

  private DaggerAppComponent(Builder builder) {

    initialize(builder);
  }

  /**
   * A fresh Builder has no module, so build makes a default AppModule.
   */
  public static AppComponent create() {
    return new Builder().build();
  }

  /**
   * Each call asks the module for an OkHttpClient and passes it to providesRetrofit. checkNotNull
   * throws NullPointerException with the given message if either step returns null.
   */
  private Retrofit provideRetrofit() {
    return Preconditions.checkNotNull(
        appModule.providesRetrofit(
            Preconditions.checkNotNull(appModule.providesOkHttpClient(),
                "Cannot return null from a non-@Nullable @Provides method")),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * The chain is providesOkHttpClient, then providesRetrofit, then providesGoogleApiServices,
   * repeated in full on every call.
   */
  private GoogleApiServices provideGoogleApiServices() {
    return Preconditions.checkNotNull(
        appModule.providesGoogleApiServices(provideRetrofit()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Each call builds the database from the module's context; whether providesDB returns one shared
   * instance is decided by AppModule.
   */
  private AppDatabase provideAppDatabase() {
    return Preconditions.checkNotNull(
        appModule.providesDB(
            Preconditions.checkNotNull(appModule.providesContext(),
                "Cannot return null from a non-@Nullable @Provides method")),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Same pattern as provideAppDatabase: the context first, then the tracker, each checked for
   * null.
   */
  private AnalyticsTracker provideAnalyticsTracker() {
    return Preconditions.checkNotNull(
        appModule.providesAnalyticsTracker(
            Preconditions.checkNotNull(appModule.providesContext(),
                "Cannot return null from a non-@Nullable @Provides method")),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * The database and analytics tracker are requested anew here, so two repositories built by this
   * method never share them through this class.
   */
  private VideoQueueRepository createVideoQueueRepository() {
    return new VideoQueueRepository(provideAppDatabase(), provideAnalyticsTracker());
  }

  private HomePresenter createHomePresenter() {
    // Each HomePresenter gets its own API services and its own repository from the chains above.
    return new HomePresenter(provideGoogleApiServices(), createVideoQueueRepository());
  }

  /**
   * Uses the same OkHttpClient method as provideRetrofit, but the Retrofit comes from
   * providesSuggestRetrofit, a separate module method.
   */
  private Retrofit provideSuggestRetrofit() {
    return Preconditions.checkNotNull(
        appModule.providesSuggestRetrofit(
            Preconditions.checkNotNull(appModule.providesOkHttpClient(),
                "Cannot return null from a non-@Nullable @Provides method")),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  private GoogleSuggestServices provideGoogleSuggestServices() {
    return Preconditions.checkNotNull(
        appModule.providesGoogleSuggestServices(provideSuggestRetrofit()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * This builds its own VideoQueueRepository, separate from the one injectPlaylistFragment2 passes
   * to injectVideoQueueRepository.
   */
  private PlaylistPresenter createPlaylistPresenter() {
    // The presenter also gets a database of its own, besides the one inside its repository,
    // because each provideAppDatabase call goes back to the module.
    return new PlaylistPresenter(provideGoogleApiServices(),
        provideGoogleSuggestServices(), provideAppDatabase(), createVideoQueueRepository());
  }

  private PlayingPresenter createPlayingPresenter() {
    return new PlayingPresenter(provideGoogleApiServices(), createVideoQueueRepository());
  }

  /**
   * A third Retrofit variant; it feeds AnyApiServices for the search and splash presenters.
   */
  private Retrofit provideAnyRetrofit() {
    return Preconditions.checkNotNull(
        appModule.providesAnyRetrofit(
            Preconditions.checkNotNull(appModule.providesOkHttpClient(),
                "Cannot return null from a non-@Nullable @Provides method")),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  private AnyApiServices provideAnyApiServices() {
    return Preconditions.checkNotNull(
        appModule.providesAnyApiServices(provideAnyRetrofit()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  private SearchSuggestPresenter createSearchPresenter() {
    // The search presenter needs only AnyApiServices; the search screen's analytics tracker goes
    // to the activity instead.
    return new SearchSuggestPresenter(provideAnyApiServices());
  }

  private VideoDetailPresenter createVideoDetailPresenter() {
    return new VideoDetailPresenter(provideGoogleApiServices());
  }

  private SplashPresenter createSplashPresenter() {
    return new SplashPresenter(provideAnyApiServices());
  }

  private FullPlaylistPresenter createFullPlaylistPresenter() {
    return new FullPlaylistPresenter(provideGoogleApiServices());
  }

  /**
   * Must run before any provide method, since every provide method dereferences appModule.
   */
  private void initialize(final Builder builder) {

    this.appModule = builder.appModule;
  }

  @Override
  public void injectHomeScreen(HomeFragment dest) {
    injectHomeFragment(dest);
  }

  @Override
  public void injectPlaylistFragment(PlaylistFragment dest) {
    injectPlaylistFragment2(dest);
  }

  @Override
  public void injectFloatingViewService(FloatingViewService dest) {
    injectFloatingViewService2(dest);
  }

  @Override
  public void injectSettingsFragment(SettingsFragment dest) {
    injectSettingsFragment2(dest);
  }

  @Override
  public void injectSearchingActivity(SearchingActivity dest) {
    injectSearchingActivity2(dest);
  }

  @Override
  public void injectPlayingActivity(PlayingActivity dest) {
    injectPlayingActivity2(dest);
  }

  @Override
  public void injectMainActivity(MainActivity dest) {
    injectMainActivity2(dest);
  }

  @Override
  public void injectSplashActivity(SplashActivity dest) {
    injectSplashActivity2(dest);
  }

  @Override
  public void injectFullPlaylistActivity(FullPlaylistActivity dest) {
    injectFullPlaylistActivity2(dest);
  }

  private HomeFragment injectHomeFragment(HomeFragment instance) {
    // Only the presenter is set; the home fragment gets no repository of its own.
    HomeWiring.injectPresenter(instance, createHomePresenter());
    return instance;
  }

  /**
   * The presenter and the host end up with two separate VideoQueueRepository objects: one made
   * inside createPlaylistPresenter and one made here.
   */
  private PlaylistFragment injectPlaylistFragment2(
      PlaylistFragment instance) {
    // Presenter first, then the repository; both are built here from the module.
    ScreenWiring.injectPresenter(instance, createPlaylistPresenter());
    ScreenWiring.injectVideoQueueRepository(instance, createVideoQueueRepository());
    return instance;
  }

  /**
   * Same split as the playlist fragment: the presenter holds one repository and the activity
   * another.
   */
  private PlayingActivity injectPlayingActivity2(PlayingActivity instance) {
    PlayingWiring.injectPresenter(instance,
        createPlayingPresenter());
    PlayingWiring.injectVideoQueueRepository(instance, createVideoQueueRepository());
    return instance;
  }

  private SettingsFragment injectSettingsFragment2(
      SettingsFragment instance) {
    // SettingsPresenter takes no dependencies, so it is constructed directly rather than through a
    // create method.
    PlayerWiring.injectPresenter(instance, new SettingsPresenter());
    return instance;
  }

  private SearchingActivity injectSearchingActivity2(
      SearchingActivity instance) {
    SearchingActivityInjector.injectPresenter(instance,
        createSearchPresenter());
    // The activity gets a tracker of its own; the search presenter is built without one.
    SearchingActivityInjector.injectAnalyticsTracker(instance,
        provideAnalyticsTracker());
    return instance;
  }

  private FloatingViewService injectFloatingViewService2(
      FloatingViewService instance) {
    // The service gets no presenter, only a repository and a tracker, each newly requested from
    // the module.
    FloatingViewServiceInjector.injectVideoQueueRepository(instance,
        createVideoQueueRepository());
    FloatingViewServiceInjector.injectAnalyticsTracker(instance,
        provideAnalyticsTracker());
    return instance;
  }

  private MainActivity injectMainActivity2(MainActivity instance) {
    // The tracker and the presenter are built independently, so the order of these two calls does
    // not matter.
    MainActivityWiring.injectAnalyticsTracker(instance,
        provideAnalyticsTracker());
    MainActivityWiring.injectPresenter(instance, createVideoDetailPresenter());
    return instance;
  }

  private SplashActivity injectSplashActivity2(
      SplashActivity instance) {
    // The splash presenter is built on AnyApiServices, like the search presenter.
    SplashActivityInjector.injectPresenter(instance,
        createSplashPresenter());
    return instance;
  }

  private FullPlaylistActivity injectFullPlaylistActivity2(
      FullPlaylistActivity instance) {
    // Only the Google API services reach this presenter; it gets no repository or database.
    FullPlaylistWiring.injectPresenter(instance,
        createFullPlaylistPresenter());
    return instance;
  }

  /**
   * Its constructor is private, so it is reachable only through create(). Its appModule is never
   * assigned before build, so build always falls back to new AppModule().
   */
  public static final class Builder {

    private AppModule appModule;

    private Builder() {
    }

    public AppComponent build() {
      // A default module is used when none was supplied; the component then takes it in
      // initialize.
      if (appModule == null) {
        this.appModule = new AppModule();
      }
      return new DaggerAppComponent(this);
    }
  }
}
