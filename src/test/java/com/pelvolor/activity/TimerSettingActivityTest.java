/*
 * Tests TimerSettingActivity and the timer row of the RGB screen. Each test starts with LIGHT
 * connected and the timer screen open. turn and click act as the user would, and the light's
 * commands list shows what was sent, in order. Clicking timerStop makes the hour and minute wheels
 * set the stop time instead of the start time.
 */
package com.pelvolor.activity;

import static com.pelvolor.net.NetConnectBle.*;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.common.uitl.SharePersistent;
import com.mlremote.R;
import com.pelvolor.AppTestCase;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

public class TimerSettingActivityTest extends AppTestCase {
    private TimerSettingActivity timer;

    @Before
    public void open() {
        startWithLight();
        timer = Robolectric.buildActivity(TimerSettingActivity.class).setup().get();
    }

    private String label(int id) {
        return ((TextView) timer.findViewById(id)).getText().toString();
    }

    private int colour(int id) {
        return ((TextView) timer.findViewById(id)).getCurrentTextColor();
    }

    /**
     * NumberPicker.setValue does not notify its listener, so the listener is called by hand with
     * the value from before the change.
     */
    private void turn(int wheelId, int to) {
        NumberPicker wheel = timer.findViewById(wheelId);
        int from = wheel.getValue();
        wheel.setValue(to);
        shadowOf(wheel).getOnValueChangeListener().onValueChange(wheel, from, to);
    }

    private void click(int id) {
        timer.findViewById(id).performClick();
    }

    @Test
    public void wheelsSetTheStartAndStopTimes() {
        // An hour of 12 is labelled AM and 13 PM, and a minute of 5 shows as "05".
        turn(R.id.listViewStartH, 12);
        turn(R.id.listViewStartM, 5);
        assertEquals("12", label(R.id.textViewHourOnTime));
        assertEquals("AM", label(R.id.textViewOnTimeMode));
        assertEquals("05", label(R.id.textViewMinuteOnTime));

        click(R.id.timerStop);
        turn(R.id.listViewStartH, 13);
        turn(R.id.listViewStartM, 45);
        assertEquals("13", label(R.id.textViewHourOffTime));
        assertEquals("PM", label(R.id.textViewOffTimeMode));
        assertEquals("45", label(R.id.textViewMinuteOffTime));
        // Setting the stop time leaves the start hour at 12.
        assertEquals("12", label(R.id.textViewHourOnTime));
    }

    @Test
    public void moonLightSwitchesOnAndOff() {
        click(R.id.textViewMoonLightModeOn);
        assertArrayEquals(new int[]{CMD_MOON_LIGHT, 1}, light.last());
        click(R.id.textViewMoonLightModeOff);
        assertArrayEquals(new int[]{CMD_MOON_LIGHT, 0}, light.last());
    }

    @Test
    public void hourOptionsToggleOnlyWhileMoonLightIsOn() {
        // While moon light is off, tapping an hour option sends nothing.
        int sent = light.commands.size();
        click(R.id.textViewMoonLightLeft9);
        assertEquals(sent, light.commands.size());

        click(R.id.textViewMoonLightModeOn);
        // The first tap selects the option and sends side 0 with 9 hours; a second tap clears it,
        // sends 0 hours and gives it the same colour as the unselected Left6.
        click(R.id.textViewMoonLightLeft9);
        assertArrayEquals(new int[]{CMD_MOON_LIGHT_HOURS, 0, 9}, light.last());
        int blue = colour(R.id.textViewMoonLightLeft9);
        click(R.id.textViewMoonLightLeft9);
        assertArrayEquals(new int[]{CMD_MOON_LIGHT_HOURS, 0, 0}, light.last());
        assertEquals(colour(R.id.textViewMoonLightLeft6), colour(R.id.textViewMoonLightLeft9));

        // Right options send side 1 and take the same selected colour as the left ones.
        click(R.id.textViewMoonLightRight3);
        assertArrayEquals(new int[]{CMD_MOON_LIGHT_HOURS, 1, 3}, light.last());
        assertEquals(blue, colour(R.id.textViewMoonLightRight3));
        click(R.id.textViewMoonLightRight3);
        assertArrayEquals(new int[]{CMD_MOON_LIGHT_HOURS, 1, 0}, light.last());
    }

    @Test
    public void okSendsSavesAndReopeningShowsTheSavedValues() {
        turn(R.id.listViewStartH, 7);
        turn(R.id.listViewStartM, 5);
        click(R.id.timerStop);
        turn(R.id.listViewStartH, 22);
        turn(R.id.listViewStartM, 30);
        click(R.id.textViewMoonLightModeOn);
        click(R.id.textViewMoonLightLeft6);
        int sent = light.commands.size();
        // OK sends the on time with flag 1, then the off time, then the left hours, then the right
        // hours, in that order.
        click(R.id.textViewOKButton);

        assertArrayEquals(new int[]{CMD_TIMER_ON, 7, 5, 1}, light.commands.get(sent));
        assertArrayEquals(new int[]{CMD_TIMER_OFF, 22, 30}, light.commands.get(sent + 1));
        assertArrayEquals(new int[]{CMD_MOON_LIGHT_HOURS, 0, 6}, light.commands.get(sent + 2));
        assertArrayEquals(new int[]{CMD_MOON_LIGHT_HOURS, 1, 0}, light.commands.get(sent + 3));
        // Saved in order: on at 7:05, off at 22:30, then 2 after moon light was switched on, 6
        // left hours and 0 right hours. The screen then finishes with RESULT_OK.
        assertArrayEquals(new int[]{7, 5, 22, 30, 2, 6, 0}, SharePersistent.getTimerData(context, LIGHT));
        assertTrue(timer.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(timer).getResultCode());

        // A new timer screen reads the saved data back, so the labels and the blue colours of the
        // moon light and the left-6 option return.
        timer = Robolectric.buildActivity(TimerSettingActivity.class).setup().get();
        assertEquals("07", label(R.id.textViewHourOnTime));
        assertEquals("22", label(R.id.textViewHourOffTime));
        assertEquals("PM", label(R.id.textViewOffTimeMode));
        assertEquals("30", label(R.id.textViewMinuteOffTime));
        int blue = timer.getColor(R.color.blue);
        assertEquals(blue, colour(R.id.textViewMoonLightModeOn));
        assertEquals(blue, colour(R.id.textViewMoonLightLeft6));
        // The restored option is selected, so a tap clears it.
        click(R.id.textViewMoonLightLeft6);
        assertArrayEquals(new int[]{CMD_MOON_LIGHT_HOURS, 0, 0}, light.last());
    }

    @Test
    public void backSavesNothing() {
        turn(R.id.listViewStartH, 7);
        int sent = light.commands.size();
        // Back finishes without sending anything and leaves the timer data at its seven zeros.
        click(R.id.textViewBackButton);
        assertTrue(timer.isFinishing());
        assertEquals(sent, light.commands.size());
        assertArrayEquals(new int[7], SharePersistent.getTimerData(context, LIGHT));
    }

    @Test
    public void togglesSendOrSwitchOffEachTimer() {
        turn(R.id.listViewStartH, 6);
        // The first tap sends the on time 6:00 with flag 1; the second sends the switch command
        // with 0.
        click(R.id.toggleOn);
        assertArrayEquals(new int[]{CMD_TIMER_ON, 6, 0, 1}, light.last());
        click(R.id.toggleOn);
        assertArrayEquals(new int[]{CMD_TIMER_ON_SWITCH, 0}, light.last());
        click(R.id.timerStop);
        turn(R.id.listViewStartM, 15);
        click(R.id.toggleOff);
        // The stop hour is 0 because only the minute wheel was turned after timerStop.
        assertArrayEquals(new int[]{CMD_TIMER_OFF, 0, 15}, light.last());
        click(R.id.toggleOff);
        assertArrayEquals(new int[]{CMD_TIMER_OFF_SWITCH, 0}, light.last());
    }

    @Test
    public void offTimerRowSetsTheModeLabel() {
        // Tapping the off-timer row sets the mode label to "Timer on".
        click(R.id.linearLayoutTimerOff);
        assertEquals("Timer on", label(R.id.tvMode));
    }

    @Test
    public void timerRowOpensTheSettingsAndTheTextFollowsTheReturn() {
        ShadowActivity shadowMain = shadowOf(main);
        // The timer row starts nothing until the timer image has been clicked.
        view(R.id.timerView).performClick();
        assertNull(shadowMain.getNextStartedActivity());

        view(R.id.imageViewTimer).performClick();
        view(R.id.timerView).performClick();
        Intent started = shadowMain.getNextStartedActivity();
        assertEquals(TimerSettingActivity.class.getName(), started.getComponent().getClassName());

        SharePersistent.saveTimerData(context, LIGHT, 7, 5, 22, 30, 0, 0, 0);
        // On RESULT_OK, main reads the saved timer data again and rebuilds the tvTimer text.
        shadowMain.receiveResult(started, Activity.RESULT_OK, new Intent());
        assertEquals("AM  07:05 ~ PM  22:30", text(R.id.tvTimer));
    }
}
