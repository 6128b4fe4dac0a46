/*
 * Keeps app-wide audio state in one eagerly created instance: the music-stream volume, its
 * maximum, and the chosen native audio API. These values are held as LiveData so screens or
 * services can observe them. A broadcast receiver keeps the volume in step with changes made
 * outside the app. The same instance serves as the audio-focus listener and stops the active
 * effect profile when focus is lost for good.
 */
package com.evnovio.dectone.models.audio;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import com.evnovio.dectone.Dectone;
import com.evnovio.dectone.ndk.MediaManager;

public class AudioSettings implements AudioManager.OnAudioFocusChangeListener {
    // =============================================================================================
    //  Private - fields
    // =============================================================================================
    private static final boolean SHOW_LOG = false;
    private static final String TAG = AudioSettings.class.getSimpleName();

    /**
     * Values for mApiCurrent, matching the field's note: 0 AAudio, 1 OpenSLES, and 2 until setApi
     * is first called; setApi itself stores any int it is given.
     */
    public static final int API_AAUDIO = 0;
    public static final int API_OPENSLES = 1;
    public static final int API_UNDEFINED = 2;

    /**
     * Built when the class is first loaded, and the constructor calls Dectone.getAppContext(), so
     * the app context must exist before AudioSettings is first touched.
     */
    private static AudioSettings sAudioSettings = new AudioSettings();

    /**
     * Read once in the constructor and not refreshed afterwards.
     */
    private int mVolumeMax;
    private MutableLiveData<Integer> mVolumeCurrent;
    private MutableLiveData<Integer> mApiCurrent; //0 - AAudio, 1 - OpenSLES

    // =============================================================================================
    //  Constructor
    // =============================================================================================
    private AudioSettings(){
        mVolumeCurrent = new MutableLiveData<>();
        mApiCurrent = new MutableLiveData<>();

        //подписаться на событие change volume media
        //когда изменили громкость без системного окна
        BroadcastReceiver mVolumeReceiver = new BroadcastReceiver(){
            @Override
            public void onReceive(Context context, Intent intent) {
                // Broadcasts without the stream extra fall back to STREAM_SYSTEM and are ignored
                // below, like any other non-music stream.
                int streamType = intent.getIntExtra("android.media.EXTRA_VOLUME_STREAM_TYPE", AudioManager.STREAM_SYSTEM);
                if (streamType == AudioManager.STREAM_MUSIC) {
                    int streamVolume = intent.getIntExtra("android.media.EXTRA_VOLUME_STREAM_VALUE", 0);
                    // Skips the update when the value has not changed, so observers are not
                    // notified again for a repeated broadcast.
                    if (mVolumeCurrent.getValue() == streamVolume) return;
                    mVolumeCurrent.setValue(streamVolume);
                }
            }
        };

        Context context = Dectone.getAppContext();
        IntentFilter intentFilter = new IntentFilter("android.media.VOLUME_CHANGED_ACTION");
        // Registered on the application context, so it is tied to the app rather than to any one
        // screen.
        context.registerReceiver(mVolumeReceiver, intentFilter);
        //получить громкость при запуске приложения
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        mVolumeMax = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // Seeds the LiveData so getVolumeCurrent and isVolumeMax have a value before the first
        // broadcast arrives.
        mVolumeCurrent.setValue(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));

        mApiCurrent.setValue(API_UNDEFINED);
    }

    // =============================================================================================
    //  Public - Factory methods
    // =============================================================================================
    public static AudioSettings getInstance(){
        return sAudioSettings;
    }

    // =============================================================================================
    //  Public - getters, setters
    // =============================================================================================
    public int getVolumeMax(){ return mVolumeMax; }
    /**
     * Compares the unboxed current value with the cached maximum; for example, a maximum of 15 and
     * a current value of 15 returns true.
     */
    public boolean isVolumeMax(){
        return mVolumeCurrent.getValue() == mVolumeMax;
    }
    public void setVolumeMax(){ setVolume(mVolumeMax); }

    public int getVolumeCurrent(){
        return mVolumeCurrent.getValue();
    }

    /**
     * Flag 0 changes the music volume without showing the system volume panel. mVolumeCurrent is
     * not set here; only the volume broadcast receiver in the constructor updates it.
     */
    public void setVolume(int volume){
        AudioManager audioManager = (AudioManager) Dectone.getAppContext().getSystemService(Context.AUDIO_SERVICE);
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
    }

    public void setApi(int api){
        mApiCurrent.setValue(api);
    }
    public int getApi(){
        return mApiCurrent.getValue();
    }

    // =============================================================================================
    //  Public - Observers
    // =============================================================================================
    public void setVolumeObserver(LifecycleOwner lifecycleOwner, Observer<Integer> observer){
        // A null owner uses observeForever, so that observer keeps getting updates until
        // removeObserverVolume is called. With an owner, LiveData drops the observer when the
        // owner is destroyed.
        if (lifecycleOwner == null)
            mVolumeCurrent.observeForever(observer);
         else
            mVolumeCurrent.observe(lifecycleOwner, observer);
    }

    /**
     * Same lifecycle rule as the volume observer; pair a null owner with removeObserverApi.
     */
    public void setApiObserver(LifecycleOwner lifecycleOwner, Observer<Integer> observer){
        if (lifecycleOwner == null)
            mApiCurrent.observeForever(observer);
        else
            mApiCurrent.observe(lifecycleOwner, observer);
    }

    public void removeObserverVolume(Observer<Integer> observer){
        mVolumeCurrent.removeObserver(observer);
    }

    public void removeObserverApi(Observer<Integer> observer){
        mApiCurrent.removeObserver(observer);
    }

    // =============================================================================================
    //  Public - Audio Focus
    // =============================================================================================
    public int requestAudioFocus(){
        Context context = Dectone.getAppContext();
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // Registers this object as the focus listener for the music stream and returns the
        // AudioManager result code, such as AUDIOFOCUS_REQUEST_GRANTED.
        return audioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
    }

    public void abandonAudioFocus(){
        Context context = Dectone.getAppContext();
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // Passes the same listener instance, so it releases the focus taken by requestAudioFocus.
        audioManager.abandonAudioFocus(this);
    }

    // =============================================================================================
    //  Public - OnAudioFocusChangeListener implementation
    // =============================================================================================
    @Override
    public void onAudioFocusChange(int focusChange) {
        // On permanent loss, or on a change value of 0, the current effect profile is stopped
        // through MediaManager; transient losses and focus gains leave it running.
        if (focusChange == AudioManager.AUDIOFOCUS_LOSS || focusChange == 0){
            MediaManager mMediaManager = MediaManager.INSTANCE;
            mMediaManager.getDectoneEffect().stopProfile();
        }
    }
}
