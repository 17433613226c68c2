package com.caldedor;

import static org.robolectric.Shadows.shadowOf;

import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.caldedor.callback2.HttpTask;
import com.caldedor.server.BackendServer;
import com.caldedor.services.CaldedorServices;
import com.sl.caldedor.AppState;

/**
 * Runs the app against the backend replacement: the server is started on 127.0.0.1, the app's
 * own server_url setting points at it, and binding CaldedorServices hands out the real service,
 * as Android would.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

	protected BackendServer server;
	protected Application app;

	@Before
	public void startBackend() throws Exception {
		app = RuntimeEnvironment.getApplication();
		server = new BackendServer();
		String url = server.start();
		app.getSharedPreferences("caldedor_cache", 0).edit().putString("server_url", url).commit();
		HttpTask.baseUrl = url;
		// Robolectric keeps the app's static fields from the test before: start as a new process would
		AppState.saveUserId(app, -1);
		AppState.settings = null;
		AppState.certiStatus = 0;
		AppState.city = "北京市";
		AppState.sortMode = 1;
		AppState.networkType = 3;
		AppState.isInitialized = false;
		AppState.isFirstRun = true;	// the gate of the circle chat's requests, closed while one is out
		CaldedorServices service = Robolectric.buildService(CaldedorServices.class).create().get();
		shadowOf(app).setComponentNameAndServiceForBindService(
				new ComponentName(app, CaldedorServices.class), service.onBind(new Intent()));
	}

	@After
	public void stopBackend() throws Exception {
		// a request leaves from a Timer 800 ms after it is made, and that Timer's thread makes its loading
		// dialog: let the requests the test left end now, not while Robolectric resets for the next test
		// (a reply that the looper runs may make a new request, so the looper runs before each look, and three looks in a row find none)
		long end = System.currentTimeMillis() + 5000;
		for (int quiet = 0; quiet < 3 && System.currentTimeMillis() < end; Thread.sleep(20)) {
			ShadowLooper.idleMainLooper();
			quiet = requestWaiting() ? 0 : quiet + 1;
		}
		server.stop();
		// each test's application installs its own CrashHandler, chained to the one before it
		Thread.setDefaultUncaughtExceptionHandler(null);
	}

	/** A Timer that has a task to run or is running it (as the app's requests wait to leave), or a request thread at work. */
	private static boolean requestWaiting() {
		java.util.concurrent.ThreadPoolExecutor pool = (java.util.concurrent.ThreadPoolExecutor) HttpTask.executor;
		if (pool.getActiveCount() > 0 || !pool.getQueue().isEmpty()) return true;
		for (java.util.Map.Entry<Thread, StackTraceElement[]> t : Thread.getAllStackTraces().entrySet()) {
			StackTraceElement[] s = t.getValue();
			int k = 0;
			while (k < s.length && s[k].getClassName().equals("java.lang.Object")) k++;
			if (t.getKey().getState() != Thread.State.WAITING && k < s.length && s[k].getClassName().equals("java.util.TimerThread")) return true;	// only a Timer with no task waits untimed
			// a Timer whose task has begun: it makes the loading dialog and hands the request on, then loops
			for (int i = 1; i < s.length; i++)
				if (s[i].getClassName().equals("com.caldedor.callback2.TimeoutTask") && !s[i - 1].getMethodName().equals("loop")) return true;
		}
		return false;
	}

	/** How many times the server was asked for the action (the request threads add to the list meanwhile). */
	protected int timesAsked(String action) {
		synchronized (server.calls) {
			return java.util.Collections.frequency(server.calls, action);
		}
	}

	/** Runs the main looper and lets the request threads work until the condition holds. */
	protected static void waitUntil(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 20000;
		while (!condition.call()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out");
			}
			ShadowLooper.idleMainLooper();
			shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
			Thread.sleep(20);
		}
		ShadowLooper.idleMainLooper();
	}

	/** Lets a request that the screen made leave (it leaves 800 ms after it is made), so that a test can see that none went. */
	protected static void letRequestsLeave() throws Exception {
		long end = System.currentTimeMillis() + 1500;
		while (System.currentTimeMillis() < end) {
			ShadowLooper.idleMainLooper();
			Thread.sleep(20);
		}
	}

	/** The next activity that the app started, or null. */
	protected Intent nextStarted() {
		return shadowOf(app).getNextStartedActivity();
	}

	/** Waits until the app starts an activity and returns its intent. */
	protected Intent awaitStarted() throws Exception {
		final Intent[] found = new Intent[1];
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				found[0] = nextStarted();
				return found[0] != null;
			}
		});
		return found[0];
	}

	protected static <T extends Activity> T launch(Class<T> type, Intent intent) {
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	protected static <T extends Activity> T launch(Intent intent, Class<T> type) {
		return launch(type, intent);
	}

	protected static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	protected static void type(Activity a, int id, String value) {
		((TextView) a.findViewById(id)).setText(value);
	}

	protected static void click(Activity a, int id) {
		View v = a.findViewById(id);
		v.performClick();
	}
}
