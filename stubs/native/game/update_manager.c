/*
 * Plain stand-in for the game's native update manager (libupdate-manager.so). It is NOT the game
 * and downloads or checks nothing: it holds the update-flow natives of JNILib, remembers whether
 * a flow was started (and its base URL and region), reports resources as ready (state 0), and
 * prints each call the app makes into it as one "to-game" line on stdout (see stub_common.h).
 * Plain getters and checks are not printed.
 */
#include "stub_common.h"

#include <pthread.h>

static pthread_mutex_t lock = PTHREAD_MUTEX_INITIALIZER;
static int flow_started;
static jstring cdn_url, region_name; /* global refs from the last startUpdateFlow, or NULL */

static void set_ref(JNIEnv *env, jstring *slot, jstring value)
{
    if (*slot)
        (*env)->DeleteGlobalRef(env, *slot);
    *slot = value ? (jstring)(*env)->NewGlobalRef(env, value) : NULL;
}

/* The remembered string, or "stub" when none was given. */
static jstring get_ref(JNIEnv *env, jstring *slot)
{
    pthread_mutex_lock(&lock);
    jstring s = *slot ? (jstring)(*env)->NewLocalRef(env, *slot) : NULL;
    pthread_mutex_unlock(&lock);
    return s ? s : (*env)->NewStringUTF(env, "stub");
}

JNIEXPORT jboolean JNICALL GAME_FN(startUpdateFlow)(
    JNIEnv *env, jclass cls, jstring baseUrl, jstring authToken, jstring clientId, jstring locale,
    jstring buildVersion, jstring osVersion, jstring deviceId, jstring userId, jstring sessionId,
    jstring requesterId, jstring region, jstring country, jint projectId, jint platformId,
    jboolean allowDegraded, jstring appVersion, jboolean isDev)
{
    jstring values[] = {baseUrl, clientId, locale,      buildVersion, osVersion, deviceId,
                        userId,  sessionId, requesterId, region,      country,   appVersion};
    enum { N = sizeof values / sizeof values[0] };
    char *t[N];
    for (int i = 0; i < N; i++)
        t[i] = stub_str(env, values[i]);
    /* the token itself is not printed, only its length */
    char token[32] = "null";
    if (authToken)
        snprintf(token, sizeof token, "<%d chars>", (int)(*env)->GetStringLength(env, authToken));

    pthread_mutex_lock(&lock);
    flow_started = 1;
    set_ref(env, &cdn_url, baseUrl);
    set_ref(env, &region_name, region);
    pthread_mutex_unlock(&lock);

    stub_out("startUpdateFlow",
             "baseUrl=%s clientId=%s locale=%s buildVersion=%s osVersion=%s deviceId=%s userId=%s "
             "sessionId=%s requesterId=%s region=%s country=%s appVersion=%s projectId=%d "
             "platformId=%d allowDegraded=%s isDev=%s authToken=%s",
             t[0], t[1], t[2], t[3], t[4], t[5], t[6], t[7], t[8], t[9], t[10], t[11],
             (int)projectId, (int)platformId, TF(allowDegraded), TF(isDev), token);
    for (int i = 0; i < N; i++)
        free(t[i]);
    return JNI_TRUE;
}

JNIEXPORT jboolean JNICALL GAME_FN(restartUpdateFlow)(JNIEnv *env, jclass cls)
{
    pthread_mutex_lock(&lock);
    flow_started = 1;
    pthread_mutex_unlock(&lock);
    stub_out("restartUpdateFlow", "%s", "");
    return JNI_TRUE;
}

JNIEXPORT jboolean JNICALL GAME_FN(retryUpdateFlow)(JNIEnv *env, jclass cls)
{
    pthread_mutex_lock(&lock);
    int started = flow_started;
    pthread_mutex_unlock(&lock);
    stub_out("retryUpdateFlow", "%s", "");
    return started ? JNI_TRUE : JNI_FALSE;
}

JNIEXPORT void JNICALL GAME_FN(confirmUpdate)(JNIEnv *env, jclass cls)
{
    stub_out("confirmUpdate", "%s", "");
}

JNIEXPORT void JNICALL GAME_FN(declineUpdate)(JNIEnv *env, jclass cls)
{
    stub_out("declineUpdate", "%s", "");
}

JNIEXPORT void JNICALL GAME_FN(cancelUpdateFlow)(JNIEnv *env, jclass cls)
{
    pthread_mutex_lock(&lock);
    flow_started = 0;
    pthread_mutex_unlock(&lock);
    stub_out("cancelUpdateFlow", "%s", "");
}

JNIEXPORT jboolean JNICALL GAME_FN(isUpdateFlowStarted)(JNIEnv *env, jclass cls)
{
    pthread_mutex_lock(&lock);
    int started = flow_started;
    pthread_mutex_unlock(&lock);
    return started ? JNI_TRUE : JNI_FALSE;
}

/* Current and target patch are the same fixed string: nothing to update. */
JNIEXPORT jstring JNICALL GAME_FN(getCurrentPatchVersion)(JNIEnv *env, jclass cls)
{
    return (*env)->NewStringUTF(env, "stub");
}

JNIEXPORT jstring JNICALL GAME_FN(getTargetPatchVersion)(JNIEnv *env, jclass cls)
{
    return (*env)->NewStringUTF(env, "stub");
}

JNIEXPORT jstring JNICALL GAME_FN(getCurrentRegionName)(JNIEnv *env, jclass cls)
{
    return get_ref(env, &region_name);
}

JNIEXPORT jstring JNICALL GAME_FN(getCurrentCdnUrl)(JNIEnv *env, jclass cls)
{
    return get_ref(env, &cdn_url);
}

JNIEXPORT jboolean JNICALL GAME_FN(resolveFeatureFlags)(JNIEnv *env, jclass cls,
                                                        jstring releaseVersion, jint platformId)
{
    char *text = stub_str(env, releaseVersion);
    stub_out("resolveFeatureFlags", "releaseVersion=%s platformId=%d", text, (int)platformId);
    free(text);
    return JNI_TRUE;
}

/* сheckResources: the method name starts with a Cyrillic 'с' (U+0441), mangled as _00441. */
JNIEXPORT jint JNICALL Java_com_norvavex_bronline_game_core_JNILib__00441heckResources(JNIEnv *env,
                                                                                      jclass cls)
{
    return 0;
}

JNIEXPORT jint JNICALL GAME_FN(getResourcesState)(JNIEnv *env, jclass cls)
{
    return 0;
}

JNIEXPORT jint JNICALL GAME_FN(checkResourcesSubscribe)(JNIEnv *env, jclass cls)
{
    stub_out("checkResourcesSubscribe", "%s", "");
    return 0;
}

JNIEXPORT jstring JNICALL GAME_FN(getAdditionDownloadPatchData)(JNIEnv *env, jclass cls)
{
    return (*env)->NewStringUTF(env, "{}");
}

JNIEXPORT void JNICALL GAME_FN(removeLastCheckDateMarker)(JNIEnv *env, jclass cls)
{
    stub_out("removeLastCheckDateMarker", "%s", "");
}
