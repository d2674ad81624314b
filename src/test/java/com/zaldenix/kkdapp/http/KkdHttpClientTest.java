/*
 * Checks that KkdHttpClient answers its callback exactly once, with code -1000, when a reply
 * cannot be turned into the requested type. Each request goes to the test server, and answers
 * records every callback as text and returns the list, so a single entry proves a single answer.
 * Both non-JSON bytes and JSON of the wrong shape are covered.
 */
package com.zaldenix.kkdapp.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.loopj.android.http.RequestParams;
import com.zaldenix.kkdapp.Environment;
import com.zaldenix.kkdapp.TestServer;
import com.zaldenix.kkdapp.http.manager.HttpCallBack;
import com.zaldenix.kkdapp.http.manager.KkdHttpClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

/** KkdHttpClient's replies that do not parse: the caller still gets one answer. */
@RunWith(RobolectricTestRunner.class)
public class KkdHttpClientTest {

    @Test
    public void aReplyThatIsNotJsonOrNotTheAskedTypeEndsInOneFailure() {
        // Called for its effect before any request; the result is unused.
        TestServer.state();
        Context app = RuntimeEnvironment.getApplication();
        KkdHttpClient client = KkdHttpClient.getInstance();
        // the update package's bytes, where post and post2sh expect JSON
        String apk = Environment.getServerUrl() + "apk/kkdapp.apk";
        // Non-JSON from post yields the network-error text, not a parse error.
        assertEquals("[-1000 网络异常，请您检查网络状态]",
                answers(cb -> client.post(app, apk, new RequestParams(), cb, String.class)));
        // post2sh behaves the same as post on the same bytes.
        assertEquals("[-1000 网络异常，请您检查网络状态]",
                answers(cb -> client.post2sh(app, apk, new RequestParams(), cb, String.class)));
        // the config object, where an Integer is asked for
        assertEquals("[-1000 解析出错]", answers(cb -> client.post2Core(app,
                Environment.getServerUrl() + "allConfig.do", new RequestParams(), cb, Integer.class)));
    }

    private static String answers(Consumer<HttpCallBack> request) {
        List<String> got = new ArrayList<>();
        request.accept(new HttpCallBack() {
            @Override
            public void onSuccess(int statusCode, Object res) {
                // A success is recorded without its payload, and any success makes the list differ
                // from the expected strings.
                got.add("success");
            }

            @Override
            public void onFailure(int statusCode, String desc) {
                // Failures are recorded as the code and the description joined by a space.
                got.add(statusCode + " " + desc);
            }
        });
        // Waits up to 5 s for the first answer.
        assertTrue(TestServer.waitFor(() -> !got.isEmpty(), 5000));
        // Then always waits 300 ms more, so that a second, duplicate callback would also show up
        // in the list.
        TestServer.waitFor(() -> false, 300);
        // List.toString gives the form [a, b], so one failure prints as [-1000 desc].
        return got.toString();
    }
}
