/*
 * Tests that MainActivity's scan waits for the permissions and that commands go to every connected
 * light, dropping a light once it disconnects.
 */
package com.pelvolor.activity;

import static com.pelvolor.net.NetConnectBle.CMD_POWER;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.content.pm.PackageManager;

import com.mlremote.R;
import com.mlremote.stubs.StandInLight;
import com.pelvolor.AppTestCase;
import com.pelvolor.base.PelvoLorApplication;

import org.junit.Test;
import org.robolectric.Robolectric;

public class MainActivityTest extends AppTestCase {

    @Test
    public void scanWaitsForThePermissions() {
        // With BLUETOOTH_SCAN denied, onCreate asks for the permissions and registers no scan
        // callback.
        shadowOf(context).denyPermissions(Manifest.permission.BLUETOOTH_SCAN);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        String[] asked = shadowOf(main).getLastRequestedPermission().requestedPermissions;
        assertTrue(shadowOf(BluetoothAdapter.getDefaultAdapter().getBluetoothLeScanner()).getScanCallbacks().isEmpty());

        shadowOf(context).grantPermissions(Manifest.permission.BLUETOOTH_SCAN);
        int[] granted = new int[asked.length];
        java.util.Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
        // This answers as if the user had granted everything asked; 1 is REQUEST_BLUETOOTH. The
        // light that appears afterwards gets connected, which shows that the scan started.
        main.onRequestPermissionsResult(1, asked, granted);
        new StandInLight(LIGHT, "00:11:22:33:44:01").appear();
        assertEquals(1, PelvoLorApplication.getApp().getConnectedBleDevices().size());
    }

    @Test
    public void everyConnectedLightGetsEachCommandUntilItLeaves() {
        startWithLight();
        StandInLight second = new StandInLight("Light 2", "00:11:22:33:44:02");
        second.appear();
        light.advertise();
        // LIGHT advertising again adds no second entry, so the list holds two devices, not three.
        assertEquals(2, PelvoLorApplication.getApp().getBleDevices().size());

        // The first click on the on/off image sends power 1 to both connected lights.
        view(R.id.imageViewOnOff).performClick();
        assertArrayEquals(new int[]{CMD_POWER, 1}, light.last());
        assertArrayEquals(new int[]{CMD_POWER, 1}, second.last());

        // After the second light leaves, the next click sends power 0 only to LIGHT; the second
        // light's list still holds just the first command.
        second.disappear();
        view(R.id.imageViewOnOff).performClick();
        assertArrayEquals(new int[]{CMD_POWER, 0}, light.last());
        assertEquals(1, second.commands.size());
    }
}
