package com.pgyersdk.feedback;

import android.content.Context;

/**
 * Stand-in for the Pgyer feedback SDK's shake trigger: no feedback service, so it does nothing.
 */
public class PgyFeedbackShakeManager {

    public static void setShakingThreshold(int threshold) {
    }

    public static void register(Context context, boolean showDialog) {
    }

    public static void unregister() {
    }
}
