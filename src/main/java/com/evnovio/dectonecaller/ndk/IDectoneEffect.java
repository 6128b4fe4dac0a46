package com.evnovio.dectonecaller.ndk;

/**
 * Option edits made through getPetralexOpts() change nothing in the effect until
 * updatePetralexOpts() is called.
 */
public interface IDectoneEffect {
    /**
     * @return PetralexOptions
     * <p>Returns a structure with parameters for the Petralex effect</p>
     */
    PetralexOptions getPetralexOpts();

    /**
     * @param isOn - true to turn on the effect
     *             <p>Should be called per call</p>
     *             <p>Enable Petralex effect</p>
     */
    void setEffectOn(boolean isOn);

    /**
     * <p>This is class's method for comfort, internally an appropriate method is called</p>
     * <p>Should be called when any of the PetralexOptions fields is changed</p>
     * <p>Passes the current values to the Petralex effect</p>
     */
    void updatePetralexOpts();
}
