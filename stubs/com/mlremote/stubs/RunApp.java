/*
 * The app's start on its host here, Robolectric: turns Bluetooth on, grants the permissions, starts
 * the real MainActivity, lets one stand-in light be found and connect, and prints what the RGB screen
 * shows and which lights are connected. Run: mvn -q test -Dtest=RunApp
 */
package com.mlremote.stubs;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelvolor.activity.MainActivity;
import com.pelvolor.base.PelvoLorApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class RunApp {

    @Test
    public void run() {
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        new StandInLight("Light 1", "00:11:22:33:44:01").appear();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        System.out.println("RGB screen:");
        print(activity.findViewById(android.R.id.content));
        for (BluetoothGatt gatt : PelvoLorApplication.getApp().getConnectedBleDevices()) {
            System.out.println("Connected: " + gatt.getDevice().getName() + " " + gatt.getDevice().getAddress());
        }
    }

    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
