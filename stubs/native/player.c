/*
 * Stand-in for the maker's native player library behind
 * com.evnovio.player.audioprocessors.StereoTransformer (libplayer): doubles a mono buffer into
 * interleaved stereo, each sample going to the left and the right channel.
 */
#include <jni.h>

JNIEXPORT jshortArray JNICALL Java_com_evnovio_player_audioprocessors_StereoTransformer_doubleChannel(
        JNIEnv *env, jobject thiz, jshortArray input)
{
    jsize i, n = (*env)->GetArrayLength(env, input);
    jshortArray out = (*env)->NewShortArray(env, 2 * n);
    jshort *in, *st;

    (void) thiz;
    if (!out)
        return NULL;
    in = (*env)->GetShortArrayElements(env, input, NULL);
    st = (*env)->GetShortArrayElements(env, out, NULL);
    for (i = 0; i < n; i++)
        st[2 * i] = st[2 * i + 1] = in[i];
    (*env)->ReleaseShortArrayElements(env, input, in, JNI_ABORT);
    (*env)->ReleaseShortArrayElements(env, out, st, 0);
    return out;
}
