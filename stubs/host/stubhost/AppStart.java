package stubhost;

import android.location.Location;
import android.location.LocationManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import static org.robolectric.Shadows.shadowOf;

import com.easemob.chat.EMChatManager;

import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;

import cn.jpush.android.b.f;
import stubserver.GuideServer;

/**
 * The README's start command: the app from its launcher under Robolectric, against the stand-in
 * server, with the user's steps from -Dstart.input, separated by ";" (or, for -Dstart.input=@FILE,
 * read from FILE as the user writes them to it, a line at a time, until a line "end"):
 * type:ID=TEXT, click:ID or visible text, tap:ID or text (a touch), slide:ID or text=PIXELS,
 * swipe:ID or text=PIXELS (a finger moved down, or up when negative), pull:ID, day:N, photo:FILE,
 * back, wait:MILLIS, gps:LAT,LNG, customer:ACTION=SCHEDULE_ID, notification, message:CHAT_ID.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        GuideServer server = GuideServer.start();
        Host host = Host.launch(4000);
        String input = System.getProperty("start.input", "");
        if (!input.startsWith("@")) {
            for (String step : input.split(";")) step(host, server, step.trim());
            return;
        }
        try (BufferedReader file = new BufferedReader(new FileReader(input.substring(1)))) {
            for (String line; !"end".equals(line = file.readLine()); ) {
                if (line != null) {
                    for (String step : line.split(";")) step(host, server, step.trim());
                } else {
                    // the app runs on while the user writes the next step
                    Thread.sleep(200);
                    host.run(200);
                }
            }
        }
    }

    private static void step(Host host, GuideServer server, String step) throws Exception {
        if (step.isEmpty()) return;
        System.out.println("> " + step);
        if (step.startsWith("type:")) {
            String[] kv = step.substring(5).split("=", 2);
            host.type(kv[0], kv[1]);
        } else if (step.startsWith("click:")) {
            host.click(step.substring(6));
        } else if (step.startsWith("tap:")) {
            host.touch(host.find(step.substring(4)), 0, 0);
        } else if (step.startsWith("slide:")) {
            String[] kv = step.substring(6).split("=", 2);
            host.touch(host.find(kv[0]), Integer.parseInt(kv[1]), 0);
        } else if (step.startsWith("swipe:")) {
            String[] kv = step.substring(6).split("=", 2);
            host.touch(host.find(kv[0]), 0, Integer.parseInt(kv[1]));
        } else if (step.startsWith("pull:")) {
            host.pull(step.substring(5));
        } else if (step.startsWith("day:")) {
            host.day(Integer.parseInt(step.substring(4)));
        } else if (step.startsWith("photo:")) {
            host.photo(new File(step.substring(6)));
        } else if (step.startsWith("customer:")) {
            // the customer's app acts on the order; the push service brings the app the message
            String[] kv = step.substring(9).split("=", 2);
            JSONObject payload = server.customer(kv[0], Integer.parseInt(kv[1]));
            System.out.println(payload == null ? "(客户无法 " + step.substring(9) + ")" : "(推送) " + payload);
            if (payload != null) f.deliver(RuntimeEnvironment.getApplication(), payload.getJSONObject("aps").getString("alert"), payload.toString());
            host.run(2000);
            host.show();
        } else if (step.equals("notification")) {
            host.notification();
        } else if (step.startsWith("message:")) {
            EMChatManager.getInstance().receiveMessage(step.substring(8));
            host.run(1500);
            host.show();
        } else if (step.equals("back")) {
            host.back();
        } else if (step.startsWith("wait:")) {
            host.run(Long.parseLong(step.substring(5)));
            host.show();
        } else if (step.startsWith("gps:")) {
            String[] ll = step.substring(4).split(",");
            Location fix = new Location(LocationManager.GPS_PROVIDER);
            fix.setLatitude(Double.parseDouble(ll[0]));
            fix.setLongitude(Double.parseDouble(ll[1]));
            fix.setTime(System.currentTimeMillis());
            shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService("location"))
                    .simulateLocation(fix);
            host.run(1500);
        }
    }
}
