/*
 * Builds AuthViewModel instances for Dagger from three providers. The graph calls create once to
 * hold the providers. Each get then resolves the notification, string resource and Helpshift
 * manager dependencies in that order. It passes them through newInstance, which is the single
 * place that calls the constructor.
 */
package com.norvavex.bronline.launcher.viewmodel;

import com.norvavex.bronline.game.common.LocalNotification;
import com.norvavex.bronline.game.core.resources.StringResource;
import com.norvavex.bronline.launcher.di.HelpshiftManager;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class AuthViewModel_Factory implements Factory<AuthViewModel> {
  private final Provider<LocalNotification> localNotificationProvider;

  private final Provider<StringResource> stringResourceProvider;

  private final Provider<HelpshiftManager> helpshiftManagerProvider;

  private AuthViewModel_Factory(Provider<LocalNotification> localNotificationProvider,
      Provider<StringResource> stringResourceProvider,
      Provider<HelpshiftManager> helpshiftManagerProvider) {
    this.localNotificationProvider = localNotificationProvider;
    this.stringResourceProvider = stringResourceProvider;
    this.helpshiftManagerProvider = helpshiftManagerProvider;
  }

  @Override
  public AuthViewModel get() {
    // Every call constructs a new AuthViewModel and nothing here caches the result, so any sharing
    // must come from the caller or a scope.
    return newInstance(localNotificationProvider.get(), stringResourceProvider.get(), helpshiftManagerProvider.get());
  }

  public static AuthViewModel_Factory create(
      Provider<LocalNotification> localNotificationProvider,
      Provider<StringResource> stringResourceProvider,
      Provider<HelpshiftManager> helpshiftManagerProvider) {
    return new AuthViewModel_Factory(localNotificationProvider, stringResourceProvider, helpshiftManagerProvider);
  }

  /**
   * Public and static so the view model can be built from values already in hand, skipping the
   * providers; the parameter order must match the AuthViewModel constructor.
   */
  public static AuthViewModel newInstance(LocalNotification localNotification,
      StringResource stringResource, HelpshiftManager helpshiftManager) {
    return new AuthViewModel(localNotification, stringResource, helpshiftManager);
  }
}
