package com.galnovik.launcher;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import java.time.Duration;

import org.robolectric.shadows.ShadowInstrumentation;

/**
 * A finger and the frames of the screen for the launcher tests: touches go to the activity's window,
 * and each frame draws the window, which is where the drag, folder and icon animations advance.
 */
final class Gestures {
	private static long downTime;

	/** The phone was touched before: the launcher's window starts in touch mode. */
	static Launcher startHome() throws Exception {
		ShadowInstrumentation.getInstrumentation().setInTouchMode(true);
		return HomeScreenTest.startHome();
	}

	static void touch(Activity activity, int action, int[] at) {
		final long now = SystemClock.uptimeMillis();
		if (action == MotionEvent.ACTION_DOWN)
			downTime = now;
		activity.dispatchTouchEvent(MotionEvent.obtain(downTime, now, action, at[0], at[1], 0));
	}

	static void tap(Activity activity, View view) {
		touch(activity, MotionEvent.ACTION_DOWN, center(view));
		touch(activity, MotionEvent.ACTION_UP, center(view));
		frames(activity, 300);
	}

	/** Holds the finger on the view until its long press fires. */
	static void longPress(Activity activity, View view) {
		touch(activity, MotionEvent.ACTION_DOWN, center(view));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
	}

	/** A long press on an item, let go where it was: the launcher is left in edit mode. */
	static void enterEditMode(Activity activity, View item) {
		longPress(activity, item);
		moveTo(activity, center(item), center(item), 0);
		release(activity, center(item));
	}

	/** Moves the held finger in small steps, then rests there for the given time. */
	static void moveTo(Activity activity, int[] from, int[] to, int restMs) {
		for (int i = 1; i <= 8; i++) {
			touch(activity, MotionEvent.ACTION_MOVE, new int[] { from[0] + (to[0] - from[0]) * i / 8,
					from[1] + (to[1] - from[1]) * i / 8 });
			frames(activity, 50);
		}
		frames(activity, restMs);
	}

	static void release(Activity activity, int[] at) {
		touch(activity, MotionEvent.ACTION_UP, at);
		frames(activity, 400);
	}

	/** Lets the given time pass, drawing the window every 50 ms as the screen would. */
	static void frames(Activity activity, int ms) {
		final View root = activity.getWindow().getDecorView();
		final Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		for (int t = 0; t < ms; t += 50) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			root.draw(new Canvas(bitmap));
		}
	}

	/** A quick swipe across the workspace at height y; the page scroll then runs to its end. */
	static void swipe(Launcher launcher, float fromX, float toX, float y) {
		final long t = SystemClock.uptimeMillis();
		final Workspace workspace = launcher.workspace;
		workspace.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, y, 0));
		for (int i = 1; i <= 5; i++)
			workspace.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, fromX + (toX - fromX) * i / 5, y, 0));
		workspace.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, toX, y, 0));
		HomeScreenTest.settle(workspace);
	}

	static void key(Activity activity, int keyCode) {
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
		frames(activity, 300);
	}

	static int[] center(View view) {
		final int[] at = new int[2];
		view.getLocationInWindow(at);
		return new int[] { at[0] + view.getWidth() / 2, at[1] + view.getHeight() / 2 };
	}

	/** The centre of a cell of the layout, in window coordinates. */
	static int[] cellCenter(CellLayout layout, int cellX, int cellY) {
		final Rect cell = new Rect();
		layout.getCellRect(cellX, cellY, 1, 1, cell);
		final int[] at = new int[2];
		layout.getLocationInWindow(at);
		return new int[] { at[0] - layout.getScrollX() + cell.centerX(), at[1] + cell.centerY() };
	}

	static int[] cellOf(View view) {
		final CellLayoutLayoutParams lp = (CellLayoutLayoutParams) view.getLayoutParams();
		return new int[] { lp.cellX, lp.cellY };
	}

	/** Where the items titled so, or of that activity, are stored: "container screen cellX,cellY". */
	static String stored(Context context, String title) {
		final SQLiteDatabase db = SQLiteDatabase.openDatabase(context.getDatabasePath("launcher.db").getPath(),
				null, SQLiteDatabase.OPEN_READONLY);
		final StringBuilder rows = new StringBuilder();
		try (Cursor c = db.rawQuery("SELECT container, screen, cellX, cellY FROM favorites"
				+ " WHERE title = ? OR className = ?", new String[] { title, title })) {
			while (c.moveToNext())
				rows.append(rows.length() > 0 ? "; " : "").append(c.getLong(0)).append(' ')
						.append(c.getInt(1)).append(' ').append(c.getInt(2)).append(',').append(c.getInt(3));
		} finally {
			db.close();
		}
		return rows.toString();
	}
}
