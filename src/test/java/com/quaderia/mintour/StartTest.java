package com.quaderia.mintour;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import com.quaderia.mintour.logister.LoginActivity;

import stubhost.Host;

/**
 * J1 to J5: start and account.
 */
public class StartTest extends AppTest {

    @Test
    public void startWithoutSavedAccountShowsLogin() {
        Host host = Host.launch(6000);
        assertEquals(LoginActivity.class, host.top().getClass());
    }

    @Test
    public void startWithSavedAccountLogsInToMain() {
        startLoggedIn();
    }
}
