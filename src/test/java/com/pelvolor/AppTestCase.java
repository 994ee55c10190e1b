/*
 * Shared setup for the app's Robolectric tests. Before each test, Bluetooth is enabled and the
 * location and Bluetooth permissions are granted, so MainActivity scans as soon as it starts.
 * startWithLight starts MainActivity with LIGHT saved as the current device, then makes a light of
 * that name appear. The helpers read main's views and act on SeekBars as a user would.
 */
package com.pelvolor;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.os.Looper;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.common.uitl.SharePersistent;
import com.mlremote.stubs.StandInLight;
import com.pelvolor.activity.MainActivity;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

// The app as a user starts it: Bluetooth on, the permissions granted, MainActivity and a light.
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {
    protected static final String LIGHT = "Light 1";
    protected Application context;
    protected MainActivity main;
    protected StandInLight light;

    @Before
    public void bluetoothOnAndAllowed() {
        context = RuntimeEnvironment.getApplication();
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        shadowOf(context).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT);
    }

    // Starts the app with the light LIGHT as the saved current device, and lets that light connect.
    protected void startWithLight() {
        SharePersistent.savePerference(context, "deviceName", LIGHT);
        // setup runs the activity through create, start and resume, so the permission check and
        // the scan have already run when it returns.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs the main-thread work that is already due before the light is created.
        shadowOf(Looper.getMainLooper()).idle();
        light = new StandInLight(LIGHT, "00:11:22:33:44:01");
        light.appear();
    }

    protected <T extends View> T view(int id) {
        return main.findViewById(id);
    }

    protected String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    /**
     * This calls the listener directly with fromUser true and doesn't set the bar's progress, so
     * getProgress on the bar stays unchanged.
     */
    protected static void drag(SeekBar bar, int value) {
        shadowOf(bar).getOnSeekBarChangeListener().onProgressChanged(bar, value, true);
    }

    /**
     * Robolectric records the resource id the drawable came from, so tests compare the result with
     * R.drawable ids.
     */
    protected static int background(View view) {
        return shadowOf(view.getBackground()).getCreatedFromResId();
    }
}
