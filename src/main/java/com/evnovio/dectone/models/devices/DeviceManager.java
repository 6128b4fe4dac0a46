/*
 * Tracks which audio output is connected and publishes a simplified kind (none, wired headphones,
 * wired headset with mic, Bluetooth) as LiveData. On API 27 and later it listens to AudioManager
 * device callbacks and maps each platform type to an internal id through TRANSLATE_TABLE. It keeps
 * per-direction maps of connected sinks and sources and treats the highest id as the current play
 * or record device. Older versions follow Bluetooth A2DP and headset-plug broadcasts with a
 * bitmask instead. The getters give callers platform device ids, or 0 to let the system choose.
 */
package com.evnovio.dectone.models.devices;

import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioDeviceCallback;
import android.media.AudioDeviceInfo;
import android.media.AudioManager;
import android.os.Build;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.util.SparseIntArray;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import com.evnovio.dectone.Dectone;

public class DeviceManager {
    // =============================================================================================
    //  Public - constants
    // =============================================================================================
    public static final int DEVICE_NONE = 0;
    /**
     * Powers of two so they can be combined in mAllDevices, while mCurrentDevice holds a single
     * one of them.
     */
    public static final int DEVICE_PHONE = 1;
    public static final int DEVICE_HEADSET = 2;
    public static final int DEVICE_BLUETOOTH_PHONE = 4;
    public static final int DEVICE_BLUETOOTH_HEADSET = 8;

    // =============================================================================================
    //  Private - constants, fields
    // =============================================================================================
    private static final String TAG = DeviceManager.class.getName();

    private static final int NUMBER_OF_DEVICES = 7; //количество поддерживаемых девайсов
    /**
     * Created when the class loads, and the constructor needs Dectone.getAppContext(), so the app
     * context must be ready before first use.
     */
    private static DeviceManager sDeviceManager = new DeviceManager();

    /**
     * Values of the "state" extra carried by ACTION_HEADSET_PLUG broadcasts.
     */
    private static final int HEADSET_PLUG = 1;
    private static final int HEADSET_UNPLUG = 0;

    //типы playback устройств
    private static final int BUILTIN_SPEAKER = 0x00000001;
    /**
     * Internal output ids whose numeric order sets priority in searchNewConnectedDevice; for
     * example, USB_DEVICE (7) wins over BLUETOOTH_A2DP (5), which wins over WIRED_HEADSET (4) and
     * BUILTIN_SPEAKER (1).
     */
    private static final int WIRED_HEADSET = 0x00000004;
    private static final int WIRED_HEADPHONES = 0x00000003;
    private static final int USB_DEVICE = 0x00000007;
    private static final int BLUETOOTH_SCO = 0x00000006;
    private static final int BLUETOOTH_A2DP = 0x00000005;

    //типы record устройств
    private static final int USB_HEADSET = 0x00000002;
    /**
     * Record ids share one numeric space with the playback ids, so BUILTIN_MIC and BUILTIN_SPEAKER
     * are both 1.
     */
    private static final int BUILTIN_MIC = 0x00000001;
    /**
     * 0 means no explicit device. It is also what SparseIntArray.get returns for unmapped types,
     * which is why the callbacks skip id 0.
     */
    private static final int AUTO_SELECT_DEVICE_ID = 0x00000000;

    /**
     * Bitmask of DEVICE_* flags for connected devices, changed only on the pre-27 broadcast path.
     */
    private int mAllDevices = 0;
    private MutableLiveData<Integer> mCurrentDevice; //устройство, которое на данный момент используется
    //показывает, что выбрано последним - наушник или блютуз

    private SparseIntArray TRANSLATE_TABLE;
    /**
     * Internal ids that key mPlayDevices and mRecordDevices, not platform ids. They become -1 when
     * a removal leaves that map empty.
     */
    private int mCurrentPlayDevice, mCurrentRecordDevice;
    private AudioManager mAudioManager;
    /**
     * Keyed by internal id, so two connected devices of the same type overwrite each other.
     */
    private ArrayMap<Integer, AudioDeviceInfo> mPlayDevices; //AudioDeviceInfo
    private ArrayMap<Integer, AudioDeviceInfo> mRecordDevices;

    // =============================================================================================
    //  Constructor
    // =============================================================================================
    private DeviceManager(){
        mPlayDevices = new ArrayMap<>(8);
        mRecordDevices = new ArrayMap<>(8);

        mAudioManager = (AudioManager) Dectone.getAppContext().getSystemService(Context.AUDIO_SERVICE);

        mCurrentDevice = new MutableLiveData<>();
        // Stays DEVICE_NONE until a callback or broadcast reports a device.
        mCurrentDevice.setValue(DEVICE_NONE);
        mCurrentPlayDevice = AUTO_SELECT_DEVICE_ID;
        mCurrentRecordDevice = AUTO_SELECT_DEVICE_ID;

        if(android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
            // system device type -> internal device id
            TRANSLATE_TABLE = new SparseIntArray() {{
                append(AudioDeviceInfo.TYPE_BUILTIN_SPEAKER, BUILTIN_SPEAKER);
                append(AudioDeviceInfo.TYPE_USB_HEADSET, USB_HEADSET);
                //----------------------------------------
                append(AudioDeviceInfo.TYPE_WIRED_HEADPHONES, WIRED_HEADPHONES);
                append(AudioDeviceInfo.TYPE_WIRED_HEADSET, WIRED_HEADSET);
                append(AudioDeviceInfo.TYPE_BLUETOOTH_A2DP, BLUETOOTH_A2DP);
                append(AudioDeviceInfo.TYPE_BUILTIN_MIC, BUILTIN_MIC);
                append(AudioDeviceInfo.TYPE_USB_DEVICE, USB_DEVICE);
            }};

            setupNewAPI();
        }
        else {
            setupOldAPI();
        }
    }

    // =============================================================================================
    //  Public - Factory methods
    // =============================================================================================
    public static DeviceManager getInstance(){
        return sDeviceManager;
    }

    // =============================================================================================
    //  Public - getters, setters
    // =============================================================================================
    public void setDevicesObserver(LifecycleOwner lifecycleOwner, Observer<Integer> observer){
        // A null owner uses observeForever and must be paired with removeObserver; with an owner,
        // LiveData drops the observer when the owner is destroyed.
        if (lifecycleOwner == null) mCurrentDevice.observeForever(observer);
         else mCurrentDevice.observe(lifecycleOwner, observer);
    }

    public void removeObserver(Observer<Integer> observer){
        mCurrentDevice.removeObserver(observer);
    }

    public int getCurrentDevice(){
        // Unboxes the LiveData value, which the constructor always sets.
        return mCurrentDevice.getValue();
    }

    public int getPlayDeviceID(){
        // 0 and -1 both mean the platform should choose. Otherwise the internal id is turned into
        // the platform id; for example, internal 4 gives the wired headset's
        // AudioDeviceInfo.getId().
        if (mCurrentPlayDevice == AUTO_SELECT_DEVICE_ID || mCurrentPlayDevice == -1) return AUTO_SELECT_DEVICE_ID;
        return mPlayDevices.get(mCurrentPlayDevice).getId();
    }

    public int getRecordDeviceID(){
        // Same rule as getPlayDeviceID, applied to the record map.
        if (mCurrentRecordDevice == AUTO_SELECT_DEVICE_ID || mCurrentRecordDevice == -1) return AUTO_SELECT_DEVICE_ID;
        return mRecordDevices.get(mCurrentRecordDevice).getId();
    }

    /**
     * Guards on the current record device but then always looks up the BUILTIN_MIC entry. It
     * returns the built-in mic's platform id whenever any record device is selected.
     */
    public int getBuiltInMicID(){
        if (mCurrentRecordDevice == AUTO_SELECT_DEVICE_ID || mCurrentRecordDevice == -1) return AUTO_SELECT_DEVICE_ID;
        int micID = mRecordDevices.get(BUILTIN_MIC).getId();
        return micID;
    }

    /**
     * Gives readable names for platform types; any other type yields "UNDEFINE".
     */
    private String getDeviceTypeString(int type){
        switch (type)
        {
            case AudioDeviceInfo.TYPE_BUILTIN_MIC:
                return "BUILTIN_MIC";
            case AudioDeviceInfo.TYPE_USB_HEADSET:
                return "USB_HEADSET";
            case AudioDeviceInfo.TYPE_WIRED_HEADPHONES:
                return "WIRED_HEADPHONES";
            case AudioDeviceInfo.TYPE_WIRED_HEADSET:
                return "WIRED_HEADSET";
            case AudioDeviceInfo.TYPE_BLUETOOTH_SCO:
                return "BLUETOOTH_SCO";
            case AudioDeviceInfo.TYPE_BLUETOOTH_A2DP:
                return "BLUETOOTH_A2DP";
            case AudioDeviceInfo.TYPE_BUILTIN_SPEAKER:
                return "BUILTIN_SPEAKER";
        }
        return "UNDEFINE";
    }

    // =============================================================================================
    //  Private - methods
    // =============================================================================================
    private void setupOldAPI(){
        //инициализация текущего устройства для SDK ver.<27
        if (mAudioManager != null && mAudioManager.isBluetoothA2dpOn()) {
            // At startup only Bluetooth A2DP can be detected here; a wired headset is picked up
            // when its plug broadcast arrives.
            mAllDevices |= DEVICE_BLUETOOTH_PHONE;  //подключен аудиовыход через блютуз
            mCurrentDevice.setValue(DEVICE_BLUETOOTH_PHONE);
        }

        //когда беспроводное устройство включено/выключено при работающем приложении
        BroadcastReceiver mBluetoothReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                if (TextUtils.isEmpty(action)) return;

                if(action.equals("android.bluetooth.a2dp.profile.action.CONNECTION_STATE_CHANGED")) {
                    // The fallback -1 matches neither case, so a broadcast without a state is
                    // ignored.
                    int state = intent.getIntExtra(BluetoothProfile.EXTRA_STATE, -1);
                    switch(state){
                        case BluetoothProfile.STATE_CONNECTED: {
                            mAllDevices |= DEVICE_BLUETOOTH_PHONE;  //подключен аудиовыход через блютуз
                            mCurrentDevice.setValue(DEVICE_BLUETOOTH_PHONE);
                            break;
                        }
                        case BluetoothProfile.STATE_DISCONNECTED: {
                            // Clears only the Bluetooth bit and then falls back to what remains;
                            // for example, a mask left at 2 makes the current device
                            // DEVICE_HEADSET.
                            mAllDevices &= ~DEVICE_BLUETOOTH_PHONE;
                            // Switches away only when Bluetooth was the device in use; otherwise
                            // the current choice stays.
                            if (mCurrentDevice.getValue() == DEVICE_BLUETOOTH_PHONE){ //если блютуз использовался
                                if (mAllDevices == DEVICE_NONE) mCurrentDevice.setValue(DEVICE_NONE); //если нет наушников
                                if (mAllDevices == DEVICE_PHONE) mCurrentDevice.setValue(DEVICE_PHONE); //если физическая гарнитура тоже не включена
                                if (mAllDevices == DEVICE_HEADSET) mCurrentDevice.setValue(DEVICE_HEADSET);
                            }
                            break;
                        }
                    }
                }
            }
        };
        Context context = Dectone.getAppContext();
        IntentFilter bluetoothFilter = new IntentFilter("android.bluetooth.a2dp.profile.action.CONNECTION_STATE_CHANGED");
        context.registerReceiver(mBluetoothReceiver, bluetoothFilter);

        //когда физическая гарнитура включена/выключена при работающем приложении
        BroadcastReceiver mHeadsetReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                if (TextUtils.isEmpty(action)) return;

                if(action.equals(Intent.ACTION_HEADSET_PLUG)) {
                    int state = intent.getIntExtra("state", -1);
                    // A "microphone" extra of 1 selects DEVICE_HEADSET; any other value, including
                    // a missing extra, selects DEVICE_PHONE.
                    int micState = intent.getIntExtra("microphone", -1);
                    switch(state){
                        case HEADSET_PLUG: {
                            //подключение наушника
                            mAllDevices |= (micState == 1) ? DEVICE_HEADSET : DEVICE_PHONE;  //подключен аудиовыход через гарнитуру
                            mCurrentDevice.setValue((micState == 1) ? DEVICE_HEADSET : DEVICE_PHONE);
                            break;
                        }
                        case HEADSET_UNPLUG: {
                            //отключение наушника
                            mAllDevices &= ~DEVICE_HEADSET;
                            mAllDevices &= ~DEVICE_PHONE;
                            if (mCurrentDevice.getValue() == DEVICE_PHONE || mCurrentDevice.getValue() == DEVICE_HEADSET){ //если физическая гарнитура была
                                if (mAllDevices == DEVICE_NONE) mCurrentDevice.setValue(DEVICE_NONE); //если нет блютуз
                                 else mCurrentDevice.setValue(DEVICE_BLUETOOTH_PHONE);
                            }
                            break;
                        }
                    }
                }
            }
        };
        context.registerReceiver(mHeadsetReceiver, new IntentFilter(Intent.ACTION_HEADSET_PLUG));
    }

    private void setupNewAPI(){
        // A null handler makes the platform deliver callbacks on the main looper, which
        // LiveData.setValue requires.
        mAudioManager.registerAudioDeviceCallback(new AudioDeviceCallback() {
            @Override
            public void onAudioDevicesAdded(AudioDeviceInfo[] addedDevices) {
                // Starts from the current ids, so an added lower-ranked device never replaces a
                // higher one in use; for example, current 7 plus an added wired headset (4) keeps
                // 7.
                int newPlayDevice = mCurrentPlayDevice;
                int newRecordDevice = mCurrentRecordDevice;
                for (AudioDeviceInfo device : addedDevices) {
                    int deviceID = TRANSLATE_TABLE.get(device.getType());
                    // A 0 id means the platform type is not in TRANSLATE_TABLE.
                    if (deviceID == 0) continue;
                    // A device that is both sink and source lands in both maps under the same
                    // internal id.
                    if (device.isSink()){
                        mPlayDevices.put(deviceID, device);
                        if (deviceID > newPlayDevice) newPlayDevice = deviceID;
                    }
                    if (device.isSource()){
                        mRecordDevices.put(deviceID, device);
                        if (deviceID > newRecordDevice) newRecordDevice = deviceID;
                    }
                }
                mCurrentPlayDevice = newPlayDevice;
                mCurrentRecordDevice = newRecordDevice;
                // The published kind always follows the play side, not the record side.
                mCurrentDevice.setValue(searchTableForNewAPI(mCurrentPlayDevice));
            }

            @Override
            public void onAudioDevicesRemoved(AudioDeviceInfo[] removedDevices) {
                for (AudioDeviceInfo device : removedDevices) {
                    int deviceID = TRANSLATE_TABLE.get(device.getType());
                    if (deviceID == 0) continue;
                    if (device.isSink()){
                        mPlayDevices.remove(deviceID);
                    }
                    if (device.isSource()){
                        mRecordDevices.remove(deviceID);
                    }
                }
                // After a removal the choice is recomputed from what is left in each map. For
                // example, unplugging a wired headset (4) while the speaker (1) remains selects 1
                // and publishes DEVICE_NONE.
                mCurrentPlayDevice = searchNewConnectedDevice(mPlayDevices);
                mCurrentRecordDevice = searchNewConnectedDevice(mRecordDevices);
                mCurrentDevice.setValue(searchTableForNewAPI(mCurrentPlayDevice));
            }
        }, null);
    }

    private int searchNewConnectedDevice(ArrayMap<Integer, AudioDeviceInfo> devices){
        // Scans from id 7 down to 0 and returns the first key present, so the highest id still
        // connected wins; an empty map gives -1.
        for (int deviceNumber = 7; deviceNumber >= 0; deviceNumber--){
            if (devices.containsKey(deviceNumber)) return deviceNumber;
        }
        return -1;
    }

    private int searchTableForNewAPI(int deviceID){
        // Collapses internal ids into DEVICE_* kinds. The built-in speaker, -1 and 0 all give
        // DEVICE_NONE, and both USB ids count as a headset.
        switch (deviceID){
            case BUILTIN_SPEAKER: return DEVICE_NONE;
            case USB_HEADSET: return DEVICE_HEADSET;
            case WIRED_HEADPHONES: return DEVICE_PHONE;
            case WIRED_HEADSET: return DEVICE_HEADSET;
            case USB_DEVICE: return DEVICE_HEADSET; //цифра
            case BLUETOOTH_A2DP: return DEVICE_BLUETOOTH_PHONE;
            default: return DEVICE_NONE;
        }
    }
}
