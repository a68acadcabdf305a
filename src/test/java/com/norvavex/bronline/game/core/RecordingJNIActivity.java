/*
 * A Robolectric shadow of JNIActivity that adds the name of changeTimeStampVisibility or
 * onSplashScreenDestroyed to a static list on each call, then runs the activity's own method
 * through a @Direct reflector. The activity therefore behaves as usual while tests read the calls
 * in order. It extends ShadowActivity, so the rest of the activity shadowing stays in place. The
 * list outlives a single test, so tests call reset() first.
 */
package com.norvavex.bronline.game.core;

import static org.robolectric.util.reflector.Reflector.reflector;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

import java.util.ArrayList;
import java.util.List;

/**
 * Notes the activity members that the game's callbacks call, then runs the real method (registered
 * for every test in robolectric.properties, see RecordingGUIManager).
 */
@Implements(JNIActivity.class)
public class RecordingJNIActivity extends ShadowActivity {
    /**
     * Static and not synchronized, so calls from several threads can interleave unpredictably.
     */
    public static final List<String> calls = new ArrayList<>();

    @Implementation
    public void changeTimeStampVisibility() {
        calls.add("changeTimeStampVisibility");
        // Calling the method plainly would land back in this shadow; the @Direct reflector reaches
        // the real body instead.
        direct().changeTimeStampVisibility();
    }

    @Implementation
    public void onSplashScreenDestroyed() {
        calls.add("onSplashScreenDestroyed");
        direct().onSplashScreenDestroyed();
    }

    public static void reset() {
        calls.clear();
    }

    private JNIActivityDirect direct() {
        // realActivity comes from ShadowActivity and is the activity this shadow is attached to.
        return reflector(JNIActivityDirect.class, realActivity);
    }

    @ForType(JNIActivity.class)
    interface JNIActivityDirect {
        @Direct void changeTimeStampVisibility();
        @Direct void onSplashScreenDestroyed();
    }
}
