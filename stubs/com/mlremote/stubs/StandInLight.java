/*
 * Stand-in for one Bluetooth LE light, not the real device. It runs on Robolectric's Bluetooth (the
 * host here): it answers the app's scan under a name and an address, offers the light service with
 * its write characteristic, accepts the app's connection and keeps every frame that the app writes.
 */
package com.mlremote.stubs;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;

import com.pelvolor.net.NetConnectBle;

import java.util.ArrayList;
import java.util.List;

public class StandInLight {
    public final BluetoothDevice device;
    // The commands that the app wrote to this light, oldest first, each as {command, arguments...}.
    public final List<int[]> commands = new ArrayList<>();
    private BluetoothGatt gatt;

    public StandInLight(String name, String address) {
        device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address);
        shadowOf(device).setName(name);
    }

    // Answers the app's running scans.
    public void advertise() {
        for (ScanCallback scan : shadowOf(BluetoothAdapter.getDefaultAdapter().getBluetoothLeScanner()).getScanCallbacks()) {
            scan.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, new ScanResult(device, null, -50, 0L));
        }
    }

    // Is found by the app's scan, then accepts the connection that the app opens.
    public void appear() {
        advertise();
        List<BluetoothGatt> gatts = shadowOf(device).getBluetoothGatts();
        gatt = gatts.get(gatts.size() - 1);
        BluetoothGattService service = new BluetoothGattService(NetConnectBle.SERVICE_UUID,
                BluetoothGattService.SERVICE_TYPE_PRIMARY);
        service.addCharacteristic(new BluetoothGattCharacteristic(NetConnectBle.WRITE_UUID,
                BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE));
        shadowOf(gatt).addDiscoverableService(service);
        final BluetoothGattCallback app = shadowOf(gatt).getGattCallback();
        shadowOf(gatt).setGattCallback(new BluetoothGattCallback() {
            @Override
            public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
                app.onConnectionStateChange(gatt, status, newState);
            }

            @Override
            public void onServicesDiscovered(BluetoothGatt gatt, int status) {
                app.onServicesDiscovered(gatt, status);
            }

            @Override
            public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
                commands.add(read(characteristic.getValue()));
                app.onCharacteristicWrite(gatt, characteristic, status);
            }
        });
        shadowOf(gatt).notifyConnection(device.getAddress());
    }

    public void disappear() {
        shadowOf(gatt).notifyDisconnection(device.getAddress());
    }

    // The last command received, as {command, arguments...}.
    public int[] last() {
        return commands.get(commands.size() - 1);
    }

    // Reads a frame as a light does: HEAD, command, argument count, the arguments, TAIL.
    private static int[] read(byte[] frame) {
        int count = frame[2];
        if ((frame[0] & 0xFF) != NetConnectBle.HEAD || frame.length != count + 4
                || (frame[frame.length - 1] & 0xFF) != NetConnectBle.TAIL) {
            throw new IllegalArgumentException("not a light frame");
        }
        int[] command = new int[count + 1];
        command[0] = frame[1] & 0xFF;
        for (int i = 0; i < count; i++) {
            command[1 + i] = frame[3 + i] & 0xFF;
        }
        return command;
    }
}
