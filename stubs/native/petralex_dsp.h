/*
 * Stand-in helper shared by the petralex engine stand-ins (libpetralex2, libPETRALEX_FC_PROCESSOR):
 * reads com.evnovio.petralex.PetralexOptions and turns a mono frame into interleaved stereo with
 * the options' output gain and balance applied. No hearing-loss processing is done.
 */
#ifndef STUB_PETRALEX_DSP_H
#define STUB_PETRALEX_DSP_H

#include <jni.h>

struct px_opts {
    double outputGain;      /* 0..1, 0.5 leaves the level as it is */
    double balance;         /* -1 (left only) .. 1 (right only) */
    int isTinnitus, isDynThres, isComprFreq, tinnitusFreq;
};

/* Reads the options object's fields; 0 with a pending NoSuchFieldError when one is missing. */
static int px_read(JNIEnv *env, jobject o, struct px_opts *out)
{
    jclass c = (*env)->GetObjectClass(env, o);
    jfieldID g = (*env)->GetFieldID(env, c, "mOutputGain", "D");
    jfieldID b = g ? (*env)->GetFieldID(env, c, "mBalance", "D") : NULL;
    jfieldID t = b ? (*env)->GetFieldID(env, c, "mIsTinnitus", "Z") : NULL;
    jfieldID d = t ? (*env)->GetFieldID(env, c, "mIsDynThresOn", "Z") : NULL;
    jfieldID f = d ? (*env)->GetFieldID(env, c, "mIsComprFreqOn", "Z") : NULL;
    jfieldID q = f ? (*env)->GetFieldID(env, c, "mTinnitusFreq", "I") : NULL;

    (*env)->DeleteLocalRef(env, c);
    if (!q)
        return 0;
    out->outputGain = (*env)->GetDoubleField(env, o, g);
    out->balance = (*env)->GetDoubleField(env, o, b);
    out->isTinnitus = (*env)->GetBooleanField(env, o, t);
    out->isDynThres = (*env)->GetBooleanField(env, o, d);
    out->isComprFreq = (*env)->GetBooleanField(env, o, f);
    out->tinnitusFreq = (*env)->GetIntField(env, o, q);
    return 1;
}

static jshort px_clip(double v)
{
    return (jshort) (v > 32767 ? 32767 : (v < -32768 ? -32768 : v));
}

/* Returns a new short[2 * n] of interleaved stereo, or NULL with a pending exception. */
static jshortArray px_process(JNIEnv *env, jshortArray mono, const struct px_opts *o)
{
    jsize i, n = (*env)->GetArrayLength(env, mono);
    double gain = 2 * o->outputGain;
    double left = gain * (o->balance > 0 ? 1 - o->balance : 1);
    double right = gain * (o->balance < 0 ? 1 + o->balance : 1);
    jshortArray out = (*env)->NewShortArray(env, 2 * n);
    jshort *in, *st;

    if (!out)
        return NULL;
    in = (*env)->GetShortArrayElements(env, mono, NULL);
    st = (*env)->GetShortArrayElements(env, out, NULL);
    for (i = 0; i < n; i++) {
        st[2 * i] = px_clip(in[i] * left);
        st[2 * i + 1] = px_clip(in[i] * right);
    }
    (*env)->ReleaseShortArrayElements(env, mono, in, JNI_ABORT);
    (*env)->ReleaseShortArrayElements(env, out, st, 0);
    return out;
}

#endif
