/*
 * Stand-in for the Helpshift SDK X (com.helpshift:helpshift-sdkx), which no registry reachable
 * here serves. It has only the members the app calls and reaches no Helpshift server: it keeps in
 * memory what it is told (installation, the logged-in user or identity, master attributes,
 * breadcrumbs, language, push token and pushes) and shows HelpshiftScreenActivity, a plain screen
 * that lists what it was asked to show, for a conversation or an FAQ.
 */
package com.helpshift;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;
import android.util.Log;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class Helpshift {
    private static final String TAG = "Helpshift";
    private static final int MAX_BREADCRUMBS = 100;

    private static Application application;
    private static String platformId;
    private static String domain;
    private static HelpshiftEventsListener eventsListener;
    private static String userId;
    private static String userName;
    /** Claims of the identity token of the user logged in with loginWithIdentity, else null. */
    private static Map<String, Object> identity;
    private static boolean identityLoginInProgress;
    private static final Map<String, Object> masterAttributes = new HashMap<>();
    private static final List<String> breadcrumbs = new ArrayList<>();
    private static String language;
    private static String pushToken;
    private static final List<Map<String, String>> pushes = new ArrayList<>();

    private Helpshift() {
    }

    public static synchronized void install(Application app, String platformId, String domain,
                                            Map<String, Object> config) {
        if (app == null || platformId == null || platformId.trim().isEmpty() || domain == null
                || domain.trim().isEmpty()) {
            throw new IllegalArgumentException("Helpshift.install needs an application, a platform id and a domain");
        }
        application = app;
        Helpshift.platformId = platformId;
        Helpshift.domain = domain;
        // The config map is only logged here, so none of its options take effect in this stub,
        // unlike the Helpshift SDK, which applies its install options.
        Log.d(TAG, "installed for " + domain + " with " + config);
    }

    public static synchronized void setHelpshiftEventsListener(HelpshiftEventsListener listener) {
        eventsListener = listener;
    }

    /** Legacy login: needs a userId or userEmail; false otherwise or before install. */
    public static synchronized boolean login(Map<String, Object> user) {
        if (!installed("login") || user == null) return false;
        String id = text(user.get("userId"));
        if (id.isEmpty()) id = text(user.get("userEmail"));
        if (id.isEmpty()) return false;
        if (!id.equals(userId)) masterAttributes.clear();
        userId = id;
        userName = text(user.get("userName"));
        identity = null;
        return true;
    }

    /**
     * Logs in with a JWT identity token. The answer comes later on the main thread, as a server's
     * would: "loginInProgress" while another identity login runs, "invalidIdentityToken" for a
     * token that is not three dot-separated parts with a base64url JSON payload.
     */
    public static synchronized void loginWithIdentity(String identityToken, Map<String, Object> config,
                                                      HelpshiftUserLoginEventsListener listener) {
        if (!installed("loginWithIdentity")) {
            post(() -> listener.onLoginFailure("sdkNotInstalled", Collections.emptyMap()));
            return;
        }
        if (identityLoginInProgress) {
            post(() -> listener.onLoginFailure("loginInProgress", Collections.emptyMap()));
            return;
        }
        Map<String, Object> claims = claimsOf(identityToken);
        if (claims == null) {
            post(() -> listener.onLoginFailure("invalidIdentityToken",
                    Collections.singletonMap("identityToken", "not a JWT with a JSON payload")));
            return;
        }
        identityLoginInProgress = true;
        post(() -> {
            synchronized (Helpshift.class) {
                identityLoginInProgress = false;
                if (!claims.equals(identity)) masterAttributes.clear();
                identity = claims;
                userId = null;
                userName = null;
            }
            listener.onLoginSuccess();
        });
    }

    /** Kept for the identity user; without one the SDK reports "masterAttributesSyncFailed". */
    public static void updateMasterAttributes(Map<String, Object> attributes) {
        HelpshiftEventsListener listener;
        synchronized (Helpshift.class) {
            if (!installed("updateMasterAttributes")) return;
            if (identity != null) {
                masterAttributes.putAll(attributes);
                return;
            }
            listener = eventsListener;
        }
        if (listener != null) {
            Map<String, Object> data = new HashMap<>();
            data.put("reason", "no identity user is logged in");
            listener.onEventOccurred("masterAttributesSyncFailed", data);
        }
    }

    public static synchronized void logout() {
        if (!installed("logout")) return;
        userId = null;
        userName = null;
        identity = null;
        masterAttributes.clear();
    }

    public static synchronized void setLanguage(String languageCode) {
        language = languageCode;
    }

    public static synchronized void leaveBreadCrumb(String breadcrumb) {
        if (breadcrumbs.size() == MAX_BREADCRUMBS) breadcrumbs.remove(0);
        breadcrumbs.add(breadcrumb);
    }

    public static synchronized void clearBreadCrumbs() {
        breadcrumbs.clear();
    }

    public static synchronized void registerPushToken(String token) {
        if (installed("registerPushToken")) pushToken = token;
    }

    /** Keeps a Helpshift push (data "origin" = "helpshift"); others are not the SDK's. */
    public static synchronized void handlePush(Map<String, String> data) {
        if (!installed("handlePush")) return;
        if (!"helpshift".equals(data.get("origin"))) {
            Log.w(TAG, "not a Helpshift push: " + data);
            return;
        }
        // The push is only stored and logged, and no notification is shown in this stub, unlike
        // the Helpshift SDK, which displays the Helpshift pushes handed to it.
        pushes.add(new HashMap<>(data));
        Log.d(TAG, "push " + pushes.size() + " for token " + pushToken + ": " + data.get("alert"));
    }

    public static void showConversation(Activity activity, Map<String, Object> config) {
        show(activity, "Conversation", null, config);
    }

    public static void showFAQs(Activity activity, Map<String, Object> config) {
        show(activity, "FAQs", null, config);
    }

    public static void showFAQSection(Activity activity, String sectionPublishId, Map<String, Object> config) {
        show(activity, "FAQ section", sectionPublishId, config);
    }

    public static void showSingleFAQ(Activity activity, String publishId, Map<String, Object> config) {
        show(activity, "FAQ", publishId, config);
    }

    private static void show(Activity activity, String screen, String id, Map<String, Object> config) {
        StringBuilder details = new StringBuilder();
        synchronized (Helpshift.class) {
            if (!installed("show " + screen)) return;
            details.append("Domain: ").append(domain).append('\n');
            if (identity != null) details.append("Identity: ").append(identity).append('\n');
            else if (userId != null) details.append("User: ").append(userId).append(' ').append(userName).append('\n');
            else details.append("User: anonymous\n");
            if (!masterAttributes.isEmpty()) details.append("Attributes: ").append(masterAttributes).append('\n');
            if (language != null) details.append("Language: ").append(language).append('\n');
            details.append("Breadcrumbs: ").append(breadcrumbs.size()).append('\n');
        }
        for (Map.Entry<String, Object> entry : config.entrySet()) {
            Object value = entry.getValue();
            String shown = value instanceof Object[] ? java.util.Arrays.toString((Object[]) value) : String.valueOf(value);
            details.append(entry.getKey()).append(": ").append(shown).append('\n');
        }
        Intent intent = new Intent(activity, HelpshiftScreenActivity.class)
                .putExtra(HelpshiftScreenActivity.EXTRA_SCREEN, screen)
                .putExtra(HelpshiftScreenActivity.EXTRA_ID, id)
                .putExtra(HelpshiftScreenActivity.EXTRA_DETAILS, details.toString());
        activity.startActivity(intent);
    }

    private static boolean installed(String call) {
        if (application != null) return true;
        Log.e(TAG, call + " before Helpshift.install");
        return false;
    }

    private static Map<String, Object> claimsOf(String token) {
        String[] parts = token == null ? new String[0] : token.split("\\.", -1);
        if (parts.length != 3 || parts[1].isEmpty()) return null;
        try {
            byte[] payload = Base64.decode(parts[1], Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
            JSONObject json = new JSONObject(new String(payload, "UTF-8"));
            Map<String, Object> claims = new HashMap<>();
            for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                String key = keys.next();
                claims.put(key, json.get(key));
            }
            return claims;
        } catch (Exception e) {
            return null;
        }
    }

    private static String text(Object value) {
        return value == null ? "" : value.toString().trim();
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
