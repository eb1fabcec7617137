package com.galnovik.wallpaper;

import static com.galnovik.ProcessTestRunner.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.galnovik.ProcessTestRunner;
import com.galnovik.wallpaper.model.WallpaperItem;
import com.galnovik.wallpaper.ui.MainActivity;
import com.galnovik.wallpaper.ui.ViewImageActivity;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * Job 3: the viewer shows a downloaded wallpaper, pans and zooms it (springing back below its fitted
 * size), turns it, and applies what it shows through WallpaperManager.
 */
@RunWith(WallpaperRunner.class)
@ProcessTestRunner.InProcess("market")
public class ViewerTest {
	private ImageView image;

	@After
	public void tearDown() {
		WallpaperTesting.clear(new File(WallpaperConfig.getWallpaperDir()));
	}

	private float[] values() {
		float[] values = new float[9];
		image.getImageMatrix().getValues(values);
		return values;
	}

	/** One touch event of one or two fingers at the points xy. */
	private void touch(int action, float... xy) {
		int count = xy.length / 2;
		MotionEvent.PointerProperties[] ids = new MotionEvent.PointerProperties[count];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
		for (int i = 0; i < count; i++) {
			ids[i] = new MotionEvent.PointerProperties();
			ids[i].id = i;
			coords[i] = new MotionEvent.PointerCoords();
			coords[i].x = xy[2 * i];
			coords[i].y = xy[2 * i + 1];
		}
		image.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, count, ids, coords, 0, 0, 1, 1, 0, 0, 0, 0));
	}

	@Test
	public void pansZoomsAndAppliesTheWallpaper() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		WallpaperItem item = new WallpaperItem();
		item.id = "w3";
		item.name = "Picture 3";
		item.uri = "http://127.0.0.1/images/p3.png";
		ImageIO.write(new BufferedImage(40, 60, BufferedImage.TYPE_INT_RGB), "png",
				new File(item.getLocalUri().substring("file://".length())));
		final Activity viewer = Robolectric.buildActivity(ViewImageActivity.class,
				new Intent(context, ViewImageActivity.class).putExtra("wallpaper", item)).setup().get();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		image = (ImageView) viewer.findViewById(ViewIds.image_view);
		float[] base = values();

		touch(MotionEvent.ACTION_DOWN, 100, 100);
		touch(MotionEvent.ACTION_MOVE, 130, 140);
		assertEquals(base[Matrix.MTRANS_X] + 30, values()[Matrix.MTRANS_X], 0.01);
		assertEquals(base[Matrix.MTRANS_Y] + 40, values()[Matrix.MTRANS_Y], 0.01);
		touch(MotionEvent.ACTION_UP, 130, 140);

		touch(MotionEvent.ACTION_DOWN, 100, 100);
		touch(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 100, 100, 200, 100);
		touch(MotionEvent.ACTION_MOVE, 50, 100, 250, 100);
		float zoomed = values()[Matrix.MSCALE_X];
		assertEquals(base[Matrix.MSCALE_X] * 2, zoomed, 0.01);
		touch(MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 50, 100, 250, 100);
		touch(MotionEvent.ACTION_UP, 50, 100);
		assertEquals(zoomed, values()[Matrix.MSCALE_X], 0.01);

		// Pinched below the fitted size, the picture springs back to it.
		touch(MotionEvent.ACTION_DOWN, 100, 100);
		touch(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 100, 100, 300, 100);
		touch(MotionEvent.ACTION_MOVE, 175, 100, 225, 100);
		assertTrue(values()[Matrix.MSCALE_X] < base[Matrix.MSCALE_X]);
		touch(MotionEvent.ACTION_UP, 175, 100);
		assertEquals(base[Matrix.MSCALE_X], values()[Matrix.MSCALE_X], 0.01);
		assertEquals(base[Matrix.MTRANS_X], values()[Matrix.MTRANS_X], 0.01);

		// The secondary button turns the picture a quarter.
		Bitmap before = ((BitmapDrawable) image.getDrawable()).getBitmap();
		viewer.findViewById(ViewIds.secondary_button).performClick();
		Bitmap turned = ((BitmapDrawable) image.getDrawable()).getBitmap();
		assertEquals(before.getWidth(), turned.getHeight());
		assertEquals(before.getHeight(), turned.getWidth());

		viewer.findViewById(ViewIds.action_button).performClick();
		waitUntil(() -> viewer.isFinishing());
		Bitmap applied = shadowOf(WallpaperManager.getInstance(context)).getBitmap(WallpaperManager.FLAG_SYSTEM);
		assertNotNull(applied);
		assertEquals(2 * viewer.getResources().getDisplayMetrics().widthPixels, applied.getWidth());
		assertEquals(MainActivity.class.getName(), shadowOf(viewer).getNextStartedActivity().getComponent().getClassName());
	}
}
