package com.zaldenix.kkdapp;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zaldenix.kkdapp.activity.HomeActivity;
import com.zaldenix.kkdapp.activity.WelcomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: runs the app on Robolectric against the server stand-in, from the launcher activity
 * that the manifest names to HomeActivity, printing each screen's class and visible text, then
 * each of the home screen's four tabs, and writes the home screen to target/home.png.
 * Run it with: mvn test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

	@Test
	public void start() throws Exception {
		HomeActivity home = startToHome(true);
		int[] tabs = { R.id.regular_bt, R.id.invest_bt, R.id.find_bt, R.id.wallet_bt };
		for (int tab : tabs) {
			home.findViewById(tab).performClick();
			TestServer.waitFor(() -> false, 1500);
			System.out.println("== tab " + home.getResources().getResourceEntryName(tab) + ": "
					+ visibleText(home.getWindow().getDecorView()));
		}
		home.findViewById(R.id.regular_bt).performClick();
		TestServer.waitFor(() -> false, 1000);
		File png = new File("target/home.png");
		writePng(home, png);
		System.out.println("== home screen written to " + png.getAbsolutePath());
	}

	/**
	 * Launches the launcher activity as the system would and follows every activity it starts
	 * until HomeActivity shows; on the welcome pages it pages to the last one and taps enter.
	 */
	public static HomeActivity startToHome(boolean print) {
		TestServer.get();
		Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		Activity current = launch(intent, print);
		long deadline = System.currentTimeMillis() + 30000;
		while (!(current instanceof HomeActivity)) {
			if (System.currentTimeMillis() > deadline) {
				throw new AssertionError("HomeActivity did not show; stuck on " + current);
			}
			Intent next = shadowOf(current).getNextStartedActivity();
			if (next != null) {
				current = launch(next, print);
			} else if (current instanceof WelcomeActivity) {
				android.support.v4.view.ViewPager pager = current.findViewById(R.id.welcome_vvp);
				pager.setCurrentItem(pager.getAdapter().getCount() - 1);
				TestServer.tap(current.findViewById(R.id.welcome_in));
			} else {
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
				TestServer.waitFor(() -> false, 20);
			}
		}
		TestServer.waitFor(() -> false, 1500);
		if (print) {
			System.out.println("   " + visibleText(current.getWindow().getDecorView()));
		}
		return (HomeActivity) current;
	}

	private static Activity launch(Intent intent, boolean print) {
		try {
			Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName())
					.asSubclass(Activity.class);
			Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
			TestServer.waitFor(() -> false, 300);
			if (print) {
				System.out.println("== " + cls.getSimpleName() + ": "
						+ visibleText(activity.getWindow().getDecorView()));
			}
			return activity;
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/** The text of every shown TextView, in layout order. */
	public static List<String> visibleText(View view) {
		List<String> out = new ArrayList<String>();
		if (view.getVisibility() != View.VISIBLE) {
			return out;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			out.add(((TextView) view).getText().toString().replace('\n', ' '));
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				out.addAll(visibleText(group.getChildAt(i)));
			}
		}
		return out;
	}

	private static void writePng(Activity activity, File file) throws Exception {
		View root = activity.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1),
				Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
