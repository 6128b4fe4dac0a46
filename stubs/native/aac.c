/*
 * Stand-in for the maker's native AAC encoder behind com.evnovio.petralex.AACFile (libAAC). It
 * does not encode AAC: the samples it gets are written as 16-bit PCM in a WAV container at the
 * given path. The recorder can first keep the last seconds in a ring buffer and later route them
 * to the file; pause drops what is written meanwhile. Amplitudes are the peaks of 50 ms windows of
 * what reached the file, from 0 to 1.
 */
#include <stdint.h>
#include <stdlib.h>
#include <string.h>
#include <jni.h>

#include "wav.h"

#define RING_SECONDS 5
#define WINDOWS_PER_SECOND 20

enum { TO_FILE, TO_RING, PAUSED, STOPPED };

typedef struct {
    FILE *f;
    char *path;
    int channels, rate, format, mode, resumeMode;
    short *ring;
    size_t ringCap, ringLen, ringPos;
    uint64_t received, written;
    short last;
    float *amps;
    size_t ampsLen, ampsCap, window, winCount;
    int winPeak;
} rec_t;

static rec_t *rec(jlong h)
{
    return (rec_t *) (intptr_t) h;
}

static void amp_push(rec_t *r, float a)
{
    if (r->ampsLen == r->ampsCap) {
        size_t cap = r->ampsCap ? 2 * r->ampsCap : 256;
        float *p = realloc(r->amps, cap * sizeof *p);
        if (!p)
            return;
        r->amps = p;
        r->ampsCap = cap;
    }
    r->amps[r->ampsLen++] = a;
}

/* Appends samples to the file and adds the peak of every finished window. */
static size_t to_file(rec_t *r, const short *s, size_t n)
{
    size_t i, done = wav_samples(r->f, s, n);

    for (i = 0; i < done; i++) {
        int v = abs(s[i]);
        if (v > r->winPeak)
            r->winPeak = v;
        if (++r->winCount == r->window) {
            amp_push(r, r->winPeak > 32767 ? 1.0f : r->winPeak / 32767.0f);
            r->winCount = 0;
            r->winPeak = 0;
        }
    }
    r->written += done;
    return done;
}

static void to_ring(rec_t *r, const short *s, size_t n)
{
    size_t i;

    for (i = 0; i < n; i++) {
        r->ring[r->ringPos] = s[i];
        r->ringPos = (r->ringPos + 1) % r->ringCap;
    }
    r->ringLen = r->ringLen + n > r->ringCap ? r->ringCap : r->ringLen + n;
}

JNIEXPORT jlong JNICALL Java_com_evnovio_petralex_AACFile_nativeCreate(
        JNIEnv *env, jobject thiz, jint channels, jint sampleRate, jint format, jstring path)
{
    const char *p;
    rec_t *r;

    (void) thiz;
    if (channels < 1 || channels > 2 || sampleRate <= 0 || !path)
        return 0;
    r = calloc(1, sizeof *r);
    p = r ? (*env)->GetStringUTFChars(env, path, NULL) : NULL;
    if (!p) {
        free(r);
        return 0;
    }
    r->path = strdup(p);
    (*env)->ReleaseStringUTFChars(env, path, p);
    r->channels = channels;
    r->rate = sampleRate;
    r->format = format;
    r->mode = TO_FILE;
    r->window = (size_t) (sampleRate / WINDOWS_PER_SECOND) * channels;
    r->ringCap = (size_t) sampleRate * channels * RING_SECONDS;
    r->ring = malloc(r->ringCap * sizeof *r->ring);
    r->f = r->path && r->ring ? fopen(r->path, "w+b") : NULL;
    if (!r->f || !wav_header(r->f, channels, sampleRate, 0)) {
        if (r->f)
            fclose(r->f);
        free(r->ring);
        free(r->path);
        free(r);
        return 0;
    }
    return (jlong) (intptr_t) r;
}

JNIEXPORT jboolean JNICALL Java_com_evnovio_petralex_AACFile_nativeClose(
        JNIEnv *env, jobject thiz, jlong h)
{
    rec_t *r = rec(h);
    int ok = wav_header(r->f, r->channels, r->rate, r->written);

    (void) env; (void) thiz;
    ok = fclose(r->f) == 0 && ok;
    free(r->ring);
    free(r->amps);
    free(r->path);
    free(r);
    return ok ? JNI_TRUE : JNI_FALSE;
}

/* Returns how many samples were taken: 0 while paused or stopped. */
JNIEXPORT jint JNICALL Java_com_evnovio_petralex_AACFile_nativeWrite(
        JNIEnv *env, jobject thiz, jshortArray buf, jlong h)
{
    rec_t *r = rec(h);
    jsize n = (*env)->GetArrayLength(env, buf);
    jshort *s;
    size_t taken = 0;

    (void) thiz;
    if (n == 0 || r->mode == PAUSED || r->mode == STOPPED)
        return 0;
    s = (*env)->GetShortArrayElements(env, buf, NULL);
    r->received += n;
    r->last = s[n - 1];
    if (r->mode == TO_RING) {
        to_ring(r, s, n);
        taken = n;
    } else {
        taken = to_file(r, s, n);
    }
    (*env)->ReleaseShortArrayElements(env, buf, s, JNI_ABORT);
    return (jint) taken;
}

JNIEXPORT jboolean JNICALL Java_com_evnovio_petralex_AACFile_nativeRecordToCircularBuffer(
        JNIEnv *env, jobject thiz, jlong h)
{
    rec_t *r = rec(h);

    (void) env; (void) thiz;
    if (r->mode == STOPPED)
        return JNI_FALSE;
    r->mode = TO_RING;
    r->ringLen = r->ringPos = 0;
    return JNI_TRUE;
}

/* Moves what the ring holds, oldest first, to the file; later writes go to the file. */
JNIEXPORT jboolean JNICALL Java_com_evnovio_petralex_AACFile_nativeRouteRecordToFile(
        JNIEnv *env, jobject thiz, jlong h)
{
    rec_t *r = rec(h);
    size_t start, first;

    (void) env; (void) thiz;
    if (r->mode == STOPPED)
        return JNI_FALSE;
    start = (r->ringPos + r->ringCap - r->ringLen) % r->ringCap;
    first = r->ringCap - start < r->ringLen ? r->ringCap - start : r->ringLen;
    to_file(r, r->ring + start, first);
    to_file(r, r->ring, r->ringLen - first);
    r->ringLen = r->ringPos = 0;
    r->mode = TO_FILE;
    return JNI_TRUE;
}

JNIEXPORT jboolean JNICALL Java_com_evnovio_petralex_AACFile_nativePauseRecord(
        JNIEnv *env, jobject thiz, jlong h)
{
    rec_t *r = rec(h);

    (void) env; (void) thiz;
    if (r->mode == PAUSED || r->mode == STOPPED)
        return JNI_FALSE;
    r->resumeMode = r->mode;
    r->mode = PAUSED;
    return JNI_TRUE;
}

JNIEXPORT jboolean JNICALL Java_com_evnovio_petralex_AACFile_nativeResumeRecord(
        JNIEnv *env, jobject thiz, jlong h)
{
    rec_t *r = rec(h);

    (void) env; (void) thiz;
    if (r->mode != PAUSED)
        return JNI_FALSE;
    r->mode = r->resumeMode;
    return JNI_TRUE;
}

/* Stops taking samples and brings the header up to date; the file stays open until close. */
JNIEXPORT jboolean JNICALL Java_com_evnovio_petralex_AACFile_nativeStopRecord(
        JNIEnv *env, jobject thiz, jlong h)
{
    rec_t *r = rec(h);

    (void) env; (void) thiz;
    r->mode = STOPPED;
    return wav_header(r->f, r->channels, r->rate, r->written) ? JNI_TRUE : JNI_FALSE;
}

JNIEXPORT jstring JNICALL Java_com_evnovio_petralex_AACFile_nativeSaveRecord(
        JNIEnv *env, jobject thiz, jlong h)
{
    rec_t *r = rec(h);

    (void) thiz;
    if (!wav_header(r->f, r->channels, r->rate, r->written))
        return (*env)->NewStringUTF(env, "");
    return (*env)->NewStringUTF(env, r->path);
}

/* timestamp: seconds received; stick: last sample in -1..1; duration: seconds in the file. */
JNIEXPORT jboolean JNICALL Java_com_evnovio_petralex_AACFile_nativeUpdateTick(
        JNIEnv *env, jobject thiz, jobject tick, jlong h)
{
    rec_t *r = rec(h);
    double perSecond = (double) r->rate * r->channels;
    jclass c = (*env)->GetObjectClass(env, tick);
    jmethodID m = (*env)->GetMethodID(env, c, "update", "(IDFD)V");

    (void) thiz;
    (*env)->DeleteLocalRef(env, c);
    if (!m)
        return JNI_FALSE;
    (*env)->CallVoidMethod(env, tick, m, r->rate, r->received / perSecond,
                           (jfloat) (r->last / 32768.0), r->written / perSecond);
    return (*env)->ExceptionCheck(env) ? JNI_FALSE : JNI_TRUE;
}

static jfloatArray amps(JNIEnv *env, rec_t *r, size_t n)
{
    jfloatArray a = (*env)->NewFloatArray(env, (jsize) n);

    if (a && n)
        (*env)->SetFloatArrayRegion(env, a, 0, (jsize) n, r->amps + r->ampsLen - n);
    return a;
}

JNIEXPORT jfloatArray JNICALL Java_com_evnovio_petralex_AACFile_nativeAllAmplitudes(
        JNIEnv *env, jobject thiz, jlong h)
{
    (void) thiz;
    return amps(env, rec(h), rec(h)->ampsLen);
}

JNIEXPORT jfloatArray JNICALL Java_com_evnovio_petralex_AACFile_nativeLastAmplitudes(
        JNIEnv *env, jobject thiz, jint len, jlong h)
{
    rec_t *r = rec(h);

    (void) thiz;
    return amps(env, r, len <= 0 ? 0 : ((size_t) len < r->ampsLen ? (size_t) len : r->ampsLen));
}

/* Returns the mark's position: seconds written to the file so far. */
JNIEXPORT jdouble JNICALL Java_com_evnovio_petralex_AACFile_nativeAddMark(
        JNIEnv *env, jobject thiz, jlong h)
{
    rec_t *r = rec(h);

    (void) env; (void) thiz;
    return r->written / ((double) r->rate * r->channels);
}
