/* Stand-in for the app's native "smc" engine (libsmc.so), which no package provides. */
#define _POSIX_C_SOURCE 200809L
#include <jni.h>
#include <pthread.h>
#include <stdlib.h>
#include <string.h>
#include <stdio.h>

typedef struct { char *p; size_t n, cap; } buf_t;
typedef struct qnode { char *json; struct qnode *next; } qnode;

static pthread_mutex_t lock = PTHREAD_MUTEX_INITIALIZER;
static char *apk_path;
static jlong jsc_handle;
static jclass bridge_cls;
static qnode *q_head, *q_tail;

static int check(JNIEnv *env) {
    if (!(*env)->ExceptionCheck(env)) return 0;
    (*env)->ExceptionDescribe(env);
    (*env)->ExceptionClear(env);
    return 1;
}

static void put(buf_t *b, const char *s, size_t n) {
    if (b->n + n + 1 > b->cap) {
        size_t cap = 2 * (b->n + n + 64);
        char *np = realloc(b->p, cap);
        if (!np) return;
        b->p = np; b->cap = cap;
    }
    memcpy(b->p + b->n, s, n);
    b->p[b->n += n] = 0;
}
static void puts_(buf_t *b, const char *s) { put(b, s, strlen(s)); }

/* s as a JSON string (or null); modified UTF-8 passes through unchanged. */
static void put_json_str(buf_t *b, const char *s) {
    if (!s) { puts_(b, "null"); return; }
    put(b, "\"", 1);
    for (char e[8]; *s; s++) {
        unsigned char c = (unsigned char)*s;
        if (c == '"' || c == '\\') { e[0] = '\\'; e[1] = (char)c; put(b, e, 2); }
        else if (c < 0x20) { snprintf(e, sizeof e, "\\u%04x", c); puts_(b, e); }
        else put(b, s, 1);
    }
    put(b, "\"", 1);
}

static char *dup_jstring(JNIEnv *env, jstring s) {
    if (!s) return NULL;
    const char *c = (*env)->GetStringUTFChars(env, s, NULL);
    if (!c) { check(env); return NULL; }
    char *r = strdup(c);
    (*env)->ReleaseStringUTFChars(env, s, c);
    return r;
}

static void remember_bridge(JNIEnv *env, jclass cls) {
    pthread_mutex_lock(&lock);
    if (!bridge_cls && cls) bridge_cls = (*env)->NewGlobalRef(env, cls);
    pthread_mutex_unlock(&lock);
}

static void post_message(JNIEnv *env, jclass cls, const char *json) {
    if (!cls) cls = bridge_cls;
    if (!cls || !json) return;
    jmethodID m = (*env)->GetStaticMethodID(env, cls, "postMessage", "(Ljava/lang/String;)V");
    if (check(env) || !m) return;
    jstring s = (*env)->NewStringUTF(env, json);
    if (!check(env) && s) (*env)->CallStaticVoidMethod(env, cls, m, s);
    check(env);
    if (s) (*env)->DeleteLocalRef(env, s);
}

/* DeviceInfo via JscBridge's class loader (Robolectric sandbox), not FindClass's system loader. */
static jclass device_info_class(JNIEnv *env, jclass bridge) {
    jclass r = NULL, cc = (*env)->GetObjectClass(env, bridge);
    jmethodID m = (*env)->GetMethodID(env, cc, "getClassLoader", "()Ljava/lang/ClassLoader;");
    jobject ld = check(env) ? NULL : (*env)->CallObjectMethod(env, bridge, m);
    if (!check(env) && ld) {
        jclass lc = (*env)->GetObjectClass(env, ld);
        m = (*env)->GetMethodID(env, lc, "loadClass", "(Ljava/lang/String;)Ljava/lang/Class;");
        jstring nm = check(env) ? NULL : (*env)->NewStringUTF(env, "com.velrilor.smc.DeviceInfo");
        if (!check(env) && nm) r = (*env)->CallObjectMethod(env, ld, m, nm);
        check(env);
        if (nm) (*env)->DeleteLocalRef(env, nm);
        (*env)->DeleteLocalRef(env, lc);
        (*env)->DeleteLocalRef(env, ld);
    }
    (*env)->DeleteLocalRef(env, cc);
    if (!r) { r = (*env)->FindClass(env, "com/velrilor/smc/DeviceInfo"); check(env); }
    return r;
}

static char *call_string(JNIEnv *env, jclass cls, const char *name) {
    if (!cls) return NULL;
    jmethodID m = (*env)->GetStaticMethodID(env, cls, name, "()Ljava/lang/String;");
    if (check(env) || !m) return NULL;
    jstring s = (jstring)(*env)->CallStaticObjectMethod(env, cls, m);
    if (check(env) || !s) return NULL;
    char *r = dup_jstring(env, s);
    (*env)->DeleteLocalRef(env, s);
    return r;
}

JNIEXPORT void JNICALL Java_com_velrilor_smc_JscBridge_nativeSetApkPath(JNIEnv *env, jclass cls, jstring path) {
    remember_bridge(env, cls);
    char *p = dup_jstring(env, path);
    pthread_mutex_lock(&lock);
    free(apk_path); apk_path = p;
    pthread_mutex_unlock(&lock);
}

JNIEXPORT void JNICALL Java_com_velrilor_smc_JscBridge_nativeInit(JNIEnv *env, jclass cls, jlong jsc) {
    remember_bridge(env, cls);
    pthread_mutex_lock(&lock);
    jsc_handle = jsc;
    pthread_mutex_unlock(&lock);

    jclass di = device_info_class(env, cls);
    char *info = call_string(env, di, "getDeviceInfo");
    char *wp = call_string(env, di, "getWritablePath");
    char *sp = call_string(env, di, "getSharedPath");
    if (di) (*env)->DeleteLocalRef(env, di);

    buf_t b = {0};
    char head[64]; /* posted on every init: the engine inits once per bundle run */
    snprintf(head, sizeof head, "{\"type\":\"init\",\"jsContext\":%lld,\"apkPath\":", (long long)jsc);
    puts_(&b, head);
    pthread_mutex_lock(&lock);
    put_json_str(&b, apk_path);
    pthread_mutex_unlock(&lock);
    puts_(&b, ",\"writablePath\":"); put_json_str(&b, wp);
    puts_(&b, ",\"sharedPath\":"); put_json_str(&b, sp);
    puts_(&b, ",\"deviceInfo\":"); /* an object; anything else is kept as a string */
    if (info && info[0] == '{') puts_(&b, info); else put_json_str(&b, info);
    puts_(&b, "}");
    post_message(env, cls, b.p);
    free(b.p); free(info); free(wp); free(sp);
}

static void enqueue(JNIEnv *env, jclass cls, jstring json) {
    remember_bridge(env, cls);
    char *s = dup_jstring(env, json);
    qnode *n = s ? malloc(sizeof *n) : NULL;
    if (n) {
        n->json = s; n->next = NULL;
        pthread_mutex_lock(&lock);
        if (q_tail) q_tail->next = n; else q_head = n;
        q_tail = n;
        pthread_mutex_unlock(&lock);
    } else free(s);
    jmethodID m = (*env)->GetStaticMethodID(env, cls, "runOnJsQueueThread", "()V");
    if (check(env) || !m) return;
    (*env)->CallStaticVoidMethod(env, cls, m);
    check(env);
}

JNIEXPORT void JNICALL Java_com_velrilor_smc_JscBridge_nativeDebugRequest(JNIEnv *env, jclass c, jstring j) { enqueue(env, c, j); }
JNIEXPORT void JNICALL Java_com_velrilor_smc_JscBridge_nativeDebugDispatchEvent(JNIEnv *env, jclass c, jstring j) { enqueue(env, c, j); }

JNIEXPORT void JNICALL Java_com_velrilor_smc_JscBridge_nativeRunOnJsQueueThread(JNIEnv *env, jclass cls) {
    pthread_mutex_lock(&lock);
    qnode *n = q_head;
    q_head = q_tail = NULL;
    pthread_mutex_unlock(&lock);
    while (n) {
        qnode *next = n->next;
        post_message(env, cls, n->json);
        free(n->json); free(n);
        n = next;
    }
}

JNIEXPORT jstring JNICALL Java_com_velrilor_smc_UtilsModule_nativeInvoke(JNIEnv *env, jclass cls, jstring params) {
    (void)env; (void)cls;
    return params; /* echoes the request object */
}
