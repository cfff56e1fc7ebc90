/*
 * A stand-in for the native TFA library (libTfaAndroid), which can't be had here.
 *
 * It implements every native method of com.selvelor.mobile.android.pek2.tfa.jni.Tfa and SamlinkTfa with
 * the contracts their Java callers imply, keeping its state through the TfaFileStore and talking to the
 * server through the TfaServerAdapter that Tfa.init hands it. Crypto, JSON and base64 are done by calling
 * back into Java (java.security, javax.crypto, org.json, java.util.Base64).
 *
 * State in the store: one file per activated user, "user.<hex of the UTF-8 username>", holding lines
 *   user=<username>  key=<base64url 32-byte device key>  salt=<base64url>  pin=<base64url SHA-256(salt|PIN)>
 * (pin= is absent until a PIN is known). hasActivatedUsers is "some user.* file exists".
 *
 * The PIN buffer (inputPinChar/deletePinChar/clearPinChars) carries whatever secret the next call needs:
 * the PIN for logon and sign, the activation code, the card reader answer, the Samlink password, key card
 * security code or new PIN.
 *
 * Server protocol of the stand-in (JSON both ways; the adapter answers the text "null" on failure, which
 * counts as failure here; every answer may carry "links": [{"rel": .., "href": ..}]):
 *   logon:     GET beginLink -> {"challenge", links}; POST to link "authenticate" (else beginLink)
 *              {"username","appId","challenge","response": base64url HMAC-SHA256(key, challenge)[,"pin"]}
 *              -> {links}. A wrong PIN (against the stored hash) gives IncorrectPin without a request;
 *              with no stored hash the PIN is sent for the server to check and kept on success.
 *   sign:      PIN checked as above; signature = base64url HMAC-SHA256(key, signableHash); POST beginLink
 *              {"username","appId","hash","signature"} -> {links}; result SignatureSuccess + signature.
 *   activateWithCode: POST beginLink {"username","appId","activationCode","deviceKey"} -> {links}; user kept.
 *   beginActivationWithCap: GET beginLink -> {"challenge","challengeType", links}.
 *   continueActivationWithCap: POST to link "continue-activation" (else first kept link, else the begin
 *              link) {"username","appId","response","deviceKey"} -> {links}; user kept.
 *   Samlink beginAuthenticate: POST beginLink {"username","appId","password"} ->
 *              {"keyCardId","keyIndex","keyCount", links}.
 *   verifySecurityCodeForActivation / ..ForUpdatePin: POST to link "verify-security-code" (else first kept
 *              link) {"username","securityCode","keyCardId","keyIndex"} -> {"shouldCreatePin", links}.
 *   commitActivation: POST to link "commit-activation" (else first kept link) {"username","appId",
 *              "deviceKey"} -> any non-null answer; the user is kept with the new PIN (or the password
 *              when no PIN was to be created).
 *   updatePin: POST to link "update-pin" (else first kept link) {"username"} -> any non-null answer; the
 *              stored PIN hash is replaced by the buffer's.
 */
#include <jni.h>
#include <stdarg.h>
#include <pthread.h>
#include <stdlib.h>
#include <string.h>
#include <stdio.h>

#define PKG "com/selvelor/mobile/android/pek2/tfa/jni/"
#define PIN_MAX 256

static pthread_mutex_t lock = PTHREAD_MUTEX_INITIALIZER;
static jobject g_server, g_store, g_platform, g_context;
static jchar pin_buf[PIN_MAX];
static int pin_len;

/* Between calls of a multi-step flow. */
static char *pend_user;        /* username of the flow */
static char *pend_begin_href;  /* begin link href */
static jobject pend_json;      /* global ref: last JSONObject answer of the flow */
static char *pend_password;    /* Samlink password from beginAuthenticate */
static int pend_verified;      /* 1: verified for activation, 2: verified for PIN update */
static int pend_should_create_pin;

/* ---------- small helpers ---------- */

static char *dupstr(const char *s) {
    if (!s) return NULL;
    size_t n = strlen(s);
    char *r = malloc(n + 1);
    memcpy(r, s, n + 1);
    return r;
}

static int failed(JNIEnv *env) {
    if ((*env)->ExceptionCheck(env)) {
        (*env)->ExceptionClear(env);
        return 1;
    }
    return 0;
}

static char *jstr(JNIEnv *env, jstring s) {
    if (!s) return NULL;
    const char *c = (*env)->GetStringUTFChars(env, s, NULL);
    if (!c) { failed(env); return NULL; }
    char *r = dupstr(c);
    (*env)->ReleaseStringUTFChars(env, s, c);
    return r;
}

static jstring js(JNIEnv *env, const char *s) {
    return s ? (*env)->NewStringUTF(env, s) : NULL;
}

static jobject call_obj(JNIEnv *env, jobject o, const char *name, const char *sig, ...) {
    if (!o) return NULL;
    jclass c = (*env)->GetObjectClass(env, o);
    jmethodID m = (*env)->GetMethodID(env, c, name, sig);
    (*env)->DeleteLocalRef(env, c);
    if (!m) { failed(env); return NULL; }
    va_list ap;
    va_start(ap, sig);
    jobject r = (*env)->CallObjectMethodV(env, o, m, ap);
    va_end(ap);
    if (failed(env)) return NULL;
    return r;
}

static jboolean call_bool(JNIEnv *env, jobject o, const char *name, const char *sig, ...) {
    if (!o) return JNI_FALSE;
    jclass c = (*env)->GetObjectClass(env, o);
    jmethodID m = (*env)->GetMethodID(env, c, name, sig);
    (*env)->DeleteLocalRef(env, c);
    if (!m) { failed(env); return JNI_FALSE; }
    va_list ap;
    va_start(ap, sig);
    jboolean r = (*env)->CallBooleanMethodV(env, o, m, ap);
    va_end(ap);
    if (failed(env)) return JNI_FALSE;
    return r;
}

static jobject call_static(JNIEnv *env, const char *cls, const char *name, const char *sig, ...) {
    jclass c = (*env)->FindClass(env, cls);
    if (!c) { failed(env); return NULL; }
    jmethodID m = (*env)->GetStaticMethodID(env, c, name, sig);
    if (!m) { failed(env); (*env)->DeleteLocalRef(env, c); return NULL; }
    va_list ap;
    va_start(ap, sig);
    jobject r = (*env)->CallStaticObjectMethodV(env, c, m, ap);
    va_end(ap);
    if (failed(env)) r = NULL;
    (*env)->DeleteLocalRef(env, c);
    return r;
}

static jobject new_obj(JNIEnv *env, const char *cls, const char *sig, ...) {
    jclass c = (*env)->FindClass(env, cls);
    if (!c) { failed(env); return NULL; }
    jmethodID m = (*env)->GetMethodID(env, c, "<init>", sig);
    if (!m) { failed(env); (*env)->DeleteLocalRef(env, c); return NULL; }
    va_list ap;
    va_start(ap, sig);
    jobject r = (*env)->NewObjectV(env, c, m, ap);
    va_end(ap);
    if (failed(env)) r = NULL;
    (*env)->DeleteLocalRef(env, c);
    return r;
}

static jbyteArray bytes(JNIEnv *env, const void *p, int n) {
    jbyteArray a = (*env)->NewByteArray(env, n);
    if (a && n) (*env)->SetByteArrayRegion(env, a, 0, n, (const jbyte *) p);
    return a;
}

/* A C copy (NUL-terminated) of a Java byte[]; NULL for null. */
static char *from_bytes(JNIEnv *env, jbyteArray a, int *len) {
    if (!a) return NULL;
    int n = (*env)->GetArrayLength(env, a);
    char *r = malloc(n + 1);
    (*env)->GetByteArrayRegion(env, a, 0, n, (jbyte *) r);
    r[n] = 0;
    if (len) *len = n;
    return r;
}

static char *username_of(JNIEnv *env, jobject username) {
    return jstr(env, call_obj(env, username, "getStringValue", "()Ljava/lang/String;"));
}

static char *app_id(JNIEnv *env) {
    return jstr(env, call_obj(env, g_platform, "getAppId", "()Ljava/lang/String;"));
}

static char *link_href(JNIEnv *env, jobject link) {
    return jstr(env, call_obj(env, link, "getHref", "()Ljava/lang/String;"));
}

/* The PIN buffer as a Java String (UTF-16 as typed). */
static jstring pin_string(JNIEnv *env) {
    return (*env)->NewString(env, pin_buf, pin_len);
}

static void wipe_pin(void) {
    memset(pin_buf, 0, sizeof pin_buf);
    pin_len = 0;
}

/* ---------- crypto and encoding through Java ---------- */

static jbyteArray random_bytes(JNIEnv *env, int n) {
    jobject rnd = new_obj(env, "java/security/SecureRandom", "()V");
    jbyteArray a = (*env)->NewByteArray(env, n);
    if (!rnd || !a) return NULL;
    jclass c = (*env)->GetObjectClass(env, rnd);
    jmethodID m = (*env)->GetMethodID(env, c, "nextBytes", "([B)V");
    (*env)->CallVoidMethod(env, rnd, m, a);
    if (failed(env)) return NULL;
    return a;
}

static jstring b64(JNIEnv *env, jbyteArray a) {
    if (!a) return NULL;
    jobject enc = call_static(env, "java/util/Base64", "getUrlEncoder", "()Ljava/util/Base64$Encoder;");
    enc = call_obj(env, enc, "withoutPadding", "()Ljava/util/Base64$Encoder;");
    return call_obj(env, enc, "encodeToString", "([B)Ljava/lang/String;", a);
}

static jbyteArray unb64(JNIEnv *env, const char *s) {
    if (!s) return NULL;
    jobject dec = call_static(env, "java/util/Base64", "getUrlDecoder", "()Ljava/util/Base64$Decoder;");
    return call_obj(env, dec, "decode", "(Ljava/lang/String;)[B", js(env, s));
}

static jbyteArray utf8(JNIEnv *env, jstring s) {
    if (!s) return NULL;
    return call_obj(env, s, "getBytes", "(Ljava/lang/String;)[B", js(env, "UTF-8"));
}

/* base64url SHA-256(salt | PIN). */
static char *pin_hash(JNIEnv *env, jbyteArray salt, jstring pin) {
    jobject md = call_static(env, "java/security/MessageDigest", "getInstance",
                             "(Ljava/lang/String;)Ljava/security/MessageDigest;", js(env, "SHA-256"));
    if (!md || !salt) return NULL;
    jclass c = (*env)->GetObjectClass(env, md);
    jmethodID upd = (*env)->GetMethodID(env, c, "update", "([B)V");
    (*env)->CallVoidMethod(env, md, upd, salt);
    if (failed(env)) return NULL;
    jbyteArray d = call_obj(env, md, "digest", "([B)[B", utf8(env, pin));
    return jstr(env, b64(env, d));
}

/* base64url HMAC-SHA256(key, UTF-8 text). */
static char *hmac(JNIEnv *env, jbyteArray key, const char *text) {
    if (!key || !text) return NULL;
    jstring alg = js(env, "HmacSHA256");
    jobject spec = new_obj(env, "javax/crypto/spec/SecretKeySpec", "([BLjava/lang/String;)V", key, alg);
    jobject mac = call_static(env, "javax/crypto/Mac", "getInstance", "(Ljava/lang/String;)Ljavax/crypto/Mac;", alg);
    if (!spec || !mac) return NULL;
    jclass c = (*env)->GetObjectClass(env, mac);
    jmethodID init = (*env)->GetMethodID(env, c, "init", "(Ljava/security/Key;)V");
    (*env)->CallVoidMethod(env, mac, init, spec);
    if (failed(env)) return NULL;
    jbyteArray out = call_obj(env, mac, "doFinal", "([B)[B", utf8(env, js(env, text)));
    return jstr(env, b64(env, out));
}

/* ---------- JSON through org.json ---------- */

static jobject json_new(JNIEnv *env) { return new_obj(env, "org/json/JSONObject", "()V"); }

static void json_put(JNIEnv *env, jobject o, const char *k, jobject v) {
    if (o && v) call_obj(env, o, "put", "(Ljava/lang/String;Ljava/lang/Object;)Lorg/json/JSONObject;", js(env, k), v);
}

static void json_puts(JNIEnv *env, jobject o, const char *k, const char *v) {
    if (v) json_put(env, o, k, js(env, v));
}

static char *json_str(JNIEnv *env, jobject o, const char *k) {
    if (!o || !call_bool(env, o, "has", "(Ljava/lang/String;)Z", js(env, k))) return NULL;
    if (call_bool(env, o, "isNull", "(Ljava/lang/String;)Z", js(env, k))) return NULL;
    jobject v = call_obj(env, o, "get", "(Ljava/lang/String;)Ljava/lang/Object;", js(env, k));
    return jstr(env, call_obj(env, v, "toString", "()Ljava/lang/String;"));
}

/* A JSONObject from an answer's bytes, or NULL (failure, "null", not an object). */
static jobject json_parse(JNIEnv *env, jbyteArray answer) {
    char *s = from_bytes(env, answer, NULL);
    if (!s) return NULL;
    jobject r = NULL;
    if (strcmp(s, "null") != 0 && s[0])
        r = new_obj(env, "org/json/JSONObject", "(Ljava/lang/String;)V", js(env, s));
    free(s);
    return r;
}

/* The answer's "links" as Link[] (empty when absent). */
static jobjectArray json_links(JNIEnv *env, jobject o) {
    jclass lc = (*env)->FindClass(env, PKG "Link");
    if (!lc) { failed(env); return NULL; }
    jobject arr = o ? call_obj(env, o, "optJSONArray", "(Ljava/lang/String;)Lorg/json/JSONArray;", js(env, "links")) : NULL;
    int n = 0;
    if (arr) {
        jclass ac = (*env)->GetObjectClass(env, arr);
        n = (*env)->CallIntMethod(env, arr, (*env)->GetMethodID(env, ac, "length", "()I"));
        if (failed(env)) n = 0;
    }
    jobjectArray r = (*env)->NewObjectArray(env, n, lc, NULL);
    jmethodID ctor = (*env)->GetMethodID(env, lc, "<init>", "(Ljava/lang/String;Ljava/lang/String;)V");
    for (int i = 0; i < n; i++) {
        jclass ac = (*env)->GetObjectClass(env, arr);
        jobject e = (*env)->CallObjectMethod(env, arr, (*env)->GetMethodID(env, ac, "optJSONObject", "(I)Lorg/json/JSONObject;"), i);
        if (failed(env)) e = NULL;
        char *rel = json_str(env, e, "rel"), *href = json_str(env, e, "href");
        jobject l = (*env)->NewObject(env, lc, ctor, js(env, rel), js(env, href));
        (*env)->SetObjectArrayElement(env, r, i, l);
        free(rel); free(href);
    }
    return r;
}

/* href of the answer's link with the given rel; else of its first link; else NULL. */
static char *json_link_href(JNIEnv *env, jobject o, const char *rel) {
    jobjectArray links = json_links(env, o);
    int n = links ? (*env)->GetArrayLength(env, links) : 0;
    char *first = NULL;
    for (int i = 0; i < n; i++) {
        jobject l = (*env)->GetObjectArrayElement(env, links, i);
        char *r = jstr(env, call_obj(env, l, "getRel", "()Ljava/lang/String;"));
        char *h = link_href(env, l);
        int hit = r && strcmp(r, rel) == 0;
        free(r);
        if (hit) { free(first); return h; }
        if (!first) first = h; else free(h);
    }
    return first;
}

/* ---------- server ---------- */

static jobject server_get(JNIEnv *env, const char *rel, const char *href) {
    if (!g_server || !href) return NULL;
    jobject link = new_obj(env, PKG "Link", "(Ljava/lang/String;Ljava/lang/String;)V", js(env, rel), js(env, href));
    jbyteArray a = call_obj(env, g_server, "executeGet", "(L" PKG "Link;)[B", link);
    return json_parse(env, a);
}

static jobject server_post(JNIEnv *env, const char *rel, const char *href, jobject body) {
    if (!g_server || !href || !body) return NULL;
    jobject link = new_obj(env, PKG "Link", "(Ljava/lang/String;Ljava/lang/String;)V", js(env, rel), js(env, href));
    jstring text = call_obj(env, body, "toString", "()Ljava/lang/String;");
    jbyteArray a = call_obj(env, g_server, "executePost", "(L" PKG "Link;[B)[B", link, utf8(env, text));
    return json_parse(env, a);
}

/* ---------- store ---------- */

typedef struct {
    char *user, *key, *salt, *pin;
} user_rec;

static void rec_free(user_rec *u) {
    free(u->user); free(u->key); free(u->salt); free(u->pin);
    memset(u, 0, sizeof *u);
}

static char *user_file(const char *name) {
    size_t n = strlen(name);
    char *f = malloc(5 + 2 * n + 1);
    strcpy(f, "user.");
    for (size_t i = 0; i < n; i++) sprintf(f + 5 + 2 * i, "%02x", (unsigned char) name[i]);
    return f;
}

static int store_has(JNIEnv *env, const char *file) {
    return call_bool(env, g_store, "hasFile", "(Ljava/lang/String;)Z", js(env, file));
}

static int user_load(JNIEnv *env, const char *name, user_rec *u) {
    memset(u, 0, sizeof *u);
    if (!g_store || !name) return 0;
    char *f = user_file(name);
    char *text = from_bytes(env, call_obj(env, g_store, "readFile", "(Ljava/lang/String;)[B", js(env, f)), NULL);
    free(f);
    if (!text) return 0;
    for (char *line = strtok(text, "\n"); line; line = strtok(NULL, "\n")) {
        char *eq = strchr(line, '=');
        if (!eq) continue;
        *eq = 0;
        char *v = dupstr(eq + 1);
        if (!strcmp(line, "user")) u->user = v;
        else if (!strcmp(line, "key")) u->key = v;
        else if (!strcmp(line, "salt")) u->salt = v;
        else if (!strcmp(line, "pin")) u->pin = v;
        else free(v);
    }
    free(text);
    if (!u->user || !u->key) { rec_free(u); return 0; }
    return 1;
}

static int user_save(JNIEnv *env, const user_rec *u) {
    if (!g_store) return 0;
    char buf[4096];
    int n = snprintf(buf, sizeof buf, "user=%s\nkey=%s\n%s%s%s%s%s%s", u->user, u->key,
                     u->salt ? "salt=" : "", u->salt ? u->salt : "", u->salt ? "\n" : "",
                     u->pin ? "pin=" : "", u->pin ? u->pin : "", u->pin ? "\n" : "");
    if (n <= 0 || n >= (int) sizeof buf) return 0;
    char *f = user_file(u->user);
    int ok = call_bool(env, g_store, "writeFile", "(Ljava/lang/String;[B)Z", js(env, f), bytes(env, buf, n));
    free(f);
    return ok;
}

/* Sets the record's PIN hash (new salt) from the given PIN. */
static int set_pin(JNIEnv *env, user_rec *u, jstring pin) {
    jbyteArray salt = random_bytes(env, 16);
    char *h = pin_hash(env, salt, pin);
    if (!h) return 0;
    free(u->salt); free(u->pin);
    u->salt = jstr(env, b64(env, salt));
    u->pin = h;
    return 1;
}

/* 1: PIN matches, 0: wrong, -1: no PIN stored. */
static int check_pin(JNIEnv *env, const user_rec *u, jstring pin) {
    if (!u->pin || !u->salt) return -1;
    char *h = pin_hash(env, unb64(env, u->salt), pin);
    int ok = h && strcmp(h, u->pin) == 0;
    free(h);
    return ok;
}

/* A new user record with a fresh random device key. */
static int new_user(JNIEnv *env, const char *name, user_rec *u) {
    memset(u, 0, sizeof *u);
    u->user = dupstr(name);
    u->key = jstr(env, b64(env, random_bytes(env, 32)));
    return u->user && u->key;
}

static void pend_reset(JNIEnv *env) {
    free(pend_user); free(pend_begin_href); free(pend_password);
    pend_user = pend_begin_href = pend_password = NULL;
    if (pend_json) (*env)->DeleteGlobalRef(env, pend_json);
    pend_json = NULL;
    pend_verified = pend_should_create_pin = 0;
}

static void pend_keep(JNIEnv *env, jobject answer) {
    if (pend_json) (*env)->DeleteGlobalRef(env, pend_json);
    pend_json = answer ? (*env)->NewGlobalRef(env, answer) : NULL;
}

/* The href to continue a flow at: the kept answer's link with rel, else its first, else the begin href. */
static char *pend_href(JNIEnv *env, const char *rel) {
    char *h = pend_json ? json_link_href(env, pend_json, rel) : NULL;
    return h ? h : dupstr(pend_begin_href);
}

static jobject enum_value(JNIEnv *env, const char *cls, const char *name) {
    char sig[256];
    snprintf(sig, sizeof sig, "L%s;", cls);
    jclass c = (*env)->FindClass(env, cls);
    if (!c) { failed(env); return NULL; }
    jfieldID f = (*env)->GetStaticFieldID(env, c, name, sig);
    if (!f) { failed(env); return NULL; }
    return (*env)->GetStaticObjectField(env, c, f);
}

/* Every entry point makes room for the local references its Java calls create (they are freed on return). */
#define ENTER() (*env)->EnsureLocalCapacity(env, 4096)

#define JNI_TFA(ret, name) JNIEXPORT ret JNICALL Java_com_selvelor_mobile_android_pek2_tfa_jni_Tfa_##name
#define JNI_SAM(ret, name) JNIEXPORT ret JNICALL Java_com_selvelor_mobile_android_pek2_tfa_jni_SamlinkTfa_##name

/* ---------- Tfa: setup ---------- */

static void set_ref(JNIEnv *env, jobject *slot, jobject v) {
    if (*slot) (*env)->DeleteGlobalRef(env, *slot);
    *slot = v ? (*env)->NewGlobalRef(env, v) : NULL;
}

JNI_TFA(void, nativeInit)(JNIEnv *env, jclass cls, jobject context, jobject server, jobject store, jobject platform) {
    ENTER();
    pthread_mutex_lock(&lock);
    set_ref(env, &g_context, context);
    set_ref(env, &g_server, server);
    set_ref(env, &g_store, store);
    set_ref(env, &g_platform, platform);
    wipe_pin();
    pend_reset(env);
    pthread_mutex_unlock(&lock);
}

/* Drops user files that cannot be read back as a user (a half-written activation). */
JNI_TFA(void, nativePrepare)(JNIEnv *env, jclass cls) {
    ENTER();
    pthread_mutex_lock(&lock);
    jobjectArray files = g_store ? call_obj(env, g_store, "listFiles", "()[Ljava/lang/String;") : NULL;
    int n = files ? (*env)->GetArrayLength(env, files) : 0;
    for (int i = 0; i < n; i++) {
        char *f = jstr(env, (*env)->GetObjectArrayElement(env, files, i));
        if (f && !strncmp(f, "user.", 5)) {
            jbyteArray a = call_obj(env, g_store, "readFile", "(Ljava/lang/String;)[B", js(env, f));
            char *t = from_bytes(env, a, NULL);
            if (!t || !strstr(t, "key="))
                call_bool(env, g_store, "deleteFile", "(Ljava/lang/String;)Z", js(env, f));
            free(t);
        }
        free(f);
    }
    pthread_mutex_unlock(&lock);
}

JNI_TFA(jstring, nativeGetVersionString)(JNIEnv *env, jclass cls) {
    ENTER();
    return js(env, "TfaAndroid stand-in 1.0");
}

/* ---------- Tfa: PIN buffer ---------- */

JNI_TFA(void, nativeInputPinChar)(JNIEnv *env, jclass cls, jchar c) {
    ENTER();
    pthread_mutex_lock(&lock);
    if (pin_len < PIN_MAX) pin_buf[pin_len++] = c;
    pthread_mutex_unlock(&lock);
}

JNI_TFA(void, nativeDeletePinChar)(JNIEnv *env, jclass cls) {
    ENTER();
    pthread_mutex_lock(&lock);
    if (pin_len > 0) pin_buf[--pin_len] = 0;
    pthread_mutex_unlock(&lock);
}

JNI_TFA(void, nativeClearPinChars)(JNIEnv *env, jclass cls) {
    ENTER();
    pthread_mutex_lock(&lock);
    wipe_pin();
    pthread_mutex_unlock(&lock);
}

/* ---------- Tfa: users ---------- */

JNI_TFA(jboolean, nativeHasActivatedUsers)(JNIEnv *env, jclass cls) {
    ENTER();
    pthread_mutex_lock(&lock);
    jboolean found = JNI_FALSE;
    jobjectArray files = g_store ? call_obj(env, g_store, "listFiles", "()[Ljava/lang/String;") : NULL;
    int n = files ? (*env)->GetArrayLength(env, files) : 0;
    for (int i = 0; i < n && !found; i++) {
        char *f = jstr(env, (*env)->GetObjectArrayElement(env, files, i));
        if (f && !strncmp(f, "user.", 5)) found = JNI_TRUE;
        free(f);
    }
    pthread_mutex_unlock(&lock);
    return found;
}

JNI_TFA(jboolean, nativeIsActivated)(JNIEnv *env, jclass cls, jobject username) {
    ENTER();
    char *name = username_of(env, username);
    if (!name) return JNI_FALSE;
    pthread_mutex_lock(&lock);
    char *f = user_file(name);
    jboolean r = g_store && store_has(env, f);
    pthread_mutex_unlock(&lock);
    free(f); free(name);
    return r;
}

JNI_TFA(jboolean, nativeDeleteUser)(JNIEnv *env, jclass cls, jobject username) {
    ENTER();
    char *name = username_of(env, username);
    if (!name) return JNI_FALSE;
    pthread_mutex_lock(&lock);
    char *f = user_file(name);
    jboolean r = g_store && call_bool(env, g_store, "deleteFile", "(Ljava/lang/String;)Z", js(env, f));
    pthread_mutex_unlock(&lock);
    free(f); free(name);
    return r;
}

/* ---------- Tfa: logon and sign ---------- */

static jobject auth_result(JNIEnv *env, const char *status, jobjectArray links) {
    jobject st = enum_value(env, PKG "AuthenticationResult$AuthenticationStatus", status);
    return new_obj(env, PKG "AuthenticationResult",
                   "(L" PKG "AuthenticationResult$AuthenticationStatus;[L" PKG "Link;)V", st, links);
}

JNI_TFA(jobject, nativeLogon)(JNIEnv *env, jclass cls, jobject username, jobject beginLink) {
    ENTER();
    char *name = username_of(env, username), *begin = link_href(env, beginLink);
    const char *status = "AuthenticationFailed";
    jobjectArray links = NULL;
    user_rec u;
    pthread_mutex_lock(&lock);
    jstring pin = pin_string(env);
    wipe_pin();
    if (name && begin && user_load(env, name, &u)) {
        int pc = check_pin(env, &u, pin);
        if (pc == 0) {
            status = "IncorrectPin";
        } else {
            jobject ch = server_get(env, "pinned-login", begin);
            char *challenge = json_str(env, ch, "challenge");
            char *auth = ch ? json_link_href(env, ch, "authenticate") : NULL;
            char *resp = hmac(env, unb64(env, u.key), challenge);
            if (challenge && resp) {
                jobject body = json_new(env);
                char *app = app_id(env);
                json_puts(env, body, "username", name);
                json_puts(env, body, "appId", app);
                json_puts(env, body, "challenge", challenge);
                json_puts(env, body, "response", resp);
                if (pc < 0) json_put(env, body, "pin", pin);
                jobject ans = server_post(env, "authenticate", auth ? auth : begin, body);
                if (ans) {
                    status = "AuthenticationSuccess";
                    links = json_links(env, ans);
                    if (pc < 0 && set_pin(env, &u, pin)) user_save(env, &u);
                }
                free(app);
            }
            free(challenge); free(auth); free(resp);
        }
        rec_free(&u);
    }
    pthread_mutex_unlock(&lock);
    free(name); free(begin);
    return auth_result(env, status, links);
}

JNI_TFA(jobject, nativeSign)(JNIEnv *env, jclass cls, jobject username, jobject beginLink, jstring signableHash) {
    ENTER();
    char *name = username_of(env, username), *begin = link_href(env, beginLink);
    char *hash = jstr(env, signableHash);
    const char *status = "SignatureFailed";
    jobjectArray links = NULL;
    char *signature = NULL;
    user_rec u;
    pthread_mutex_lock(&lock);
    jstring pin = pin_string(env);
    wipe_pin();
    if (name && begin && hash && user_load(env, name, &u)) {
        int pc = check_pin(env, &u, pin);
        if (pc == 0) {
            status = "IncorrectPin";
        } else if ((signature = hmac(env, unb64(env, u.key), hash)) != NULL) {
            jobject body = json_new(env);
            char *app = app_id(env);
            json_puts(env, body, "username", name);
            json_puts(env, body, "appId", app);
            json_puts(env, body, "hash", hash);
            json_puts(env, body, "signature", signature);
            if (pc < 0) json_put(env, body, "pin", pin);
            jobject ans = server_post(env, "sign", begin, body);
            if (ans) {
                status = "SignatureSuccess";
                links = json_links(env, ans);
            }
            free(app);
        }
        rec_free(&u);
    }
    pthread_mutex_unlock(&lock);
    jobject st = enum_value(env, PKG "SignatureResult$SignatureStatus", status);
    jobject r = new_obj(env, PKG "SignatureResult",
                        "(L" PKG "SignatureResult$SignatureStatus;[L" PKG "Link;Ljava/lang/String;)V",
                        st, links, js(env, strcmp(status, "SignatureSuccess") ? "" : signature));
    free(name); free(begin); free(hash); free(signature);
    return r;
}

/* ---------- Tfa: activation ---------- */

/* Posts the activation with a new device key and keeps the user on success; returns the answer's links. */
static jobjectArray activate(JNIEnv *env, const char *name, const char *rel, const char *href,
                             const char *secretField, jstring secret) {
    user_rec u;
    jobjectArray links = NULL;
    if (!name || !href || !new_user(env, name, &u)) return NULL;
    jobject body = json_new(env);
    char *app = app_id(env);
    json_puts(env, body, "username", name);
    json_puts(env, body, "appId", app);
    json_put(env, body, secretField, secret);
    json_puts(env, body, "deviceKey", u.key);
    jobject ans = server_post(env, rel, href, body);
    if (ans && user_save(env, &u)) links = json_links(env, ans);
    free(app);
    rec_free(&u);
    return links;
}

JNI_TFA(jobjectArray, nativeActivateWithCode)(JNIEnv *env, jclass cls, jobject beginLink, jobject username) {
    ENTER();
    char *name = username_of(env, username), *begin = link_href(env, beginLink);
    char *rel = jstr(env, call_obj(env, beginLink, "getRel", "()Ljava/lang/String;"));
    pthread_mutex_lock(&lock);
    jstring code = pin_string(env);
    wipe_pin();
    jobjectArray r = (begin && begin[0]) ? activate(env, name, rel, begin, "activationCode", code) : NULL;
    pthread_mutex_unlock(&lock);
    free(name); free(begin); free(rel);
    return r;
}

JNI_TFA(jobject, nativeBeginActivationWithCap)(JNIEnv *env, jclass cls, jobject beginLink) {
    ENTER();
    char *begin = link_href(env, beginLink);
    jobject r = NULL;
    pthread_mutex_lock(&lock);
    pend_reset(env);
    jobject ans = (begin && begin[0]) ? server_get(env, "pinned-activation", begin) : NULL;
    char *challenge = json_str(env, ans, "challenge"), *type = json_str(env, ans, "challengeType");
    if (challenge) {
        pend_begin_href = dupstr(begin);
        pend_keep(env, ans);
        r = new_obj(env, PKG "CapChallenge", "(Ljava/lang/String;Ljava/lang/String;)V",
                    js(env, challenge), js(env, type ? type : "2"));
    }
    pthread_mutex_unlock(&lock);
    free(begin); free(challenge); free(type);
    return r;
}

JNI_TFA(jobjectArray, nativeContinueActivationWithCap)(JNIEnv *env, jclass cls, jobject username) {
    ENTER();
    char *name = username_of(env, username);
    jobjectArray r = NULL;
    pthread_mutex_lock(&lock);
    jstring answer = pin_string(env);
    wipe_pin();
    if (pend_begin_href) {
        char *href = pend_href(env, "continue-activation");
        r = activate(env, name, "continue-activation", href, "response", answer);
        free(href);
        if (r) pend_reset(env);
    }
    pthread_mutex_unlock(&lock);
    free(name);
    return r;
}

/* ---------- SamlinkTfa ---------- */

JNI_SAM(jobject, nativeBeginAuthenticate)(JNIEnv *env, jclass cls, jobject beginLink, jobject username) {
    ENTER();
    char *name = username_of(env, username), *begin = link_href(env, beginLink);
    jobject r = NULL;
    pthread_mutex_lock(&lock);
    jstring password = pin_string(env);
    wipe_pin();
    pend_reset(env);
    if (name && begin && begin[0]) {
        jobject body = json_new(env);
        char *app = app_id(env);
        json_puts(env, body, "username", name);
        json_puts(env, body, "appId", app);
        json_put(env, body, "password", password);
        jobject ans = server_post(env, "pinned-activation", begin, body);
        char *card = json_str(env, ans, "keyCardId"), *idx = json_str(env, ans, "keyIndex"),
             *cnt = json_str(env, ans, "keyCount");
        if (card && idx) {
            pend_user = dupstr(name);
            pend_begin_href = dupstr(begin);
            pend_password = jstr(env, password);
            pend_keep(env, ans);
            r = new_obj(env, PKG "OtpCardInfo", "(Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;)V",
                        js(env, card), js(env, idx), js(env, cnt));
        }
        free(app); free(card); free(idx); free(cnt);
    }
    pthread_mutex_unlock(&lock);
    free(name); free(begin);
    return r;
}

/* Posts the key card security code of the pending flow; 1 on success (kept answer replaced). */
static int verify_security_code(JNIEnv *env, int purpose) {
    jstring code = pin_string(env);
    wipe_pin();
    if (!pend_user || !pend_json) return 0;
    char *href = pend_href(env, "verify-security-code");
    char *card = json_str(env, pend_json, "keyCardId"), *idx = json_str(env, pend_json, "keyIndex");
    jobject body = json_new(env);
    json_puts(env, body, "username", pend_user);
    json_put(env, body, "securityCode", code);
    json_puts(env, body, "keyCardId", card);
    json_puts(env, body, "keyIndex", idx);
    jobject ans = server_post(env, "verify-security-code", href, body);
    free(href); free(card); free(idx);
    if (!ans) return 0;
    char *create = json_str(env, ans, "shouldCreatePin");
    pend_should_create_pin = create && !strcmp(create, "true");
    free(create);
    pend_keep(env, ans);
    pend_verified = purpose;
    return 1;
}

JNI_SAM(jobject, nativeVerifySecurityCodeForActivation)(JNIEnv *env, jclass cls) {
    ENTER();
    jobject r = NULL;
    pthread_mutex_lock(&lock);
    if (verify_security_code(env, 1))
        r = new_obj(env, PKG "SamlinkActivationProgress", "(Z)V", (jboolean) pend_should_create_pin);
    pthread_mutex_unlock(&lock);
    return r;
}

JNI_SAM(jboolean, nativeVerifySecurityCodeForUpdatePin)(JNIEnv *env, jclass cls) {
    ENTER();
    pthread_mutex_lock(&lock);
    jboolean r = verify_security_code(env, 2) ? JNI_TRUE : JNI_FALSE;
    pthread_mutex_unlock(&lock);
    return r;
}

JNI_SAM(jboolean, nativeCommitActivation)(JNIEnv *env, jclass cls) {
    ENTER();
    jboolean ok = JNI_FALSE;
    user_rec u;
    pthread_mutex_lock(&lock);
    jstring pin = pin_string(env);
    int typed = pin_len > 0;
    wipe_pin();
    if (pend_verified == 1 && pend_user && (typed || !pend_should_create_pin) && new_user(env, pend_user, &u)) {
        char *href = pend_href(env, "commit-activation");
        char *app = app_id(env);
        jobject body = json_new(env);
        json_puts(env, body, "username", pend_user);
        json_puts(env, body, "appId", app);
        json_puts(env, body, "deviceKey", u.key);
        jobject ans = server_post(env, "commit-activation", href, body);
        if (ans && set_pin(env, &u, typed ? pin : js(env, pend_password)) && user_save(env, &u)) {
            ok = JNI_TRUE;
            pend_reset(env);
        }
        free(href); free(app);
        rec_free(&u);
    }
    pthread_mutex_unlock(&lock);
    return ok;
}

JNI_SAM(jboolean, nativeUpdatePin)(JNIEnv *env, jclass cls) {
    ENTER();
    jboolean ok = JNI_FALSE;
    user_rec u;
    pthread_mutex_lock(&lock);
    jstring pin = pin_string(env);
    int typed = pin_len > 0;
    wipe_pin();
    if (pend_verified == 2 && pend_user && typed && user_load(env, pend_user, &u)) {
        char *href = pend_href(env, "update-pin");
        jobject body = json_new(env);
        json_puts(env, body, "username", pend_user);
        jobject ans = server_post(env, "update-pin", href, body);
        if (ans && set_pin(env, &u, pin) && user_save(env, &u)) {
            ok = JNI_TRUE;
            pend_reset(env);
        }
        free(href);
        rec_free(&u);
    }
    pthread_mutex_unlock(&lock);
    return ok;
}
