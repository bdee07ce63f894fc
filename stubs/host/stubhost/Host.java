package stubhost;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Android device's own part under Robolectric: it launches the app from its
 * manifest's launcher, lets time pass on the main looper while the network answers, follows every
 * activity the app starts (results handed back, finished ones closed), types and clicks for a
 * user, and shows each screen: its visible texts printed, a PNG written under target/screens.
 * As on a device, the manifest's services are bound for real, frames are drawn (so view animations
 * run to their end), touches go to the window at the finger's place, and a camera or gallery the
 * app opens stays in front of it until it hands back a picture.
 */
public class Host {

    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    private final List<Integer> requestCodes = new ArrayList<>();
    private Toast lastToast;
    /** What the app asked of another app of the device (camera, gallery) that is still open. */
    private ShadowActivity.IntentForResult asked;
    private int shots;
    /** Tests turn the printing and the pictures off. */
    public static boolean print = true;

    /** Starts the launcher activity of the manifest and lets it run for the given time. */
    public static Host launch(long millis) {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        try {
            // a target of 22 has the manifest's permissions granted at install
            shadowOf(app).grantPermissions(app.getPackageManager().getPackageInfo(app.getPackageName(),
                    android.content.pm.PackageManager.GET_PERMISSIONS).requestedPermissions);
        } catch (android.content.pm.PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
        device();
        Host host = new Host();
        host.start(intent, -1);
        host.show();
        host.run(millis);
        return host;
    }

    /** Opens one activity of the app directly, as another app or a notification would. */
    public static Host open(Intent intent, long millis) {
        device();
        Host host = new Host();
        host.start(intent, -1);
        host.run(millis);
        return host;
    }

    private static void device() {
        System.setProperty("robolectric.bindRealServices", "true");
        ShadowView.setUseRealDrawTraversals(true);
        Robolectric.setupContentProvider(MediaScanner.class, MediaStore.AUTHORITY);
    }

    @SuppressWarnings("unchecked")
    private void start(Intent intent, int requestCode) {
        for (int i = stack.size() - 1; i >= 0; i--) {
            Activity running = stack.get(i).get();
            if (running.getComponentName().equals(intent.getComponent())
                    && ((intent.getFlags() & (Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP)) != 0
                    || isSingleTask(running))) {
                while (stack.size() > i + 1) close();
                stack.get(i).newIntent(intent);
                return;
            }
        }
        try {
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            if (!stack.isEmpty()) stack.get(stack.size() - 1).pause().stop();
            stack.add(Robolectric.buildActivity(cls, intent).setup());
            requestCodes.add(requestCode);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private static boolean isSingleTask(Activity running) {
        try {
            return running.getPackageManager().getActivityInfo(running.getComponentName(), 0).launchMode
                    == android.content.pm.ActivityInfo.LAUNCH_SINGLE_TASK;
        } catch (Exception e) {
            return false;
        }
    }

    private void close() {
        ActivityController<? extends Activity> top = stack.remove(stack.size() - 1);
        int requestCode = requestCodes.remove(requestCodes.size() - 1);
        Activity finished = top.get();
        ShadowActivity shadow = shadowOf(finished);
        top.pause().stop().destroy();
        if (!stack.isEmpty()) {
            ActivityController<? extends Activity> under = stack.get(stack.size() - 1);
            if (requestCode >= 0) {
                shadowOf(under.get()).receiveResult(finished.getIntent(), shadow.getResultCode(), shadow.getResultIntent());
            }
            if (!under.get().isFinishing()) under.restart().resume();
        }
    }

    /** Lets the given time pass, following the activities the app starts and finishes. */
    public void run(long millis) {
        for (long t = 0; t < millis; t += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(15);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            shadowOf(Looper.getMainLooper()).idle();
            follow();
        }
    }

    private void follow() {
        Activity top = top();
        if (top == null) return;
        ShadowActivity.IntentForResult started;
        List<ShadowActivity.IntentForResult> all = new ArrayList<>();
        while ((started = shadowOf(top).getNextStartedActivityForResult()) != null) all.add(0, started);
        while (shadowOf(top).getNextStartedActivity() != null) ;
        for (ShadowActivity.IntentForResult s : all) {
            if (s.intent.getComponent() == null) {
                say("(系统) " + s.intent);
                if (s.requestCode >= 0) {
                    asked = s;
                    stack.get(stack.size() - 1).pause().stop();
                }
                continue;
            }
            start(s.intent, s.requestCode);
            shadowOf(Looper.getMainLooper()).idle();
            show();
        }
        boolean closed = false;
        for (int i = stack.size() - 2; i >= 0; i--) {
            if (stack.get(i).get().isFinishing()) {
                stack.remove(i).destroy();
                requestCodes.remove(i);
            }
        }
        if (!stack.isEmpty() && top().isFinishing()) {
            close();
            closed = true;
        }
        if (closed && !stack.isEmpty()) show();
        Toast toast = ShadowToast.getLatestToast();
        if (toast != null && toast != lastToast) {
            lastToast = toast;
            say("提示: " + ShadowToast.getTextOfLatestToast());
        }
    }

    public Activity top() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
    }

    /** The dialog in front, if one shows. */
    public Dialog dialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() ? d : null;
    }

    private View root() {
        Dialog d = dialog();
        return d != null ? d.getWindow().getDecorView() : top().getWindow().getDecorView();
    }

    /** Finds a view of the screen in front by its id name or by its visible text. */
    public View find(String name) {
        int id = top().getResources().getIdentifier(name, "id", top().getPackageName());
        View v = id == 0 ? null : root().findViewById(id);
        if (v == null && id != 0) v = top().findViewById(id);
        if (v == null) v = byText(root(), name);
        if (v == null) v = byText(top().getWindow().getDecorView(), name);
        if (v == null) v = byImage(root(), name);
        if (v == null) throw new AssertionError("no view " + name + " on " + top().getLocalClassName());
        return v;
    }

    /** The shown views under v, v first, in drawing order. */
    private static List<View> shown(View v, List<View> out) {
        if (!v.isShown()) return out;
        out.add(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) shown(((ViewGroup) v).getChildAt(i), out);
        }
        return out;
    }

    private static View byText(View root, String text) {
        for (View v : shown(root, new ArrayList<View>())) {
            if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
        }
        return null;
    }

    private static View byImage(View root, String name) {
        for (View v : shown(root, new ArrayList<View>())) {
            if (v instanceof ImageView && ((ImageView) v).getDrawable() != null) {
                int res = shadowOf(((ImageView) v).getDrawable()).getCreatedFromResId();
                if (res > 0 && name.equals(v.getResources().getResourceEntryName(res))) return v;
            }
        }
        return null;
    }

    /** The phone's media scanner, which Android asks about a camera's file:// output. */
    public static class MediaScanner extends ContentProvider {
        @Override
        public Bundle call(String method, String path, Bundle extras) {
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));
            return out;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    public void type(String name, String text) {
        ((TextView) find(name)).setText(text);
    }

    public void click(String name) {
        View v = find(name);
        while (!v.isClickable() && v.getParent() instanceof View && !(v.getParent() instanceof AdapterView)) {
            v = (View) v.getParent();
        }
        if (!v.isClickable() && v.getParent() instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) v.getParent();
            int position = list.getPositionForView(v);
            list.performItemClick(v, position, list.getItemIdAtPosition(position));
        } else {
            v.performClick();
        }
        run(1500);
        show();
    }

    /**
     * A finger on the view's window: down on the view at its centre (a slide sideways: near its
     * left end), moved by dx and dy pixels, then up.
     */
    public void touch(View v, int dx, int dy) {
        int[] at = new int[2];
        v.getLocationInWindow(at);
        View window = v.getRootView();
        float x = at[0] + (dx == 0 ? v.getWidth() / 2f : 30), y = at[1] + (dx == 0 ? v.getHeight() / 2f : 30);
        long t = android.os.SystemClock.uptimeMillis();
        window.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            window.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 30, MotionEvent.ACTION_MOVE, x + dx * i / 10f, y + dy * i / 10f, 0));
        }
        window.dispatchTouchEvent(MotionEvent.obtain(t, t + 330, MotionEvent.ACTION_UP, x + dx, y + dy, 0));
        run(1500);
        show();
    }

    /** A list pulled down from its middle by a finger, far enough to refresh it. */
    public void pull(String name) {
        touch(find(name), 0, 600);
    }

    /** A tap on day n of the month a calendar shows: of the cells that read n, the one in full colour (a neighbouring month's days are pale). */
    public void day(int n) {
        View cell = null;
        for (View v : shown(root(), new ArrayList<View>())) {
            if (v instanceof TextView && ((TextView) v).getText().toString().split("\n")[0].equals(String.valueOf(n))
                    && (cell == null || lightness(v) < lightness(cell))) cell = v;
        }
        if (cell == null) throw new AssertionError("no day " + n + " on " + top().getLocalClassName());
        touch(cell, 0, 0);
    }

    private static int lightness(View text) {
        int c = ((TextView) text).getCurrentTextColor();
        return android.graphics.Color.red(c) + android.graphics.Color.green(c) + android.graphics.Color.blue(c);
    }

    /**
     * The camera or gallery the app opened hands back the user's picture: the gallery its Uri, the
     * camera the file written where the app asked. Returns what the app asked for.
     */
    public Intent photo(File picture) throws IOException {
        Intent request = asked.intent;
        Intent data = null;
        if (MediaStore.ACTION_IMAGE_CAPTURE.equals(request.getAction())) {
            Files.copy(picture.toPath(), new File(((Uri) request.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()).toPath(),
                    StandardCopyOption.REPLACE_EXISTING);
        } else {
            data = new Intent().setData(Uri.fromFile(picture));
        }
        answer(Activity.RESULT_OK, data);
        run(2000);
        show();
        return request;
    }

    private void answer(int resultCode, Intent data) {
        ActivityController<? extends Activity> app = stack.get(stack.size() - 1);
        app.restart();
        shadowOf(app.get()).receiveResult(asked.intent, resultCode, data);
        asked = null;
        app.resume();
    }

    /** A tap on the newest notification the app posted: its intent is started. */
    public void notification() {
        Notification newest = null;
        for (Notification n : shadowOf((NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications()) {
            if (newest == null || n.when >= newest.when) newest = n;
        }
        tap(newest);
    }

    /** A tap on this notification: its intent is started. */
    public void tap(Notification notification) {
        start(shadowOf(notification.contentIntent).getSavedIntent(), -1);
        run(2000);
        show();
    }

    public void back() {
        if (asked != null) answer(Activity.RESULT_CANCELED, null);
        else if (dialog() != null) dialog().cancel();
        else top().onBackPressed();
        run(1500);
        show();
    }

    /** All visible texts of the screen in front (dialog included). */
    public List<String> texts() {
        List<View> views = shown(top().getWindow().getDecorView(), new ArrayList<View>());
        if (dialog() != null) shown(dialog().getWindow().getDecorView(), views);
        List<String> out = new ArrayList<>();
        for (View v : views) {
            if (v instanceof TextView && ((TextView) v).getText().length() > 0) out.add(((TextView) v).getText().toString());
        }
        return out;
    }

    /** Prints the screen in front and writes its picture. */
    public void show() {
        if (top() == null || !print) return;
        say("== " + top().getLocalClassName() + (dialog() != null ? " + 对话框" : "") + ": " + texts());
        View decor = top().getWindow().getDecorView();
        if (decor.getWidth() == 0) return;
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        if (dialog() != null) {
            View d = dialog().getWindow().getDecorView();
            if (d.getWidth() > 0) {
                Canvas c = new Canvas(bitmap);
                c.translate((bitmap.getWidth() - d.getWidth()) / 2f, (bitmap.getHeight() - d.getHeight()) / 2f);
                d.draw(c);
            }
        }
        File dir = new File(System.getProperty("screens", "target/screens"));
        dir.mkdirs();
        File file = new File(dir, String.format("%02d-%s.png", ++shots, top().getClass().getSimpleName()));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (Exception e) {
            say("(无法保存 " + file + ": " + e + ")");
        }
    }

    private void say(String line) {
        if (print) System.out.println(line);
    }
}
