/*
 * Wires the app's services into App, the main JNIActivity, the GUI manager, the messaging service,
 * the update worker and each game screen. App.onCreate builds it once and injects itself. Other
 * classes reach it through App.appComponent() and call the inject overload for their own type. For
 * screens, that overload puts a MainViewModelFactory on the fragment, so the view model is made
 * only when the screen asks for it. Factories created in the constructor capture the provider
 * fields passed to them at that moment. Each of those fields must therefore be assigned earlier in
 * the constructor, or the factory holds null. Lambdas read fields only on get, so their order is
 * free.
 */
package com.norvavex.bronline.launcher.di;

import android.app.Application;
import android.content.Context;

import com.norvavex.bronline.analytics.AdjustHuaweiReferrerPlugin;
import com.norvavex.bronline.analytics.AdjustPlugin;
import com.norvavex.bronline.analytics.AnalyticEngineAdjust;
import com.norvavex.bronline.analytics.AnalyticEngineComposite;
import com.norvavex.bronline.analytics.AnalyticEngineYandexAppMetrica;
import com.norvavex.bronline.analytics.AnalyticsAdvertisingIdProvider;
import com.norvavex.bronline.analytics.AnalyticsFirebaseIdsProvider;
import com.norvavex.bronline.analytics.AnalyticsFirebaseIdsProvider_Factory;
import com.norvavex.bronline.analytics.AnalyticsProvider;
import com.norvavex.bronline.analytics.AnalyticsTtclidStorageProvider;
import com.norvavex.bronline.analytics.DeviceInfoProvider;
import com.norvavex.bronline.analytics.IAnalyticEngine;
import com.norvavex.bronline.analytics.di.AnalyticsModule;
import com.norvavex.bronline.game.GUIManager;
import com.norvavex.bronline.game.GUIManager_MembersInjector;
import com.norvavex.bronline.game.common.ComposeGuiFragment;
import com.norvavex.bronline.game.common.ComposeGuiViewModel;
import com.norvavex.bronline.game.common.LocalNotification;
import com.norvavex.bronline.game.gui.menu.MenuComposeGUIFragment;
import com.norvavex.bronline.game.gui.menu.viewModel.MenuViewModel;
import com.norvavex.bronline.game.gui.rent.RentGuiFragment;
import com.norvavex.bronline.game.gui.rent.RentViewModel;
import com.norvavex.bronline.game.gui.videoplayer.VideoPlayerGuiFragment;
import com.norvavex.bronline.game.gui.videoplayer.VideoPlayerViewModel;
import com.norvavex.bronline.game.gui.catchstreamer.CatchStreamerGuiFragment;
import com.norvavex.bronline.game.gui.catchstreamer.CatchStreamerViewModel;
import com.norvavex.bronline.game.gui.brsimbanner.BrSimBannerGuiFragment;
import com.norvavex.bronline.game.gui.brsimbanner.BrSimBannerViewModel;
import com.norvavex.bronline.game.gui.activetask.ActiveTaskGuiFragment;
import com.norvavex.bronline.game.gui.activetask.ActiveTaskViewModel;
import com.norvavex.bronline.game.core.DistributionType;
import com.norvavex.bronline.game.core.JNIActivity;
import com.norvavex.bronline.game.core.JNIActivity_MembersInjector;
import com.norvavex.bronline.game.core.network.JNIActivityActionWithJSON;
import com.norvavex.bronline.game.core.preferences.PreferencesRepository;
import com.norvavex.bronline.game.core.resources.StringResource;
import com.norvavex.bronline.game.core.utils.lifecycleobserver.AppLifecycleObserverImpl;
import com.norvavex.bronline.game.core.utils.payment.BillingClientWrapper;
import com.norvavex.bronline.game.core.utils.payment.BillingClientWrapper_Factory;
import com.norvavex.bronline.game.core.utils.payment.PurchaseManager;
import com.norvavex.bronline.game.core.utils.payment.PurchaseQueue;
import com.norvavex.bronline.game.core.utils.payment.PurchaseStoreGateway;
import com.norvavex.bronline.game.core.utils.payment.PurchaseVerifier;
import com.norvavex.bronline.game.core.utils.payment.PurchaseVerifier_Factory;
import com.norvavex.bronline.game.core.utils.payment.rustore.RustoreStoreGateway;
import com.norvavex.bronline.game.core.viewmodel.JNIActivityViewModel;
import com.norvavex.bronline.game.core.viewmodel.JNIActivityViewModel_Factory;
import com.norvavex.bronline.game.gui.bprewards.BpRewardsGuiFragment;
import com.norvavex.bronline.game.gui.bprewards.BpRewardsViewModel;
import com.norvavex.bronline.game.gui.cases.CasesGuiFragment;
import com.norvavex.bronline.game.gui.cases.CasesViewModel;
import com.norvavex.bronline.game.gui.blackpass.viewmodel.BlackPassMainViewModel;
import com.norvavex.bronline.game.gui.donate.DonateViewModel;
import com.norvavex.bronline.game.gui.donate.GUIDonate;
import com.norvavex.bronline.game.gui.donate.ui.UILayoutDonateDepositCoins;
import com.norvavex.bronline.game.gui.donate.ui.UILayoutDonateDepositCoins_MembersInjector;
import com.norvavex.bronline.game.gui.calendar.CalendarGuiFragment;
import com.norvavex.bronline.game.gui.calendar.CalendarViewModel;
import com.norvavex.bronline.game.gui.craft.CraftGuiFragment;
import com.norvavex.bronline.game.gui.craft.CraftViewModel;
import com.norvavex.bronline.game.gui.marketplace.MarketplaceGuiFragment;
import com.norvavex.bronline.game.gui.marketplace.MarketplaceViewModel;
import com.norvavex.bronline.game.gui.panelinfo.PanelInfoActionWithJSON;
import com.norvavex.bronline.game.gui.panelinfo.PanelInfoGuiFragment;
import com.norvavex.bronline.game.gui.panelinfo.PanelInfoViewModel;
import com.norvavex.bronline.game.gui.panelinfo.PanelInfoViewModel_Factory;
import com.norvavex.bronline.game.gui.rateapp.analytics.RateAppAnalytics;
import com.norvavex.bronline.launcher.App;
import com.norvavex.bronline.launcher.App_MembersInjector;
import com.norvavex.bronline.launcher.database.PurchaseDatabase;
import com.norvavex.bronline.launcher.database.PurchaseQueueDao;
import com.norvavex.bronline.launcher.download.UpdateManagerWorker;
import com.norvavex.bronline.launcher.network.MyFirebaseMessagingService;
import com.norvavex.bronline.launcher.network.MyFirebaseMessagingService_MembersInjector;
import com.norvavex.bronline.launcher.performance.AndroidLowMemoryMonitor;
import com.norvavex.bronline.launcher.viewmodel.AuthViewModel;
import com.norvavex.bronline.launcher.viewmodel.AuthViewModel_Factory;
import com.norvavex.bronline.launcher.viewmodel.MainActivityViewModel;
import com.norvavex.bronline.launcher.viewmodel.MainActivityViewModel_Factory;
import com.norvavex.bronline.launcher.viewmodel.MainViewModelFactory;

import java.util.Map;
import java.util.Set;

import dagger.MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import dagger.internal.MapProviderFactory;
import dagger.internal.Provider;
import dagger.internal.SetFactory;
import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.Dispatchers;

/**
 * The app's object graph, written by hand in the shape Dagger generates (no annotation processor
 * runs in this build). Classes with a committed *_Factory or *_MembersInjector are made through
 * it; the other @Inject classes through their constructors; the @Module classes give what they
 * provide. Each @Singleton is held in a DoubleCheck, so the graph keeps one instance of it; every
 * other binding makes a new instance on each get(). Nothing is built before it is asked for.
 */
@SuppressWarnings({"unchecked", "rawtypes"})
public final class AppComponent {
  // Module objects the provider methods run on; the component owns exactly one of each.
  private final HelpshiftModule helpshiftModule = new HelpshiftModule();

  private final DatabaseModule databaseModule = new DatabaseModule();

  // The same App object under three types, because the factories ask for App, Application or the
  // @AppContext Context.
  private final Provider<App> appProvider;

  private final Provider<Application> applicationProvider;

  private final Provider<Context> appContextProvider;

  private final Provider<PreferencesRepository> preferencesRepositoryProvider;

  // LocalNotification and StringResource are unscoped, so each view model or worker that asks for
  // one gets a new instance.
  private final Provider<LocalNotification> localNotificationProvider;

  private final Provider<StringResource> stringResourceProvider;

  private final Provider<AnalyticsFirebaseIdsProvider> analyticsFirebaseIdsProvider;

  private final Provider<AnalyticsAdvertisingIdProvider> analyticsAdvertisingIdProvider;

  private final Provider<AnalyticsTtclidStorageProvider> analyticsTtclidStorageProvider;

  private final Provider<AdjustHuaweiReferrerPlugin> adjustHuaweiReferrerPluginProvider;

  private final Provider<Set<AdjustPlugin>> setOfAdjustPluginProvider;

  private final Provider<AnalyticEngineAdjust> analyticEngineAdjustProvider;

  private final Provider<String> appMetricaApiKeyProvider;

  private final Provider<AnalyticEngineYandexAppMetrica> analyticEngineYandexAppMetricaProvider;

  // Values are the engines' providers, not the engines, so building the map does not build either
  // engine.
  private final Provider<Map<AnalyticsProvider, Provider<IAnalyticEngine>>> mapOfAnalyticEngineProvider;

  private final Provider<AnalyticEngineComposite> analyticEngineCompositeProvider;

  private final Provider<RateAppAnalytics> rateAppAnalyticsProvider;

  private final Provider<DeviceInfoProvider> deviceInfoProvider;

  private final Provider<HelpshiftConfig> helpshiftConfigProvider;

  private final Provider<HelpshiftSdk> helpshiftSdkProvider;

  private final Provider<HelpshiftAuth> helpshiftAuthProvider;

  private final Provider<HelpshiftManager> helpshiftManagerProvider;

  private final Provider<AppLifecycleObserverImpl> appLifecycleObserverProvider;

  private final Provider<AndroidLowMemoryMonitor> androidLowMemoryMonitorProvider;

  // Left out of DoubleCheck because Dispatchers.IO and Dispatchers.Main are already shared
  // objects, so each get returns the same dispatcher.
  private final Provider<CoroutineDispatcher> ioDispatcherProvider;

  private final Provider<CoroutineDispatcher> mainDispatcherProvider;

  private final Provider<PurchaseDatabase> purchaseDatabaseProvider;

  private final Provider<PurchaseQueueDao> purchaseQueueDaoProvider;

  private final Provider<PurchaseQueue> purchaseQueueProvider;

  private final Provider<PurchaseVerifier> purchaseVerifierProvider;

  private final Provider<BillingClientWrapper> billingClientWrapperProvider;

  private final Provider<RustoreStoreGateway> rustoreStoreGatewayProvider;

  // Unscoped: the store is chosen again on each get, though both branches return singletons.
  private final Provider<PurchaseStoreGateway> purchaseStoreGatewayProvider;

  private final Provider<PurchaseManager> purchaseManagerProvider;

  private final Provider<JNIActivityActionWithJSON> jniActivityActionWithJSONProvider;

  private final Provider<JNIActivityViewModel> jniActivityViewModelProvider;

  private final Provider<MainActivityViewModel> mainActivityViewModelProvider;

  private final Provider<AuthViewModel> authViewModelProvider;

  private final Provider<ComposeGuiViewModel> composeGuiViewModelProvider;

  // Injectors for the four types that fill @Inject fields instead of taking a factory field.
  private final MembersInjector<App> appMembersInjector;

  private final MembersInjector<JNIActivity> jniActivityMembersInjector;

  private final MembersInjector<GUIManager> guiManagerMembersInjector;

  private final MembersInjector<MyFirebaseMessagingService> myFirebaseMessagingServiceMembersInjector;

  // Only wraps the App and links providers; no service is created until inject(app) or a later get
  // reads a provider.
  public AppComponent(App app) {
    // InstanceFactory hands back this same App on every get.
    this.appProvider = InstanceFactory.create(app);
    this.applicationProvider = InstanceFactory.create((Application) app);
    // @AppContext Context
    this.appContextProvider = InstanceFactory.create((Context) app);
    // Shared: App, the analytics engines and the view models all receive this one repository.
    this.preferencesRepositoryProvider = singleton(() -> new PreferencesRepository(applicationProvider.get()));
    this.localNotificationProvider = () -> new LocalNotification(applicationProvider.get());
    this.stringResourceProvider = () -> new StringResource(applicationProvider.get());

    // analytics: AnalyticsModule and the AnalyticsBindModule it includes
    this.analyticsFirebaseIdsProvider = DoubleCheck.provider(AnalyticsFirebaseIdsProvider_Factory.create(applicationProvider));
    this.analyticsAdvertisingIdProvider = singleton(() -> new AnalyticsAdvertisingIdProvider(applicationProvider.get()));
    // The ttclid storage keeps its value through the shared preferences repository.
    this.analyticsTtclidStorageProvider = singleton(() -> new AnalyticsTtclidStorageProvider(preferencesRepositoryProvider.get()));
    this.adjustHuaweiReferrerPluginProvider = singleton(() -> new AdjustHuaweiReferrerPlugin(applicationProvider.get()));
    // builder(1, 0) sizes the set for one single provider and no collection providers. Adding a
    // plugin means raising the first count along with another addProvider.
    this.setOfAdjustPluginProvider = SetFactory.<AdjustPlugin>builder(1, 0).addProvider((Provider) adjustHuaweiReferrerPluginProvider).build();
    // Building the Adjust engine also builds the preferences repository and the Huawei referrer
    // plugin, if they do not exist yet.
    this.analyticEngineAdjustProvider = singleton(() -> new AnalyticEngineAdjust(applicationProvider.get(), preferencesRepositoryProvider.get(), setOfAdjustPluginProvider.get()));
    // @AppMetricaApiKey String
    this.appMetricaApiKeyProvider = singleton(AnalyticsModule.INSTANCE::provideAppMetricaKey);
    // The AppMetrica engine takes the key from AnalyticsModule and the same ttclid storage that
    // PurchaseQueue and JNIActivityViewModel receive.
    this.analyticEngineYandexAppMetricaProvider = singleton(() -> new AnalyticEngineYandexAppMetrica(applicationProvider.get(), preferencesRepositoryProvider.get(), appMetricaApiKeyProvider.get(), analyticsTtclidStorageProvider.get()));
    // builder(2) sizes the map for the two entries below. Each key decides which engine the
    // composite finds under it.
    this.mapOfAnalyticEngineProvider = MapProviderFactory.<AnalyticsProvider, IAnalyticEngine>builder(2)
        .put(AnalyticsProvider.YANDEX_APP_METRICA, (Provider) analyticEngineYandexAppMetricaProvider)
        .put(AnalyticsProvider.ADJUST, (Provider) analyticEngineAdjustProvider)
        .build();
    // The raw Map cast passes the map of engine providers to the module without a generic check.
    // The composite is made once, on first get.
    this.analyticEngineCompositeProvider = singleton(() -> AnalyticsModule.INSTANCE.provideAnalyticEngineComposite((Map) mapOfAnalyticEngineProvider.get()));
    // Rate-app analytics wraps the composite, so asking for it first builds the composite.
    this.rateAppAnalyticsProvider = singleton(() -> AnalyticsModule.INSTANCE.provideRateAppAnalytics(analyticEngineCompositeProvider.get()));
    // Device info takes the Adjust engine directly, so the first call to deviceInfoProvider() can
    // build the Adjust engine and its plugin set.
    this.deviceInfoProvider = singleton(() -> new DeviceInfoProvider(applicationProvider.get(), analyticEngineAdjustProvider.get()));

    // support: HelpshiftModule
    this.helpshiftConfigProvider = singleton(helpshiftModule::provideHelpshiftConfig);
    // The SDK wrapper needs only the App and the config. Within this graph, App's injector reads
    // it, and so do the messaging service's injector and the auth and manager factories.
    this.helpshiftSdkProvider = DoubleCheck.provider(HelpshiftSdk_Factory.create(appProvider, helpshiftConfigProvider));
    this.helpshiftAuthProvider = DoubleCheck.provider(HelpshiftAuth_Factory.create(appProvider, helpshiftConfigProvider, helpshiftSdkProvider));
    // In this graph the manager is read only by the JNIActivity and GUIManager injectors and the
    // AuthViewModel factory. App's injector takes the SDK alone, so inject(app) never builds the
    // manager.
    this.helpshiftManagerProvider = DoubleCheck.provider(HelpshiftManager_Factory.create(appProvider, helpshiftSdkProvider, deviceInfoProvider, helpshiftAuthProvider, analyticsFirebaseIdsProvider));

    // launcher
    this.appLifecycleObserverProvider = singleton(AppLifecycleObserverImpl::new);
    // One monitor per graph; App starts it right after injection.
    this.androidLowMemoryMonitorProvider = singleton(() -> new AndroidLowMemoryMonitor(applicationProvider.get()));
    // @IoDispatcher and @MainDispatcher CoroutineDispatcher
    this.ioDispatcherProvider = Dispatchers::getIO;
    // Read once by the PurchaseManager lambda below, when the manager is first built.
    this.mainDispatcherProvider = Dispatchers::getMain;

    // payment: DatabaseModule and the purchase flow
    this.purchaseDatabaseProvider = DoubleCheck.provider(DatabaseModule_ProvidePurchaseDatabaseFactory.create(databaseModule, appContextProvider));
    // The DAO comes from the single database, so PurchaseQueue's database and DAO always belong
    // together.
    this.purchaseQueueDaoProvider = DoubleCheck.provider(DatabaseModule_ProvidePurchaseQueueDaoFactory.create(databaseModule, purchaseDatabaseProvider));
    // Building the queue builds the database, the AppMetrica and Adjust engines, the Firebase ids
    // and the ttclid storage, if they are not built yet.
    this.purchaseQueueProvider = singleton(() -> new PurchaseQueue(applicationProvider.get(), purchaseDatabaseProvider.get(), purchaseQueueDaoProvider.get(), analyticEngineYandexAppMetricaProvider.get(), analyticsFirebaseIdsProvider.get(), analyticsTtclidStorageProvider.get(), analyticEngineAdjustProvider.get()));
    // The verifier gets providers, so preferences and the composite are read when its factory
    // builds it, once.
    this.purchaseVerifierProvider = DoubleCheck.provider(PurchaseVerifier_Factory.create(preferencesRepositoryProvider, analyticEngineCompositeProvider));
    // Google Play billing writes into the same PurchaseQueue singleton as the RuStore gateway.
    this.billingClientWrapperProvider = DoubleCheck.provider(BillingClientWrapper_Factory.create(applicationProvider, analyticEngineCompositeProvider, purchaseQueueProvider, stringResourceProvider));
    // The RuStore gateway shares the same queue, so purchases from either store land in one table.
    this.rustoreStoreGatewayProvider = singleton(() -> new RustoreStoreGateway(applicationProvider.get(), purchaseQueueProvider.get()));
    // The store the build is distributed through sells: RuStore for its build, Google Play else.
    this.purchaseStoreGatewayProvider = () -> DistributionType.fromBuildConfig() == DistributionType.RuStore
        ? rustoreStoreGatewayProvider.get()
        : billingClientWrapperProvider.get();
    // The manager receives the gateway provider itself, not a gateway, so the store is chosen each
    // time it calls get.
    this.purchaseManagerProvider = singleton(() -> new PurchaseManager(purchaseQueueProvider.get(), purchaseVerifierProvider.get(), purchaseStoreGatewayProvider, ioDispatcherProvider.get(), mainDispatcherProvider.get()));

    // view models
    this.jniActivityActionWithJSONProvider = () -> new JNIActivityActionWithJSON();
    // Unscoped: each get makes a new activity view model, which also receives the gateway provider
    // and shares PurchaseManager.
    this.jniActivityViewModelProvider = JNIActivityViewModel_Factory.create(applicationProvider, purchaseStoreGatewayProvider, jniActivityActionWithJSONProvider, purchaseManagerProvider, preferencesRepositoryProvider, analyticsTtclidStorageProvider, analyticsFirebaseIdsProvider, analyticEngineAdjustProvider);
    // The main view model shares the PurchaseManager and rate-app analytics singletons with the
    // rest of the graph.
    this.mainActivityViewModelProvider = MainActivityViewModel_Factory.create(stringResourceProvider, applicationProvider, preferencesRepositoryProvider, rateAppAnalyticsProvider, analyticsFirebaseIdsProvider, purchaseManagerProvider);
    this.authViewModelProvider = AuthViewModel_Factory.create(localNotificationProvider, stringResourceProvider, helpshiftManagerProvider);
    // Each get makes a view model with its own LocalNotification and StringResource.
    this.composeGuiViewModelProvider = () -> new ComposeGuiViewModel(localNotificationProvider.get(), stringResourceProvider.get());

    // The five providers follow the order in which App declares its @Inject fields: observer,
    // preferences, composite, low-memory monitor, Helpshift SDK.
    this.appMembersInjector = App_MembersInjector.create(appLifecycleObserverProvider, preferencesRepositoryProvider, analyticEngineCompositeProvider, androidLowMemoryMonitorProvider, helpshiftSdkProvider);
    // Each lambda wraps an unscoped view-model provider in a MainViewModelFactory, new on every
    // read.
    this.jniActivityMembersInjector = JNIActivity_MembersInjector.create(
        () -> new MainViewModelFactory<>(jniActivityViewModelProvider),
        () -> new MainViewModelFactory<>(authViewModelProvider),
        preferencesRepositoryProvider,
        analyticEngineCompositeProvider,
        () -> new MainViewModelFactory<>(mainActivityViewModelProvider),
        helpshiftManagerProvider);
    // The GUI manager gets the composite, both id providers and the Helpshift manager, all
    // singletons.
    this.guiManagerMembersInjector = GUIManager_MembersInjector.create(analyticEngineCompositeProvider, analyticsFirebaseIdsProvider, analyticsAdvertisingIdProvider, helpshiftManagerProvider);
    // The messaging service receives only the Helpshift SDK singleton.
    this.myFirebaseMessagingServiceMembersInjector = MyFirebaseMessagingService_MembersInjector.create(helpshiftSdkProvider);
  }

  // Reads each of App's providers, so the composite, the SDK and the other singletons are built
  // here, before App.onCreate uses them.
  public void inject(App app) {
    appMembersInjector.injectMembers(app);
  }

  // The activity receives three view-model factories, the shared preferences and composite, and
  // the Helpshift manager.
  public void inject(JNIActivity activity) {
    jniActivityMembersInjector.injectMembers(activity);
  }

  public void inject(GUIManager guiManager) {
    guiManagerMembersInjector.injectMembers(guiManager);
  }

  public void inject(MyFirebaseMessagingService service) {
    myFirebaseMessagingServiceMembersInjector.injectMembers(service);
  }

  // Sets the field directly, giving each worker its own StringResource.
  public void inject(UpdateManagerWorker worker) {
    worker.stringResource = stringResourceProvider.get();
  }

  public void inject(ComposeGuiFragment fragment) {
    // The factory makes ComposeGuiViewModel through the unscoped provider above.
    fragment.factory = new MainViewModelFactory<>(composeGuiViewModelProvider);
  }

  // Cases (73)
  public void inject(CasesGuiFragment fragment) {
    // Screen injections build a new provider and factory for each fragment. Each view model gets
    // new LocalNotification and StringResource objects, plus the shared Application where it takes
    // one.
    Provider<CasesViewModel> casesViewModelProvider =
        () -> new CasesViewModel(applicationProvider.get(), localNotificationProvider.get(), stringResourceProvider.get());
    fragment.factory = new MainViewModelFactory<>(casesViewModelProvider);
  }

  // Donate screen (gui 22) with the Black Pass: its two view models and the deposit layout.
  public void inject(GUIDonate fragment) {
    // The donate screen carries two separate factories, one for its own view model and one for the
    // Black Pass view model.
    fragment.donateFactory = new MainViewModelFactory<>(
        () -> new DonateViewModel(localNotificationProvider.get(), stringResourceProvider.get()));
    fragment.blackPassFactory = new MainViewModelFactory<>(() -> new BlackPassMainViewModel(
        applicationProvider.get(), localNotificationProvider.get(), stringResourceProvider.get()));
  }

  public void inject(UILayoutDonateDepositCoins layout) {
    // Makes the layout's injector on each call; it sets only the shared Firebase ids.
    UILayoutDonateDepositCoins_MembersInjector.create(analyticsFirebaseIdsProvider).injectMembers(layout);
  }

  // screens 14, 6 and 76: menu, rent and video player
  public void inject(MenuComposeGUIFragment fragment) {
    // The menu view model takes no Application, only the two unscoped helpers.
    Provider<MenuViewModel> menuViewModelProvider = () -> new MenuViewModel(localNotificationProvider.get(), stringResourceProvider.get());
    fragment.factory = new MainViewModelFactory<>(menuViewModelProvider);
  }

  public void inject(RentGuiFragment fragment) {
    // Rent works the same way as the menu: a new provider and factory for each fragment.
    Provider<RentViewModel> rentViewModelProvider = () -> new RentViewModel(localNotificationProvider.get(), stringResourceProvider.get());
    fragment.factory = new MainViewModelFactory<>(rentViewModelProvider);
  }

  public void inject(VideoPlayerGuiFragment fragment) {
    // Unlike menu and rent, the video player also receives the Application.
    Provider<VideoPlayerViewModel> videoPlayerViewModelProvider = () -> new VideoPlayerViewModel(localNotificationProvider.get(), stringResourceProvider.get(), applicationProvider.get());
    fragment.factory = new MainViewModelFactory<>(videoPlayerViewModelProvider);
  }

  // calendar (screen 71): its view model, made for each fragment
  public void inject(CalendarGuiFragment fragment) {
    // The calendar view model takes only the two unscoped helpers.
    Provider<CalendarViewModel> calendarViewModelProvider =
        () -> new CalendarViewModel(localNotificationProvider.get(), stringResourceProvider.get());
    fragment.factory = new MainViewModelFactory<>(calendarViewModelProvider);
  }

  // holiday events (30) and the upgrade-object event (68)
  public void inject(com.norvavex.bronline.game.gui.holidayevents.HolidayEventsGuiFragment fragment) {
    // The holiday-events view model takes the two helpers and the Application.
    fragment.factory = new MainViewModelFactory<>(() -> new com.norvavex.bronline.game.gui.holidayevents.HolidayEventsViewModel(
        localNotificationProvider.get(), stringResourceProvider.get(), applicationProvider.get()));
  }

  public void inject(com.norvavex.bronline.game.gui.upgradeobjectevent.UpgradeObjectEventGuiFragment fragment) {
    // The upgrade-object event builds its view model the same way as the holiday events.
    fragment.factory = new MainViewModelFactory<>(() -> new com.norvavex.bronline.game.gui.upgradeobjectevent.UpgradeObjectEventViewModel(
        localNotificationProvider.get(), stringResourceProvider.get(), applicationProvider.get()));
  }

  // Screen 49, craft: its view model, a new one for each screen.
  public void inject(CraftGuiFragment fragment) {
    // The craft view model takes only the two unscoped helpers.
    Provider<CraftViewModel> craftViewModelProvider =
        () -> new CraftViewModel(localNotificationProvider.get(), stringResourceProvider.get());
    fragment.factory = new MainViewModelFactory<>(craftViewModelProvider);
  }

  // Marketplace (77): its view model, made from the singletons above.
  public void inject(MarketplaceGuiFragment fragment) {
    // The marketplace view model receives new LocalNotification and StringResource objects on each
    // build.
    fragment.factory = new MainViewModelFactory<>(
        () -> new MarketplaceViewModel(localNotificationProvider.get(), stringResourceProvider.get()));
  }

  // Black Pass rewards (74)
  public void inject(BpRewardsGuiFragment fragment) {
    // The rewards view model takes the Application plus the two helpers.
    Provider<BpRewardsViewModel> bpRewardsViewModelProvider =
        () -> new BpRewardsViewModel(applicationProvider.get(), localNotificationProvider.get(), stringResourceProvider.get());
    fragment.factory = new MainViewModelFactory<>(bpRewardsViewModelProvider);
  }

  // screens 70 and 72: panel info (its view model through its factory) and rate app (its analytics)
  public void inject(PanelInfoGuiFragment fragment) {
    // Each panel-info view model gets a new action helper.
    Provider<PanelInfoActionWithJSON> panelInfoActionWithJSONProvider = PanelInfoActionWithJSON::new;
    // The factory reads the action helper, the Application and preferences each time the view
    // model is built.
    Provider<PanelInfoViewModel> panelInfoViewModelProvider = PanelInfoViewModel_Factory.create(panelInfoActionWithJSONProvider, applicationProvider, preferencesRepositoryProvider);
    fragment.factory = new MainViewModelFactory<>(panelInfoViewModelProvider);
  }

  public RateAppAnalytics rateAppAnalytics() {
    // Returns the same singleton that MainActivityViewModel receives, for callers outside
    // injection.
    return rateAppAnalyticsProvider.get();
  }

  // screens 57, 67 and 65: catch the streamer, the SIM banner, the active-task panel
  public void inject(CatchStreamerGuiFragment fragment) {
    // The catch-streamer view model takes only the two unscoped helpers.
    Provider<CatchStreamerViewModel> catchStreamerViewModelProvider = () -> new CatchStreamerViewModel(localNotificationProvider.get(), stringResourceProvider.get());
    fragment.factory = new MainViewModelFactory<>(catchStreamerViewModelProvider);
  }

  public void inject(BrSimBannerGuiFragment fragment) {
    // The SIM banner builds its view model the same way.
    Provider<BrSimBannerViewModel> brSimBannerViewModelProvider = () -> new BrSimBannerViewModel(localNotificationProvider.get(), stringResourceProvider.get());
    fragment.factory = new MainViewModelFactory<>(brSimBannerViewModelProvider);
  }

  public void inject(ActiveTaskGuiFragment fragment) {
    // So does the active-task panel.
    Provider<ActiveTaskViewModel> activeTaskViewModelProvider = () -> new ActiveTaskViewModel(localNotificationProvider.get(), stringResourceProvider.get());
    fragment.factory = new MainViewModelFactory<>(activeTaskViewModelProvider);
  }

  // Gas-man game (58): the screen's view model; its level's own view model needs nothing.
  public void inject(com.norvavex.bronline.game.gui.gasmangame.GasmanGuiFragment fragment) {
    // The gas-man factory makes only the parent view model.
    fragment.factory = new MainViewModelFactory<>(() -> new com.norvavex.bronline.game.gui.gasmangame.viewmodel.GasmanParentViewModel(
        localNotificationProvider.get(), stringResourceProvider.get()));
  }

  public DeviceInfoProvider deviceInfoProvider() {
    // The first call may build the Adjust engine that device info depends on.
    return deviceInfoProvider.get();
  }

  // DoubleCheck runs the lambda on the first get and returns the stored result afterwards,
  // building it once even when threads race on that first get.
  private static <T> Provider<T> singleton(Provider<T> provider) {
    return DoubleCheck.provider(provider);
  }
}
