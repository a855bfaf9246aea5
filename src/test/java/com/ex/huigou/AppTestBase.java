package com.ex.huigou;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.ex.huigou.base.network.APIResponse;
import com.ex.huigou.db.HGDatabase;
import com.ex.huigou.module.login.model.LoginModel;
import com.ex.huigou.module.login.model.entity.LoginResponse;
import com.ex.huigou.module.login.model.entity.SmsResponse;
import com.ex.huigou.stub.BackendStub;
import com.ex.huigou.util.HGUser;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Scanner;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Test helpers: the stub backend, a clean user and database per test, and waiting for async work.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    public static final String SEED_MOBILE = "13800138000";
    /**
     * Seeding from the clock makes each run start at a different number, so mobiles used by an
     * earlier run are not reused.
     */
    private static final AtomicLong MOBILES = new AtomicLong(System.currentTimeMillis() % 100000000L);

    @BeforeClass
    public static void startBackend() {
        // Runs once per test class, before any @Before method.
        BackendStub.start();
    }

    @Before
    public void resetApp() throws Exception {
        // Signing out happens while the previous test's database is still open; the database is
        // closed afterwards.
        HGUser.signOut();
        Field db = HGDatabase.class.getDeclaredField("instance");
        db.setAccessible(true);
        // The field is still null if no earlier test touched the database.
        if (db.get(null) != null) {
            ((HGDatabase) db.get(null)).close();
        }
        // Clearing the static field means nothing from the previous test is reached through it.
        db.set(null, null);
    }

    /** A mobile number no earlier test has used. */
    protected static String newMobile() {
        // The modulo keeps the counter to eight digits, so the result is always 11 digits. For
        // example, a counter value of 12345678 gives "13912345678".
        return String.format("139%08d", MOBILES.incrementAndGet() % 100000000L);
    }

    /** Runs the main looper (and its clock) until the condition holds; background work runs meanwhile. */
    protected static void waitFor(BooleanSupplier condition) {
        // 200 rounds advance the looper clock by 10 s and sleep for 5 s of real time. The
        // assertion after the loop checks the condition once more.
        for (int i = 0; i < 200; i++) {
            // Advances the paused main looper's clock, running posted tasks and any delayed ones
            // that fall due.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.getAsBoolean()) {
                return;
            }
            // Real sleep gives background threads time to finish, because idling the looper does
            // not wait for them.
            sleep(25);
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    /** Lets pending work and animations finish. */
    protected static void settle() {
        // 20 rounds give 1 s of looper time and 0.5 s of real time. This always runs to the end,
        // with no early exit.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            sleep(25);
        }
    }

    /** Runs work off the main thread, as the app's tasks do (Room refuses the main thread). */
    protected static <T> T background(java.util.concurrent.Callable<T> work) throws Exception {
        java.util.concurrent.FutureTask<T> task = new java.util.concurrent.FutureTask<>(work);
        new Thread(task).start();
        // Blocks the test thread until the work returns, so the main looper does not run
        // meanwhile. Exceptions from the work arrive wrapped in ExecutionException.
        return task.get();
    }

    protected static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }

    protected static <T extends Activity> T launch(Class<T> type, Intent intent) {
        // setup() takes the activity through create, start, resume and visible.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    protected static <T extends Activity> T launch(Class<T> type) {
        return launch(type, new Intent(RuntimeEnvironment.getApplication(), type));
    }

    protected static Intent nextStarted() {
        // Removes the intent from the queue; returns null when nothing is left.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** The next started activity of that class, skipping others started before it. */
    protected static Intent started(Class<? extends Activity> type) {
        // Consumes every intent up to and including the match. Non-matching ones are dropped. With
        // no match the queue ends up empty.
        for (Intent intent = nextStarted(); intent != null; intent = nextStarted()) {
            if (intent.getComponent() != null && intent.getComponent().getClassName().equals(type.getName())) {
                return intent;
            }
        }
        return null;
    }

    /** Whether an activity of that class was started (others started before it are dropped). */
    protected static boolean peekStarted(Class<? extends Activity> type) {
        // Peeking leaves the matching intent queued, so a later started() or nextStarted() still
        // finds it. Only the ones before it are removed.
        for (Intent intent = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity(); intent != null;
                intent = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity()) {
            if (intent.getComponent() != null && intent.getComponent().getClassName().equals(type.getName())) {
                return true;
            }
            nextStarted();
        }
        return false;
    }

    protected static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    protected static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** How many requests for that path the stub backend has logged so far. */
    protected static int backendRequests(String path) throws Exception {
        int n = 0;
        // The path is resolved against the working directory. A missing log makes readAllLines
        // throw.
        for (String line : java.nio.file.Files.readAllLines(java.nio.file.Paths.get("target/backend.log"))) {
            // The spaces on both sides stop "v3/index" from also counting lines for "v3/index/ad".
            if (line.contains(" " + path + " ")) {
                n++;
            }
        }
        return n;
    }

    /** The last SMS code the stub sent to this mobile. */
    protected static String smsCode(String mobile) throws Exception {
        URL url = new URL("https://api.shop-service.example/stub/sms?mobile=" + mobile);
        try (InputStream in = url.openStream(); Scanner s = new Scanner(in, StandardCharsets.UTF_8.name())) {
            // The "\A" delimiter makes next() return the whole body. An empty body makes next()
            // throw instead.
            return s.useDelimiter("\\A").next().trim();
        }
    }

    /** The stub's next answer to that API call (e.g. "v3/index/ad") is this HTTP status and body. */
    protected static void answerNext(String api, int status, String body) throws Exception {
        // Only the body is URL-encoded; api is put into the query as given. Opening and closing
        // the stream sends the request and ignores the reply.
        new URL("https://api.shop-service.example/stub/next?api=" + api + "&status=" + status
                + "&body=" + java.net.URLEncoder.encode(body, "UTF-8")).openStream().close();
    }

    /** Waits until the stub has sent a code to this mobile and the app has its answer; returns the code. */
    protected static String awaitSmsCode(String mobile) throws Exception {
        waitFor(() -> {
            try {
                // next() never yields null, so this turns true as soon as the request succeeds.
                // Failures count as not yet.
                return smsCode(mobile) != null;
            } catch (Exception e) {
                return false;
            }
        });
        // Gives the app time to handle its own SMS response after the stub has sent the code.
        settle();
        return smsCode(mobile);
    }

    /** Logs in through the app's own model calls, as LoginActivity does. */
    protected static void loginAs(String mobile) throws Exception {
        APIResponse<SmsResponse> sms = LoginModel.getSmsCode(mobile);
        // The code is read from the stub only after getSmsCode has returned. sms_key pairs the
        // login with that request.
        APIResponse<LoginResponse> login = LoginModel.mobileLogin(mobile, smsCode(mobile), sms.data.sms_key, null, null);
        HGUser.saveCurrentUserForLocal(login.data);
    }
}
