package com.valteto.merchant.support;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.valteto.merchant.R;
import com.valteto.merchant.activities.Login;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Drives the app the way a person does: starts it from its launcher entry, waits for the backend's
 * answers on the main looper, follows the screens each one starts, taps and types into views.
 */
public final class AppDriver {

    /**
     * Upper bound in wall-clock milliseconds (20 s) for every wait here, as backend answers arrive
     * on real threads, not on the looper's clock.
     */
    private static final long WAIT_MS = 20000;

    private AppDriver() {
    }

    public static Application context() {
        return RuntimeEnvironment.getApplication();
    }

    /** Starts the program as its launcher icon does: the manifest's MAIN/LAUNCHER activity. */
    public static Activity launch() {
        // Taken from the manifest, so tests follow whatever activity the launcher entry names.
        Intent intent = context().getPackageManager().getLaunchIntentForPackage(context().getPackageName());
        assertNotNull("the manifest names a launcher activity", intent);
        return start(intent);
    }

    /**
     * Starts the program and signs in on its Login screen with a password, as a merchant; returns
     * the screen the login opens (home, terms or partner home).
     */
    public static Activity signIn(String email, String password) {
        launch();
        // Consumes the screen Splash queued while launch ran.
        Login login = next(Login.class);
        type(login, R.id.userName, email);
        type(login, R.id.pwd, password);
        click(login, R.id.login);
        // The result is not checked here: it is whatever screen Login starts after the backend
        // answers.
        return start(nextIntent());
    }

    /** Creates, starts and resumes the activity the intent names. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T start(Intent intent) {
        try {
            // Only explicit intents work here; one without a component throws
            // NullPointerException.
            Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
            // setup runs create, start, postCreate, resume and visible, as a real start does.
            ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
            // Runs what the screen posted while coming up before the caller looks at it.
            idle();
            return controller.get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Waits for the screen the app starts next, checks it is the expected one and opens it. */
    public static <T extends Activity> T next(Class<T> expected) {
        Intent intent = nextIntent();
        // Compared by class name, so a wrong screen fails with both names in the message.
        assertEquals("next screen", expected.getName(), intent.getComponent().getClassName());
        return start(intent);
    }

    /** Waits for the next screen the app starts and returns its intent without opening it. */
    public static Intent nextIntent() {
        final Intent[] found = new Intent[1];
        waitUntil("a screen to start", () -> {
            // Each started intent leaves the shadow's queue once read, so a later call waits for a
            // later start.
            found[0] = shadowOf(context()).getNextStartedActivity();
            // Intents without a component, such as implicit actions, are dropped and lost; only
            // app screens count.
            while (found[0] != null && found[0].getComponent() == null) {
                found[0] = shadowOf(context()).getNextStartedActivity();
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** The activity class of a started intent, for checks that do not open it. */
    public static String screenOf(Intent intent) {
        ComponentName component = intent.getComponent();
        // An implicit intent has no component, so its action is returned instead.
        return component == null ? intent.getAction() : component.getShortClassName();
    }

    /** Runs the main looper, and the backend's answers it receives, until the condition holds. */
    public static void waitUntil(String what, BooleanSupplier condition) {
        // The deadline is wall-clock time; the looper's clock never moves here, so a post delayed
        // past it never runs. Use settle for those.
        long end = System.currentTimeMillis() + WAIT_MS;
        while (true) {
            // Runs before the first check, so work already posted counts.
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            // Gives the backend's threads time to answer; the looper's clock stays where it was.
            Backend.sleep(20);
        }
    }

    /** Like waitUntil, but moves the main looper's clock on, so posts delayed longer run too. */
    public static void settle(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + WAIT_MS;
        while (true) {
            // Each turn moves the looper's clock 50 ms and runs what falls due, e.g. a post
            // delayed 2000 ms runs by the 40th turn.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                // The latest toast often carries the app's error message, so it goes into the
                // failure.
                throw new AssertionError("timed out waiting for " + what + "; last toast: " + ShadowToast.getTextOfLatestToast());
            }
            Backend.sleep(20);
        }
    }

    /** Lets queued work and short delays on the main thread run. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits for a toast with this text. */
    public static void waitForToast(String text) {
        // String.valueOf gives "null" when no toast was shown, instead of throwing; only the
        // latest toast is compared.
        waitUntil("toast \"" + text + "\"", () -> text.equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
    }

    public static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        // getResourceEntryName names the id in the failure message.
        assertNotNull("view " + activity.getResources().getResourceEntryName(id), view);
        tap(view);
        // Lets the work the click handler posted run before the caller checks.
        idle();
    }

    /** Opens the home screen's drawer with its menu button and lets it slide in. */
    public static void openDrawer(Activity home) {
        click(home, R.id.ivMenuBtn);
        DrawerLayout drawer = home.findViewById(R.id.drawer_layout);
        // Robolectric draws no frames, so the computeScroll each frame makes to slide the drawer is made here.
        settle("the drawer", () -> {
            drawer.computeScroll();
            return drawer.isDrawerOpen(GravityCompat.START);
        });
    }

    /** Taps a view, which must be shown and enabled, as only those can be tapped by a person. */
    public static void tap(View view) {
        // performClick ignores visibility and enabled state, so this check keeps taps to what a
        // person could reach.
        assertTrue(view + " is shown and enabled", view.isShown() && view.isEnabled());
        view.performClick();
    }

    public static void type(Activity activity, int id, String text) {
        // A missing id gives a NullPointerException in type, not a named assertion as in click.
        type(activity.findViewById(id), text);
    }

    /** Types into a field, which must be shown and enabled, as a person can only type into those. */
    public static void type(View field, String text) {
        assertTrue(field + " is shown and enabled", field.isShown() && field.isEnabled());
        ((EditText) field).setText(text);
        idle();
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Every text and hint the screen shows, top to bottom. */
    public static List<String> shownTexts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        // An invisible or gone view is skipped with all its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            String text = textView.getText().toString().trim();
            // The hint is shown in brackets, and only when the text is blank.
            if (text.isEmpty() && textView.getHint() != null) {
                text = "[" + textView.getHint() + "]";
            }
            if (!text.isEmpty()) {
                out.add(text);
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            // Depth first in child order, which follows the layout tree rather than pixel
            // positions.
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }
}
