/*
 * Stand-in for the maker's native petralex engine behind com.evnovio.petralex.Petralex2Bridge
 * (libpetralex2). There is no audio device here: the engine keeps the state the Java side sets
 * and asks about (configuration, devices, streams, on/off, options), and the standalone path turns
 * mono frames into stereo with the options' gain and balance applied.
 */
#include <string.h>
#include <jni.h>

#include "petralex_dsp.h"

#define API_OPENSLES 1

static struct {
    int configured, started, on, hasOpts;
    int api, sampleRate, framesPerBuffer, recordDevice, playDevice;
    int standaloneRate, profileUpdates;
    char dumpPath[1024];
    struct px_opts opts;
} eng;

JNIEXPORT jboolean JNICALL Java_com_evnovio_petralex_Petralex2Bridge_nativeConfigureWith(
        JNIEnv *env, jclass cls, jint api, jint sampleRate, jint framesPerBuffer,
        jint recordDeviceId, jint playDeviceId, jstring dumpPath)
{
    const char *p;

    (void) cls;
    if (api < 0 || api > 2 || sampleRate <= 0 || framesPerBuffer <= 0 || !dumpPath)
        return JNI_FALSE;
    p = (*env)->GetStringUTFChars(env, dumpPath, NULL);
    if (!p)
        return JNI_FALSE;
    strncpy(eng.dumpPath, p, sizeof eng.dumpPath - 1);
    (*env)->ReleaseStringUTFChars(env, dumpPath, p);
    eng.api = api;
    eng.sampleRate = sampleRate;
    eng.framesPerBuffer = framesPerBuffer;
    eng.recordDevice = recordDeviceId;
    eng.playDevice = playDeviceId;
    eng.configured = 1;
    return JNI_TRUE;
}

JNIEXPORT jboolean JNICALL Java_com_evnovio_petralex_Petralex2Bridge_nativeStartStreams(
        JNIEnv *env, jclass cls)
{
    (void) env; (void) cls;
    eng.started = eng.configured;
    return eng.started ? JNI_TRUE : JNI_FALSE;
}

JNIEXPORT jboolean JNICALL Java_com_evnovio_petralex_Petralex2Bridge_nativeRestartStreams(
        JNIEnv *env, jclass cls, jint recordDeviceId, jint playDeviceId)
{
    (void) env; (void) cls;
    if (!eng.configured)
        return JNI_FALSE;
    eng.recordDevice = recordDeviceId;
    eng.playDevice = playDeviceId;
    eng.started = 1;
    return JNI_TRUE;
}

JNIEXPORT jboolean JNICALL Java_com_evnovio_petralex_Petralex2Bridge_nativeRelease(
        JNIEnv *env, jclass cls)
{
    (void) env; (void) cls;
    eng.configured = eng.started = eng.on = 0;
    return JNI_TRUE;
}

/* Returns the state after the call: on only while the streams run. */
JNIEXPORT jboolean JNICALL Java_com_evnovio_petralex_Petralex2Bridge_nativeSetPetralexOn(
        JNIEnv *env, jclass cls, jboolean on)
{
    (void) env; (void) cls;
    eng.on = on && eng.started;
    return eng.on ? JNI_TRUE : JNI_FALSE;
}

JNIEXPORT jboolean JNICALL Java_com_evnovio_petralex_Petralex2Bridge_nativePetralexIsOn(
        JNIEnv *env, jclass cls)
{
    (void) env; (void) cls;
    return eng.on ? JNI_TRUE : JNI_FALSE;
}

JNIEXPORT jboolean JNICALL Java_com_evnovio_petralex_Petralex2Bridge_nativeSetPetralexOptions(
        JNIEnv *env, jclass cls, jobject options)
{
    struct px_opts o;

    (void) cls;
    if (!options || !px_read(env, options, &o))
        return JNI_FALSE;
    eng.opts = o;
    eng.hasOpts = 1;
    return JNI_TRUE;
}

/* AAudio streams take device ids; OpenSL ES ones leave routing to the system. */
JNIEXPORT jboolean JNICALL Java_com_evnovio_petralex_Petralex2Bridge_nativeCanChooseIODevices(
        JNIEnv *env, jclass cls)
{
    (void) env; (void) cls;
    return eng.api != API_OPENSLES ? JNI_TRUE : JNI_FALSE;
}

JNIEXPORT jboolean JNICALL Java_com_evnovio_petralex_Petralex2Bridge_nativeConfigureStandalonePetralex(
        JNIEnv *env, jclass cls, jint sampleRate, jint channels)
{
    (void) env; (void) cls;
    if (sampleRate <= 0 || channels != 1)
        return JNI_FALSE;
    eng.standaloneRate = sampleRate;
    return JNI_TRUE;
}

JNIEXPORT jshortArray JNICALL Java_com_evnovio_petralex_Petralex2Bridge_nativePetralexProcess(
        JNIEnv *env, jclass cls, jshortArray mono, jobject options)
{
    struct px_opts o = eng.opts;

    (void) cls;
    if (!eng.hasOpts)
        o.outputGain = 0.5;
    if (options && !px_read(env, options, &o))
        return NULL;
    return px_process(env, mono, &o);
}

JNIEXPORT void JNICALL Java_com_evnovio_petralex_Petralex2Bridge_nativeProfileUpdated(
        JNIEnv *env, jclass cls)
{
    (void) env; (void) cls;
    eng.profileUpdates++;
}
