/*
 * Builds PanelInfoViewModel instances from three providers: the JSON action handler, the
 * Application and the preferences repository. create stores the providers. Each get call asks
 * every provider for a value and passes the values to newInstance, which only calls the
 * constructor. Because newInstance is static, code that already holds the three objects can build
 * the view model without any providers.
 */
package com.norvavex.bronline.game.gui.panelinfo;

import android.app.Application;

import com.norvavex.bronline.game.core.preferences.PreferencesRepository;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@QualifierMetadata
@DaggerGenerated
@ScopeMetadata
public final class PanelInfoViewModel_Factory implements Factory<PanelInfoViewModel> {
  private final Provider<PanelInfoActionWithJSON> actionWithJSONProvider;

  private final Provider<Application> applicationProvider;

  private final Provider<PreferencesRepository> preferencesRepositoryProvider;

  /**
   * The constructor is private, so instances come only through create.
   */
  private PanelInfoViewModel_Factory(
      Provider<PanelInfoActionWithJSON> actionWithJSONProvider,
      Provider<Application> applicationProvider,
      Provider<PreferencesRepository> preferencesRepositoryProvider) {
    this.actionWithJSONProvider = actionWithJSONProvider;
    this.applicationProvider = applicationProvider;
    this.preferencesRepositoryProvider = preferencesRepositoryProvider;
  }

  @Override
  public PanelInfoViewModel get() {
    // Each call builds a new view model. The argument order follows the constructor, and the three
    // parameter types differ, so a swapped argument fails to compile instead of passing silently.
    return newInstance(actionWithJSONProvider.get(), applicationProvider.get(), preferencesRepositoryProvider.get());
  }

  public static PanelInfoViewModel_Factory create(
      Provider<PanelInfoActionWithJSON> actionWithJSONProvider,
      Provider<Application> applicationProvider,
      Provider<PreferencesRepository> preferencesRepositoryProvider) {
    return new PanelInfoViewModel_Factory(actionWithJSONProvider, applicationProvider, preferencesRepositoryProvider);
  }

  /**
   * No checks are made here; the arguments go to the constructor unchanged.
   */
  public static PanelInfoViewModel newInstance(PanelInfoActionWithJSON actionWithJSON,
      Application application, PreferencesRepository preferencesRepository) {
    return new PanelInfoViewModel(actionWithJSON, application, preferencesRepository);
  }
}
