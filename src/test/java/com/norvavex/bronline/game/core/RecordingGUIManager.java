package com.norvavex.bronline.game.core;

import static org.robolectric.util.reflector.Reflector.reflector;

import com.norvavex.bronline.game.GUIManager;

import org.json.JSONObject;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Notes what the game's callbacks hand to GUIManager, then runs the real method; tests clear the
 * lists with reset(). Registered for every test in robolectric.properties: a test's own
 * {@code @Config} shadows would give it a sandbox of its own, where the game's native libraries
 * can't be loaded a second time.
 */
@Implements(GUIManager.class)
public class RecordingGUIManager {
    public static final List<Map.Entry<Integer, JSONObject>> packets = new ArrayList<>();
    public static final List<String> calls = new ArrayList<>();

    @RealObject
    private GUIManager real;

    @Implementation
    public void onPacketIncoming(int guiId, JSONObject json) {
        packets.add(new AbstractMap.SimpleEntry<>(guiId, json));
        direct().onPacketIncoming(guiId, json);
    }

    @Implementation
    public void closeAllWindows() {
        calls.add("closeAllWindows");
        direct().closeAllWindows();
    }

    @Implementation
    public void closeAllWindowsExSAMP() {
        calls.add("closeAllWindowsExSAMP");
        direct().closeAllWindowsExSAMP();
    }

    @Implementation
    public void onSpawn() {
        calls.add("onSpawn");
        direct().onSpawn();
    }

    @Implementation
    public void isShowingKeyboard(boolean opened) {
        calls.add("isShowingKeyboard " + opened);
        direct().isShowingKeyboard(opened);
    }

    public static void reset() {
        packets.clear();
        calls.clear();
    }

    private GUIManagerDirect direct() {
        return reflector(GUIManagerDirect.class, real);
    }

    @ForType(GUIManager.class)
    interface GUIManagerDirect {
        @Direct void onPacketIncoming(int guiId, JSONObject json);
        @Direct void closeAllWindows();
        @Direct void closeAllWindowsExSAMP();
        @Direct void onSpawn();
        @Direct void isShowingKeyboard(boolean opened);
    }
}
