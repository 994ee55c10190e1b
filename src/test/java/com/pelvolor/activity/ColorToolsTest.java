/*
 * Checks ColorTools' conversions between RGB and HSL, with every component, hue included, on a 0
 * to 255 scale.
 */
package com.pelvolor.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ColorToolsTest {

    @Test
    public void rgbToHslAndBack() {
        int[] hsl = new int[3];
        ColorTools.RGB2HSL(255, 0, 0, hsl);
        // Pure red gives hue 0, full saturation 255 and lightness 127, since (255 + 0) / 2 rounds
        // down.
        assertArrayEquals(new int[]{0, 255, 127}, hsl);
        // Red above blue above green wraps to a hue near 330 degrees, not a negative one.
        ColorTools.RGB2HSL(255, 0, 128, hsl);
        assertEquals(233, hsl[0]);

        int[] rgb = new int[3];
        // On the way back each channel may lose one to rounding down, but never gains; the loop
        // allows exactly that.
        ColorTools.RGB2HSL(200, 100, 50, hsl);
        ColorTools.HSL2RGB(hsl[0], hsl[1], hsl[2], rgb);
        int[] in = {200, 100, 50};
        for (int i = 0; i < 3; i++) {
            assertTrue(rgb[i] <= in[i] && rgb[i] >= in[i] - 1);
        }
    }

    @Test
    public void restoreColorSetsTheLightnessAndKeepsTheHue() {
        // Lightness 0 gives black whatever RGB is passed, and lightness 100 gives white.
        assertEquals(Color.BLACK, ColorTools.restoreColor(0, 10, 20, 30));
        assertEquals(Color.WHITE, ColorTools.restoreColor2(100, Color.BLUE));
        // At lightness 50, red comes back within two units of pure red, with no green or blue.
        int red = ColorTools.restoreColor2(50, Color.RED);
        assertTrue(Color.red(red) >= 253 && Color.green(red) == 0 && Color.blue(red) == 0);
    }
}
