package com.norvavex.bronline.game;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;

import com.norvavex.bronline.R;
import com.norvavex.bronline.analytics.AnalyticEngineComposite;
import com.norvavex.bronline.analytics.AnalyticsAdvertisingIdProvider;
import com.norvavex.bronline.analytics.AnalyticsFirebaseIdsProvider;
import com.norvavex.bronline.game.common.BaseISAMPGUIFragmentCompose;
import com.norvavex.bronline.game.common.ComposeGuiFragment;
import com.norvavex.bronline.game.core.JNIActivity;
import com.norvavex.bronline.game.core.JNILib;
import com.norvavex.bronline.game.core.constants.ScreenId;
import com.norvavex.bronline.game.core.utils.UtilsKt;
import com.norvavex.bronline.game.core.viewmodel.JNIActivityViewModel;
import com.norvavex.bronline.game.gui.bprewards.BpRewardsGuiFragment;
import com.norvavex.bronline.game.gui.cases.CasesGuiFragment;
import com.norvavex.bronline.game.gui.donate.GUIDonate;
import com.norvavex.bronline.game.gui.menu.MenuComposeGUIFragment;
import com.norvavex.bronline.game.gui.panelinfo.PanelInfoGuiFragment;
import com.norvavex.bronline.game.gui.rent.RentGuiFragment;
import com.norvavex.bronline.game.gui.videoplayer.VideoPlayerGuiFragment;
import com.norvavex.bronline.game.gui.calendar.CalendarGuiFragment;
import com.norvavex.bronline.game.gui.craft.CraftGuiFragment;
import com.norvavex.bronline.game.gui.marketplace.MarketplaceGuiFragment;
import com.norvavex.bronline.game.gui.catchstreamer.CatchStreamerGuiFragment;
import com.norvavex.bronline.game.gui.brsimbanner.BrSimBannerGuiFragment;
import com.norvavex.bronline.game.gui.activetask.ActiveTaskGuiFragment;
import com.norvavex.bronline.launcher.App;
import com.norvavex.bronline.launcher.LauncherHelper;
import com.norvavex.bronline.launcher.di.HelpshiftManager;
import com.norvavex.bronline.launcher.ui.WebViewAuthFragment;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import javax.inject.Inject;

import org.json.JSONObject;

/**
 * Opens and closes the game's screens. Each open screen is a fragment in JNIActivity's GUI
 * container, tagged with its gui id, so one screen per id can be open at a time. Packets from the
 * game open the screen of their id or go to the screen already open for it; packets from the
 * screens go to the game through sendJsonData.
 */
public class GUIManager {

    private static final String WINDOW_TAG_PREFIX = "gui_";

    /** The ids that ChooseComposeScreen has a screen for. */
    private static final Set<Integer> COMPOSE_SCREENS = new HashSet<>(Arrays.asList(
            1, 6, 10, 14, 17, 18, 25, 30, 31, 35, 49, 57, 59, 61, 63, 64, 65, 66, 67, 68, 69, 70, 71, 72, 73,
            74, 75, 76, 77, 79, 80, 81, 82));

    private static GUIManager instance;

    @Inject
    AnalyticEngineComposite analyticEngineComposite;

    @Inject
    AnalyticsFirebaseIdsProvider analyticsFirebaseIdsProvider;

    @Inject
    AnalyticsAdvertisingIdProvider analyticsAdvertisingIdProvider;

    @Inject
    HelpshiftManager helpshiftManager;

    private boolean isKeyboardShowing = false;

    public static GUIManager getInstance() {
        if (instance == null) {
            instance = new GUIManager();
            App.appComponent().inject(instance);
        }
        return instance;
    }

    /** Runs on the UI thread. A packet that arrives while no activity exists is dropped. */
    public void onPacketIncoming(int guiId, JSONObject json) {
        if (guiId == ScreenId.SCREEN_LOADER) {
            LauncherHelper.INSTANCE.handleJson(guiId, json);
            return;
        }
        JNIActivity activity = JNIActivity.getContext();
        if (activity == null) {
            return;
        }
        if (guiId == ScreenId.DONATE2) {
            // The Donate2 screen is the game's own; its billing packets go to the purchases.
            new ViewModelProvider(activity).get(JNIActivityViewModel.class).onBillingPacket(activity, json);
            return;
        }
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        // A screen that closed itself while opening (closeGUI) is removed before the packet is routed.
        fragmentManager.executePendingTransactions();
        Fragment window = fragmentManager.findFragmentByTag(windowTag(guiId));
        if (window != null) {
            if (window instanceof BaseISAMPGUIFragmentCompose) {
                ((BaseISAMPGUIFragmentCompose<?, ?>) window).onPacketIncoming(json);
            } else if (window instanceof GUIDonate) {
                ((GUIDonate) window).onPacketIncoming(json);
            }
            return;
        }
        Fragment screen = createScreen(activity, guiId, json);
        if (screen == null) {
            UtilsKt.crashlyticsLog("GUIManager: no screen for gui " + guiId);
            return;
        }
        fragmentManager.beginTransaction()
                .add(R.id.gui_container, screen, windowTag(guiId))
                .commitNowAllowingStateLoss();
        if (screen instanceof GUIDonate) {
            // The donate screen handles its opening packet as it handles the later ones.
            ((GUIDonate) screen).onPacketIncoming(json);
        }
    }

    private static Fragment createScreen(JNIActivity activity, int guiId, JSONObject json) {
        if (guiId == ScreenId.SCREEN_AUTH) {
            // The sign-in page that the game names.
            return WebViewAuthFragment.Companion.newInstance(json.optString("url"));
        }
        Fragment screen = screenFragment(guiId);
        if (screen == null && COMPOSE_SCREENS.contains(guiId)) {
            screen = new ComposeGuiFragment();
        }
        if (screen != null) {
            screen.setArguments(BaseISAMPGUIFragmentCompose.arguments(guiId, json));
        }
        return screen;
    }

    /** The screen's own fragment, for the ids whose fragment is in the build; null for the others. */
    private static Fragment screenFragment(int guiId) {
        switch (guiId) {
            case ScreenId.SCREEN_CASES: return new CasesGuiFragment();
            case ScreenId.SCREEN_DONATE: return new GUIDonate();
            case ScreenId.SCREEN_MENU: return new MenuComposeGUIFragment();
            case ScreenId.SCREEN_RENT: return new RentGuiFragment();
            case ScreenId.SCREEN_VIDEO_PLAYER: return new VideoPlayerGuiFragment();
            case ScreenId.SCREEN_CALENDAR: return new CalendarGuiFragment();
            case ScreenId.SCREEN_HOLIDAY_EVENTS: return new com.norvavex.bronline.game.gui.holidayevents.HolidayEventsGuiFragment();
            case ScreenId.SCREEN_UPGRADE_OBJECT_EVENT: return new com.norvavex.bronline.game.gui.upgradeobjectevent.UpgradeObjectEventGuiFragment();
            case ScreenId.SCREEN_CRAFT: return new CraftGuiFragment();
            case ScreenId.SCREEN_MARKETPLACE: return new MarketplaceGuiFragment();
            case ScreenId.SCREEN_BP_REWARDS: return new BpRewardsGuiFragment();
            case ScreenId.SCREEN_PANEL_INFO: return new PanelInfoGuiFragment();
            case ScreenId.SCREEN_CATCH_STREAMER: return new CatchStreamerGuiFragment();
            case ScreenId.SCREEN_BR_SIM_BANNER: return new BrSimBannerGuiFragment();
            case ScreenId.SCREEN_ACTIVE_TASK: return new ActiveTaskGuiFragment();
            case ScreenId.SCREEN_GASMAN_GAME: return new com.norvavex.bronline.game.gui.gasmangame.GasmanGuiFragment();
            default:
                return null;
        }
    }

    /** Closes every open screen. Callable from any thread. */
    public void closeAllWindows() {
        closeWindows(null);
    }

    /** Closes every open screen but the game's dialog (gui 10). Callable from any thread. */
    public void closeAllWindowsExSAMP() {
        closeWindows(windowTag(ScreenId.SCREEN_WINDOW_SAMP));
    }

    /** The player has spawned: the screens opened before it close; the game's dialog stays. */
    public void onSpawn() {
        closeAllWindowsExSAMP();
    }

    public void isShowingKeyboard(boolean opened) {
        isKeyboardShowing = opened;
    }

    /** Sends a screen's packet to the game. */
    public void sendJsonData(int guiId, JSONObject json) {
        JNILib.sendJsonData(guiId, json.toString().getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Closes the screen of guiId, then sends json to the game for that id unless it is empty, so
     * that closeGUI(new JSONObject(), guiId) only closes the screen.
     */
    public void closeGUI(JSONObject json, int guiId) {
        JNIActivity activity = JNIActivity.getContext();
        if (activity != null) {
            activity.runOnUiThread(() -> {
                FragmentManager fragmentManager = activity.getSupportFragmentManager();
                Fragment window = fragmentManager.findFragmentByTag(windowTag(guiId));
                if (window != null) {
                    // Queued: the screen may be closing while its own addition is still being committed.
                    fragmentManager.beginTransaction().remove(window).commitAllowingStateLoss();
                }
            });
        }
        if (json.length() > 0) {
            sendJsonData(guiId, json);
        }
    }

    private void closeWindows(String keptTag) {
        JNIActivity activity = JNIActivity.getContext();
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(() -> {
            FragmentManager fragmentManager = activity.getSupportFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            for (Fragment fragment : fragmentManager.getFragments()) {
                String tag = fragment.getTag();
                if (tag != null && tag.startsWith(WINDOW_TAG_PREFIX) && !tag.equals(keptTag)) {
                    transaction.remove(fragment);
                }
            }
            transaction.commitNowAllowingStateLoss();
        });
    }

    private static String windowTag(int guiId) {
        return WINDOW_TAG_PREFIX + guiId;
    }
}
