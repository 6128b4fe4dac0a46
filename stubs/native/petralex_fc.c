/*
 * Stand-in for the maker's native petralex processor behind
 * com.evnovio.petralex.PetralexFCProcessorNdk (libPETRALEX_FC_PROCESSOR). It keeps the options it
 * is given and answers the flags from them; processing turns mono frames into stereo with the
 * options' gain and balance applied.
 */
#include <jni.h>

#include "petralex_dsp.h"

static struct {
    int sampleRate, profileUpdates;
    struct px_opts opts;
} fc = {0, 0, {0.5, 0, 0, 0, 0, 3000}};

JNIEXPORT jboolean JNICALL Java_com_evnovio_petralex_PetralexFCProcessorNdk_nativeConfigureProcessor(
        JNIEnv *env, jobject thiz, jint sampleRate, jint channels)
{
    (void) env; (void) thiz;
    if (sampleRate <= 0 || channels != 1)
        return JNI_FALSE;
    fc.sampleRate = sampleRate;
    return JNI_TRUE;
}

JNIEXPORT jshortArray JNICALL Java_com_evnovio_petralex_PetralexFCProcessorNdk_nativeProcess(
        JNIEnv *env, jobject thiz, jshortArray in, jobject options)
{
    (void) thiz;
    if (options && !px_read(env, options, &fc.opts))
        return NULL;
    return px_process(env, in, &fc.opts);
}

JNIEXPORT void JNICALL Java_com_evnovio_petralex_PetralexFCProcessorNdk_nativeSetPetralexOptions(
        JNIEnv *env, jobject thiz, jobject options)
{
    (void) thiz;
    if (options)
        px_read(env, options, &fc.opts);
}

JNIEXPORT void JNICALL Java_com_evnovio_petralex_PetralexFCProcessorNdk_nativeProfileUpdated(
        JNIEnv *env, jobject thiz)
{
    (void) env; (void) thiz;
    fc.profileUpdates++;
}

JNIEXPORT jboolean JNICALL Java_com_evnovio_petralex_PetralexFCProcessorNdk_nativeIsDynamicThreshold(
        JNIEnv *env, jobject thiz)
{
    (void) env; (void) thiz;
    return fc.opts.isDynThres ? JNI_TRUE : JNI_FALSE;
}

JNIEXPORT jboolean JNICALL Java_com_evnovio_petralex_PetralexFCProcessorNdk_nativeIsTinnitus(
        JNIEnv *env, jobject thiz)
{
    (void) env; (void) thiz;
    return fc.opts.isTinnitus ? JNI_TRUE : JNI_FALSE;
}

JNIEXPORT jboolean JNICALL Java_com_evnovio_petralex_PetralexFCProcessorNdk_nativeIsFCon(
        JNIEnv *env, jobject thiz)
{
    (void) env; (void) thiz;
    return fc.opts.isComprFreq ? JNI_TRUE : JNI_FALSE;
}

JNIEXPORT jint JNICALL Java_com_evnovio_petralex_PetralexFCProcessorNdk_nativeGetTinnitusFrequency(
        JNIEnv *env, jobject thiz)
{
    (void) env; (void) thiz;
    return fc.opts.tinnitusFreq;
}
