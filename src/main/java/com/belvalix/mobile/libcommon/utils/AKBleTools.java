/*
 * Turns the phone into a Bluetooth LE peripheral that exchanges AES-encrypted, Base64-encoded text
 * with a connecting central to request a door unlock. init opens a GATT server and gets the
 * advertiser, and startAdvertising stores a payload and begins connectable advertising. When
 * advertising starts, the callback publishes one service whose characteristic holds that payload.
 * Reads of the characteristic get a freshly encrypted HeartBeat or OpenDoor message, and writes
 * carry either a random value that enables OpenDoor or an unlock result that is posted on the
 * EventBus. Connection state, the pending-command flag and the random-wait flag live in fields
 * shared by all the callbacks.
 */
package com.belvalix.mobile.libcommon.utils;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattServer;
import android.bluetooth.BluetoothGattServerCallback;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.AdvertiseCallback;
import android.bluetooth.le.AdvertiseData;
import android.bluetooth.le.AdvertiseSettings;
import android.bluetooth.le.BluetoothLeAdvertiser;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.ParcelUuid;
import android.text.TextUtils;
import android.util.Base64;

import com.belvalix.mobile.libcommon.base.BaseMessageDefined;
import com.belvalix.mobile.libcommon.bean.MessageEvent;
import com.hjq.permissions.XXPermissions;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Random;
import java.util.UUID;

import org.simple.eventbus.EventBus;

public class AKBleTools {
    private Context mContext = null;
    private BluetoothManager mBleManager = null;
    private BluetoothAdapter mBleAdapter = null;
    private BluetoothLeAdvertiser mBleLeAdvertiser = null;
    private BluetoothGattServer mGattServer = null;
    private BluetoothDevice mBleDevice = null;
    private BluetoothGatt mBleGatt = null;
    private BluetoothGattService mBleGattService;
    private BluetoothGattCharacteristic mBleGattChar = null;
    /**
     * Single shared instance, so the GATT server, advertiser and connection flags are the same for
     * every caller.
     */
    private static AKBleTools mAKBleTools = null;
    private Handler mTimerHandler = null;
    private boolean mTimerEnabled = false;
    private boolean mConnected = false;
    /**
     * Set to 1 by addOpenDoorCammand and back to 0 by resetOpenDoorCammand or an unlock result;
     * any value above 0 lets a read answer with OpenDoor.
     */
    private int mOpenDoorCammandNum = 0;
    private BluetoothGattServerCallback mBluetoothGattServerCallback = null;
    private AdvertiseCallback mAdvertiseCallback;
    /**
     * Delay in milliseconds between the RSSI reads scheduled by readPeriodicalyRssiValue.
     */
    private static final int RSSI_UPDATE_TIME_INTERVAL = 1000;
    private byte[] mAdValue;
    /**
     * Raw bytes handed to startAdvertising; onStartSuccess Base64-encodes them into the
     * characteristic's initial value, and a reconnect readvertises them unchanged.
     */
    private byte[] mRealAdValue;
    /**
     * Last newState the server callback reported, compared with STATE_CONNECTED before an OpenDoor
     * message is built.
     */
    private int mConnectState = 0;
    private String mBleAesPwd;
    /**
     * True until the central writes a non-result value; it is set back to true on every
     * server-side disconnect, so each connection must resend its random value before OpenDoor can
     * be sent.
     */
    private boolean mNeedWaitRandom = true;
    /**
     * Cached Base64 response for a characteristic read, rebuilt only at offset 0 so follow-up
     * reads at higher offsets return pieces of the same ciphertext.
     */
    private byte[] mShakeReadResponse;


    /**
     * Creates the instance on first call and returns that same object afterwards.
     */
    public static AKBleTools getInstance() {
        if (mAKBleTools == null) {
            mAKBleTools = new AKBleTools();
        }
        return mAKBleTools;
    }

    /**
     * Returns true only when every step succeeds. The steps run in order: get the manager, get the
     * adapter, check that Bluetooth is on, open the GATT server, create the timer handler, get the
     * advertiser. Objects already created are kept, so calling this again after a false result
     * resumes where it stopped.
     */
    public Boolean init(Context context) {
        Log.e("BleInfo", "Ble Peripheral Init");
        if (context == null) return false;
        // mContext must be set before openGattServer below, because getBluetoothGattServerCallback
        // returns null while mContext is null.
        mContext = context.getApplicationContext();
        if (!mContext.getPackageManager().
                hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
            Log.e("BleInfo", "Your device don't support ble");
            return false;
        }

        if(mBleManager == null) {
            mBleManager = (BluetoothManager) mContext.getSystemService(Context.BLUETOOTH_SERVICE);
        }
        if (mBleManager == null) {
            Log.e("BleInfo", "BluetoothManager get failed");
            return false;
        }

        if(mBleAdapter == null) {
            mBleAdapter = mBleManager.getAdapter();
        }
        if(mBleAdapter == null) {
            Log.e("BleInfo", "BluetoothAdapter get failed");
            return false;
        }

        // When Bluetooth is off, this asks the user to turn it on and returns false; the caller
        // has to call init again once the adapter is enabled.
        if (!mBleAdapter.isEnabled()) {
            Intent enableIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            // Started from the application context, so a new task is required
            enableIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(enableIntent);
            return false;
        }

        if (mGattServer == null) {
            mGattServer = mBleManager.openGattServer(mContext, getBluetoothGattServerCallback());
        }
        if (mGattServer == null) {
            Log.e("BleInfo", "Bluetooth not support");
            return false;
        }

        // The no-argument Handler binds to the calling thread's Looper, so init must run on a
        // thread that has one, normally the main thread.
        if (mTimerHandler == null) {
            mTimerHandler = new Handler();
        }

        if (mBleLeAdvertiser == null) {
            mBleLeAdvertiser = mBleAdapter.getBluetoothLeAdvertiser();
        }

        if (mBleLeAdvertiser == null) {
            Log.e("BleInfo", "BluetoothGattServer get failed");
            return false;
        }

        return true;
    }

    /**
     * Tears everything down and rebuilds it; the result of init is not passed on, so true only
     * means a context was given.
     */
    public boolean reInit(Context context) {
        if (context == null) return false;
        Log.e("BleInfo", "Ble Peripheral ReInit");
        deInit();
        init(context);
        return true;

    }

    /**
     * The client connection and the server's device are closed only while mConnected is true.
     * After that the manager, adapter, server, advertiser and service are cleared in every case,
     * so the next init and setupServices build them again. mContext and mBleDevice are kept.
     */
    public void deInit() {
        try {
            if (mConnected) {
                if (mBleGatt != null) {
                    mBleGatt.disconnect();
                    mBleGatt.close();
                    mBleGatt = null;
                }

                if(mGattServer != null) {
                    mGattServer.clearServices();
                    mGattServer.close();
                }

                if(mGattServer != null && mBleDevice != null) {
                    mGattServer.cancelConnection(mBleDevice);
                }
                mConnected = false;
            }
        } catch (Exception e) {
            Log.e("BleInfo", "Catch an exception =" + e.getMessage());
        }

        mBleManager = null;
        mBleAdapter = null;

        if (mGattServer != null) {
            mGattServer.clearServices();
            mGattServer.close();
        }

        mGattServer = null;
        mBleLeAdvertiser = null;
        mBleGattService = null;
        Log.e("BleInfo", "deInit");
    }

    /**
     * Builds the service only while mBleGattService is null. Later calls with a different value do
     * nothing until deInit clears the service, so the characteristic keeps the value given first.
     */
    public void setupServices(byte[] value) throws InterruptedException {
        try {
            Log.e("BleInfo", "The bleGattService is " + mBleGattService);
            if (mBleGattService == null) {
                mBleGattService = new BluetoothGattService(
                        UUID.fromString("00001802-0000-1000-8000-00805f9b34fb"),
                        BluetoothGattService.SERVICE_TYPE_PRIMARY);
                mBleGattChar = new BluetoothGattCharacteristic(
                        UUID.fromString("00002a06-0000-1000-8000-00805f9b34fb"),
                        BluetoothGattCharacteristic.PROPERTY_WRITE |
                                BluetoothGattCharacteristic.PROPERTY_NOTIFY |
                                BluetoothGattCharacteristic.PROPERTY_READ,
                        BluetoothGattCharacteristic.PERMISSION_READ
                                | BluetoothGattCharacteristic.PERMISSION_WRITE);

                // Sets only the characteristic's initial value; reads from the central are
                // answered by getShakeReadRequest, not from this value.
                mBleGattChar.setValue((value));
                mBleGattService.addCharacteristic(mBleGattChar);

                if (mGattServer != null) {
                    Log.e("BleInfo", "GattServer addService");
                    // Clearing first leaves this as the only service on the server.
                    mGattServer.clearServices();
                    mGattServer.addService(mBleGattService);
                }
            }
        } catch (Exception e) {
            Log.e("BleInfo", "Catch an exception =" + e.getMessage());
        }
    }

    /**
     * Encrypts a fresh OpenDoor message and readvertises with it; if no payload is produced, the
     * current advertising is left alone.
     */
    public void sendShakeAd() {
        byte[] encrypted = shakeAdValue();
        if (encrypted == null) {
            return;
        }
        startAdvertising(encrypted);
        Log.e("BleInfo", "Send Shake ad");
    }

    private byte[] shakeAdValue() {

        String code = getBleCode();

        Random random = new Random();
        // nextInt(999) yields 0 to 998, and % 1000 leaves that unchanged, so num ranges from 0 to
        // 998.
        int num = random.nextInt(999) % 1000;
        Log.e("BleInfo", "The ble rand is " + num);
        String password = getBleAesPwd();
        if (SystemTools.isEmpty(password)) {
            return null;
        }
        // The message ends with a semicolon and the random number, for example "...;417", so two
        // calls rarely give the same ciphertext.
        String str = "AK;OpenDoor Code=" + code + ",DoorNum=1,MAC=77889911223344;" + num;
        return AESUtil.encrypt(str, password);
    }

    /**
     * Falls back to a fixed default key when no key has been set, so the returned key is never
     * empty.
     */
    private String getBleAesPwd() {
        if (SystemTools.isEmpty(mBleAesPwd)) {
            mBleAesPwd = "BLE_AES_PASSWORD";
        }
        return mBleAesPwd;
    }

    /**
     * Stops the previous advertisement first, which keeps the single shared callback from
     * reporting ADVERTISE_FAILED_ALREADY_STARTED, then stores the payload for onStartSuccess.
     */
    public void startAdvertising(byte[] shakeValue) {
        stopAdvertise();
        try {
            mRealAdValue = shakeValue;
            realStartAdvertiser();
        } catch (Exception e) {
            Log.e("Catch an exception:" + e.toString());
        }
        Log.e("BleInfo", "Start Advertising");
    }

    /**
     * Stopping has to use the same callback object that started advertising, which is why
     * getAdvertiseCallback caches one instance.
     */
    public void stopAdvertise() {
        if (mContext == null || mBleLeAdvertiser == null) return;
        if(!canUseBle(mContext)) return;
        mBleLeAdvertiser.stopAdvertising(getAdvertiseCallback());
        Log.e("BleInfo", "Stop Advertising");
    }

    /**
     * A timeout of 0 turns off the advertising time limit, so with the caller's arguments it runs
     * until stopAdvertise.
     */
    private AdvertiseSettings createAdvSettings(boolean connectable, int timeoutMillis) {
        AdvertiseSettings.Builder builder = new AdvertiseSettings.Builder();
        builder.setAdvertiseMode(AdvertiseSettings.ADVERTISE_MODE_BALANCED);
        builder.setConnectable(connectable);
        builder.setTimeout(timeoutMillis);
        builder.setTxPowerLevel(AdvertiseSettings.ADVERTISE_TX_POWER_HIGH);
        return builder.build();
    }

    /**
     * The packet carries the service UUID plus the fixed bytes as service data under that UUID;
     * the encrypted payload is not advertised and is reached only through the GATT characteristic.
     */
    private AdvertiseData createAdvertiseData() {
        AdvertiseData.Builder dataBuilder = new AdvertiseData.Builder();
        dataBuilder.addServiceUuid(ParcelUuid.fromString("00001802-0000-1000-8000-00805f9b34fb"));

        byte[] manufacturerData = new String("AKAKAK").getBytes();

        // mAdValue is filled once with fixed bytes and is not used in the packet built here.
        if (mAdValue == null) {
            mAdValue = new String("acmeco").getBytes();
        }

        dataBuilder.addServiceData(ParcelUuid.fromString("00001802-0000-1000-8000-00805f9b34fb"), manufacturerData);
        return dataBuilder.build();
    }

    /**
     * Returns a new client-side callback on every call, replacing the one held in mBleCallback;
     * its handlers behave like those of the field initializer below.
     */
    private BluetoothGattCallback getBleCallback() {
        if (mBleCallback != null) {
            mBleCallback = null;
        }
        mBleCallback = new BluetoothGattCallback() {
            @Override
            public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
                super.onConnectionStateChange(gatt, status, newState);
                if (newState == BluetoothProfile.STATE_CONNECTED) {
                    Log.i("BleInfo", "BluetoothGattCallback STATE_CONNECTED" +
                            "  stutus: " + status + " > newState: " + newState);

                    // Right after the client link comes up, this asks for a 128-byte MTU and reads
                    // RSSI once. Advertising is then stopped because a central is already
                    // connected.
                    if (gatt != null) {
                        Log.i("BleInfo", "BluetoothGattCallback request 128 mtu:" + gatt.requestMtu(128));
                        gatt.readRemoteRssi();
                    }
                    stopAdvertise();
                } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                    Log.i("BleInfo", "BluetoothGattCallback STATE_DISCONNECTED" +
                            "  stutus: " + status + " > newState: " + newState);
                }
            }

            @Override
            public void onReadRemoteRssi(BluetoothGatt gatt, int rssi, int status) {
                if (status == BluetoothGatt.GATT_SUCCESS) {
                    Log.i("BleInfo", "OnReadRemoteRssi rssi == " + rssi);
                }
            }

            @Override
            public void onMtuChanged(BluetoothGatt gatt, int mtu, int status) {
                Log.i("BleInfo", "OnMtuChanged  mtu:" + mtu);
            }
        };
        return mBleCallback;
    }

    /**
     * Initial client callback; getBleCallback replaces it whenever the server connects back to a
     * device.
     */
    private BluetoothGattCallback mBleCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            super.onConnectionStateChange(gatt, status, newState);
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                Log.i("BleInfo", "BluetoothGattCallback STATE_CONNECTED" +
                        "  stutus: " + status + " > newState: " + newState);

                if (gatt != null) {
                    Log.i("BleInfo", "BluetoothGattCallback request 128 mtu:" + gatt.requestMtu(128));
                    gatt.readRemoteRssi();
                }
                stopAdvertise();
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                Log.i("BleInfo", "BluetoothGattCallback STATE_DISCONNECTED" +
                        "  stutus: " + status + " > newState: " + newState);
            }
        }

        @Override
        public void onReadRemoteRssi(BluetoothGatt gatt, int rssi, int status) {
            if (status == BluetoothGatt.GATT_SUCCESS) {
                Log.i("BleInfo", "OnReadRemoteRssi rssi == " + rssi);
            }
        }

        @Override
        public void onMtuChanged(BluetoothGatt gatt, int mtu, int status) {
            Log.i("BleInfo", "OnMtuChanged  mtu:" + mtu);
        }
    };

    /**
     * Because isShake always returns true, only the stored login flag decides here: when it is
     * false, nothing is advertised.
     */
    private void realStartAdvertiser() {
        if ((!isShake() && !isBleUnlock()) || !isLogin()) {
            Log.i("BleInfo", "Current type is no sense and ble unlock is close or is not login");
            return;
        }

        if (mBleLeAdvertiser != null) {
            Log.e("BleInfo", "real startAdvertiser");
            // Connectable advertising with no timeout; what happens next is decided by
            // onStartSuccess or onStartFailure.
            mBleLeAdvertiser.startAdvertising(createAdvSettings(true, 0),
                    createAdvertiseData(), getAdvertiseCallback());
        }
    }


    /**
     * Runs only while both a client GATT exists and mConnected is true; it disconnects, closes and
     * clears the client and marks the link down.
     */
    public void disconnectDev() {
        try {
            if (mBleGatt != null && mConnected) {
                mBleGatt.disconnect();
                mBleGatt.close();
                mBleGatt = null;
                mConnected = false;
                Log.e("BleInfo", "With dev disconnect");
            }
        } catch (Exception e) {
            Log.e("BleInfo", "Catch an exception = " + e.getMessage());
        }

        Log.e("BleInfo", "Close connect");
    }

    private void startMonitoringRssiValue() {
        readPeriodicalyRssiValue(true);
    }

    private void stopMonitoringRssiValue() {
        readPeriodicalyRssiValue(false);
    }

    /**
     * Each run reads RSSI and reschedules itself 1000 ms later while mTimerEnabled stays true.
     * Calling with false stops the chain, but a run already posted still fires once and then ends.
     * It also ends when the client connection drops. It needs mTimerHandler from init.
     */
    private void readPeriodicalyRssiValue(final boolean repeat) {
        mTimerEnabled = repeat;
        if (mConnected == true && mBleGatt != null && repeat == true) {
            mTimerHandler.postDelayed(new Runnable() {
                                          @Override
                                          public void run() {
                                              if (mBleGatt == null || mConnected == false) {
                                                  mTimerEnabled = false;
                                                  return;
                                              }
                                              mBleGatt.readRemoteRssi();
                                              readPeriodicalyRssiValue(mTimerEnabled);

                                          }
                                      },
                    RSSI_UPDATE_TIME_INTERVAL);
        } else {
            mTimerEnabled = false;
        }
    }

    /**
     * Returns null before init has set mContext; otherwise it always builds a new callback object,
     * so only the callback passed to openGattServer receives events.
     */
    public BluetoothGattServerCallback getBluetoothGattServerCallback() {
        if (mContext == null) return null;

        if (mBluetoothGattServerCallback != null) {
            mBluetoothGattServerCallback = null;
        }

        if (mBluetoothGattServerCallback == null) {
            mBluetoothGattServerCallback = new BluetoothGattServerCallback() {
                @Override
                public void onConnectionStateChange(BluetoothDevice device,
                                                    final int status, final int newState) {
                    Log.e("OnConnectionStateChange status=" + status + "->" + newState);
                    if (device == null) return;
                    // Without BLUETOOTH_CONNECT on Android 12+, state changes are ignored
                    // entirely, so mConnectState and mConnected stay as they were.
                    if (mContext == null || !canUseBle(mContext)) {
                        Log.e("BleInfo", "no permission BLUETOOTH_CONNECT");
                        return;
                    }
                    mConnectState = newState;
                    if (newState == BluetoothProfile.STATE_CONNECTED) {
                        mConnected = true;
                        // When a central connects to the server, the app connects back to it as a
                        // GATT client with autoConnect true, and remembers the device for
                        // cancelConnection in deInit.
                        mBleGatt = device.connectGatt(mContext, true, getBleCallback());
                        mBleDevice = device;
                    } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                        Log.e("BleInfo", "Status is disconnected");
                        // Order matters here: disconnectDev needs mConnected still true to close
                        // the client GATT. The random-wait flag is then re-armed, and advertising
                        // restarts with the stored payload so the next central can find the phone.
                        disconnectDev();
                        mConnected = false;
                        mNeedWaitRandom = true;
                        realStartAdvertiser();
                    }
                }

                @Override
                public void onServiceAdded(int status, BluetoothGattService service) {
                    if (BluetoothGatt.GATT_SUCCESS == status) {
                        Log.e("BleInfo", "OnServiceAdded status is GATT_SUCCESS" + ", service=" + service.getUuid().toString());
                    } else {
                        Log.e("BleInfo", "OnServiceAdded status not is GATT_SUCCESS");
                    }
                }

                @Override
                public void onCharacteristicWriteRequest(
                        BluetoothDevice device,
                        int requestId,
                        BluetoothGattCharacteristic characteristic,
                        boolean preparedWrite,
                        boolean responseNeeded,
                        int offset,
                        byte[] value
                ) {
                    Log.e("BleInfo", "Ble device is " + device.getAddress() + "," + "requestId is " + requestId);
                    Log.e("BleInfo", "Ble requestBytes length is " + value.length + "," + " request value is " + new String(value));
                    // The payload is processed before the permission check, so a write still
                    // updates the random value or posts a result when no response can be sent.
                    // Parse or decrypt errors are only logged.
                    try {
                        if (isShake()) {
                            getShakeWriteRequest(value);
                        }
                    } catch (Exception e) {
                        Log.e("Catch an exception:" + e.toString());
                    }

                    if (mContext == null || !canUseBle(mContext)) {
                        Log.e("BleInfo", "no permission BLUETOOTH_CONNECT");
                        return;
                    }
                    // Answers GATT_SUCCESS with no value whatever the write contained and whether
                    // or not responseNeeded was set.
                    mGattServer.sendResponse(device, requestId, BluetoothGatt.GATT_SUCCESS
                            , offset, null);
                }

                @Override
                public void onCharacteristicReadRequest(
                        BluetoothDevice device,
                        int requestId,
                        int offset, BluetoothGattCharacteristic characteristic
                ) {
                    Log.e("BleInfo", "Ble device is " + device.getAddress() + "," + "requestId is " + requestId);
                    // Only shake mode answers reads, and isShake always returns true.
                    if (isShake()) {
                        getShakeReadRequest(device, requestId, offset);
                    }
                }

                @Override
                public void onDescriptorWriteRequest(
                        BluetoothDevice device,
                        int requestId,
                        BluetoothGattDescriptor descriptor,
                        boolean preparedWrite,
                        boolean responseNeeded,
                        int offset,
                        byte[] value
                ) {
                    // Records the writing device and echoes its descriptor value back with
                    // GATT_SUCCESS.
                    mBleDevice = device;
                    if (mContext == null || !canUseBle(mContext)) {
                        Log.e("BleInfo", "no permission BLUETOOTH_CONNECT");
                        return;
                    }
                    mGattServer.sendResponse(
                            device, requestId, BluetoothGatt.GATT_SUCCESS, offset, value
                    );
                }

                @Override
                public void onMtuChanged(BluetoothDevice device, int mtu) {
                    super.onMtuChanged(device, mtu);
                    Log.i("BleInfo", "OnMtuChanged device:" + device.getAddress() + " mtu:" + mtu);
                }

            };
        }
        return mBluetoothGattServerCallback;
    }

    private AdvertiseCallback getAdvertiseCallback() {
        if (mAdvertiseCallback == null) {
            // Created once and reused, so stopAdvertise can match the advertisement it is
            // stopping.
            mAdvertiseCallback = new AdvertiseCallback() {

                @Override
                public void onStartSuccess(AdvertiseSettings settingsInEffect) {
                    super.onStartSuccess(settingsInEffect);
                    try {
                        // If advertising started without a stored payload, one is made now: an
                        // encrypted OpenDoor message in shake mode, fixed bytes otherwise.
                        if (mRealAdValue == null) {
                            if(isShake()) {
                                mRealAdValue = shakeAdValue();
                            } else {
                                mRealAdValue = new String("acmeco").getBytes();
                            }
                        }
                        // Each successful start calls setupServices, but the service is only built
                        // when none exists yet.
                        setupServices(Base64.encode(mRealAdValue, Base64.DEFAULT));
                    } catch (InterruptedException e) {
                        Log.e("BleInfo", "Catch an exception " + e.getMessage());
                    } catch (Exception e) {
                        Log.e("BleInfo", "Catch an exception " + e.getMessage());
                    }

                    if (settingsInEffect != null) {
                        Log.d("BleInfo", "OnStartSuccess TxPowerLv is " + settingsInEffect.getTxPowerLevel() + "," + "mode is " + settingsInEffect.getMode() + "," + "timeout is " + settingsInEffect.getTimeout());
                    } else {
                        Log.e("BleInfo", "OnStartSuccess settingInEffect is null");
                    }
                    Log.e("BleInfo", "OnStartSuccess settingsInEffect" + settingsInEffect);
                }

                @Override
                public void onStartFailure(int errorCode) {
                    super.onStartFailure(errorCode);
                    Log.e("BleInfo", "OnStartFailure errorCode" + errorCode);
                    // Failures are only logged; nothing retries, so advertising stays off until
                    // startAdvertising, sendShakeAd or a disconnect starts it again.
                    if (errorCode == AdvertiseCallback.ADVERTISE_FAILED_DATA_TOO_LARGE) {
                        Log.e("BleInfo", "Failed to start advertising as the advertise data to be broadcasted is larger than 31 bytes.");
                    } else if (errorCode == AdvertiseCallback.ADVERTISE_FAILED_TOO_MANY_ADVERTISERS) {
                        Log.e("BleInfo", "Failed to start advertising as the advertising is too many");
                    } else if (errorCode == AdvertiseCallback.ADVERTISE_FAILED_ALREADY_STARTED) {
                        Log.e("BleInfo", "Failed to start advertising as the advertising is already started");
                    } else if (errorCode == AdvertiseCallback.ADVERTISE_FAILED_INTERNAL_ERROR) {
                        Log.e("BleInfo", "Operation failed due to an internal error");
                    } else if (errorCode == AdvertiseCallback.ADVERTISE_FAILED_FEATURE_UNSUPPORTED) {
                        Log.e("BleInfo", "This feature is not supported on this platform");
                    }
                }
            };
        }
        return mAdvertiseCallback;
    }

    public void addOpenDoorCammand() {
        // Sets rather than adds, so several requests before a result still count as one pending
        // command.
        mOpenDoorCammandNum = 1;
    }

    public void resetOpenDoorCammand() {
        mOpenDoorCammandNum = 0;
    }

    /**
     * Builds the read reply. With unlock turned off it is IGNORE. OpenDoor is sent only when
     * connected, a command is pending and the central's random value has arrived; every other case
     * gets HeartBeat. Each case is encrypted and Base64-encoded.
     */
    private void getShakeReadRequest(BluetoothDevice device, int requestId, int offset) {
        String code = getBleCode();
        boolean isUnlockOpen = isBleUnlock();

        if (SystemTools.isEmpty(code)) {
            code = "";
        }

        Random random = new Random();
        int num = random.nextInt(999) % 1000;
        // The stored value from the central's last write is used as the random part; a fresh 0 to
        // 998 number is used only when none has been stored.
        String rand = SharedPreferencesTools.getString(mContext, "setting_data", "ble_rand_data", String.valueOf(num));

        String password;
        String str;
        Log.e("BleInfo", "mConnectState= " + mConnectState + ";mOpenDoorCammandNum=" + mOpenDoorCammandNum + ";mNeedWaitRandom=" + mNeedWaitRandom);
        // Open the door only once connected, requested and the device has sent its random value
        if (isUnlockOpen) {
            if ((mConnectState == BluetoothProfile.STATE_CONNECTED) && (mOpenDoorCammandNum > 0)) {
                if (mNeedWaitRandom == false) {
                    str = "AK;OpenDoor Code=" + code + ",DoorNum=1,MAC=77889911223344;" + rand;
                } else {
                    str = "AK;HeartBeat Code=" + code + ",DoorNum=1,MAC=77889911223344;" + rand;
                }
            } else {
                str = "AK;HeartBeat Code=" + code + ",DoorNum=1,MAC=77889911223344;" + rand;
            }
        } else {
            str = "IGNORE";
        }
        Log.i("BleInfo", "The shake value length is " + str.length());
        password = getBleAesPwd();
        if (SystemTools.isEmpty(password)) {
            Log.e("BleInfo", "Ble aes pwd null");
            return;
        }

        byte[] encrypt = AESUtil.encrypt(str, password);
        // Long reads come in several requests. For example, with a 60-byte response, a request at
        // offset 0 rebuilds the cache, and a later one at offset 22 returns bytes 22 to 59 of that
        // same response. An offset past the end is clamped, giving an empty array instead of an
        // exception.
        if (offset == 0 || mShakeReadResponse == null) {
            mShakeReadResponse = Base64.encode(encrypt, Base64.DEFAULT);
        }
        byte[] responseValue = Arrays.copyOfRange(mShakeReadResponse,
                Math.min(offset, mShakeReadResponse.length), mShakeReadResponse.length);

        if (mContext == null || !canUseBle(mContext)) {
            Log.e("BleInfo", "no permission BLUETOOTH_CONNECT");
            return;
        }
        boolean rest = mGattServer.sendResponse(device, requestId, BluetoothGatt.GATT_SUCCESS, offset, responseValue);
        Log.i("BleInfo", "send response: " + new String(responseValue) + "; send result: " + rest);
    }

    /**
     * Decodes Base64, then AES-decrypts with the same key used for reads. Exceptions such as a bad
     * number after the result prefix reach the try block in onCharacteristicWriteRequest.
     */
    private void getShakeWriteRequest(byte[] request) {
        if (request == null) return;
        byte[] decode = Base64.decode(request, Base64.DEFAULT);
        String password = getBleAesPwd();
        if (SystemTools.isEmpty(password)) {
            Log.e("BleInfo", "Ble aes pwd null");
            return;
        }

        byte[] decryptValue = AESUtil.decrypt(decode, password);
        if (decryptValue != null) {
            // trim removes whitespace around the decrypted text before it is matched and stored.
            String bleResult = new String(decryptValue, StandardCharsets.UTF_8).trim();
            Log.e("BleInfo", "Ble aes value is " + bleResult);
            if (bleResult.contains("BLE_OPEN_RES:")) {
                // The unlock result follows the 13-character prefix
                String result = bleResult.substring(13, bleResult.length());
                int intResult = Integer.parseInt(result);
                MessageEvent messageEvent = new MessageEvent(BaseMessageDefined.MSG_CALLBACK_TO_VIEW_BLUETOOTH_UNLOCK_RESULT, intResult, 0, null);
                EventBus.getDefault().post(messageEvent);
                resetOpenDoorCammand();
            } else {
                // Any other decrypted text counts as the central's random value: it unlocks
                // OpenDoor for this connection and becomes the random suffix of later read
                // replies.
                mNeedWaitRandom = false;
                SharedPreferencesTools.putString(mContext, "setting_data", "ble_rand_data", bleResult);
            }

        } else {
            Log.e("BleInfo", "Ble aes value null");
        }
    }

    /**
     * Reads the stored code and substitutes IGNORE when it is missing or there is no context, so
     * the result is never empty.
     */
    private String getBleCode() {
        String code = "";
        if (mContext != null) {
            code = SharedPreferencesTools.getString(mContext, "setting_data", "ble_code", "");
        }
        if (TextUtils.isEmpty(code)) {
            code = "IGNORE";
        }
        return code;
    }

    /**
     * Because isShake always returns true, this always readvertises with a newly encrypted
     * payload.
     */
    public void changeBleAd() {
        if (isShake()) {
            sendShakeAd();
        }
    }

    /**
     * On Android 12 and newer, both BLUETOOTH_CONNECT and BLUETOOTH_ADVERTISE must be granted.
     * Older versions have no such runtime permissions, so they pass.
     */
    public boolean canUseBle(Context context) {
        if (context == null) return false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            return XXPermissions.isGranted
                    (
                            context,
                            Manifest.permission.BLUETOOTH_CONNECT,
                            Manifest.permission.BLUETOOTH_ADVERTISE
                    );
        }
        return true;
    }

    /**
     * Reads the stored unlock switch, which defaults to false when no value or no context exists;
     * when false, read replies become IGNORE.
     */
    private boolean isBleUnlock() {
        if (mContext == null) return false;
        return SharedPreferencesTools.getBoolean(mContext, "setting_data", "is_ble_unlock", false);
    }

    /**
     * Stored login flag; realStartAdvertiser refuses to advertise while it is false or before init
     * has set a context.
     */
    public boolean isLogin() {
        if (mContext == null) return false;
        return SharedPreferencesTools.getBoolean(mContext, "server_data", "is_login", false);
    }

    /**
     * Constant true, so every shake-mode check in this class always takes the shake branch.
     */
    public boolean isShake() {
        return true;
    }
}
