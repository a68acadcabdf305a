package com.norvavex.bronline.game.core;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import com.norvavex.bronline.R;
import com.norvavex.bronline.analytics.AnalyticEngineComposite;
import com.norvavex.bronline.analytics.AnalyticsProvider;
import com.norvavex.bronline.game.core.keyboardHelper.KeyboardHeightProvider;
import com.norvavex.bronline.game.core.keyboardHelper.SoftwareKeyboardHelper;
import com.norvavex.bronline.game.core.preferences.PreferencesRepository;
import com.norvavex.bronline.game.core.utils.JNIPhoneStateListener;
import com.norvavex.bronline.game.core.viewmodel.JNIActivityViewModel;
import com.norvavex.bronline.launcher.App;
import com.norvavex.bronline.launcher.di.HelpshiftManager;
import com.norvavex.bronline.launcher.viewmodel.AuthViewModel;
import com.norvavex.bronline.launcher.viewmodel.MainActivityViewModel;
import com.norvavex.bronline.launcher.viewmodel.MainViewModelFactory;

import javax.inject.Inject;

/**
 * The game's activity and the app's launcher activity. It starts the native game, hosts its GL
 * surface, and holds the container in which GUIManager opens the game's screens. Native code and
 * the rest of the app reach the running instance through getContext(), which is null while no
 * instance exists.
 */
public class JNIActivity extends FragmentActivity {

    private static JNIActivity instance;

    @Inject
    MainViewModelFactory<JNIActivityViewModel> jniActivityViewModelFactory;

    @Inject
    MainViewModelFactory<AuthViewModel> authVMFactory;

    @Inject
    PreferencesRepository preferences;

    @Inject
    AnalyticEngineComposite analyticEngineComposite;

    @Inject
    MainViewModelFactory<MainActivityViewModel> mainActivityViewModelFactory;

    @Inject
    HelpshiftManager helpshiftManager;

    /** The root layout: the GL surface, the splash, the GUI container, the stamp, the input field. */
    FrameLayout mRootView;

    KeyboardHeightProvider keyboardHeightProvider;

    JNIPhoneStateListener phoneStateListener;

    private JNIGLSurfaceView glSurfaceView;

    private SoftwareKeyboardHelper softwareKeyboardHelper;

    private View timeStampView;

    private AuthViewModel authViewModel;

    /** Covers the GL surface until the game reports that its splash screen is gone. */
    private View splashView;

    public static JNIActivity getContext() {
        return instance;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        App.appComponent().inject(this);
        // The activity-scoped view models exist before super.onCreate restores any fragment, so a
        // fragment that asks for them with the default factory gets these instances.
        JNIActivityViewModel jniActivityViewModel =
                new ViewModelProvider(this, jniActivityViewModelFactory).get(JNIActivityViewModel.class);
        MainActivityViewModel mainActivityViewModel =
                new ViewModelProvider(this, mainActivityViewModelFactory).get(MainActivityViewModel.class);
        authViewModel = new ViewModelProvider(this, authVMFactory).get(AuthViewModel.class);
        super.onCreate(savedInstanceState);
        instance = this;

        DisplayMetrics dm = getResources().getDisplayMetrics();
        JNILib.init(getFilesDir().getAbsolutePath(), getCacheDir().getAbsolutePath(), dm.widthPixels, dm.heightPixels, 0);
        // The configuration files come from the game's archive, which init has opened.
        jniActivityViewModel.requestJsonDeferredTasks();
        // The launcher's part: the URL config handed to the game, the app version, the checks.
        mainActivityViewModel.start(this);

        mRootView = new FrameLayout(this);
        // The renderer it creates calls JNILib.initRender.
        glSurfaceView = new JNIGLSurfaceView(this, mainActivityViewModel);
        mRootView.addView(glSurfaceView, matchParent());
        splashView = new View(this);
        splashView.setBackgroundColor(ContextCompat.getColor(this, R.color.splash_background));
        mRootView.addView(splashView, matchParent());
        FrameLayout guiContainer = new FrameLayout(this);
        guiContainer.setId(R.id.gui_container);
        mRootView.addView(guiContainer, matchParent());
        timeStampView = TimeStampKt.createTimeStampView(this);
        mRootView.addView(timeStampView, matchParent());
        setContentView(mRootView);

        softwareKeyboardHelper = new SoftwareKeyboardHelper(mRootView);
        keyboardHeightProvider = new KeyboardHeightProvider(this);
        // The popup needs the window token, which the root view has once it is attached.
        mRootView.post(keyboardHeightProvider::start);
        phoneStateListener = new JNIPhoneStateListener();
        phoneStateListener.register(this);

        handleIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        handleIntent(intent);
    }

    /** A support link opens the support screen; any other link may carry the login redirect. */
    private void handleIntent(Intent intent) {
        Uri data = intent.getData();
        analyticEngineComposite.reportAppOpen(this, data);
        if (data == null) {
            return;
        }
        if (!helpshiftManager.handleDeepLink(this, data)) {
            authViewModel.handleAuthRedirect(intent);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        glSurfaceView.onResume();
        analyticEngineComposite.resumeSession(this);
    }

    @Override
    protected void onPause() {
        glSurfaceView.onPause();
        analyticEngineComposite.pauseSession(this);
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        phoneStateListener.unregister(this);
        keyboardHeightProvider.close();
        softwareKeyboardHelper.destroy();
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }

    public SoftwareKeyboardHelper getSoftwareKeyboardHelper() {
        return softwareKeyboardHelper;
    }

    /** Shows the stamp when it is hidden and hides it when it is shown. Callable from any thread. */
    public void changeTimeStampVisibility() {
        runOnUiThread(() -> timeStampView.setVisibility(
                timeStampView.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE));
    }

    /** Uncovers the GL surface. */
    public void onSplashScreenDestroyed() {
        mRootView.removeView(splashView);
    }

    public boolean isRecordAudioPermissionGranted() {
        return ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO)
                == PackageManager.PERMISSION_GRANTED;
    }

    /** Reports the event to the one analytics provider given. */
    public void reportEvent(AnalyticsProvider provider, String name, String params) {
        analyticEngineComposite.reportEvent(provider, name, params);
    }

    /** Reports the event to every analytics provider. */
    public void reportEvent(String name, String params) {
        analyticEngineComposite.reportEvent(name, params);
    }

    private static FrameLayout.LayoutParams matchParent() {
        return new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }
}
