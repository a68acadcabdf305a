/*
 * Shared helpers for the plain stand-ins of the native game libraries (client.c and
 * update_manager.c). They are not the game: they keep a little state, answer with fixed values,
 * and print every call the app makes into the game as one line on stdout:
 *
 *   to-game <method> <id or -> <text>
 *
 * When GAME_STUB_OUT names a file, the lines are appended to it instead (the tests read it).
 * <id> is the GUI id (or player id) for calls that carry one, "-" otherwise. The text is left out
 * (with its space) when a call carries no data. Newlines, carriage returns and NUL bytes in the
 * text become spaces so each call stays one line; byte[] payloads are printed as their bytes,
 * strings as their UTF-8 bytes, and a null reference as "null".
 */
#ifndef STUB_COMMON_H
#define STUB_COMMON_H

#define _POSIX_C_SOURCE 200809L /* flockfile, strdup */

#include <jni.h>
#include <pthread.h>
#include <stdarg.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

#define GAME_FN(name) Java_com_norvavex_bronline_game_core_JNILib_##name
#define TF(b) ((b) ? "true" : "false")

#if defined(__GNUC__)
#define STUB_PRINTF(f, a) __attribute__((format(printf, f, a)))
#else
#define STUB_PRINTF(f, a)
#endif

static FILE *stub_stream_file;

static void stub_open_stream(void)
{
    const char *path = getenv("GAME_STUB_OUT");
    stub_stream_file = path && *path ? fopen(path, "a") : NULL;
    if (!stub_stream_file)
        stub_stream_file = stdout;
}

/* The file GAME_STUB_OUT names, opened once for appending, or stdout. */
static inline FILE *stub_stream(void)
{
    static pthread_once_t once = PTHREAD_ONCE_INIT;
    pthread_once(&once, stub_open_stream);
    return stub_stream_file;
}

/* Prints one "to-game" line; the whole line is written under the stream's lock, then flushed. */
static inline void stub_vout(const char *method, const char *id, const char *fmt, va_list ap)
{
    char small[512], *text = small;
    va_list copy;
    va_copy(copy, ap);
    int n = vsnprintf(small, sizeof small, fmt, ap);
    if (n < 0) {
        n = 0;
        small[0] = '\0';
    } else if ((size_t)n >= sizeof small) {
        text = malloc((size_t)n + 1);
        if (text)
            vsnprintf(text, (size_t)n + 1, fmt, copy);
        else {
            text = small;
            n = (int)sizeof small - 1;
        }
    }
    va_end(copy);
    for (int i = 0; i < n; i++)
        if (text[i] == '\n' || text[i] == '\r')
            text[i] = ' ';
    FILE *out = stub_stream();
    flockfile(out);
    fputs("to-game ", out);
    fputs(method, out);
    fputc(' ', out);
    fputs(id, out);
    if (n > 0) {
        fputc(' ', out);
        fputs(text, out);
    }
    fputc('\n', out);
    fflush(out);
    funlockfile(out);
    if (text != small)
        free(text);
}

/* A call with no id: "to-game <method> - <text>". */
static inline STUB_PRINTF(2, 3) void stub_out(const char *method, const char *fmt, ...)
{
    va_list ap;
    va_start(ap, fmt);
    stub_vout(method, "-", fmt, ap);
    va_end(ap);
}

/* A call with an integer id: "to-game <method> <id> <text>". */
static inline STUB_PRINTF(3, 4) void stub_out_id(const char *method, long long id, const char *fmt, ...)
{
    char idbuf[32];
    va_list ap;
    snprintf(idbuf, sizeof idbuf, "%lld", id);
    va_start(ap, fmt);
    stub_vout(method, idbuf, fmt, ap);
    va_end(ap);
}

/* Copies a byte[] into a malloc'd NUL-terminated string (NUL bytes become spaces). Free it. */
static inline char *stub_bytes(JNIEnv *env, jbyteArray arr)
{
    if (!arr)
        return strdup("null");
    jsize n = (*env)->GetArrayLength(env, arr);
    char *s = malloc((size_t)n + 1);
    if (!s)
        return strdup("");
    (*env)->GetByteArrayRegion(env, arr, 0, n, (jbyte *)s);
    for (jsize i = 0; i < n; i++)
        if (s[i] == '\0')
            s[i] = ' ';
    s[n] = '\0';
    return s;
}

/* Copies a String as standard UTF-8 (via String.getBytes("UTF-8")) into a malloc'd string. */
static inline char *stub_str(JNIEnv *env, jstring str)
{
    if (!str)
        return strdup("null");
    char *out = NULL;
    jclass cls = (*env)->GetObjectClass(env, str);
    jmethodID mid = (*env)->GetMethodID(env, cls, "getBytes", "(Ljava/lang/String;)[B");
    jstring cs = mid ? (*env)->NewStringUTF(env, "UTF-8") : NULL;
    jbyteArray arr = cs ? (jbyteArray)(*env)->CallObjectMethod(env, str, mid, cs) : NULL;
    if ((*env)->ExceptionCheck(env))
        (*env)->ExceptionClear(env);
    else if (arr)
        out = stub_bytes(env, arr);
    if (arr)
        (*env)->DeleteLocalRef(env, arr);
    if (cs)
        (*env)->DeleteLocalRef(env, cs);
    (*env)->DeleteLocalRef(env, cls);
    return out ? out : strdup("?");
}

#endif
