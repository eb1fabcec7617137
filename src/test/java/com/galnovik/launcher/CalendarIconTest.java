package com.galnovik.launcher;

import static com.galnovik.launcher.HomeScreenTest.folderTitled;
import static com.galnovik.launcher.HomeScreenTest.installApp;
import static com.galnovik.launcher.HomeScreenTest.startHome;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Looper;

import com.galnovik.ProcessTestRunner;

import java.util.TimeZone;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

/**
 * The calendar's icon shows the weekday and the date, and changes with the date.
 */
@RunWith(ProcessTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CalendarIconTest {
	private final TimeZone zone = TimeZone.getDefault();

	@Before
	public void newProcess() throws Exception {
		ProcessTestRunner.newProcess();
	}

	@After
	public void restoreZone() {
		TimeZone.setDefault(zone);
	}

	static Drawable calendarIcon(Launcher launcher) {
		for (Object item : folderTitled(launcher.workspace, "Tools").getFolderInfo().items)
			if ("com.android.calendar".equals(((ShortcutInfo) item).intent.getComponent().getPackageName()))
				return ((ShortcutInfo) item).icon;
		return null;
	}

	static Bitmap bitmap(Drawable icon) {
		Bitmap bitmap = Bitmap.createBitmap(icon.getIntrinsicWidth(), icon.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
		icon.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
		icon.draw(new Canvas(bitmap));
		return bitmap;
	}

	@Test
	public void calendarIconShowsTheDateAndChangesWithIt() throws Exception {
		ThemeIconTest.installTheme("icon_calendar.png", 0xFF3949AB);
		installApp("com.android.calendar", "com.android.calendar.AllInOneActivity", true);
		// Far west it is still yesterday or already a day earlier than far east.
		TimeZone.setDefault(TimeZone.getTimeZone("GMT-12:00"));
		Launcher launcher = startHome();
		shadowOf(Looper.getMainLooper()).idle();
		Drawable today = calendarIcon(launcher);
		// The theme's calendar icon with the weekday and the date drawn on it.
		assertTrue(today instanceof BitmapDrawableWrapper);
		assertFalse(bitmap(today).sameAs(bitmap(ThemeIconProvider.getInstance(launcher).getIcon(100))));

		// At midnight the system says the date changed; the launcher's receivers redraw the icon.
		TimeZone.setDefault(TimeZone.getTimeZone("GMT+14:00"));
		launcher.sendBroadcast(new Intent(Intent.ACTION_DATE_CHANGED));
		shadowOf(Looper.getMainLooper()).idle();
		shadowOf(Looper.getMainLooper()).idle();
		Drawable tomorrow = calendarIcon(launcher);
		assertNotSame(today, tomorrow);
		assertFalse(bitmap(today).sameAs(bitmap(tomorrow)));

		// One update a day: the same day again changes nothing.
		launcher.sendBroadcast(new Intent(Intent.ACTION_DATE_CHANGED));
		shadowOf(Looper.getMainLooper()).idle();
		shadowOf(Looper.getMainLooper()).idle();
		assertSame(tomorrow, calendarIcon(launcher));
	}
}
