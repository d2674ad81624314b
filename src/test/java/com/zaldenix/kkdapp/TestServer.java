package com.zaldenix.kkdapp;

import android.os.Looper;

import com.zaldenix.kkdapp.server.StandInServer;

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
}
