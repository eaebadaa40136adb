/*
 * Shared Robolectric base for the app's tests. Helpers start MainActivity, run queued main-looper
 * work, find the latest dialog and collect visible texts. internet() fakes network access for the
 * connectivity check through the JVM HTTP proxy properties. The @After method resets the app's
 * static singletons and a static flag, clears the proxy properties and closes any server that
 * internet() opened.
 */
package com.veldavan.calendarbp;

import android.app.Application;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.veldavan.calendarbp.fragments.calendar.CalendarFragment;
import com.veldavan.calendarbp.services.LocaleManager;
import com.veldavan.calendarbp.services.PreferenceStorage;
import com.veldavan.calendarbp.services.analytics.AnalyticsTracker;

import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

import org.joda.time.LocalDate;
import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * Base of the app's tests. The app keeps PreferenceStorage, LocaleManager and AnalyticsTracker as
 * process-wide singletons, and Robolectric keeps static fields between tests, so each test ends by
 * dropping them: the next test's MyApplication then starts from clean storage.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {
    /**
     * Set only by internet(); null otherwise, which dropSingletons checks.
     */
    private ServerSocket server;

    @After
    public void dropSingletons() throws Exception {
        setStatic(PreferenceStorage.class, "instance", null);
        setStatic(LocaleManager.class, "instance", null);
        setStatic(AnalyticsTracker.class, "instance", null);
        // The static usageDialogShown flag is reset too, so a dialog shown in one test doesn't
        // suppress it in the next.
        setStatic(CalendarFragment.class, "usageDialogShown", false);
        // The proxy properties are JVM-wide, so leaving them set would send later tests' requests
        // to a closed port.
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        if (server != null) {
            server.close();
        }
    }

    /**
     * Works for private static fields: setAccessible lifts the access check, and the null receiver
     * addresses the static field.
     */
    static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    static PreferenceStorage storage() {
        return PreferenceStorage.getInstance(app());
    }

    static LocalDate today() {
        return new LocalDate();
    }

    /** Starts MainActivity as after the initial settings were done. */
    static MainActivity startMain() {
        // Must be set before the activity is built, since it is read while MainActivity starts.
        storage().setSettingsConfigured(true);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs the work posted during startup, so callers see the finished screen.
        idle();
        return activity;
    }

    static void idle() {
        ShadowLooper.idleMainLooper();
    }

    /**
     * The connectivity check asks http://www.google.com for a 200. It goes through the JVM's proxy
     * setting to a local socket that answers 200 (online) or to a closed port (offline).
     * AsyncTasks run at once.
     */
    void internet(boolean available) throws Exception {
        // AsyncTasks then run on the calling thread as soon as they are executed.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // Port 0 asks the system for any free port, and getLocalPort reports which one was chosen.
        server = new ServerSocket(0);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getLocalPort()));
        if (!available) {
            // Closing at once leaves the port unbound, so connections to the proxy fail and the
            // check sees no network.
            server.close();
            return;
        }
        // The loop ends once dropSingletons closes the server: accept then throws, the catch
        // swallows it and isClosed is true.
        Thread thread = new Thread(() -> {
            while (!server.isClosed()) {
                try (Socket socket = server.accept()) {
                    // Reads up to 4096 bytes of the request without parsing it; every request gets
                    // the same reply.
                    socket.getInputStream().read(new byte[4096]);
                    OutputStream out = socket.getOutputStream();
                    // An empty 200 body with Connection: close, so the client finishes after one
                    // response.
                    out.write("HTTP/1.1 200 OK\r\nContent-Length: 0\r\nConnection: close\r\n\r\n".getBytes());
                    out.flush();
                } catch (Exception ignored) {
                }
            }
        });
        // Daemon, so a thread blocked in accept can't keep the JVM running.
        thread.setDaemon(true);
        thread.start();
    }

    static Dialog latestDialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** Every text shown under a view. */
    static List<String> texts(View view) {
        List<String> result = new ArrayList<>();
        collect(view, result);
        return result;
    }

    private static void collect(View view, List<String> result) {
        // Like AppLauncher.printTexts, but empty texts are also collected.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            result.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), result);
            }
        }
    }
}
