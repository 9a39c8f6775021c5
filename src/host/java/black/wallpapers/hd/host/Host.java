package black.wallpapers.hd.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.os.Environment;
import android.os.Looper;

import androidx.core.content.FileProvider;

import black.wallpapers.hd.ui.BaseActivity;

import com.bumptech.glide.Glide;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.Socket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.rules.ExternalResource;
import org.junit.rules.TestRule;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * The host's part of running the app under Robolectric, as a device would do it: the server
 * stand-in reached through the proxy settings, the manifest's content providers created at app
 * start, the main looper run as time passes, and each activity the app starts followed.
 */
public final class Host {
    private static final List<ActivityController<? extends Activity>> started = new ArrayList<>();

    private Host() {
    }

    /**
     * Checks, before any request, that the app's fixed server address is sent to the stand-in on
     * loopback, and waits until the stand-in answers.
     */
    public static void checkServer() throws InterruptedException {
        String host = System.getProperty("http.proxyHost");
        int port = Integer.getInteger("http.proxyPort", -1);
        if (!"127.0.0.1".equals(host) || port <= 0) {
            throw new IllegalStateException("http.proxyHost/http.proxyPort must point at the server stand-in on 127.0.0.1");
        }
        long end = System.currentTimeMillis() + 120_000;
        while (true) {
            try (Socket ignored = new Socket("127.0.0.1", port)) {
                return;
            } catch (IOException e) {
                if (System.currentTimeMillis() > end) throw new IllegalStateException("server stand-in not up on " + port, e);
                Thread.sleep(200);
            }
        }
    }

    /** What a device does at app start: storage, the manifest's content providers, fresh state. */
    @SuppressWarnings("unchecked")
    public static void startApp() throws Exception {
        checkServer();
        Application app = RuntimeEnvironment.getApplication();
        // Storage is mounted with Pictures/ under its root, as on a device; a new process has no
        // FileProvider roots cached from an earlier one.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowEnvironment.setExternalStorageDirectory(
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getParentFile().toPath());
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
        ProviderInfo[] providers = app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS).providers;
        for (ProviderInfo provider : providers) {
            Robolectric.buildContentProvider((Class<ContentProvider>) Class.forName(provider.name)).create(provider);
        }
        // The app's process-wide flags and Glide's caches start afresh, as in a new process.
        Glide.tearDown();
        BaseActivity.Companion.setBackFromSetOrSave(false);
        BaseActivity.Companion.setNeedShowInterstitial(false);
    }

    /** For tests: the app started before each test, and its activities destroyed after it. */
    public static TestRule running() {
        return new ExternalResource() {
            @Override
            protected void before() throws Exception {
                startApp();
            }

            @Override
            protected void after() {
                stopApp();
            }
        };
    }

    /** Starts the app from its launcher intent. */
    public static ActivityController<? extends Activity> launch() throws Exception {
        startApp();
        Application app = RuntimeEnvironment.getApplication();
        return start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
    }

    public static ActivityController<? extends Activity> start(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
        started.add(controller);
        return controller;
    }

    /** What a device does when the process ends: destroys the activities that were started. */
    public static void stopApp() {
        while (!started.isEmpty()) {
            ActivityController<? extends Activity> controller = started.remove(started.size() - 1);
            if (!controller.get().isDestroyed()) controller.destroy();
        }
    }

    /** Starts the next activity the app asked for, or returns null when it asked for none. */
    public static ActivityController<? extends Activity> follow() throws ClassNotFoundException {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return intent == null || intent.getComponent() == null ? null : start(intent);
    }

    /** Runs the main looper as time passes, until done holds or the time is up. */
    public static boolean runUntil(BooleanSupplier done, long millis) throws InterruptedException {
        for (long t = 0; t < millis; t += 100) {
            if (done.getAsBoolean()) return true;
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(100);
        }
        return done.getAsBoolean();
    }
}
