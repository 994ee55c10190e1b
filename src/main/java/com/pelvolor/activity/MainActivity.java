/*
 * Adds the RGB fragment, makes sure the scan permissions are held, then scans for Bluetooth LE
 * lights. Each named device found goes into the application's list and is connected through
 * NetConnectBle. The public command methods call the NetConnectBle singleton, which writes to
 * every light that has finished connecting, so one call from the fragment drives all lights. The
 * scan runs from the grant until onDestroy.
 */
package com.pelvolor.activity;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;

import com.common.BaseActivity;
import com.pelvolor.base.PelvoLorApplication;
import com.pelvolor.fragment.RgbFragment;
import com.pelvolor.net.NetConnectBle;

import java.util.ArrayList;

/**
 * The start: shows the RGB screen, scans for the lights and connects each one found. Every command
 * goes to all connected lights.
 */
public class MainActivity extends BaseActivity {
    private static final int REQUEST_BLUETOOTH = 1;

    /**
     * This callback runs for each advertisement, so one light is reported many times. The contains
     * check keeps one list entry and one connection attempt per device.
     */
    private final ScanCallback scanCallback = new ScanCallback() {
        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            BluetoothDevice device = result.getDevice();
            ArrayList<BluetoothDevice> devices = PelvoLorApplication.getApp().getBleDevices();
            // The screens show and match lights by name, so a device without one is not taken.
            if (device.getName() != null && !devices.contains(device)) {
                devices.add(device);
                NetConnectBle.getInstance().connect(MainActivity.this, device);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On re-creation the fragment manager restores the RGB fragment itself, so adding it again
        // would stack a second copy.
        if (savedInstanceState == null) {
            initView();
        }
        // A scan's results need the location; from Android 12 on, also the Bluetooth permissions.
        String[] permissions = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S
                ? new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.BLUETOOTH_SCAN,
                        Manifest.permission.BLUETOOTH_CONNECT}
                : new String[]{Manifest.permission.ACCESS_FINE_LOCATION};
        // One missing permission is enough to ask for the whole set, and the scan then waits for
        // onRequestPermissionsResult. With all of them held, the scan starts at once.
        for (String permission : permissions) {
            if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(permissions, REQUEST_BLUETOOTH);
                return;
            }
        }
        startScan();
    }

    @Override
    public void initView() {
        getFragmentManager().beginTransaction().add(android.R.id.content, new RgbFragment()).commit();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Any permission that is not granted returns without scanning. The request code is not
        // checked.
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return;
            }
        }
        startScan();
    }

    private void startScan() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // With Bluetooth absent or off, nothing is scanned, and nothing in this class starts the
        // scan later.
        if (adapter != null && adapter.isEnabled()) {
            adapter.getBluetoothLeScanner().startScan(scanCallback);
        }
    }

    @Override
    protected void onDestroy() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter != null && adapter.isEnabled()) {
            // The scan is stopped with the same callback object that started it, so this one scan
            // ends.
            adapter.getBluetoothLeScanner().stopScan(scanCallback);
        }
        super.onDestroy();
    }

    // Turns every connected light on.
    public void open() {
        NetConnectBle.getInstance().turnOnOrOff(1);
    }

    // Turns every connected light off.
    public void close() {
        NetConnectBle.getInstance().turnOnOrOff(0);
    }

    // channel: 4 white, 1 red, 2 green, 3 blue
    public void setMetalLightBrightNess(int value, int channel) {
        // The value and channel each go out as one byte, so only values from 0 to 255 reach the
        // light unchanged.
        NetConnectBle.getInstance().setBrightness(value, channel);
    }

    // Panorama mode: 1 A, 2 B, 3 C
    public void setRegMode(int mode) {
        NetConnectBle.getInstance().setRegMode(mode);
    }

    public void setSpeed(int speed) {
        NetConnectBle.getInstance().setSpeed(speed);
    }

    public void setModeBrightNess(int brightness) {
        NetConnectBle.getInstance().setModeBrightness(brightness);
    }
}
