package com.galnovik.launcher;

import static com.galnovik.launcher.HomeScreenTest.installApp;
import static com.galnovik.launcher.HomeScreenTest.startHome;
import static com.galnovik.launcher.HomeScreenTest.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.galnovik.ProcessTestRunner;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(ProcessTestRunner.class)
public class ScreenPreviewsTest {

	@Before
	public void newProcess() throws Exception {
		ProcessTestRunner.newProcess();
	}

	static MotionEvent event(long down, int action, float[][] points) {
		MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[points.length];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[points.length];
		for (int i = 0; i < points.length; i++) {
			props[i] = new MotionEvent.PointerProperties();
			props[i].id = i;
			coords[i] = new MotionEvent.PointerCoords();
			coords[i].x = points[i][0];
			coords[i].y = points[i][1];
		}
		return MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, points.length, props, coords, 0, 0, 1, 1, 0, 0, 0, 0);
	}

	/** Two fingers move towards each other on the workspace. */
	static void pinchIn(Launcher launcher) {
		long t = SystemClock.uptimeMillis();
		launcher.dispatchTouchEvent(event(t, MotionEvent.ACTION_DOWN, new float[][] { { 40, 100 } }));
		launcher.dispatchTouchEvent(event(t, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), new float[][] { { 40, 100 }, { 280, 340 } }));
		launcher.dispatchTouchEvent(event(t, MotionEvent.ACTION_MOVE, new float[][] { { 130, 190 }, { 190, 250 } }));
		launcher.dispatchTouchEvent(event(t, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), new float[][] { { 130, 190 }, { 190, 250 } }));
		launcher.dispatchTouchEvent(event(t, MotionEvent.ACTION_UP, new float[][] { { 130, 190 } }));
		idle(300);
	}

	static void touch(Launcher launcher, long down, int action, View target) {
		int[] loc = new int[2];
		target.getLocationInWindow(loc);
		launcher.dispatchTouchEvent(event(down, action, new float[][] { { loc[0] + target.getWidth() / 2f, loc[1] + target.getHeight() / 2f } }));
	}

	static ScreenPreviews previews(Launcher launcher) {
		return (ScreenPreviews) launcher.findViewById(ViewIds.screenPreviews);
	}

	static void idle(int ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	static void assertClosed(Launcher launcher) {
		assertNull(previews(launcher));
		assertFalse(launcher.editState == 2);
		assertEquals(View.VISIBLE, launcher.mainView.getVisibility());
	}

	@Test
	public void pinchShowsAllPagesAndTappingOneGoesThere() throws Exception {
		for (int i = 0; i < 40; i++)
			installApp("com.example.app" + i, "com.example.app" + i + ".Main", false);
		Launcher launcher = startHome();
		pinchIn(launcher);
		assertEquals(View.INVISIBLE, launcher.mainView.getVisibility());
		assertEquals(3, previews(launcher).getChildCount());

		long t = SystemClock.uptimeMillis();
		touch(launcher, t, MotionEvent.ACTION_DOWN, previews(launcher).getChildAt(2));
		touch(launcher, t, MotionEvent.ACTION_UP, previews(launcher).getChildAt(2));
		idle(300);
		settle(launcher.workspace);
		assertEquals(2, launcher.workspace.getCurrentScreen());
		assertClosed(launcher);
	}

	@Test
	public void longPressDragsAPreviewToReorderThePages() throws Exception {
		for (int i = 0; i < 40; i++)
			installApp("com.example.app" + i, "com.example.app" + i + ".Main", false);
		Launcher launcher = startHome();
		CellLayout page1 = (CellLayout) launcher.workspace.getChildAt(1);
		ItemInfo onPage1 = (ItemInfo) page1.getChildAt(0).getTag();
		pinchIn(launcher);

		long t = SystemClock.uptimeMillis();
		touch(launcher, t, MotionEvent.ACTION_DOWN, previews(launcher).getChildAt(1));
		idle(700);
		touch(launcher, t, MotionEvent.ACTION_MOVE, previews(launcher).getChildAt(1));
		touch(launcher, t, MotionEvent.ACTION_MOVE, previews(launcher).getChildAt(2));
		idle(300);
		touch(launcher, t, MotionEvent.ACTION_UP, previews(launcher).getChildAt(2));
		idle(300);
		assertEquals(page1, launcher.workspace.getChildAt(2));

		launcher.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		idle(300);
		assertClosed(launcher);
		HomeScreenTest.controller.pause();
		Cursor c = launcher.model.dbHelper.getReadableDatabase().query("favorites", new String[] { "screen" },
				"item_id = ?", new String[] { String.valueOf(onPage1.itemId) }, null, null, null);
		assertTrue(c.moveToFirst());
		assertEquals(2, c.getInt(0));
		c.close();
	}

	@Test
	public void menuAndHomeCloseThePreviewsAndGiveTouchBack() throws Exception {
		installApp("com.example.system.notes", "com.example.system.notes.Notes", true);
		Launcher launcher = startHome();
		pinchIn(launcher);
		assertEquals(2, launcher.editState);
		launcher.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MENU));
		idle(300);
		assertClosed(launcher);

		pinchIn(launcher);
		HomeScreenTest.controller.newIntent(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME));
		idle(300);
		assertClosed(launcher);

		Gestures.swipe(launcher, 280, 30, 200);
		assertEquals(1, launcher.workspace.getCurrentScreen());
	}
}
