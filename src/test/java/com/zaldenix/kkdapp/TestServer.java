package com.zaldenix.kkdapp;

import android.content.Context;
import android.os.Looper;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestHandle;
import com.zaldenix.kkdapp.db.app.model.KkdAppInfo;
import com.zaldenix.kkdapp.http.entity.Login;
import com.zaldenix.kkdapp.http.manager.HttpCallBack;
import com.zaldenix.kkdapp.http.manager.KkdHttpClient;
import com.zaldenix.kkdapp.http.manager.KkdHttpMagager;
import com.zaldenix.kkdapp.server.StandInServer;
import com.zaldenix.kkdapp.utils.PreferenceUtils;

import cz.msebera.android.httpclient.protocol.BasicHttpContext;
import cz.msebera.android.httpclient.protocol.HttpContext;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowPausedMessageQueue;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ThreadPoolExecutor;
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

    /**
     * Run by Robolectric before each test sets up its application (registered in
     * META-INF/services/org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin): see
     * isolateRequestContexts and forgetEarlierRequests.
     */
    public static final class EachTest implements TestEnvironmentLifecyclePlugin {
        @Override
        public void onSetupApplicationState() {
            isolateRequestContexts();
            forgetEarlierRequests();
        }
    }

    /**
     * The app's one AsyncHttpClient runs its requests in parallel threads, all with one shared
     * HttpContext, in which HttpClient keeps the connection of the request under way. A request
     * then at times reads another one's connection that was just released and fails with
     * "Connection has been shut down" (the screen shows 网络异常). Here each request thread gets
     * a context of its own over the shared one.
     */
    static void isolateRequestContexts() {
        AsyncHttpClient client = ReflectionHelpers.getStaticField(KkdHttpClient.class, "client");
        if (!(client.getHttpContext() instanceof PerThreadContext)) {
            ReflectionHelpers.setField(client, "httpContext", new PerThreadContext(client.getHttpContext()));
        }
    }

    private static final class PerThreadContext implements HttpContext {
        private final ThreadLocal<HttpContext> own;

        PerThreadContext(HttpContext shared) {
            own = ThreadLocal.withInitial(() -> new BasicHttpContext(shared));
        }

        @Override
        public Object getAttribute(String id) {
            return own.get().getAttribute(id);
        }

        @Override
        public void setAttribute(String id, Object obj) {
            own.get().setAttribute(id, obj);
        }

        @Override
        public Object removeAttribute(String id) {
            return own.get().removeAttribute(id);
        }
    }

    /**
     * Requests the app sent in the test before may still be in flight; their answers would come
     * to this test's main looper and run here (e.g. the answer to a token that a new login
     * replaced is -2, on which the app clears this test's login). So this waits until the loopj
     * threads of the app's KkdHttpClient have finished and drops what they posted to the main
     * looper. (Cancelling them instead aborts their connections, and the shared client's pool then
     * hands out shut-down connections: "Connection already shutdown".)
     */
    static void forgetEarlierRequests() {
        if (Looper.getMainLooper() == null) {
            return; // the sandbox's first test: nothing ran before
        }
        AsyncHttpClient client = ReflectionHelpers.getStaticField(KkdHttpClient.class, "client");
        ThreadPoolExecutor pool = (ThreadPoolExecutor) client.getThreadPool();
        long deadline = System.currentTimeMillis() + 20000;
        while (pool.getActiveCount() > 0 || !pool.getQueue().isEmpty()) {
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError(pool.getActiveCount() + " requests of the test before still running");
            }
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
        ((ShadowPausedMessageQueue) Shadow.extract(Looper.getMainLooper().getQueue())).reset();
    }

    /**
     * True when no request of the app is in flight and the main looper has nothing due. A request
     * counts from the moment KkdHttpClient sent it (loopj lists it under its Context at once; the
     * pool thread may start a little later) until its answer was posted.
     */
    public static boolean quiet() {
        AsyncHttpClient client = ReflectionHelpers.getStaticField(KkdHttpClient.class, "client");
        Map<Context, List<RequestHandle>> sent = ReflectionHelpers.getField(client, "requestMap");
        synchronized (sent) {
            for (List<RequestHandle> handles : sent.values()) {
                synchronized (handles) {
                    for (RequestHandle h : handles) {
                        if (!h.isFinished()) {
                            return false;
                        }
                    }
                }
            }
        }
        ThreadPoolExecutor pool = (ThreadPoolExecutor) client.getThreadPool();
        return pool.getActiveCount() == 0 && pool.getQueue().isEmpty()
                && Shadows.shadowOf(Looper.getMainLooper()).isIdle();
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

    /** As waitFor, with the clock moved on by one 16 ms frame each round, so views get laid out. */
    public static boolean waitForFrames(BooleanSupplier condition, long ms) {
        return waitFor(() -> {
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(16));
            return condition.getAsBoolean();
        }, ms);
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

    /**
     * Taps v as a user would: after the frames are drawn it has to be shown with a width and a
     * height and show a text or an image (its own or a child's), or the test fails, since a
     * control that shows nothing can't be seen or hit.
     */
    public static void tap(android.view.View v) {
        org.junit.Assert.assertTrue(v + " shows nothing to tap", waitForFrames(() -> v.isShown() && shows(v), 2000));
        v.performClick();
    }

    private static boolean shows(android.view.View v) {
        if (v.getVisibility() != android.view.View.VISIBLE || v.getWidth() == 0 || v.getHeight() == 0) {
            return false;
        }
        if (v.getBackground() != null
                || v instanceof android.widget.TextView && ((android.widget.TextView) v).getText().length() > 0
                || v instanceof android.widget.ImageView && ((android.widget.ImageView) v).getDrawable() != null) {
            return true;
        }
        for (int i = 0; v instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) v).getChildCount(); i++) {
            if (shows(((android.view.ViewGroup) v).getChildAt(i))) {
                return true;
            }
        }
        return false;
    }

    /** The row the list shows for adapter position pos, scrolled into view and laid out. */
    public static android.view.View shownRow(android.widget.ListView list, int pos) {
        list.setSelection(pos);
        org.junit.Assert.assertTrue(waitForFrames(
                () -> pos >= list.getFirstVisiblePosition() && pos <= list.getLastVisiblePosition(), 2000));
        return list.getChildAt(pos - list.getFirstVisiblePosition());
    }

    /**
     * Runs work with Environment.SERVERPATH on a local port that holds every request; once work
     * is done, each held request is refused (code 1). So the answers come only after what work
     * did, such as leaving the screen that asked.
     */
    public static void answerAfter(Runnable work) throws Exception {
        List<java.net.Socket> held = java.util.Collections.synchronizedList(new java.util.ArrayList<>());
        try (java.net.ServerSocket port = new java.net.ServerSocket(0)) {
            new Thread(() -> {
                try {
                    while (true) {
                        held.add(port.accept());
                    }
                } catch (java.io.IOException closed) {
                    // the port is closed
                }
            }).start();
            String server = Environment.SERVERPATH;
            Environment.SERVERPATH = "http://127.0.0.1:" + port.getLocalPort() + "/";
            try {
                work.run();
            } finally {
                Environment.SERVERPATH = server;
            }
            Thread.sleep(500);
        }
        byte[] body = "{\"code\":1,\"desc\":\"请稍后再试\"}".getBytes(java.nio.charset.StandardCharsets.UTF_8);
        for (java.net.Socket s : held.toArray(new java.net.Socket[0])) {
            try (java.net.Socket c = s) {
                c.getOutputStream().write(("HTTP/1.1 200 OK\r\nContent-Type: application/json\r\nContent-Length: "
                        + body.length + "\r\nConnection: close\r\n\r\n").getBytes(java.nio.charset.StandardCharsets.US_ASCII));
                c.getOutputStream().write(body);
                c.shutdownOutput();
                c.setSoTimeout(5000);
                while (c.getInputStream().read() >= 0) {
                    // until the app closes its end
                }
            }
        }
    }

    /** Text of the latest toast; the app's toasts carry their text in a custom view. */
    public static String toast() {
        android.widget.Toast t = org.robolectric.shadows.ShadowToast.getLatestToast();
        if (t == null) {
            return null;
        }
        if (t.getView() != null) {
            String s = firstText(t.getView());
            if (s != null) {
                return s;
            }
        }
        return org.robolectric.shadows.ShadowToast.getTextOfLatestToast();
    }

    private static String firstText(android.view.View v) {
        if (v instanceof android.widget.TextView) {
            return ((android.widget.TextView) v).getText().toString();
        }
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                String s = firstText(((android.view.ViewGroup) v).getChildAt(i));
                if (s != null) {
                    return s;
                }
            }
        }
        return null;
    }
}
