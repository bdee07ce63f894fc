package com.quaderia.mintour;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;
import stubhost.Host;

public class I6ScratchTest extends AppTest {
    @Test
    public void scratch() {
        ShadowLog.stream = System.out;
        Host.print = true;
        saveAccount(EMAIL, PASSWORD);
        long t0 = System.currentTimeMillis();
        Host host = Host.launch(6000);
        System.out.println("REAL " + (System.currentTimeMillis() - t0) + " top " + host.top());
        host.run(3000);
        System.out.println("REAL " + (System.currentTimeMillis() - t0) + " top " + host.top());
    }
}
