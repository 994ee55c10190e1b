package com.pelvolor.base;

import android.app.Application;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The app: keeps the lights that the scan found and the connections to them.
 */
public class PelvoLorApplication extends Application {
    /**
     * Set in onCreate, which runs before any activity. getApp returns null before that point.
     */
    private static PelvoLorApplication app;

    // Lights found by the scan, each once.
    private final ArrayList<BluetoothDevice> bleDevices = new ArrayList<>();
    // Connections to the lights that offer the light service; Bluetooth changes it on its own thread.
    private final List<BluetoothGatt> connectedBleDevices = new CopyOnWriteArrayList<>();

    @Override
    public void onCreate() {
        super.onCreate();
        app = this;
    }

    public static PelvoLorApplication getApp() {
        return app;
    }

    /**
     * The list itself is returned, not a copy. The scan adds to it directly and never removes.
     */
    public ArrayList<BluetoothDevice> getBleDevices() {
        return bleDevices;
    }

    public List<BluetoothGatt> getConnectedBleDevices() {
        return connectedBleDevices;
    }
}
