/*
 * Shared setup for the app's Robolectric tests. A test typically calls loggedIn to write the
 * session, then opens screens through started, which records each controller. After the test every
 * recorded activity is taken down before the library singletons are reset. idle drains the main
 * looper once, while waitFor keeps draining it until work finished elsewhere shows its effect.
 */
package com.renronix.shqwggl.android;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;

import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import de.keyboardsurfer.android.widget.crouton.Crouton;

import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the Robolectric tests: a grid server on 127.0.0.1:9191, AsyncTasks run in order on the
 * test thread, and the library singletons the app keeps are cleared after each test.
 */
public abstract class AppTestSupport {
    @Rule
    public GridServerRule server = new GridServerRule();

    private final List<ActivityController<?>> controllers = new ArrayList<>();

    @Before
    public void runTasksInline() {
        // Runnable::run makes execute run each task at once on the calling thread, so a task's
        // background step has finished before the call returns.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    @After
    public void clearSingletons() {
        // Each recorded activity is paused, stopped and destroyed. One that the test already
        // finished throws, and that is ignored.
        for (ActivityController<?> controller : controllers) {
            try {
                controller.pause().stop().destroy();
            } catch (RuntimeException ignored) {
                // already finished by the test
            }
        }
        Crouton.cancelAllCroutons();
        // Destroying the ImageLoader lets the next test configure it afresh.
        ImageLoader.getInstance().destroy();
    }

    /** Stores the session values LoginActivity writes, pointing the app at the test server. */
    protected static void loggedIn(int departType, int userIdcard) {
        // commit, unlike apply, writes synchronously, so the values are in place before the next
        // activity reads them.
        RuntimeEnvironment.getApplication().getSharedPreferences(Contract.SHARE_FILE_NAME, Context.MODE_PRIVATE)
                .edit().putString(Contract.IP_PORT, GridServerRule.IP_PORT)
                .putString(Contract.ACCESS_TOKEN, "token-1").putString(Contract.DEPART_ID, "d1")
                .putInt(Contract.DEPART_TYPE, departType).putInt(Contract.IS_IDCAER_SHOW, userIdcard).commit();
    }

    /** Keeps the controller so that its activity is destroyed after the test. */
    protected <T extends Activity> T started(ActivityController<T> controller) {
        controllers.add(controller);
        // setup takes the activity through create, start, resume and visible, and idle then runs
        // what those steps posted.
        controller.setup();
        idle();
        return controller.get();
    }

    protected static void idle() {
        ShadowLooper.idleMainLooper();
    }

    /** Runs the main looper until the condition holds, for work done off the test thread. */
    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Gives up after 5 s without failing, so the caller's own assertions report what is
        // missing.
        long end = System.currentTimeMillis() + 5000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // One last idle runs anything posted by the work that has just finished.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
