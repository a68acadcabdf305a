/*
 * Plain stand-in for the native game client library that JNILib.java loads. It is NOT the game: it
 * renders nothing and runs no game logic. It gives every native method of JNILib (except the
 * update-flow ones, which live in update_manager.c), the keyboard bridge and the Helpshift bridge
 * natives a symbol, answers with plain fixed values, serves getJsonFromArchive from a folder of
 * sample files, and prints each call the app makes into the game as one "to-game" line on stdout
 * (see stub_common.h). step and onFrameDecoded run every frame and are not printed. Once init
 * has run it tells the app, as the game does, that its event reporter is up
 * (JNILib.onEventReporterInitialized) and attaches to the event context
 * (EventContextProvider.attachNative).
 *
 * Environment:
 *   GAME_STUB_DATA_DIR   folder that getJsonFromArchive reads from (default "stubs/game-data",
 *                        relative to the working directory)
 *   GAME_STUB_PLAYER_ID  value returned by getPlayerId (default 1)
 *   GAME_STUB_OUT        file the "to-game" lines are appended to instead of stdout
 */
#include "stub_common.h"

#include <pthread.h>

/* ---- lifecycle, rendering, input ---- */

JNIEXPORT void JNICALL GAME_FN(init)(JNIEnv *env, jclass cls, jstring filesPath, jstring cachePath,
                                     jint width, jint height, jint drawUnk)
{
    char *files = stub_str(env, filesPath), *cache = stub_str(env, cachePath);
    stub_out("init", "filesPath=%s cachePath=%s width=%d height=%d draw=%d", files, cache,
             (int)width, (int)height, (int)drawUnk);
    free(files);
    free(cache);
    jmethodID started = (*env)->GetStaticMethodID(env, cls, "onEventReporterInitialized", "()V");
    if (started)
        (*env)->CallStaticVoidMethod(env, cls, started);
    jclass context = (*env)->FindClass(env, "com/norvavex/bronline/game/core/utils/EventContextProvider");
    jmethodID attach = context ? (*env)->GetStaticMethodID(env, context, "attachNative", "()V") : NULL;
    if (attach)
        (*env)->CallStaticVoidMethod(env, context, attach);
}

JNIEXPORT void JNICALL GAME_FN(initFileLogger)(JNIEnv *env, jclass cls)
{
    stub_out("initFileLogger", "%s", "");
}

JNIEXPORT jboolean JNICALL GAME_FN(initRender)(JNIEnv *env, jclass cls, jint width, jint height,
                                               jint quality, jfloat scale)
{
    stub_out("initRender", "width=%d height=%d quality=%d scale=%g", (int)width, (int)height,
             (int)quality, (double)scale);
    return JNI_TRUE;
}

JNIEXPORT void JNICALL GAME_FN(orientationChanged)(JNIEnv *env, jclass cls, jint orientation,
                                                   jint glWidth, jint glHeight)
{
    stub_out("orientationChanged", "orientation=%d width=%d height=%d", (int)orientation,
             (int)glWidth, (int)glHeight);
}

JNIEXPORT void JNICALL GAME_FN(resize)(JNIEnv *env, jclass cls, jint width, jint height)
{
    stub_out("resize", "width=%d height=%d", (int)width, (int)height);
}

JNIEXPORT void JNICALL GAME_FN(multiTouchEvent)(JNIEnv *env, jclass cls, jint type, jint i1, jint x1,
                                                jint y1, jint p1, jint i2, jint x2, jint y2)
{
    stub_out("multiTouchEvent", "type=%d i1=%d x1=%d y1=%d p1=%d i2=%d x2=%d y2=%d", (int)type,
             (int)i1, (int)x1, (int)y1, (int)p1, (int)i2, (int)x2, (int)y2);
}

JNIEXPORT void JNICALL GAME_FN(step)(JNIEnv *env, jclass cls)
{
    /* every frame: not printed */
}

JNIEXPORT void JNICALL GAME_FN(pauseEvent)(JNIEnv *env, jclass cls)
{
    stub_out("pauseEvent", "%s", "");
}

JNIEXPORT void JNICALL GAME_FN(resumeEvent)(JNIEnv *env, jclass cls)
{
    stub_out("resumeEvent", "%s", "");
}

JNIEXPORT void JNICALL GAME_FN(cusForegroundChanged)(JNIEnv *env, jclass cls, jboolean fg)
{
    stub_out("cusForegroundChanged", "%s", TF(fg));
}

JNIEXPORT void JNICALL GAME_FN(networkConnectionChanged)(JNIEnv *env, jclass cls, jboolean on)
{
    stub_out("networkConnectionChanged", "%s", TF(on));
}

JNIEXPORT void JNICALL GAME_FN(setDebugMenuVisible)(JNIEnv *env, jclass cls, jboolean visible)
{
    stub_out("setDebugMenuVisible", "%s", TF(visible));
}

JNIEXPORT void JNICALL GAME_FN(toggleDrawing2dStuff)(JNIEnv *env, jclass cls, jboolean on)
{
    stub_out("toggleDrawing2dStuff", "%s", TF(on));
}

JNIEXPORT void JNICALL GAME_FN(setRenderState)(JNIEnv *env, jclass cls, jboolean state)
{
    stub_out("setRenderState", "%s", TF(state));
}

JNIEXPORT void JNICALL GAME_FN(toggleBloor)(JNIEnv *env, jclass cls, jboolean on)
{
    stub_out("toggleBloor", "%s", TF(on));
}

/* ---- data from the app to the game ---- */

static void out_bytes(JNIEnv *env, const char *method, jbyteArray data)
{
    char *text = stub_bytes(env, data);
    stub_out(method, "%s", text);
    free(text);
}

static void out_bytes_id(JNIEnv *env, const char *method, jint id, jbyteArray data)
{
    char *text = stub_bytes(env, data);
    stub_out_id(method, id, "%s", text);
    free(text);
}

JNIEXPORT void JNICALL GAME_FN(sendJsonData)(JNIEnv *env, jclass cls, jint guiId, jbyteArray data)
{
    out_bytes_id(env, "sendJsonData", guiId, data);
}

JNIEXPORT void JNICALL GAME_FN(deliverNetworkEvents)(JNIEnv *env, jclass cls, jint guiId,
                                                     jbyteArray bytes)
{
    out_bytes_id(env, "deliverNetworkEvents", guiId, bytes);
}

JNIEXPORT void JNICALL GAME_FN(onUrlConfigReceived)(JNIEnv *env, jclass cls, jbyteArray data)
{
    out_bytes(env, "onUrlConfigReceived", data);
}

JNIEXPORT void JNICALL GAME_FN(sendChatMessage)(JNIEnv *env, jclass cls, jbyteArray message)
{
    out_bytes(env, "sendChatMessage", message);
}

JNIEXPORT void JNICALL GAME_FN(requestPlayers)(JNIEnv *env, jclass cls, jbyteArray flags)
{
    out_bytes(env, "requestPlayers", flags);
}

JNIEXPORT void JNICALL GAME_FN(setInstallationId)(JNIEnv *env, jclass cls, jstring id)
{
    char *text = stub_str(env, id);
    stub_out("setInstallationId", "%s", text);
    free(text);
}

JNIEXPORT void JNICALL GAME_FN(cusTelemetryNote)(JNIEnv *env, jclass cls, jstring k, jstring v)
{
    char *key = stub_str(env, k), *value = stub_str(env, v);
    stub_out("cusTelemetryNote", "%s=%s", key, value);
    free(key);
    free(value);
}

JNIEXPORT void JNICALL GAME_FN(onLowMemoryKillReported)(JNIEnv *env, jclass cls, jbyteArray report,
                                                        jlong availMem, jlong totalMem,
                                                        jlong threshold, jlong timestamp)
{
    char *text = stub_bytes(env, report);
    stub_out("onLowMemoryKillReported", "availMem=%lld totalMem=%lld threshold=%lld timestamp=%lld %s",
             (long long)availMem, (long long)totalMem, (long long)threshold, (long long)timestamp,
             text);
    free(text);
}

JNIEXPORT jstring JNICALL GAME_FN(sendUpdateSystemCodedMessage)(JNIEnv *env, jclass cls, jint code,
                                                                jint subCode, jstring id)
{
    char *text = stub_str(env, id);
    stub_out("sendUpdateSystemCodedMessage", "code=%d subCode=%d id=%s", (int)code, (int)subCode,
             text);
    free(text);
    return (*env)->NewStringUTF(env, "");
}

/* The game would load these and call back into Java; the stand-in only records the request. */
JNIEXPORT void JNICALL GAME_FN(getBitmapFromAssetsAsync)(JNIEnv *env, jclass cls, jstring path)
{
    char *text = stub_str(env, path);
    stub_out("getBitmapFromAssetsAsync", "%s", text);
    free(text);
}

JNIEXPORT void JNICALL GAME_FN(getFileFromAssetsAsync)(JNIEnv *env, jclass cls, jstring path)
{
    char *text = stub_str(env, path);
    stub_out("getFileFromAssetsAsync", "%s", text);
    free(text);
}

JNIEXPORT jint JNICALL GAME_FN(onMediaOpened)(JNIEnv *env, jclass cls, jlong mediaId, jint width,
                                              jint height)
{
    stub_out("onMediaOpened", "mediaId=%lld width=%d height=%d", (long long)mediaId, (int)width,
             (int)height);
    return 0;
}

JNIEXPORT void JNICALL GAME_FN(onFrameDecoded)(JNIEnv *env, jclass cls, jlong frameTime)
{
    /* every video frame: not printed */
}

/* ---- per-player voice volume, kept so set/get agree (default 100, not muted) ---- */

#define VOLUME_SLOTS 256

static struct {
    jint id, volume;
    jboolean mute;
} volumes[VOLUME_SLOTS];
static int volume_count;
static pthread_mutex_t volume_lock = PTHREAD_MUTEX_INITIALIZER;

/* Returns the slot for id, adding it (with defaults) when create is set; -1 if none. Lock held. */
static int volume_slot(jint id, int create)
{
    for (int i = 0; i < volume_count; i++)
        if (volumes[i].id == id)
            return i;
    if (!create || volume_count == VOLUME_SLOTS)
        return -1;
    volumes[volume_count].id = id;
    volumes[volume_count].volume = 100;
    volumes[volume_count].mute = JNI_FALSE;
    return volume_count++;
}

JNIEXPORT void JNICALL GAME_FN(setVolumePlayer)(JNIEnv *env, jclass cls, jint id, jint volume)
{
    pthread_mutex_lock(&volume_lock);
    int i = volume_slot(id, 1);
    if (i >= 0)
        volumes[i].volume = volume;
    pthread_mutex_unlock(&volume_lock);
    stub_out_id("setVolumePlayer", id, "%d", (int)volume);
}

JNIEXPORT void JNICALL GAME_FN(setMutePlayer)(JNIEnv *env, jclass cls, jint id, jboolean mute)
{
    pthread_mutex_lock(&volume_lock);
    int i = volume_slot(id, 1);
    if (i >= 0)
        volumes[i].mute = mute ? JNI_TRUE : JNI_FALSE;
    pthread_mutex_unlock(&volume_lock);
    stub_out_id("setMutePlayer", id, "%s", TF(mute));
}

JNIEXPORT jint JNICALL GAME_FN(getVolumePlayer)(JNIEnv *env, jclass cls, jint id)
{
    pthread_mutex_lock(&volume_lock);
    int i = volume_slot(id, 0);
    jint volume = i >= 0 ? volumes[i].volume : 100;
    pthread_mutex_unlock(&volume_lock);
    return volume;
}

JNIEXPORT jboolean JNICALL GAME_FN(getMutePlayer)(JNIEnv *env, jclass cls, jint id)
{
    pthread_mutex_lock(&volume_lock);
    int i = volume_slot(id, 0);
    jboolean mute = i >= 0 ? volumes[i].mute : JNI_FALSE;
    pthread_mutex_unlock(&volume_lock);
    return mute;
}

/* ---- plain answers ---- */

JNIEXPORT jint JNICALL GAME_FN(getPlayerId)(JNIEnv *env, jclass cls)
{
    const char *s = getenv("GAME_STUB_PLAYER_ID");
    if (!s || !*s)
        return 1;
    char *end = NULL;
    long id = strtol(s, &end, 10);
    return *end == '\0' ? (jint)id : 1;
}

JNIEXPORT jint JNICALL GAME_FN(getPlayerVehicleType)(JNIEnv *env, jclass cls)
{
    return 0;
}

JNIEXPORT jboolean JNICALL GAME_FN(isDonateAllowed)(JNIEnv *env, jclass cls)
{
    return JNI_TRUE;
}

JNIEXPORT jboolean JNICALL GAME_FN(isX2)(JNIEnv *env, jclass cls)
{
    return JNI_FALSE;
}

/* ---- getJsonFromArchive: the text of $GAME_STUB_DATA_DIR/<path>, or null if there is none ---- */

/* Reads a whole file into a malloc'd buffer; NULL if it can't be read. */
static char *read_file(const char *path, size_t *len)
{
    FILE *f = fopen(path, "rb");
    if (!f)
        return NULL;
    size_t cap = 4096, n = 0;
    char *buf = malloc(cap);
    while (buf) {
        n += fread(buf + n, 1, cap - n, f);
        if (n < cap)
            break;
        char *bigger = realloc(buf, cap *= 2);
        if (!bigger)
            free(buf);
        buf = bigger;
    }
    if (buf && ferror(f)) { /* e.g. a directory */
        free(buf);
        buf = NULL;
    }
    fclose(f);
    *len = n;
    return buf;
}

JNIEXPORT jstring JNICALL GAME_FN(getJsonFromArchive)(JNIEnv *env, jclass cls, jstring name)
{
    char *file = name ? stub_str(env, name) : NULL;
    /* only names inside the folder */
    if (!file || !*file || file[0] == '/' || strstr(file, "..")) {
        free(file);
        return NULL;
    }
    const char *dir = getenv("GAME_STUB_DATA_DIR");
    if (!dir || !*dir)
        dir = "stubs/game-data";
    size_t plen = strlen(dir) + strlen(file) + 2, len = 0;
    char *path = malloc(plen), *data = NULL;
    if (path) {
        snprintf(path, plen, "%s/%s", dir, file);
        data = read_file(path, &len);
    }
    free(path);
    free(file);
    if (!data)
        return NULL;

    /* new String(bytes, "UTF-8"), so any UTF-8 text comes through */
    jstring result = NULL;
    jbyteArray bytes = (*env)->NewByteArray(env, (jsize)len);
    jstring charset = bytes ? (*env)->NewStringUTF(env, "UTF-8") : NULL;
    jclass strCls = charset ? (*env)->FindClass(env, "java/lang/String") : NULL;
    jmethodID ctor = strCls ? (*env)->GetMethodID(env, strCls, "<init>", "([BLjava/lang/String;)V")
                            : NULL;
    if (ctor) {
        (*env)->SetByteArrayRegion(env, bytes, 0, (jsize)len, (const jbyte *)data);
        result = (jstring)(*env)->NewObject(env, strCls, ctor, bytes, charset);
    }
    free(data);
    if (strCls)
        (*env)->DeleteLocalRef(env, strCls);
    if (charset)
        (*env)->DeleteLocalRef(env, charset);
    if (bytes)
        (*env)->DeleteLocalRef(env, bytes);
    return result; /* NULL with a pending Java exception if the JVM ran out of memory */
}

/* ---- software keyboard (SoftwareKeyboardBridge, static natives of the Kotlin object) ----
 * What the user types in the game's input field and the keys pressed there. The stand-in answers
 * handleSoftReturn with true, as the game does when it takes Return itself (submitting the field). */

#define KEYBOARD_FN(name) Java_com_norvavex_bronline_game_core_keyboardHelper_SoftwareKeyboardBridge_##name

JNIEXPORT void JNICALL KEYBOARD_FN(onKeyDown)(JNIEnv *env, jclass cls, jint keyCode)
{
    stub_out("onKeyDown", "%d", (int)keyCode);
}

JNIEXPORT void JNICALL KEYBOARD_FN(onKeyUp)(JNIEnv *env, jclass cls, jint keyCode)
{
    stub_out("onKeyUp", "%d", (int)keyCode);
}

JNIEXPORT jboolean JNICALL KEYBOARD_FN(handleSoftReturn)(JNIEnv *env, jclass cls)
{
    stub_out("handleSoftReturn", "%s", "");
    return JNI_TRUE;
}

JNIEXPORT void JNICALL KEYBOARD_FN(commitText)(JNIEnv *env, jclass cls, jstring text, jint selStart,
                                               jint selEnd)
{
    char *t = stub_str(env, text);
    stub_out("commitText", "selection=%d,%d %s", (int)selStart, (int)selEnd, t);
    free(t);
}

JNIEXPORT void JNICALL KEYBOARD_FN(onSetVisible)(JNIEnv *env, jclass cls, jboolean visible)
{
    stub_out("onSetVisible", "%s", TF(visible));
}

/* ---- Helpshift bridge (instance methods of the Kotlin classes in launcher/di) ----
 * The game would drive support identity itself, calling HelpshiftAuth.onIdentityActionFromNative
 * and HelpshiftManager's *FromNative methods. The stand-in only keeps global refs to the two
 * objects, reports identity as ready for user-scoped content, and starts no identity action. */

static jobject helpshift_manager, helpshift_auth;

JNIEXPORT void JNICALL
Java_com_norvavex_bronline_launcher_di_HelpshiftManager_nativeInit(JNIEnv *env, jobject self,
                                                                    jobject auth)
{
    if (!helpshift_manager)
        helpshift_manager = (*env)->NewGlobalRef(env, self);
    if (!helpshift_auth && auth)
        helpshift_auth = (*env)->NewGlobalRef(env, auth);
    stub_out("nativeInit", "%s", auth ? "auth" : "null");
}

JNIEXPORT void JNICALL
Java_com_norvavex_bronline_launcher_di_HelpshiftAuth_nativeRestoreSession(JNIEnv *env, jobject self,
                                                                           jint authFlow, jint state,
                                                                           jstring userId,
                                                                           jstring userName)
{
    char *id = stub_str(env, userId), *name = stub_str(env, userName);
    stub_out("nativeRestoreSession", "authFlow=%d state=%d userId=%s userName=%s", (int)authFlow,
             (int)state, id, name);
    free(id);
    free(name);
}

JNIEXPORT jboolean JNICALL
Java_com_norvavex_bronline_launcher_di_HelpshiftAuth_nativePrepareIdentityForUserScopedContent(
    JNIEnv *env, jobject self)
{
    stub_out("nativePrepareIdentityForUserScopedContent", "%s", "");
    return JNI_TRUE;
}

JNIEXPORT void JNICALL
Java_com_norvavex_bronline_launcher_di_HelpshiftAuth_nativeRefreshUserHubCredentials(JNIEnv *env,
                                                                                      jobject self,
                                                                                      jint reason)
{
    stub_out("nativeRefreshUserHubCredentials", "reason=%d", (int)reason);
}

JNIEXPORT void JNICALL
Java_com_norvavex_bronline_launcher_di_HelpshiftAuth_nativeCompleteIdentityOperation(
    JNIEnv *env, jobject self, jlong operationId, jint result)
{
    stub_out("nativeCompleteIdentityOperation", "operationId=%lld result=%d",
             (long long)operationId, (int)result);
}
