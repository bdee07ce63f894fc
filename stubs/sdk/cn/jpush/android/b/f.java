package cn.jpush.android.b;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the JPush push SDK's interface, under the name the code calls: the push intents'
 * action and extra names, and a registration of its own that init announces by the registration
 * broadcast a moment later, as the service does once it has registered. deliver() brings a custom
 * message to the app's receiver as the service does when the backend pushes one.
 */
public class f {

    /** action: registration id arrived */
    public static final String b = "cn.jpush.android.intent.REGISTRATION";
    /** action: custom message */
    public static final String e = "cn.jpush.android.intent.MESSAGE_RECEIVED";
    /** action: notification received */
    public static final String f = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
    /** action: notification opened */
    public static final String g = "cn.jpush.android.intent.NOTIFICATION_OPENED";
    /** extra: connection changed (boolean) */
    public static final String k_2 = "cn.jpush.android.CONNECTION_CHANGE";
    /** extra: registration id */
    public static final String l = "cn.jpush.android.REGISTRATION_ID";
    /** extra: message text */
    public static final String t = "cn.jpush.android.MESSAGE";
    /** extra: custom data (JSON text) */
    public static final String w = "cn.jpush.android.EXTRA";
    /** extra: notification id (int) */
    public static final String x = "cn.jpush.android.NOTIFICATION_ID";

    /** init: sends the registration broadcast to the app's receiver */
    public static void a(Context context) {
        final Context appContext = context.getApplicationContext();
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                send(appContext, new Intent(b).putExtra(l, d(appContext)));
            }
        }, 1000);
    }

    /** a custom message pushed to this app: its text and its extras (JSON text) */
    public static void deliver(Context context, String message, String extras) {
        send(context.getApplicationContext(), new Intent(e).putExtra(t, message).putExtra(w, extras));
    }

    private static void send(Context appContext, Intent intent) {
        intent.addCategory(appContext.getPackageName());
        intent.setPackage(appContext.getPackageName());
        appContext.sendBroadcast(intent);
    }

    /** resume push: the stand-in never stops */
    public static void b(Context context) {
    }

    /** registration id */
    public static String d(Context context) {
        return "rid" + Integer.toHexString(context.getPackageName().hashCode());
    }

    /** device id */
    public static String e(Context context) {
        return "udid" + Integer.toHexString(context.getPackageName().hashCode());
    }

    /** is push stopped */
    public static boolean f(Context context) {
        return false;
    }

    /** resume */
    public static void g(Context context) {
    }

    /** pause */
    public static void h(Context context) {
    }
}
