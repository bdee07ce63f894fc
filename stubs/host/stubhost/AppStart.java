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

import stubserver.GuideServer;

/**
 * The README's start command: the app from its launcher under Robolectric, against the stand-in
 * server, with the user's steps from -Dstart.input, separated by ";":
 * type:ID=TEXT, click:ID or visible text, tap:ID or text (a touch), slide:ID or text=PIXELS,
 * back, wait:MILLIS, gps:LAT,LNG.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() {
        GuideServer.start();
        Host host = Host.launch(4000);
        for (String step : System.getProperty("start.input", "").split(";")) {
            step = step.trim();
            if (step.isEmpty()) continue;
            System.out.println("> " + step);
            if (step.startsWith("type:")) {
                String[] kv = step.substring(5).split("=", 2);
                host.type(kv[0], kv[1]);
            } else if (step.startsWith("click:")) {
                host.click(step.substring(6));
            } else if (step.startsWith("tap:")) {
                host.touch(step.substring(4), 0);
            } else if (step.startsWith("slide:")) {
                String[] kv = step.substring(6).split("=", 2);
                host.touch(kv[0], Integer.parseInt(kv[1]));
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
}
