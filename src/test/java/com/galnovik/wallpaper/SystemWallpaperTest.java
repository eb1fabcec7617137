package com.galnovik.wallpaper;

import static com.galnovik.ProcessTestRunner.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.os.Message;
import android.widget.ListView;

import com.galnovik.ProcessTestRunner;
import com.galnovik.wallpaper.receiver.SystemWallpaperReceiver;
import com.galnovik.wallpaper.ui.MainActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * Job 5: a change of the system wallpaper is announced (message 107001); one that another app made
 * is kept in the wallpaper folder and shows in the local list, one that the app made itself is not.
 */
@RunWith(WallpaperRunner.class)
@ProcessTestRunner.InProcess("market")
public class SystemWallpaperTest {
	private final File dir = new File(WallpaperConfig.getWallpaperDir());

	@After
	public void tearDown() {
		WallpaperTesting.clear(dir);
	}

	@Test
	public void keepsAWallpaperThatAnotherAppSet() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		WallpaperTesting.clear(dir);
		final List<Integer> heard = new ArrayList<Integer>();
		com.bluefay.message.AppContext.getInstance().addListener(new com.bluefay.msg.MessageHandler(new int[] {107001}) {
			@Override
			public void handleMessage(Message msg) {
				heard.add(msg.what);
			}
		});
		Activity main = Robolectric.buildActivity(MainActivity.class, new Intent("geak.intent.action.WALLPAPER_MAIN"))
				.setup().get();
		final ListView list = (ListView) main.findViewById(ViewIds.list);
		waitUntil(() -> list.getAdapter().getCount() == 1);

		// The app's own change (the flag WallpaperApplier raises) keeps nothing.
		SystemWallpaperReceiver.setInternalFlag();
		WallpaperManager.getInstance(context).setBitmap(Bitmap.createBitmap(30, 50, Bitmap.Config.ARGB_8888));
		context.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
		shadowOf(Looper.getMainLooper()).idle();
		Thread.sleep(200);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, heard.size());
		assertEquals(0, dir.list().length);

		WallpaperManager.getInstance(context).setBitmap(Bitmap.createBitmap(30, 50, Bitmap.Config.ARGB_8888));
		context.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
		waitUntil(() -> dir.list().length == 1 && list.getChildAt(0).findViewById(ViewIds.middle_cell).getVisibility() == 0);
		assertEquals(2, heard.size());
		assertEquals("file://" + new File(dir, dir.list()[0]).getAbsolutePath(),
				list.getChildAt(0).findViewById(ViewIds.middle_image).getTag());
	}
}
