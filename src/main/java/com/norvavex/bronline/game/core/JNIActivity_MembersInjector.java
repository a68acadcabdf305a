/*
 * Fills six fields of a JNIActivity instance through Dagger: three view model factories (for the
 * JNI activity, auth and main activity view models), a preferences repository, an analytics engine
 * composite and a Helpshift manager. create stores one provider per field. injectMembers, called
 * on an activity that already exists, takes a value from each provider in a fixed order and passes
 * it to a static inject method that assigns the field. Each static method needs no injector and
 * sets exactly one field.
 */
package com.norvavex.bronline.game.core;

import com.norvavex.bronline.analytics.AnalyticEngineComposite;
import com.norvavex.bronline.game.core.preferences.PreferencesRepository;
import com.norvavex.bronline.game.core.viewmodel.JNIActivityViewModel;
import com.norvavex.bronline.launcher.di.HelpshiftManager;
import com.norvavex.bronline.launcher.viewmodel.AuthViewModel;
import com.norvavex.bronline.launcher.viewmodel.MainActivityViewModel;
import com.norvavex.bronline.launcher.viewmodel.MainViewModelFactory;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;

/**
 * Each field holds a provider rather than a value, so repeated injectMembers calls ask the
 * providers again. Whether they return the same object depends on the binding's scope.
 */
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class JNIActivity_MembersInjector implements MembersInjector<JNIActivity> {
  // Each factory provider is typed by its view model. Because Java generics are invariant, the
  // compiler rejects passing, for example, the AuthViewModel factory provider in this position of
  // create or the constructor.
  private final Provider<MainViewModelFactory<JNIActivityViewModel>> jniActivityViewModelFactoryProvider;

  private final Provider<MainViewModelFactory<AuthViewModel>> authVMFactoryProvider;

  private final Provider<PreferencesRepository> preferencesProvider;

  private final Provider<AnalyticEngineComposite> analyticEngineCompositeProvider;

  private final Provider<MainViewModelFactory<MainActivityViewModel>> mainActivityViewModelFactoryProvider;

  private final Provider<HelpshiftManager> helpshiftManagerProvider;

  private JNIActivity_MembersInjector(
      Provider<MainViewModelFactory<JNIActivityViewModel>> jniActivityViewModelFactoryProvider,
      Provider<MainViewModelFactory<AuthViewModel>> authVMFactoryProvider,
      Provider<PreferencesRepository> preferencesProvider,
      Provider<AnalyticEngineComposite> analyticEngineCompositeProvider,
      Provider<MainViewModelFactory<MainActivityViewModel>> mainActivityViewModelFactoryProvider,
      Provider<HelpshiftManager> helpshiftManagerProvider) {
    this.jniActivityViewModelFactoryProvider = jniActivityViewModelFactoryProvider;
    this.authVMFactoryProvider = authVMFactoryProvider;
    this.preferencesProvider = preferencesProvider;
    this.analyticEngineCompositeProvider = analyticEngineCompositeProvider;
    this.mainActivityViewModelFactoryProvider = mainActivityViewModelFactoryProvider;
    this.helpshiftManagerProvider = helpshiftManagerProvider;
  }

  @Override
  public void injectMembers(JNIActivity instance) {
    // Order is the JNI activity factory, then auth, preferences, analytics, the main activity
    // factory and Helpshift. If any get throws, the earlier fields stay assigned and the later
    // ones are untouched.
    injectJniActivityViewModelFactory(instance, jniActivityViewModelFactoryProvider.get());
    injectAuthVMFactory(instance, authVMFactoryProvider.get());
    injectPreferences(instance, preferencesProvider.get());
    injectAnalyticEngineComposite(instance, analyticEngineCompositeProvider.get());
    injectMainActivityViewModelFactory(instance, mainActivityViewModelFactoryProvider.get());
    injectHelpshiftManager(instance, helpshiftManagerProvider.get());
  }

  public static MembersInjector<JNIActivity> create(
      Provider<MainViewModelFactory<JNIActivityViewModel>> jniActivityViewModelFactoryProvider,
      Provider<MainViewModelFactory<AuthViewModel>> authVMFactoryProvider,
      Provider<PreferencesRepository> preferencesProvider,
      Provider<AnalyticEngineComposite> analyticEngineCompositeProvider,
      Provider<MainViewModelFactory<MainActivityViewModel>> mainActivityViewModelFactoryProvider,
      Provider<HelpshiftManager> helpshiftManagerProvider) {
    // The arguments go straight through in the constructor's parameter order, and no provider is
    // called at this point.
    return new JNIActivity_MembersInjector(jniActivityViewModelFactoryProvider, authVMFactoryProvider, preferencesProvider, analyticEngineCompositeProvider, mainActivityViewModelFactoryProvider, helpshiftManagerProvider);
  }

  @InjectedFieldSignature("com.norvavex.bronline.game.core.JNIActivity.jniActivityViewModelFactory")
  public static void injectJniActivityViewModelFactory(JNIActivity instance,
      MainViewModelFactory<JNIActivityViewModel> jniActivityViewModelFactory) {
    // Direct assignment means JNIActivity.jniActivityViewModelFactory must be visible within this
    // package. The value is stored as given, including null.
    instance.jniActivityViewModelFactory = jniActivityViewModelFactory;
  }

  @InjectedFieldSignature("com.norvavex.bronline.game.core.JNIActivity.authVMFactory")
  public static void injectAuthVMFactory(JNIActivity instance,
      MainViewModelFactory<AuthViewModel> authVMFactory) {
    instance.authVMFactory = authVMFactory;
  }

  @InjectedFieldSignature("com.norvavex.bronline.game.core.JNIActivity.preferences")
  public static void injectPreferences(JNIActivity instance, PreferencesRepository preferences) {
    instance.preferences = preferences;
  }

  @InjectedFieldSignature("com.norvavex.bronline.game.core.JNIActivity.analyticEngineComposite")
  public static void injectAnalyticEngineComposite(JNIActivity instance,
      AnalyticEngineComposite analyticEngineComposite) {
    instance.analyticEngineComposite = analyticEngineComposite;
  }

  @InjectedFieldSignature("com.norvavex.bronline.game.core.JNIActivity.mainActivityViewModelFactory")
  public static void injectMainActivityViewModelFactory(JNIActivity instance,
      MainViewModelFactory<MainActivityViewModel> mainActivityViewModelFactory) {
    instance.mainActivityViewModelFactory = mainActivityViewModelFactory;
  }

  @InjectedFieldSignature("com.norvavex.bronline.game.core.JNIActivity.helpshiftManager")
  public static void injectHelpshiftManager(JNIActivity instance,
      HelpshiftManager helpshiftManager) {
    // This is the last field injectMembers sets. Once injectMembers returns without an exception,
    // all six fields have been assigned.
    instance.helpshiftManager = helpshiftManager;
  }
}
