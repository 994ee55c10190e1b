/*
 * Robolectric tests for the RGB light screen. Each test drives a control by a click, a slider drag
 * or a radio check, then checks three things: the command the light received as {command,
 * arguments...}, what the screen shows (drawable, visibility, text), and what SharePersistent
 * saved under the LIGHT key. Because saved values persist, tests that read them back depend on the
 * saves made earlier in the same test.
 */
package com.pelvolor.fragment;

import static com.pelvolor.net.NetConnectBle.*;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.SeekBar;

import com.common.uitl.SharePersistent;
import com.mlremote.R;
import com.pelvolor.AppTestCase;

import org.junit.Before;
import org.junit.Test;

public class RgbFragmentTest extends AppTestCase {

    /**
     * Runs before every test, so each one starts with the screen open and a light to write to.
     */
    @Before
    public void start() {
        startWithLight();
    }

    @Test
    public void onOffButtonSwitchesTheLightsAndTheIcon() {
        ImageView onOff = view(R.id.imageViewOnOff);
        onOff.performClick();
        // Power toggles on each click. The first click sends argument 1, the second sends 0, and
        // the icon follows.
        assertArrayEquals(new int[]{CMD_POWER, 1}, light.last());
        assertEquals(R.drawable.bg_bottom_togle_on, shadowOf(onOff.getDrawable()).getCreatedFromResId());
        onOff.performClick();
        assertArrayEquals(new int[]{CMD_POWER, 0}, light.last());
        assertEquals(R.drawable.bg_bottom_togle_off, shadowOf(onOff.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void eachSliderSendsItsChannelShowsAndSavesTheValues() {
        int[] sliders = {R.id.seekBarWhite, R.id.seekBarRed, R.id.seekBarGreen, R.id.seekBarBlue};
        // Channel numbers follow the slider order, so white is 4, red 1, green 2 and blue 3.
        // Dragging red to 11 must therefore send {CMD_BRIGHTNESS, 1, 11}.
        int[] channels = {4, 1, 2, 3};
        for (int i = 0; i < sliders.length; i++) {
            drag((SeekBar) view(sliders[i]), 10 + i);
            assertArrayEquals(new int[]{CMD_BRIGHTNESS, channels[i], 10 + i}, light.last());
        }
        assertEquals("W 10 R 11 G 12 B 13", text(R.id.textViewWRGB));
        // The saved array holds white, red, green and blue in that order, then a fifth value that
        // is 0 here.
        assertArrayEquals(new int[]{10, 11, 12, 13, 0}, SharePersistent.getFCBrightData(context, LIGHT));

        // A slider set in code shows the value but sends and saves nothing.
        int sent = light.commands.size();
        ((SeekBar) view(R.id.seekBarWhite)).setProgress(99);
        // A value set in code sends no command, so the command count is the same as before the
        // call.
        assertEquals(sent, light.commands.size());
        assertEquals("W 99 R 11 G 12 B 13", text(R.id.textViewWRGB));
        // The stored white value stays 10 although the slider now shows 99.
        assertEquals(10, SharePersistent.getFCBrightData(context, LIGHT)[0]);
    }

    @Test
    public void panoramaModesSendHighlightShowAndSave() {
        int[] modes = {R.id.textViewPanoramaModeA, R.id.textViewPanoramaModeB, R.id.textViewPanoramaModeC};
        for (int i = 0; i < modes.length; i++) {
            view(modes[i]).performClick();
            // Modes A, B and C send 1, 2 and 3, and the same number is saved first in the panorama
            // data.
            assertArrayEquals(new int[]{CMD_REG_MODE, i + 1}, light.last());
            assertEquals(i + 1, SharePersistent.getPamaData(context, LIGHT)[0]);
        }
        // Speed and brightness were never dragged in this test, so both show as 0 next to the last
        // mode, C.
        assertEquals("C Mode   Speed 0 Brightness 0", text(R.id.textViewWRGB));
        // Only the chosen mode gets the light grey background; the earlier choice A is back to
        // white.
        assertEquals(R.drawable.corner_lightgray, background(view(R.id.textViewPanoramaModeC)));
        assertEquals(R.drawable.corner_white, background(view(R.id.textViewPanoramaModeA)));
    }

    @Test
    public void panoramaSpeedAndBrightnessSendShowAndSave() {
        drag((SeekBar) view(R.id.seekBarPanoramaSpeed), 40);
        assertArrayEquals(new int[]{CMD_SPEED, 40}, light.last());
        drag((SeekBar) view(R.id.seekBarPanoramaLuman), 70);
        assertArrayEquals(new int[]{CMD_MODE_BRIGHTNESS, 70}, light.last());
        assertEquals("Speed 40 Brightness 70", text(R.id.textViewWRGB));
        // Panorama data is saved as mode, speed, brightness and a fourth value. Mode stays 0
        // because no mode was clicked.
        assertArrayEquals(new int[]{0, 40, 70, 0}, SharePersistent.getPamaData(context, LIGHT));
    }

    @Test
    public void timerSwitchSendsTheStoredTimesThenSwitchesBothTimersOff() {
        // The first two times come back in the timer-on command and the next two in the timer-off
        // command.
        SharePersistent.saveTimerData(context, LIGHT, 7, 5, 22, 30, 0, 0, 0);
        view(R.id.imageViewTimer).performClick();
        int on = light.commands.size();
        // One click sends two commands, so they are read by position from the end. Timer-on
        // carries an extra argument of 1.
        assertArrayEquals(new int[]{CMD_TIMER_ON, 7, 5, 1}, light.commands.get(on - 2));
        assertArrayEquals(new int[]{CMD_TIMER_OFF, 22, 30}, light.commands.get(on - 1));
        assertEquals(R.drawable.tab_timer_check, background(view(R.id.imageViewTimer)));

        view(R.id.imageViewTimer).performClick();
        // The second click appends both switch-off commands, at positions on and on + 1.
        assertArrayEquals(new int[]{CMD_TIMER_ON_SWITCH, 0}, light.commands.get(on));
        assertArrayEquals(new int[]{CMD_TIMER_OFF_SWITCH, 0}, light.commands.get(on + 1));
        assertEquals(R.drawable.tab_timer, background(view(R.id.imageViewTimer)));
    }

    @Test
    public void modeTabsRestoreTheSavedValuesAndSaveTheMode() {
        // Nothing is saved yet, so the values restored below come only from the two saves that
        // follow.
        assertNull(SharePersistent.getFCBrightData(context, LIGHT));
        SharePersistent.saveFCBrightData(context, LIGHT, 1, 2, 3, 4, 1);
        SharePersistent.savePamaData(context, LIGHT, 2, 30, 60, 2);

        view(R.id.textViewColorMode).performClick();
        // Green is third in the saved order white, red, green, blue, so it restores to 3.
        assertEquals(3, ((SeekBar) view(R.id.seekBarGreen)).getProgress());
        assertEquals(View.VISIBLE, view(R.id.relativeTab1).getVisibility());
        assertEquals(1, SharePersistent.getInt(context, LIGHT));

        view(R.id.textViewPanoramaMode).performClick();
        assertEquals(30, ((SeekBar) view(R.id.seekBarPanoramaSpeed)).getProgress());
        assertEquals(60, ((SeekBar) view(R.id.seekBarPanoramaLuman)).getProgress());
        // Saved mode 2 is B. A restored mode is marked with the grayLight colour, not the drawable
        // a click uses.
        assertEquals(R.color.grayLight, background(view(R.id.textViewPanoramaModeB)));
        assertEquals(View.VISIBLE, view(R.id.relativeTab3).getVisibility());
        assertEquals(View.GONE, view(R.id.relativeTab1).getVisibility());
        assertEquals("Panorama", text(R.id.textViewMode));
        assertEquals(2, SharePersistent.getInt(context, LIGHT));
    }

    @Test
    public void panoramaTabKeepsTheChosenMode() {
        view(R.id.textViewColorMode).performClick();
        view(R.id.textViewPanoramaModeC).performClick();
        view(R.id.textViewPanoramaMode).performClick();
        view(R.id.textViewPanoramaMode).performClick();
        // Clicking the panorama tab twice keeps mode C marked and saved as 3.
        assertEquals(R.drawable.corner_lightgray, background(view(R.id.textViewPanoramaModeC)));
        assertEquals(3, SharePersistent.getPamaData(context, LIGHT)[0]);
    }

    @Test
    public void segmentedTabsSwitchThePanel() {
        RadioGroup tabs = view(R.id.segmentRgb);
        // Checking a radio button switches the same panels and mode label as the tab texts do.
        tabs.check(R.id.rbRgbThree);
        assertEquals(View.VISIBLE, view(R.id.relativeTab3).getVisibility());
        assertEquals("Panorama", text(R.id.textViewMode));
        tabs.check(R.id.rbRgbTwo);
        assertEquals(View.VISIBLE, view(R.id.relativeTab2).getVisibility());
        assertEquals(View.GONE, view(R.id.relativeTab3).getVisibility());
        tabs.check(R.id.rbRgbOne);
        assertEquals(View.VISIBLE, view(R.id.relativeTab1).getVisibility());
        assertEquals(View.GONE, view(R.id.relativeTab2).getVisibility());
        assertEquals("Colour", text(R.id.textViewMode));
    }
}
