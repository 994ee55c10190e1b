package com.common.uitl;

public class NumberHelper {

    // Pads a number to two digits, e.g. 7 gives "07".
    public static String LeftPad_Tow_Zero(int number) {
        // Only one zero is ever added, so 123 stays "123".
        return number < 10 ? "0" + number : String.valueOf(number);
    }
}
