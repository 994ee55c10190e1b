package com.common.uitl;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's stored settings, in one SharedPreferences file. Each kind of data has its own key
 * prefix, so the timer, colour, panorama and light mode data stored under one device name never
 * collide. An array is stored one entry per key, as prefix + key + ":" + index.
 */
public class SharePersistent {
    /**
     * Every kind of data lives in this one file, so renaming it loses all settings already stored.
     */
    private static final String FILE = "mlremote";

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    public static void savePerference(Context context, String key, String value) {
        // The "text:" prefix keeps this apart from the int stored by the same key.
        preferences(context).edit().putString("text:" + key, value).apply();
    }

    // "" where nothing is stored.
    public static String getPerference(Context context, String key) {
        return preferences(context).getString("text:" + key, "");
    }

    public static void savePerference(Context context, String key, int value) {
        preferences(context).edit().putInt("int:" + key, value).apply();
    }

    // 0 where nothing is stored.
    public static int getInt(Context context, String key) {
        return preferences(context).getInt("int:" + key, 0);
    }

    // On hour, on minute, off hour, off minute, moon light mode, left hours, right hours.
    public static void saveTimerData(Context context, String key, int onHour, int onMinute, int offHour,
                                     int offMinute, int moonLightMode, int leftHours, int rightHours) {
        saveArray(context, "timer:" + key, onHour, onMinute, offHour, offMinute, moonLightMode, leftHours, rightHours);
    }

    // Seven zeros where nothing is stored.
    public static int[] getTimerData(Context context, String key) {
        int[] data = getIntArray(context, "timer:" + key, 7);
        // Unlike the colour and panorama readers, this one never returns null.
        return data == null ? new int[7] : data;
    }

    // White, red, green, blue, light mode.
    public static void saveFCBrightData(Context context, String key, int white, int red, int green, int blue,
                                        int lightMode) {
        saveArray(context, "fc:" + key, white, red, green, blue, lightMode);
    }

    // null where nothing is stored.
    public static int[] getFCBrightData(Context context, String key) {
        return getIntArray(context, "fc:" + key, 5);
    }

    // Panorama mode (A 1, B 2, C 3), speed, brightness, light mode.
    public static void savePamaData(Context context, String key, int panoramaMode, int speed, int brightness,
                                    int lightMode) {
        saveArray(context, "pama:" + key, panoramaMode, speed, brightness, lightMode);
    }

    // null where nothing is stored.
    public static int[] getPamaData(Context context, String key) {
        return getIntArray(context, "pama:" + key, 4);
    }

    // A group record of four strings: by a light's address, index 2 is its name and 3 its group
    // name; under "device", index 3 is the current light's address.
    public static void saveGroupData(Context context, String key, String... record) {
        // Each string becomes its own entry. getGroupData reads back only indices 0 to 3, so a
        // record longer than four keeps its extra entries unread.
        saveArray(context, "group:" + key, (Object[]) record);
    }

    // Four empty strings where nothing is stored.
    public static String[] getGroupData(Context context, String key) {
        String[] record = new String[4];
        for (int i = 0; i < record.length; i++) {
            record[i] = preferences(context).getString("group:" + key + ":" + i, "");
        }
        return record;
    }

    public static String[] getSingleGroupData(Context context, String key) {
        return getGroupData(context, key);
    }

    /**
     * Every value, ints included, is stored as its String.valueOf text, and the readers parse it
     * back. A single editor and a single apply write all the entries of one array together.
     */
    private static void saveArray(Context context, String key, Object... values) {
        SharedPreferences.Editor editor = preferences(context).edit();
        for (int i = 0; i < values.length; i++) {
            editor.putString(key + ":" + i, String.valueOf(values[i]));
        }
        editor.apply();
    }

    /**
     * A kind counts as stored only when its entry 0 exists. A later entry that is missing reads as
     * 0. A stored entry that is not a number makes parseInt throw NumberFormatException.
     */
    private static int[] getIntArray(Context context, String key, int length) {
        if (!preferences(context).contains(key + ":0")) {
            return null;
        }
        int[] values = new int[length];
        for (int i = 0; i < length; i++) {
            values[i] = Integer.parseInt(preferences(context).getString(key + ":" + i, "0"));
        }
        return values;
    }
}
