/*
 * Holds dependency providers and offers static setters that write the @Inject fields of
 * WebViewFragment2 one by one. Construction only records the eighteen providers. Each setter
 * assigns one package-private field directly, so this class must stay in the fragment's package.
 * The setters do no null check and resolve no provider, so the caller supplies ready instances.
 */
package it.galrivex.mobile.fragment.webview;

import app.res.SecurePreferences;

import app.siren2.StyleResolver;

import app.core.CaptchaVerifier;
import app.core.DataStore;

import it.galrivex.mobile.commonassets.util.AppBuildConfig;
import it.galrivex.mobile.commonassets.util.DialogBuilder;

import auth.QueueManager;
import auth.Token2FaHandler;

import javax.inject.Provider;

public final class WebViewFragmentMembersInjector {
  /**
   * The first ten providers have no setter here. The last eight, from sirenStyleSheetProvider on,
   * match the static setters one to one.
   */
  public final Provider activityProvider;

  public final Provider uiActivityProvider;

  public final Provider serviceProvider;

  public final Provider linkHandlerProvider;

  public final Provider navigatorProvider;

  public final Provider sessionProvider;

  public final Provider assetProvider;

  public final Provider cacheProvider;

  public final Provider fileProvider;

  public final Provider storageProvider;

  public final Provider sirenStyleSheetProvider;

  public final Provider dialogBuilderProvider;

  public final Provider appBuildConfigProvider;

  public final Provider tokenAuthenticatorProvider;

  public final Provider queueManagerProvider;

  public final Provider clipboardProvider;

  public final Provider recaptchaManagerProvider;

  public final Provider encryptedSharedPreferencesManagerProvider;

  /**
   * Every parameter is a raw Provider, so the compiler cannot catch two swapped arguments. Callers
   * must keep this exact order, which the fields mirror.
   */
  public WebViewFragmentMembersInjector(Provider activityProvider,
      Provider uiActivityProvider, Provider serviceProvider, Provider linkHandlerProvider,
      Provider navigatorProvider, Provider sessionProvider, Provider assetProvider,
      Provider cacheProvider, Provider fileProvider, Provider storageProvider,
      Provider sirenStyleSheetProvider, Provider dialogBuilderProvider,
      Provider appBuildConfigProvider, Provider tokenAuthenticatorProvider,
      Provider queueManagerProvider, Provider clipboardProvider,
      Provider recaptchaManagerProvider, Provider encryptedSharedPreferencesManagerProvider) {
    this.activityProvider = activityProvider;
    this.uiActivityProvider = uiActivityProvider;
    this.serviceProvider = serviceProvider;
    this.linkHandlerProvider = linkHandlerProvider;
    this.navigatorProvider = navigatorProvider;
    this.sessionProvider = sessionProvider;
    this.assetProvider = assetProvider;
    this.cacheProvider = cacheProvider;
    this.fileProvider = fileProvider;
    this.storageProvider = storageProvider;
    this.sirenStyleSheetProvider = sirenStyleSheetProvider;
    this.dialogBuilderProvider = dialogBuilderProvider;
    this.appBuildConfigProvider = appBuildConfigProvider;
    this.tokenAuthenticatorProvider = tokenAuthenticatorProvider;
    this.queueManagerProvider = queueManagerProvider;
    this.clipboardProvider = clipboardProvider;
    this.recaptchaManagerProvider = recaptchaManagerProvider;
    this.encryptedSharedPreferencesManagerProvider = encryptedSharedPreferencesManagerProvider;
  }

  /**
   * handleSpecialUrl passes this handler to SpecialUrlResolver when resolving special URLs.
   */
  public static void injectTokenAuthenticator(WebViewFragment2 instance,
      Token2FaHandler tokenAuthenticator) {
    instance.tokenAuthenticator = tokenAuthenticator;
  }

  /**
   * Receives the waiting-room token captured from welcome URLs.
   */
  public static void injectQueueManager(WebViewFragment2 instance, QueueManager queueManager) {
    instance.queueManager = queueManager;
  }

  public static void injectSirenStyleSheet(WebViewFragment2 instance,
      StyleResolver sirenStyleSheet) {
    instance.sirenStyleSheet = sirenStyleSheet;
  }

  public static void injectDialogBuilder(WebViewFragment2 instance, DialogBuilder dialogBuilder) {
    instance.dialogBuilder = dialogBuilder;
  }

  /**
   * setupWebView calls isDebug on this value without a null check, so it must be set before the
   * view is created.
   */
  public static void injectAppBuildConfig(WebViewFragment2 instance,
      AppBuildConfig appBuildConfig) {
    instance.appBuildConfig = appBuildConfig;
  }

  /**
   * The fragment keeps the captcha token in this store under "captchav2-key".
   */
  public static void injectClipboard(WebViewFragment2 instance, DataStore clipboard) {
    instance.clipboard = clipboard;
  }

  /**
   * Decides in handleSpecialUrl whether a URL carries a verified captcha, and extracts its token.
   */
  public static void injectRecaptchaManager(WebViewFragment2 instance,
      CaptchaVerifier recaptchaManager) {
    instance.recaptchaManager = recaptchaManager;
  }

  /**
   * Read for the welcome-page flags "prefs-welcome-visible" and "prefs-onboarding-visible".
   */
  public static void injectEncryptedSharedPreferencesManager(WebViewFragment2 instance,
      SecurePreferences encryptedSharedPreferencesManager) {
    instance.encryptedSharedPreferencesManager = encryptedSharedPreferencesManager;
  }
}
