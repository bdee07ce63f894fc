package com.quaderia.mintour;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import com.quaderia.mintour.adapter.CalendarAdapter;
import com.quaderia.mintour.ui.PlaceListActivity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import stubhost.Host;

/** The main screen's tabs: calendar, messages, orders and the guide's own talks (J6 to J15). */
public class MainScreenTest extends AppTest {

    @Test
    public void explore() throws Exception {
        Host.print = true;
        Host host = startLoggedIn();
        CalendarAdapter days = page(host);
        for (int i = 0; i < days.getCount(); i++) System.out.println(i + " " + days.getDate(i) + " " + days.getState(i));
        int free = findDay(host, true);
        System.out.println("free " + free + " " + page(host).getDate(free));
        tapDay(host, free);
        host.show();
        tapRow(host, "lv_activity_place_list", "东京");
        tapRow(host, "lv_activity_place_list", "京都");
        host.click("安排档期");
        host.show();
    }

    // ---- calendar: a finger on the month grid ----

    private static GridView grid(Host host) {
        return (GridView) ((ViewFlipper) host.find("vf_fragment_calendar")).getCurrentView();
    }

    private static CalendarAdapter page(Host host) {
        return (CalendarAdapter) grid(host).getAdapter();
    }

    private static void touch(Host host, float x, float y0, float y1) {
        GridView grid = grid(host);
        long t = SystemClock.uptimeMillis();
        grid.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y0, 0));
        for (int i = 1; i <= 4 && y1 != y0; i++) {
            grid.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE, x, y0 + (y1 - y0) * i / 4, 0));
        }
        grid.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y1, 0));
        host.run(2000);
    }

    private static void tapDay(Host host, int position) {
        GridView grid = grid(host);
        View cell = grid.getChildAt(position - grid.getFirstVisiblePosition());
        float y = cell.getTop() + cell.getHeight() / 2f;
        touch(host, cell.getLeft() + cell.getWidth() / 2f, y, y);
    }

    /** Swipes up (next month) or down (previous month). */
    private static void swipe(Host host, boolean up) {
        float mid = grid(host).getHeight() / 2f;
        touch(host, 100, up ? mid + 200 : mid - 200, up ? mid - 200 : mid + 200);
    }

    private static String dayText(Host host, int position) {
        GridView grid = grid(host);
        return ((TextView) grid.getChildAt(position - grid.getFirstVisiblePosition())).getText().toString();
    }

    /** A day with no schedule: the last one after the seeded days, or the first one before today. */
    private static int findDay(Host host, boolean future) {
        for (int attempt = 0; attempt < 2; attempt++) {
            CalendarAdapter days = page(host);
            Calendar from = Calendar.getInstance();
            from.add(Calendar.DATE, future ? 4 : 0);
            from.set(Calendar.HOUR_OF_DAY, 0);
            for (int n = 0; n < days.getCount(); n++) {
                int i = future ? days.getCount() - 1 - n : n;
                if (days.getState(i) == -2 && days.getDate(i).after(from.getTime()) == future) return i;
            }
            swipe(host, future);
        }
        throw new AssertionError("no free day");
    }

    // ---- lists ----

    private static void tapRow(Host host, String listId, String text) {
        ListView list = (ListView) host.find(listId);
        for (int i = 0; i < list.getChildCount(); i++) {
            List<String> texts = new ArrayList<>();
            collect(list.getChildAt(i), texts);
            if (texts.contains(text)) {
                int position = list.getFirstVisiblePosition() + i;
                list.performItemClick(list.getChildAt(i), position, list.getItemIdAtPosition(position));
                host.run(1500);
                host.show();
                return;
            }
        }
        fail("no row " + text);
    }

    private static void collect(View v, List<String> out) {
        if (v instanceof TextView) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
        }
    }
}
