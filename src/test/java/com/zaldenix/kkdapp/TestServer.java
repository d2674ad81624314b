package com.zaldenix.kkdapp;

import android.os.Looper;

import com.zaldenix.kkdapp.db.app.model.KkdAppInfo;
import com.zaldenix.kkdapp.http.entity.Login;
import com.zaldenix.kkdapp.http.manager.HttpCallBack;
import com.zaldenix.kkdapp.http.manager.KkdHttpMagager;
import com.zaldenix.kkdapp.server.StandInServer;
import com.zaldenix.kkdapp.utils.PreferenceUtils;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.function.BooleanSupplier;

/**
 * Shared test helper: one server stand-in per test class loader (started on first use), with
 * Environment pointed at it, and a wait that lets the main looper run until the app's HTTP
 * callbacks have come back.
 */
public final class TestServer {

    private static StandInServer server;

    private TestServer() {
    }

    /**
     * The stand-in, started on the first call. Each call points Environment.SERVERPATH and
     * SERVERPATH_SH at it again (a test may have changed them). TASKURL, SHOPURL and SNATCHURL
     * were fixed when Environment loaded and keep their old host.
     */
    public static synchronized StandInServer get() {
        if (server == null) {
            server = StandInServer.start();
        }
        Environment.SERVERPATH = server.baseUrl();
        Environment.SERVERPATH_SH = server.shUrl();
        return server;
    }

    /** The stand-in's state, for reading issued codes, users and balances. */
    public static com.zaldenix.kkdapp.server.State state() {
        return get().state;
    }

    /**
     * Runs the main looper's pending work every 20 ms until the condition holds or ms have
     * passed; true when it held.
     */
    public static boolean waitFor(BooleanSupplier condition, long ms) {
        long deadline = System.currentTimeMillis() + ms;
        while (true) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            if (System.currentTimeMillis() > deadline) {
                return false;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return false;
            }
        }
    }

    /** The gesture pattern login(...) records: cells 1, 2, 3, 5 of the 3x3 pad (1-9 row by row). */
    public static final String GESTURE = "1235";

    /**
     * Logs a stand-in user in the way LoginActivity does: KkdHttpMagager.getLoginManager stores
     * the user in SQLite and preferences; then, as GestureEditActivity does after login, the
     * gesture GESTURE is recorded with the time of now, so the next screens open without the
     * gesture lock. Fails unless the stand-in accepted the login. The seed user is
     * 13800000000 / abc123456.
     */
    public static void login(String phone, String password) {
        String failure = tryLogin(phone, password);
        if (failure != null) {
            throw new AssertionError("login of " + phone + " failed: " + failure);
        }
        PreferenceUtils.getInstance().setLoginSuccess(RuntimeEnvironment.getApplication(), true);
        PreferenceUtils.getInstance().setGesturePW(RuntimeEnvironment.getApplication(), GESTURE);
        KkdAppInfo appinfo = new KkdAppInfo();
        appinfo.backgroundTime = System.currentTimeMillis() / 1000;
        KkdAppInfo.insert(appinfo);
    }

    /**
     * The app's own login call (KkdHttpMagager.getLoginManager) alone: null when the stand-in
     * accepted it (the user is then stored in SQLite and preferences), else "code desc".
     */
    public static String tryLogin(String phone, String password) {
        get();
        final String[] result = new String[1];
        KkdHttpMagager.getInstance().getLoginManager(RuntimeEnvironment.getApplication(), phone,
                password, Login.class, new HttpCallBack() {
                    @Override
                    public void onSuccess(int statusCode, Object res) {
                        result[0] = "";
                    }

                    @Override
                    public void onFailure(int statusCode, String desc) {
                        result[0] = statusCode + " " + desc;
                    }
                });
        if (!waitFor(() -> result[0] != null, 10000)) {
            return "no answer";
        }
        return result[0].isEmpty() ? null : result[0];
    }
}
