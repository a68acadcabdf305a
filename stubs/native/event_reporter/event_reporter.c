/*
 * Plain stand-in for the event reporter's native library (libnorvavex_event_reporter), which is
 * not available here. It implements the JNI functions of com.norvavex.EventReporter.Native and
 * reports nothing anywhere: each breadcrumb and message becomes one JSON line, appended to the
 * file named by EVENT_REPORTER_OUT (stderr when unset or empty), so tests can read them back.
 * Each logger keeps its name, minimum level (EVENT_REPORTER_LEVEL, 0-3, default 0 = DEBUG), tags
 * and contexts. Values arrive in the form Value.nativeValue() gives them and are rendered as JSON.
 *
 *   {"kind":"breadcrumb","logger":"<name>","level":<int>,"text":"...","value":<json or null>}
 *   {"kind":"message","logger":"<name>","level":<int>,"text":"...","tags":{...},
 *    "contexts":{...},"extras":{...},"fingerprint":[...]}            (one line in the output)
 */
#include <jni.h>
#include <math.h>
#include <pthread.h>
#include <stdarg.h>
#include <stdint.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

#define LOGGER_MAGIC 0x45565250u
#define MAX_DEPTH 128

/* Growable text buffer; bad is set once an allocation fails. */
struct buf { char *p; size_t n, cap; int bad; };
/* Insertion-ordered map of rendered JSON key -> rendered JSON value. */
struct kv { char *key, *val; };
struct list { struct kv *items; size_t n, cap; };
struct logger {
    uint32_t magic;
    int min_level;
    char *name; /* rendered JSON string */
    struct list tags, contexts;
    pthread_mutex_t lock;
};

static int ready;
static jclass c_map, c_set, c_iter, c_entry, c_list, c_bytes, c_null, c_bool, c_i64, c_u64,
    c_f64, c_event;
static jmethodID m_entry_set, m_iterator, m_has_next, m_next, m_get_key, m_get_value, m_size,
    m_get;
static jfieldID f_bool, f_i64, f_u64, f_f64, f_tags, f_contexts, f_extras, f_fingerprint;
static pthread_mutex_t out_lock = PTHREAD_MUTEX_INITIALIZER;

static void put(struct buf *b, const char *s, size_t len) {
    if (b->bad) return;
    if (b->n + len + 1 > b->cap) {
        size_t cap = b->cap ? b->cap : 64;
        while (cap < b->n + len + 1) cap *= 2;
        char *p = realloc(b->p, cap);
        if (!p) { b->bad = 1; return; }
        b->p = p;
        b->cap = cap;
    }
    memcpy(b->p + b->n, s, len);
    b->n += len;
    b->p[b->n] = '\0';
}

static void puts_(struct buf *b, const char *s) { put(b, s, strlen(s)); }

static void putf(struct buf *b, const char *fmt, ...) {
    char tmp[128];
    va_list ap;
    va_start(ap, fmt);
    int len = vsnprintf(tmp, sizeof tmp, fmt, ap);
    va_end(ap);
    if (len < 0 || (size_t)len >= sizeof tmp) b->bad = 1;
    else put(b, tmp, (size_t)len);
}

/* Writes bytes (UTF-8) as a JSON string. */
static void put_json_str(struct buf *b, const unsigned char *s, size_t len) {
    size_t start = 0;
    puts_(b, "\"");
    for (size_t i = 0; i < len; i++) {
        unsigned char ch = s[i];
        if (ch >= 0x20 && ch != '"' && ch != '\\') continue;
        put(b, (const char *)s + start, i - start);
        start = i + 1;
        switch (ch) {
        case '"': case '\\': put(b, "\\", 1); put(b, (const char *)&ch, 1); break;
        case '\n': puts_(b, "\\n"); break;
        case '\r': puts_(b, "\\r"); break;
        case '\t': puts_(b, "\\t"); break;
        case '\b': puts_(b, "\\b"); break;
        case '\f': puts_(b, "\\f"); break;
        default: putf(b, "\\u%04x", (unsigned)ch); break;
        }
    }
    put(b, (const char *)s + start, len - start);
    puts_(b, "\"");
}

static int failed(JNIEnv *env) { return (*env)->ExceptionCheck(env) == JNI_TRUE; }

/* Takes ownership of key and val. A null val removes the key; a known key keeps its place. */
static int list_set(struct list *l, char *key, char *val) {
    size_t i = 0;
    while (i < l->n && strcmp(l->items[i].key, key) != 0) i++;
    if (i < l->n) {
        free(key);
        free(l->items[i].val);
        if (val) { l->items[i].val = val; return 0; }
        free(l->items[i].key);
        memmove(&l->items[i], &l->items[i + 1], (l->n - i - 1) * sizeof *l->items);
        l->n--;
        return 0;
    }
    if (!val) { free(key); return 0; }
    if (l->n == l->cap) {
        size_t cap = l->cap ? l->cap * 2 : 8;
        struct kv *items = realloc(l->items, cap * sizeof *items);
        if (!items) { free(key); free(val); return -1; }
        l->items = items;
        l->cap = cap;
    }
    l->items[l->n].key = key;
    l->items[l->n].val = val;
    l->n++;
    return 0;
}

static const char *list_get(const struct list *l, const char *key) {
    for (size_t i = 0; l && i < l->n; i++)
        if (strcmp(l->items[i].key, key) == 0) return l->items[i].val;
    return NULL;
}

static void list_free(struct list *l) {
    for (size_t i = 0; i < l->n; i++) { free(l->items[i].key); free(l->items[i].val); }
    free(l->items);
    memset(l, 0, sizeof *l);
}

static void put_kv(struct buf *b, int *first, const char *key, const char *val) {
    if (!*first) puts_(b, ",");
    *first = 0;
    puts_(b, key);
    puts_(b, ":");
    puts_(b, val);
}

/* Writes base as a JSON object, taking values from over where it has the key, then the keys
 * only over has. over may be null. */
static void put_merged(struct buf *b, const struct list *base, const struct list *over) {
    int first = 1;
    puts_(b, "{");
    for (size_t i = 0; i < base->n; i++) {
        const char *val = list_get(over, base->items[i].key);
        put_kv(b, &first, base->items[i].key, val ? val : base->items[i].val);
    }
    for (size_t i = 0; over && i < over->n; i++)
        if (!list_get(base, over->items[i].key))
            put_kv(b, &first, over->items[i].key, over->items[i].val);
    puts_(b, "}");
}

static int render(JNIEnv *env, struct buf *b, jobject o, int depth);

/* Returns the value rendered as JSON (malloc'd), or null on a Java exception or no memory. */
static char *render_str(JNIEnv *env, jobject o, int depth) {
    struct buf b = {0};
    if (render(env, &b, o, depth) != 0 || b.bad) { free(b.p); return NULL; }
    return b.p;
}

/* Adds each entry of a java.util.Map to l, keys and values rendered as JSON. */
static int map_to_list(JNIEnv *env, jobject map, struct list *l, int depth) {
    if (!map) return 0;
    jobject set = (*env)->CallObjectMethod(env, map, m_entry_set);
    if (failed(env)) return -1;
    jobject it = (*env)->CallObjectMethod(env, set, m_iterator);
    (*env)->DeleteLocalRef(env, set);
    if (failed(env)) return -1;
    int rc = 0;
    while (rc == 0 && (*env)->CallBooleanMethod(env, it, m_has_next) && !failed(env)) {
        jobject entry = (*env)->CallObjectMethod(env, it, m_next);
        jobject key = failed(env) ? NULL : (*env)->CallObjectMethod(env, entry, m_get_key);
        jobject val = failed(env) ? NULL : (*env)->CallObjectMethod(env, entry, m_get_value);
        char *ks = failed(env) ? NULL : render_str(env, key, depth + 1);
        char *vs = ks ? render_str(env, val, depth + 1) : NULL;
        (*env)->DeleteLocalRef(env, entry);
        (*env)->DeleteLocalRef(env, key);
        (*env)->DeleteLocalRef(env, val);
        if (!ks || !vs) { free(ks); free(vs); rc = -1; }
        else rc = list_set(l, ks, vs);
    }
    (*env)->DeleteLocalRef(env, it);
    return rc == 0 && !failed(env) ? 0 : -1;
}

static int render_value(JNIEnv *env, struct buf *b, jobject o, int depth) {
    if (!o) { puts_(b, "null"); return 0; }
    if (depth > MAX_DEPTH) { puts_(b, "\"maximum depth exceeded\""); return 0; }
    if ((*env)->IsInstanceOf(env, o, c_bytes)) {
        jsize len = (*env)->GetArrayLength(env, (jbyteArray)o);
        jbyte *bytes = malloc(len > 0 ? (size_t)len : 1);
        if (!bytes) { b->bad = 1; return 0; }
        (*env)->GetByteArrayRegion(env, (jbyteArray)o, 0, len, bytes);
        put_json_str(b, (const unsigned char *)bytes, (size_t)len);
        free(bytes);
    } else if ((*env)->IsInstanceOf(env, o, c_list)) {
        jint size = (*env)->CallIntMethod(env, o, m_size);
        if (failed(env)) return -1;
        puts_(b, "[");
        for (jint i = 0; i < size; i++) {
            jobject item = (*env)->CallObjectMethod(env, o, m_get, i);
            if (failed(env)) return -1;
            if (i > 0) puts_(b, ",");
            int rc = render(env, b, item, depth + 1);
            (*env)->DeleteLocalRef(env, item);
            if (rc != 0) return -1;
        }
        puts_(b, "]");
    } else if ((*env)->IsInstanceOf(env, o, c_map)) {
        struct list l = {0};
        int rc = map_to_list(env, o, &l, depth);
        if (rc == 0) put_merged(b, &l, NULL);
        list_free(&l);
        return rc;
    } else if ((*env)->IsInstanceOf(env, o, c_null)) {
        puts_(b, "null");
    } else if ((*env)->IsInstanceOf(env, o, c_bool)) {
        puts_(b, (*env)->GetBooleanField(env, o, f_bool) ? "true" : "false");
    } else if ((*env)->IsInstanceOf(env, o, c_i64)) {
        putf(b, "%lld", (long long)(*env)->GetLongField(env, o, f_i64));
    } else if ((*env)->IsInstanceOf(env, o, c_u64)) {
        putf(b, "%llu", (unsigned long long)(uint64_t)(*env)->GetLongField(env, o, f_u64));
    } else if ((*env)->IsInstanceOf(env, o, c_f64)) {
        double d = (*env)->GetDoubleField(env, o, f_f64);
        if (isnan(d) || isinf(d)) puts_(b, "null");
        else putf(b, "%.17g", d);
    } else {
        puts_(b, "\"unsupported\"");
    }
    return 0;
}

/* Appends o as JSON, in its own local frame. Returns -1 when a Java exception is pending. */
static int render(JNIEnv *env, struct buf *b, jobject o, int depth) {
    if ((*env)->PushLocalFrame(env, 16) != 0) return -1;
    int rc = render_value(env, b, o, depth);
    (*env)->PopLocalFrame(env, NULL);
    return rc;
}

/* Appends the line to EVENT_REPORTER_OUT, or writes it to stderr. */
static void write_line(const struct buf *b) {
    if (b->bad || !b->p) return;
    pthread_mutex_lock(&out_lock);
    const char *path = getenv("EVENT_REPORTER_OUT");
    FILE *f = path && *path ? fopen(path, "a") : stderr;
    if (f) {
        fwrite(b->p, 1, b->n, f);
        fflush(f);
        if (f != stderr) fclose(f);
    }
    pthread_mutex_unlock(&out_lock);
}

static struct logger *logger_of(jlong handle) { return (struct logger *)(intptr_t)handle; }

JNIEXPORT void JNICALL Java_com_norvavex_EventReporter_Native_init(JNIEnv *env, jobject self) {
    static const struct { const char *name; jclass *out; } classes[] = {
        {"java/util/Map", &c_map}, {"java/util/Set", &c_set}, {"java/util/Iterator", &c_iter},
        {"java/util/Map$Entry", &c_entry}, {"java/util/List", &c_list}, {"[B", &c_bytes},
        {"com/norvavex/EventReporter/Value$Null", &c_null},
        {"com/norvavex/EventReporter/Value$Bool", &c_bool},
        {"com/norvavex/EventReporter/Value$Int64", &c_i64},
        {"com/norvavex/EventReporter/Value$UInt64", &c_u64},
        {"com/norvavex/EventReporter/Value$Float64", &c_f64},
        {"com/norvavex/EventReporter/Event", &c_event},
    };
    static const struct { jclass *cls; const char *name, *sig; jmethodID *out; } methods[] = {
        {&c_map, "entrySet", "()Ljava/util/Set;", &m_entry_set},
        {&c_set, "iterator", "()Ljava/util/Iterator;", &m_iterator},
        {&c_iter, "hasNext", "()Z", &m_has_next},
        {&c_iter, "next", "()Ljava/lang/Object;", &m_next},
        {&c_entry, "getKey", "()Ljava/lang/Object;", &m_get_key},
        {&c_entry, "getValue", "()Ljava/lang/Object;", &m_get_value},
        {&c_list, "size", "()I", &m_size},
        {&c_list, "get", "(I)Ljava/lang/Object;", &m_get},
    };
    static const struct { jclass *cls; const char *name, *sig; jfieldID *out; } fields[] = {
        {&c_bool, "value", "Z", &f_bool}, {&c_i64, "value", "J", &f_i64},
        {&c_u64, "bits", "J", &f_u64}, {&c_f64, "value", "D", &f_f64},
        {&c_event, "tags", "Ljava/util/Map;", &f_tags},
        {&c_event, "contexts", "Ljava/util/Map;", &f_contexts},
        {&c_event, "extras", "Ljava/util/Map;", &f_extras},
        {&c_event, "fingerprint", "Ljava/util/List;", &f_fingerprint},
    };
    if (ready) return;
    for (size_t i = 0; i < sizeof classes / sizeof *classes; i++) {
        if (*classes[i].out) continue;
        jclass local = (*env)->FindClass(env, classes[i].name);
        if (!local) return; /* NoClassDefFoundError is pending */
        *classes[i].out = (*env)->NewGlobalRef(env, local);
        (*env)->DeleteLocalRef(env, local);
        if (!*classes[i].out) return;
    }
    for (size_t i = 0; i < sizeof methods / sizeof *methods; i++)
        if (!(*methods[i].out = (*env)->GetMethodID(env, *methods[i].cls, methods[i].name,
                                                    methods[i].sig))) return;
    for (size_t i = 0; i < sizeof fields / sizeof *fields; i++)
        if (!(*fields[i].out = (*env)->GetFieldID(env, *fields[i].cls, fields[i].name,
                                                  fields[i].sig))) return;
    ready = 1;
}

JNIEXPORT jlong JNICALL Java_com_norvavex_EventReporter_Native_create(JNIEnv *env, jobject self,
                                                                      jbyteArray name) {
    if (!ready) return 0;
    struct logger *lg = calloc(1, sizeof *lg);
    if (!lg) return 0;
    if (!(lg->name = render_str(env, name, 0))) { free(lg); return 0; }
    const char *level = getenv("EVENT_REPORTER_LEVEL");
    if (level && level[0] >= '0' && level[0] <= '3' && level[1] == '\0')
        lg->min_level = level[0] - '0';
    pthread_mutex_init(&lg->lock, NULL);
    lg->magic = LOGGER_MAGIC;
    return (jlong)(intptr_t)lg;
}

JNIEXPORT jboolean JNICALL Java_com_norvavex_EventReporter_Native_alive(JNIEnv *env, jobject self,
                                                                       jlong handle) {
    return handle != 0 && logger_of(handle)->magic == LOGGER_MAGIC ? JNI_TRUE : JNI_FALSE;
}

JNIEXPORT jboolean JNICALL Java_com_norvavex_EventReporter_Native_enabled(
    JNIEnv *env, jobject self, jlong handle, jint level) {
    return level >= logger_of(handle)->min_level ? JNI_TRUE : JNI_FALSE;
}

/* Sets (or with a null value removes) key in one of the logger's lists. */
static void set_entry(JNIEnv *env, jlong handle, int tags, jobject key, jobject value) {
    struct logger *lg = logger_of(handle);
    char *ks = render_str(env, key, 0);
    char *vs = ks && value ? render_str(env, value, 0) : NULL;
    if (!ks || (value && !vs)) { free(ks); free(vs); return; }
    pthread_mutex_lock(&lg->lock);
    list_set(tags ? &lg->tags : &lg->contexts, ks, vs);
    pthread_mutex_unlock(&lg->lock);
}

JNIEXPORT void JNICALL Java_com_norvavex_EventReporter_Native_tag(
    JNIEnv *env, jobject self, jlong handle, jbyteArray key, jbyteArray value) {
    set_entry(env, handle, 1, key, value);
}

JNIEXPORT void JNICALL Java_com_norvavex_EventReporter_Native_context(
    JNIEnv *env, jobject self, jlong handle, jbyteArray key, jobject value) {
    set_entry(env, handle, 0, key, value);
}

JNIEXPORT void JNICALL Java_com_norvavex_EventReporter_Native_breadcrumb(
    JNIEnv *env, jobject self, jlong handle, jbyteArray text, jint level, jobject value) {
    struct logger *lg = logger_of(handle);
    struct buf b = {0};
    if (level < lg->min_level) return;
    puts_(&b, "{\"kind\":\"breadcrumb\",\"logger\":");
    puts_(&b, lg->name);
    putf(&b, ",\"level\":%d,\"text\":", (int)level);
    if (render(env, &b, text, 0) == 0) {
        puts_(&b, ",\"value\":");
        if (render(env, &b, value, 0) == 0) { puts_(&b, "}\n"); write_line(&b); }
    }
    free(b.p);
}

JNIEXPORT void JNICALL Java_com_norvavex_EventReporter_Native_message(
    JNIEnv *env, jobject self, jlong handle, jbyteArray text, jint level, jobject event) {
    struct logger *lg = logger_of(handle);
    struct list tags = {0}, contexts = {0};
    struct buf b = {0};
    if (level < lg->min_level) return;
    jobject t = (*env)->GetObjectField(env, event, f_tags);
    jobject c = (*env)->GetObjectField(env, event, f_contexts);
    jobject x = (*env)->GetObjectField(env, event, f_extras);
    jobject fp = (*env)->GetObjectField(env, event, f_fingerprint);
    if (map_to_list(env, t, &tags, 0) != 0 || map_to_list(env, c, &contexts, 0) != 0) goto done;
    puts_(&b, "{\"kind\":\"message\",\"logger\":");
    puts_(&b, lg->name);
    putf(&b, ",\"level\":%d,\"text\":", (int)level);
    if (render(env, &b, text, 0) != 0) goto done;
    puts_(&b, ",\"tags\":");
    pthread_mutex_lock(&lg->lock);
    put_merged(&b, &lg->tags, &tags);
    puts_(&b, ",\"contexts\":");
    put_merged(&b, &lg->contexts, &contexts);
    pthread_mutex_unlock(&lg->lock);
    puts_(&b, ",\"extras\":");
    if (render(env, &b, x, 0) != 0) goto done;
    puts_(&b, ",\"fingerprint\":");
    if (render(env, &b, fp, 0) != 0) goto done;
    puts_(&b, "}\n");
    write_line(&b);
done:
    free(b.p);
    list_free(&tags);
    list_free(&contexts);
}

JNIEXPORT void JNICALL Java_com_norvavex_EventReporter_Native_destroy(JNIEnv *env, jobject self,
                                                                     jlong handle) {
    struct logger *lg = logger_of(handle);
    if (!lg) return;
    lg->magic = 0;
    list_free(&lg->tags);
    list_free(&lg->contexts);
    free(lg->name);
    pthread_mutex_destroy(&lg->lock);
    free(lg);
}
