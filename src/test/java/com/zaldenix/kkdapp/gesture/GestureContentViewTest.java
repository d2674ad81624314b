/*
 * Drives the nine-cell gesture pad with synthetic touch events and records the callbacks it
 * raises. pad builds the view inside a FrameLayout measured and laid out at exactly 300 px, draw
 * turns a list of cell numbers into one down, some moves and an up at cell centres through send,
 * and Recorder keeps each callback as a string in arrival order. One test sets a new pattern; the
 * other verifies a right and a wrong pattern against a stored code.
 */
package com.zaldenix.kkdapp.gesture;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

/**
 * The pad is laid out 300 px square, so cell n (1-9, row by row) has its centre at
 * (50 + 100 * ((n - 1) % 3), 50 + 100 * ((n - 1) / 3)).
 */
@RunWith(RobolectricTestRunner.class)
public class GestureContentViewTest {

    /** Records every callback as a line. */
    private static class Recorder implements GestureDrawline.GestureCallBack {
        /**
         * Each entry joins the callback name and its argument, so one list comparison checks both
         * the order and the values.
         */
        final List<String> calls = new ArrayList<String>();

        @Override
        public void onGestureCodeInput(String inputCode) {
            calls.add("input " + inputCode);
        }

        @Override
        public void checkedSuccess() {
            calls.add("success");
        }

        @Override
        public void checkedFail() {
            calls.add("fail");
        }

        @Override
        public void position(String position) {
            calls.add("position " + position);
        }
    }

    private static GestureContentView pad(boolean verify, String password, Recorder recorder) {
        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
        GestureContentView view = new GestureContentView(parent.getContext(), verify, password, recorder);
        view.setParentView(parent);
        // An EXACTLY spec of 300 on both axes, followed by layout at (0, 0, 300, 300), gives the
        // pad the size the class comment's centre formula relies on.
        int spec = View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY);
        parent.measure(spec, spec);
        parent.layout(0, 0, 300, 300);
        return view;
    }

    /** Draws through the centres of the given cells: down on the first, move over the rest, up. */
    private static void draw(View view, int... cells) {
        // Every event of one stroke shares t as its down time, as MotionEvent.obtain expects for a
        // single gesture.
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i < cells.length; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
            send(view, t, action, cells[i]);
        }
        send(view, t, MotionEvent.ACTION_UP, cells[cells.length - 1]);
    }

    private static void send(View view, long t, int action, int cell) {
        // For cell 5, (5 - 1) % 3 = 1 gives x = 150 and (5 - 1) / 3 = 1 gives y = 150, the middle
        // cell's centre; cell 7 gives (50, 250).
        float x = 50 + 100 * ((cell - 1) % 3);
        float y = 50 + 100 * ((cell - 1) / 3);
        MotionEvent e = MotionEvent.obtain(t, SystemClock.uptimeMillis(), action, x, y, 0);
        view.dispatchTouchEvent(e);
        e.recycle();
    }

    @Test
    public void settingAPatternReportsTheCellNumbersInDrawingOrder() {
        Recorder recorder = new Recorder();
        GestureContentView view = pad(false, "", recorder);

        // For cells 1, 2, 3, 5, 7 a position callback follows each new cell with the code so far,
        // and the full code arrives once, on the up.
        draw(view, 1, 2, 3, 5, 7);

        List<String> expected = new ArrayList<String>();
        expected.add("position 1");
        expected.add("position 12");
        expected.add("position 123");
        expected.add("position 1235");
        expected.add("position 12357");
        expected.add("input 12357");
        assertEquals(expected, recorder.calls);
    }

    @Test
    public void verifyingTheStoredCodeSucceedsAndAWrongOneFails() {
        Recorder recorder = new Recorder();
        GestureContentView view = pad(true, "1235", recorder);

        draw(view, 1, 2, 3, 5);
        assertEquals("success", recorder.calls.get(recorder.calls.size() - 1));

        // The pad's drawn state is cleared and the recorder emptied, so indexes counted from the
        // end see only the second stroke.
        view.clearDrawlineState(0L);
        recorder.calls.clear();
        // Same cells in another order: a different code.
        draw(view, 3, 2, 1, 5);
        // The last position before the verdict holds "3215", the same cells as the stored "1235"
        // in another order.
        assertEquals("position 3215", recorder.calls.get(recorder.calls.size() - 2));
        assertEquals("fail", recorder.calls.get(recorder.calls.size() - 1));
    }
}
