/*
 * Contract for the audio effect controller. It holds PetralexOptions effect settings and starts or
 * stops a profile, given either as a Profile object or as a String. It switches the play and
 * record devices either by a headset flag or by device ids. It also publishes whether a profile is
 * active as an observable Boolean. AudioSettings calls stopProfile on it when audio focus is lost.
 */
package com.evnovio.dectone.media.interfaces;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;

import com.evnovio.dectone.models.profile.Profile;
import com.evnovio.petralex.PetralexOptions;

public interface IDectoneEffect {
    public PetralexOptions getPetralexOpts();
    public void updatePetralexOpts(PetralexOptions effectOpts);
    public boolean isEffectApplied();

    public boolean startProfile(Profile profile);
    public boolean startProfile(String str);
    public boolean stopProfile();
    public Profile getCurrentProfile();

    public boolean changeMic(boolean isHeadset);
    public boolean changeMic(int playDeviceID, int recordDeviceID);

    public void setObserverActiveProfile(LifecycleOwner lifecycleOwner, Observer<Boolean> observer);
    public void removeObserverActiveProfile(Observer<Boolean> observer);
}
