package com.galnovik.wallpaper;

import static com.galnovik.wallpaper.WallpaperTesting.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Parcel;

import com.galnovik.ProcessTestRunner;
import com.galnovik.wallpaper.model.CategoryItem;
import com.galnovik.wallpaper.model.WallpaperItem;
import com.galnovik.wallpaper.ui.SingleWallpaperActivity;

import java.io.File;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** The rules the online jobs rest on: a subject crosses to its screen in a parcel; a failed download says so. */
@RunWith(WallpaperRunner.class)
@ProcessTestRunner.InProcess("market")
public class WallpaperRulesTest {

	@After
	public void tearDown() {
		WallpaperTesting.stop();
	}

	@Test
	public void aSubjectKeepsItsCountsAndTopImageInAParcel() {
		CategoryItem topic = new CategoryItem("Subject 3");
		topic.page = 2;
		topic.count = 40;
		topic.total = 3;
		topic.items[0] = new WallpaperItem();
		topic.items[0].id = "w23";
		topic.items[0].sourceUrl = "http://127.0.0.1/images/p23_t.png";
		Parcel parcel = Parcel.obtain();
		parcel.writeParcelable(topic, 0);
		parcel.setDataPosition(0);
		CategoryItem read = parcel.readParcelable(CategoryItem.class.getClassLoader());
		parcel.recycle();
		assertEquals("Subject 3", read.topicId);
		assertEquals("Subject 3", read.title);
		assertEquals(2, read.page);
		assertEquals(40, read.count);
		assertEquals(3, read.total);
		assertEquals("http://127.0.0.1/images/p23_t.png", read.items[0].sourceUrl);
	}

	@Test
	public void aDownloadThatGetsNothingSaysSo() throws Exception {
		WallpaperTesting.start();
		WallpaperItem lost = new WallpaperItem();
		lost.id = "w99";
		lost.name = "Lost";
		lost.uri = WallpaperTesting.server.getHost() + "/images/lost.png";
		final Activity one = Robolectric.buildActivity(SingleWallpaperActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), SingleWallpaperActivity.class).putExtra("wallpaper", lost))
				.setup().get();
		one.findViewById(ViewIds.downloadButton).performClick();
		final AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != confirm);
		assertEquals(one.getString(StringIds.message_result_10),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertEquals(false, new File(lost.getLocalUri().substring("file://".length())).exists());
	}
}
