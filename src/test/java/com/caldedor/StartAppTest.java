package com.caldedor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.FileOutputStream;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.caldedor.activity.HomeMainActivity;
import com.caldedor.activity.LogoSplashActivity;
import com.caldedor.activity.Photo3dActivity;
import com.sl.caldedor.CaldedorApplication;

/**
 * The start: the launcher from the manifest, the first-run guide, then the home screen filled from
 * the backend replacement. Prints the home screen's texts and writes target/home.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartAppTest extends AppTestCase {

	@Test
	public void launcherShowsGuideThenHomeFromBackend() throws Exception {
		assertTrue(app instanceof CaldedorApplication);
		Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		assertEquals(LogoSplashActivity.class.getName(), launcher.getComponent().getClassName());
		ActivityController<LogoSplashActivity> splash = Robolectric.buildActivity(LogoSplashActivity.class, launcher).setup();

		// system_init, then a visitor id, then the first run opens the guide
		Intent guide = awaitStarted();
		assertEquals(Photo3dActivity.class.getName(), guide.getComponent().getClassName());
		assertTrue(app.getSharedPreferences("caldedor_cache", 0).getInt("visitor", -1) < 0);
		Photo3dActivity photo = launch(Photo3dActivity.class, guide);
		for (int i = 0; i < 4; i++) {
			swipeLeft(photo);
		}
		Intent home = nextStarted();
		assertEquals(HomeMainActivity.class.getName(), home.getComponent().getClassName());
		assertTrue(photo.isFinishing());

		final HomeMainActivity main = launch(HomeMainActivity.class, home);
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return server.calls.contains("indexnew") && !main.isFinishing();
			}
		});
		StringBuilder texts = new StringBuilder();
		collectTexts(main.getWindow().getDecorView(), texts);
		System.out.println("HomeMainActivity shows:" + texts);

		View root = main.getWindow().getDecorView();
		Bitmap bm = Bitmap.createBitmap(root.getWidth() > 0 ? root.getWidth() : 480,
				root.getHeight() > 0 ? root.getHeight() : 800, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bm));
		FileOutputStream out = new FileOutputStream("target/home.png");
		bm.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
	}

	static void swipeLeft(android.app.Activity a) {
		long t = SystemClock.uptimeMillis();
		MotionEvent down = MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 400, 300, 0);
		MotionEvent up = MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100, 300, 0);
		((android.view.GestureDetector.OnGestureListener) a).onFling(down, up, -2000, 0);
	}

	static void collectTexts(View v, StringBuilder out) {
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			out.append("\n  ").append(((TextView) v).getText());
		}
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				collectTexts(g.getChildAt(i), out);
			}
		}
	}
}
