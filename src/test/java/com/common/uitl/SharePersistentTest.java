/*
 * Checks SharePersistent in a Robolectric application. It covers what each getter returns before
 * anything is saved, and that saving all six kinds under the one key "Lamp" gives each getter back
 * only its own data.
 */
package com.common.uitl;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SharePersistentTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void eachKindUnderOneKeyKeepsItsOwnDataAndDefaultsWhereNothingIsStored() {
        // Each test gets a fresh application, so nothing is stored yet. The single values come
        // back as "" and 0, the timer as seven zeros, the colour and P data as null, and the group
        // record as four "".
        assertEquals("", SharePersistent.getPerference(context, "Lamp"));
        assertEquals(0, SharePersistent.getInt(context, "Lamp"));
        assertArrayEquals(new int[7], SharePersistent.getTimerData(context, "Lamp"));
        assertNull(SharePersistent.getFCBrightData(context, "Lamp"));
        assertNull(SharePersistent.getPamaData(context, "Lamp"));
        assertArrayEquals(new String[]{"", "", "", ""}, SharePersistent.getGroupData(context, "Lamp"));

        // The text and the int are both saved under "Lamp", yet the "text:" and "int:" prefixes
        // keep one from overwriting the other.
        SharePersistent.savePerference(context, "Lamp", "text");
        SharePersistent.savePerference(context, "Lamp", 2);
        SharePersistent.saveTimerData(context, "Lamp", 1, 2, 3, 4, 5, 6, 7);
        SharePersistent.saveFCBrightData(context, "Lamp", 11, 12, 13, 14, 1);
        SharePersistent.savePamaData(context, "Lamp", 3, 40, 50, 2);
        SharePersistent.saveGroupData(context, "Lamp", "a", "b", "c", "d");
        assertEquals("text", SharePersistent.getPerference(context, "Lamp"));
        assertEquals(2, SharePersistent.getInt(context, "Lamp"));
        assertArrayEquals(new int[]{1, 2, 3, 4, 5, 6, 7}, SharePersistent.getTimerData(context, "Lamp"));
        assertArrayEquals(new int[]{11, 12, 13, 14, 1}, SharePersistent.getFCBrightData(context, "Lamp"));
        assertArrayEquals(new int[]{3, 40, 50, 2}, SharePersistent.getPamaData(context, "Lamp"));
        // getSingleGroupData returns the same record as getGroupData.
        assertArrayEquals(new String[]{"a", "b", "c", "d"}, SharePersistent.getSingleGroupData(context, "Lamp"));
    }
}
