/*
 * Holds the one Bluetooth LE connection manager. connect starts a GATT connection, and the shared
 * callback discovers the device's services. A connection joins the application's connected list
 * only if it offers SERVICE_UUID, and it is removed and closed on disconnection. Each command
 * method builds a frame through send and writes it to WRITE_UUID on every listed connection, so a
 * command reaches all connected lights, or none if the list is empty.
 */
package com.pelvolor.net;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothProfile;
import android.content.Context;

import com.pelvolor.base.PelvoLorApplication;

import java.util.List;
import java.util.UUID;

/**
 * Connects the lights and sends each command, as one frame, to the write characteristic of every
 * connected light.
 */
public class NetConnectBle {
    // The project's own light protocol. A frame is HEAD, the command, the number of arguments, the
    // arguments (one byte each), TAIL.
    public static final UUID SERVICE_UUID = UUID.fromString("6d6c7200-0001-4c52-8000-00805f9b34fb");
    public static final UUID WRITE_UUID = UUID.fromString("6d6c7200-0002-4c52-8000-00805f9b34fb");
    public static final int HEAD = 0x7E, TAIL = 0xEF;
    public static final int CMD_POWER = 0x01, CMD_BRIGHTNESS = 0x02, CMD_REG_MODE = 0x03, CMD_SPEED = 0x04,
            CMD_MODE_BRIGHTNESS = 0x05, CMD_TIMER_ON = 0x06, CMD_TIMER_OFF = 0x07, CMD_TIMER_ON_SWITCH = 0x08,
            CMD_TIMER_OFF_SWITCH = 0x09, CMD_MOON_LIGHT = 0x0A, CMD_MOON_LIGHT_HOURS = 0x0B;

    /**
     * Created eagerly, so every caller shares this instance. It has one callback object for all
     * connections, which tells them apart by its gatt argument.
     */
    private static final NetConnectBle instance = new NetConnectBle();

    private final BluetoothGattCallback callback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            // A connection can't be written to until its services are known, so it joins the list
            // only later, in onServicesDiscovered.
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                gatt.discoverServices();
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                // Once removed, the connection gets no further frames from send; close then
                // releases it.
                PelvoLorApplication.getApp().getConnectedBleDevices().remove(gatt);
                gatt.close();
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            List<BluetoothGatt> connected = PelvoLorApplication.getApp().getConnectedBleDevices();
            // A device without the light service stays connected but never receives a command. The
            // contains check keeps a repeated discovery from adding a second entry.
            if (gatt.getService(SERVICE_UUID) != null && !connected.contains(gatt)) {
                connected.add(gatt);
            }
        }
    };

    public static NetConnectBle getInstance() {
        return instance;
    }

    public void connect(Context context, BluetoothDevice device) {
        // autoConnect false makes a direct connection attempt. The application context keeps the
        // connection from holding on to the calling activity.
        device.connectGatt(context.getApplicationContext(), false, callback);
    }

    // 1 on, 0 off
    public void turnOnOrOff(int on) {
        send(CMD_POWER, on);
    }

    // channel: 4 white, 1 red, 2 green, 3 blue
    public void setBrightness(int value, int channel) {
        send(CMD_BRIGHTNESS, channel, value);
    }

    // 1 A, 2 B, 3 C
    public void setRegMode(int mode) {
        send(CMD_REG_MODE, mode);
    }

    public void setSpeed(int speed) {
        send(CMD_SPEED, speed);
    }

    public void setModeBrightness(int brightness) {
        send(CMD_MODE_BRIGHTNESS, brightness);
    }

    public void timerOn(int hour, int minute, int on) {
        send(CMD_TIMER_ON, hour, minute, on);
    }

    public void timerOff(int hour, int minute) {
        send(CMD_TIMER_OFF, hour, minute);
    }

    public void turnOnOffTimerOn(int on) {
        send(CMD_TIMER_ON_SWITCH, on);
    }

    public void turnOnOrOffTimerOff(int on) {
        send(CMD_TIMER_OFF_SWITCH, on);
    }

    // 1 on, 0 off
    public void turnOnOrOffMoonLightMode(int on) {
        send(CMD_MOON_LIGHT, on);
    }

    // side: 0 left, 1 right; hours: 9, 6, 3, or 0 for none
    public void setMoonLightMode(int side, int hours) {
        send(CMD_MOON_LIGHT_HOURS, side, hours);
    }

    /**
     * Example: setBrightness(200, 1) gives the six bytes 7E 02 02 01 C8 EF. Those are HEAD, the
     * command, two arguments, the channel 1, then 200 as 0xC8, and TAIL.
     */
    private void send(int command, int... args) {
        byte[] frame = new byte[args.length + 4];
        frame[0] = (byte) HEAD;
        frame[1] = (byte) command;
        frame[2] = (byte) args.length;
        for (int i = 0; i < args.length; i++) {
            // The cast keeps only the low eight bits, so 256 arrives as 0 and -1 as 0xFF.
            frame[3 + i] = (byte) args[i];
        }
        frame[frame.length - 1] = (byte) TAIL;
        // The loop walks a snapshot of the CopyOnWriteArrayList, so connections that the Bluetooth
        // thread adds or removes meanwhile don't break the iteration.
        for (BluetoothGatt gatt : PelvoLorApplication.getApp().getConnectedBleDevices()) {
            // getService finds the service here because a connection joins the list only after
            // SERVICE_UUID is found.
            BluetoothGattCharacteristic characteristic = gatt.getService(SERVICE_UUID).getCharacteristic(WRITE_UUID);
            characteristic.setValue(frame);
            gatt.writeCharacteristic(characteristic);
        }
    }
}
