/*
 * Stand-in for the maker's native SIP library behind com.evnovio.dectonecaller.ndk.CallerBridge
 * (libcaller). There is no SIP server and no network: the account is registered here, one call at
 * a time is carried through its states, and every event goes back to CallerBridge.onCallEvent on
 * the calling (main) thread.
 *  - nativeMakeCall to another number: CALLING, then CONNECTING; the call rings until the far end
 *    answers. nativeAnswer on that call's uri plays the far end: 3 -> CONFIRMED (answered),
 *    4 -> DECLINED, 5 -> BUSY. nativeStopCalling cancels it (STOP).
 *  - nativeMakeCall to the registered number rings this account: INCOMING_CALL. nativeAnswer with
 *    3 answers it (CONFIRMED), with 4 or 5 refuses it (STOP).
 *  - nativeHangup ends any call (STOP).
 * On answer the record file is taken from CallerBridge.nextAudioPath() and starts as an empty
 * 16 kHz mono WAV. Between nativeResumeRec and nativePauseRec (or the end of the call) it gets the
 * call's audio for the time that passed: with no far end, that is low comfort noise, passed
 * through the in-call effect, whose output gain (0.5 = level unchanged) applies while it is on.
 */
#include <stdint.h>
#include <string.h>
#include <time.h>
#include <jni.h>

#include "wav.h"

#define RATE 16000

enum { INCOMING_CALL, CALLING, CONNECTING, CONFIRMED, DECLINED, BUSY, STOP };
enum { IDLE, OUT_RINGING, IN_RINGING, TALK };

static struct {
    int registered, state, effectOn, recording;
    char number[128], domain[256], uri[512];
    double outputGain;
    float urbanDenoiser;
    FILE *rec;
    struct timespec since;
    uint32_t noise;
} sip = {.outputGain = 0.5, .noise = 1};

/* CallerBridge checks that it is called on the main thread; false with its exception pending. */
static int valid_thread(JNIEnv *env, jobject thiz)
{
    jclass c = (*env)->GetObjectClass(env, thiz);
    jmethodID m = (*env)->GetMethodID(env, c, "checkIfCalledOnValidThread", "()V");

    (*env)->DeleteLocalRef(env, c);
    if (m)
        (*env)->CallVoidMethod(env, thiz, m);
    return !(*env)->ExceptionCheck(env);
}

static int copy(JNIEnv *env, jstring s, char *buf, size_t size)
{
    const char *p = s ? (*env)->GetStringUTFChars(env, s, NULL) : NULL;

    if (!p)
        return 0;
    strncpy(buf, p, size - 1);
    buf[size - 1] = 0;
    (*env)->ReleaseStringUTFChars(env, s, p);
    return buf[0] != 0;
}

static int is_current(JNIEnv *env, jstring uri)
{
    char u[sizeof sip.uri];

    return sip.state != IDLE && copy(env, uri, u, sizeof u) && strcmp(u, sip.uri) == 0;
}

static int event(JNIEnv *env, jobject thiz, const char *uri, int code)
{
    jclass c = (*env)->GetObjectClass(env, thiz);
    jmethodID m = (*env)->GetMethodID(env, c, "onCallEvent", "(Ljava/lang/String;I)V");
    jstring s = m ? (*env)->NewStringUTF(env, uri) : NULL;

    (*env)->DeleteLocalRef(env, c);
    if (s) {
        (*env)->CallVoidMethod(env, thiz, m, s, code);
        (*env)->DeleteLocalRef(env, s);
    }
    return !(*env)->ExceptionCheck(env);
}

/* Appends the audio of the time since the last flush to the record file. */
static void flush_record(void)
{
    struct timespec now;
    long long n;
    double gain = sip.effectOn ? 2 * sip.outputGain : 1;
    short buf[RATE / 50];

    if (!sip.recording || !sip.rec)
        return;
    clock_gettime(CLOCK_MONOTONIC, &now);
    n = (now.tv_sec - sip.since.tv_sec) * (long long) RATE
        + (now.tv_nsec - sip.since.tv_nsec) * (long long) RATE / 1000000000;
    sip.since = now;
    while (n > 0) {
        int i, k = n > RATE / 50 ? RATE / 50 : (int) n;
        for (i = 0; i < k; i++) {
            sip.noise = sip.noise * 1664525u + 1013904223u;
            buf[i] = (short) ((((int) (sip.noise >> 16) & 0x7f) - 64) * gain);
        }
        wav_samples(sip.rec, buf, (size_t) k);
        n -= k;
    }
}

static void end_call(char *uri)
{
    flush_record();
    if (sip.rec) {
        long size = ftell(sip.rec);
        wav_header(sip.rec, 1, RATE, size > 44 ? (uint64_t) (size - 44) / 2 : 0);
        fclose(sip.rec);
        sip.rec = NULL;
    }
    strcpy(uri, sip.uri);
    sip.uri[0] = 0;
    sip.recording = 0;
    sip.state = IDLE;
}

static int answered(JNIEnv *env, jobject thiz)
{
    jclass c = (*env)->GetObjectClass(env, thiz);
    jmethodID m = (*env)->GetMethodID(env, c, "nextAudioPath", "()Ljava/lang/String;");
    jstring path = m ? (jstring) (*env)->CallObjectMethod(env, thiz, m) : NULL;
    char p[1024];

    (*env)->DeleteLocalRef(env, c);
    if ((*env)->ExceptionCheck(env) || !copy(env, path, p, sizeof p))
        return 0;
    sip.rec = fopen(p, "w+b");
    if (sip.rec && !wav_header(sip.rec, 1, RATE, 0)) {
        fclose(sip.rec);
        sip.rec = NULL;
    }
    sip.state = TALK;
    return event(env, thiz, sip.uri, CONFIRMED);
}

JNIEXPORT jboolean JNICALL Java_com_evnovio_dectonecaller_ndk_CallerBridge_nativeInit(
        JNIEnv *env, jobject thiz, jstring name, jstring number, jstring host, jstring domain,
        jstring password)
{
    (void) name; (void) host; (void) password;
    if (!valid_thread(env, thiz) || !copy(env, number, sip.number, sizeof sip.number))
        return JNI_FALSE;
    if (!copy(env, domain, sip.domain, sizeof sip.domain))
        sip.domain[0] = 0;
    sip.registered = 1;
    return JNI_TRUE;
}

JNIEXPORT jboolean JNICALL Java_com_evnovio_dectonecaller_ndk_CallerBridge_nativeRelease(
        JNIEnv *env, jobject thiz)
{
    char uri[sizeof sip.uri];

    if (!valid_thread(env, thiz))
        return JNI_FALSE;
    if (sip.state != IDLE)
        end_call(uri);
    sip.registered = 0;
    return JNI_TRUE;
}

JNIEXPORT jboolean JNICALL Java_com_evnovio_dectonecaller_ndk_CallerBridge_nativeMakeCall(
        JNIEnv *env, jobject thiz, jstring name, jstring number, jstring host, jstring domain)
{
    char num[128], dom[256];

    (void) name; (void) host;
    if (!valid_thread(env, thiz) || !sip.registered || sip.state != IDLE
        || !copy(env, number, num, sizeof num))
        return JNI_FALSE;
    if (!copy(env, domain, dom, sizeof dom))
        strcpy(dom, sip.domain);
    snprintf(sip.uri, sizeof sip.uri, "sip:%s@%s", num, dom);
    if (strcmp(num, sip.number) == 0) {
        sip.state = IN_RINGING;
        return event(env, thiz, sip.uri, INCOMING_CALL) ? JNI_TRUE : JNI_FALSE;
    }
    sip.state = OUT_RINGING;
    return event(env, thiz, sip.uri, CALLING) && event(env, thiz, sip.uri, CONNECTING)
           ? JNI_TRUE : JNI_FALSE;
}

JNIEXPORT jboolean JNICALL Java_com_evnovio_dectonecaller_ndk_CallerBridge_nativeAnswer(
        JNIEnv *env, jobject thiz, jstring uri, jint answer)
{
    char u[sizeof sip.uri];
    int outgoing = sip.state == OUT_RINGING;

    if (!valid_thread(env, thiz) || (sip.state != OUT_RINGING && sip.state != IN_RINGING)
        || !is_current(env, uri) || answer < CONFIRMED || answer > BUSY)
        return JNI_FALSE;
    if (answer == CONFIRMED)
        return answered(env, thiz) ? JNI_TRUE : JNI_FALSE;
    end_call(u);
    return event(env, thiz, u, outgoing ? answer : STOP) ? JNI_TRUE : JNI_FALSE;
}

JNIEXPORT jboolean JNICALL Java_com_evnovio_dectonecaller_ndk_CallerBridge_nativeHangup(
        JNIEnv *env, jobject thiz, jstring uri)
{
    char u[sizeof sip.uri];

    if (!valid_thread(env, thiz) || !is_current(env, uri))
        return JNI_FALSE;
    end_call(u);
    return event(env, thiz, u, STOP) ? JNI_TRUE : JNI_FALSE;
}

JNIEXPORT jboolean JNICALL Java_com_evnovio_dectonecaller_ndk_CallerBridge_nativeStopCalling(
        JNIEnv *env, jobject thiz)
{
    char u[sizeof sip.uri];

    if (!valid_thread(env, thiz) || sip.state != OUT_RINGING)
        return JNI_FALSE;
    end_call(u);
    return event(env, thiz, u, STOP) ? JNI_TRUE : JNI_FALSE;
}

JNIEXPORT jboolean JNICALL Java_com_evnovio_dectonecaller_ndk_CallerBridge_nativeResumeRec(
        JNIEnv *env, jobject thiz, jstring uri)
{
    if (!valid_thread(env, thiz) || sip.state != TALK || !sip.rec || sip.recording
        || !is_current(env, uri))
        return JNI_FALSE;
    clock_gettime(CLOCK_MONOTONIC, &sip.since);
    sip.recording = 1;
    return JNI_TRUE;
}

JNIEXPORT jboolean JNICALL Java_com_evnovio_dectonecaller_ndk_CallerBridge_nativePauseRec(
        JNIEnv *env, jobject thiz, jstring uri)
{
    if (!valid_thread(env, thiz) || !sip.recording || !is_current(env, uri))
        return JNI_FALSE;
    flush_record();
    sip.recording = 0;
    return JNI_TRUE;
}

JNIEXPORT jboolean JNICALL Java_com_evnovio_dectonecaller_ndk_CallerBridge_nativeSetUrbanDenoiser(
        JNIEnv *env, jobject thiz, jfloat ratio)
{
    if (!valid_thread(env, thiz) || ratio < 0 || ratio > 1)
        return JNI_FALSE;
    sip.urbanDenoiser = ratio;
    return JNI_TRUE;
}

/* Audio recorded up to now keeps the effect state it had. */
JNIEXPORT jboolean JNICALL Java_com_evnovio_dectonecaller_ndk_CallerBridge_nativeSetDectoneOn(
        JNIEnv *env, jobject thiz, jboolean on)
{
    if (!valid_thread(env, thiz))
        return JNI_FALSE;
    flush_record();
    sip.effectOn = on;
    return JNI_TRUE;
}

JNIEXPORT jboolean JNICALL Java_com_evnovio_dectonecaller_ndk_CallerBridge_nativeSetDectoneOptions(
        JNIEnv *env, jobject thiz, jobject options)
{
    jclass c;
    jfieldID g;

    if (!valid_thread(env, thiz) || !options)
        return JNI_FALSE;
    c = (*env)->GetObjectClass(env, options);
    g = (*env)->GetFieldID(env, c, "mOutputGain", "D");
    (*env)->DeleteLocalRef(env, c);
    if (!g)
        return JNI_FALSE;
    flush_record();
    sip.outputGain = (*env)->GetDoubleField(env, options, g);
    return JNI_TRUE;
}
