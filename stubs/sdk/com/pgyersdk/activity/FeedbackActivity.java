package com.pgyersdk.activity;

/**
 * Stand-in for the Pgyer feedback SDK's feedback screen: never shown, so its colours do nothing.
 */
public class FeedbackActivity {

    public static void setBarBackgroundColor(String color) {
    }

    public static void setBarButtonPressedColor(String color) {
    }

    public static void setColorPickerBackgroundColor(String color) {
    }
}
