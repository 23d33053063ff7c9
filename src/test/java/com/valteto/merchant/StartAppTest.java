/*
 * Two Robolectric tests start the app from its manifest launcher entry through AppDriver, with the
 * backend reset first, and check which screen the splash hands over to: Login when nobody has
 * signed in, HomeNew after a sign-in.
 */
package com.valteto.merchant;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.valteto.merchant.activities.HomeNew;
import com.valteto.merchant.activities.Login;
import com.valteto.merchant.activities.Splash;
import com.valteto.merchant.support.AppDriver;
import com.valteto.merchant.support.Backend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * Starts the app as its users do (the README's start command runs this class): the launcher screen,
 * then the screen it hands over to, printed with what it shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartAppTest {

    @Before
    public void backend() {
        // Runs before each test, so each one starts from the backend's seed data; the backend is
        // started first if nothing is listening yet.
        Backend.reset();
    }

    @Test
    public void splashHandsOverToLoginWhenNobodyIsSignedIn() {
        Activity splash = AppDriver.launch();
        assertTrue(splash instanceof Splash);
        System.out.println("Screen: " + splash.getClass().getSimpleName());

        Login login = AppDriver.next(Login.class);
        List<String> shown = AppDriver.shownTexts(login.getWindow().getDecorView());
        System.out.println("Screen: " + login.getClass().getSimpleName() + "\n  " + String.join("\n  ", shown));
        assertTrue(login.findViewById(R.id.userName).isShown());
        assertTrue(login.findViewById(R.id.login).isShown());
    }

    @Test
    public void splashOpensHomeWhileALoginIsStored() {
        // Signs in through the Login screen first, so the second launch below finds that sign-in.
        assertTrue(AppDriver.signIn("owner@cafe-aurora.example", "Aurora@123") instanceof HomeNew);

        AppDriver.launch();
        // next asserts the started screen's class, so this line is the test's check; it fails with
        // a timeout if no screen starts within the wait.
        AppDriver.next(HomeNew.class);
    }
}
