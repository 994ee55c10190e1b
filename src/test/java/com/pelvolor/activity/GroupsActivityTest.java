/*
 * Tests choosing the current light and restoring its saved settings on the RGB screen. Each test
 * starts with LIGHT connected. choose walks the user's path: it clicks the group view on main,
 * builds GroupsActivity from the intent main started, taps a row and hands the result back to
 * main.
 */
package com.pelvolor.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.SeekBar;

import com.common.uitl.SharePersistent;
import com.mlremote.R;
import com.mlremote.stubs.StandInLight;
import com.pelvolor.AppTestCase;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;

public class GroupsActivityTest extends AppTestCase {

    @Before
    public void start() {
        startWithLight();
    }

    // Opens the light list from the RGB screen, chooses a light and returns.
    private void choose(int position, String name) {
        view(R.id.groupView).performClick();
        Intent started = shadowOf(main).getNextStartedActivity();
        GroupsActivity groups = Robolectric.buildActivity(GroupsActivity.class, started).setup().get();
        ListView list = groups.findViewById(R.id.listViewGroups);
        // Rows follow discovery order, so LIGHT is row 0 and a light that appears later is row 1.
        assertEquals(name, list.getAdapter().getItem(position));
        shadowOf(list).performItemClick(position);
        shadowOf(main).receiveResult(started, shadowOf(groups).getResultCode(), shadowOf(groups).getResultIntent());
    }

    @Test
    public void chosenLightBecomesCurrentAndItsSettingsComeBack() {
        StandInLight second = new StandInLight("Light 2", "00:11:22:33:44:02");
        second.appear();
        // Colour data and the int 1 are saved under Light 2's name before it is chosen. After the
        // choice, the green slider shows 7 and the WRGB text shows all four values.
        SharePersistent.saveFCBrightData(context, "Light 2", 5, 6, 7, 8, 1);
        SharePersistent.savePerference(context, "Light 2", 1);

        choose(1, "Light 2");
        assertEquals("Light 2", SharePersistent.getPerference(context, "deviceName"));
        assertEquals("Light 2", text(R.id.textViewGroupName));
        assertEquals(7, ((SeekBar) view(R.id.seekBarGreen)).getProgress());
        assertEquals("W 5 R 6 G 7 B 8", text(R.id.textViewWRGB));
    }

    @Test
    public void noSignalOnceTheLightHasLeft() {
        // After LIGHT has left, choosing it still succeeds, but the name label reads "No signal".
        light.disappear();
        choose(0, LIGHT);
        assertEquals("No signal", text(R.id.textViewGroupName));
    }

    @Test
    public void openingRestoresTheSavedLightAfterOneSecond() {
        SharePersistent.saveTimerData(context, LIGHT, 7, 5, 22, 30, 0, 0, 0);
        SharePersistent.saveFCBrightData(context, LIGHT, 1, 2, 3, 4, 1);
        SharePersistent.savePerference(context, LIGHT, 1);
        // Nothing is chosen here. Opening restores the saved light only once one second of
        // main-looper time has passed. The times 7:05 and 22:30 show as "AM  07:05" and "PM
        // 22:30", with the hour zero-padded and kept in 24-hour form.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("AM  07:05 ~ PM  22:30", text(R.id.tvTimer));
        assertEquals(4, ((SeekBar) view(R.id.seekBarBlue)).getProgress());
        assertEquals("W 1 R 2 G 3 B 4", text(R.id.textViewWRGB));
    }

    @Test
    public void openingTakesAFoundLightWhenTheSavedOneIsAbsent() {
        // The saved device "Gone" is not among the found lights. After the second, the screen
        // takes LIGHT, saves it as deviceName, and takes groupName from index 3 of the group
        // record under LIGHT's address.
        SharePersistent.savePerference(context, "deviceName", "Gone");
        SharePersistent.savePerference(context, LIGHT, 2);
        SharePersistent.saveGroupData(context, light.device.getAddress(), "", "", LIGHT, "Group 1");
        SharePersistent.savePamaData(context, LIGHT, 1, 25, 50, 2);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(LIGHT, SharePersistent.getPerference(context, "deviceName"));
        assertEquals("Group 1", SharePersistent.getPerference(context, "groupName"));
        assertEquals(View.VISIBLE, view(R.id.relativeTab3).getVisibility());
        // The saved P data is mode 1, speed 25 and brightness 50. The panorama tab shows with the
        // speed slider at 25, and mode A's label gets the corner_lightgray background.
        assertEquals(25, ((SeekBar) view(R.id.seekBarPanoramaSpeed)).getProgress());
        assertEquals(R.drawable.corner_lightgray, background(view(R.id.textViewPanoramaModeA)));
    }
}
