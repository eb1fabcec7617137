package com.galnovik.wallpaper;

import static com.galnovik.ProcessTestRunner.waitUntil;
import static com.galnovik.wallpaper.WallpaperTesting.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.galnovik.ProcessTestRunner;
import com.galnovik.wallpaper.model.CategoryItem;
import com.galnovik.wallpaper.ui.MainActivity;
import com.galnovik.wallpaper.ui.OnlineActivity;
import com.galnovik.wallpaper.ui.SearchResultActivity;
import com.galnovik.wallpaper.ui.SingleCategoryActivity;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/**
 * Job 1: the online store, opened from the main screen's menu: subjects by time or popularity with
 * paging, one subject's wallpapers, the "all" tab with its sort row, and search with its results,
 * "no results" and error states.
 */
@RunWith(WallpaperRunner.class)
@ProcessTestRunner.InProcess("market")
public class OnlineStoreTest {
	private Activity online;

	@Before
	public void setUp() throws Exception {
		WallpaperTesting.start();
		Activity main = Robolectric.buildActivity(MainActivity.class,
				new Intent("geak.intent.action.WALLPAPER_MAIN")).setup().get();
		shadowOf(main).clickMenuItem(StringIds.menu_online);
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(OnlineActivity.class.getName(), intent.getComponent().getClassName());
		online = Robolectric.buildActivity(OnlineActivity.class, intent).setup().get();
	}

	@After
	public void tearDown() {
		WallpaperTesting.stop();
	}

	/** The texts of the list's rows (header rows included). */
	private static List<String> rows(ListView list) {
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++)
			rows.add(String.join("|", texts(list.getAdapter().getView(i, null, list))));
		return rows;
	}

	/** The urls of the grid's images, in order. */
	private static List<String> images(ListView list) {
		List<String> urls = new ArrayList<String>();
		for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			for (int image : new int[] {ViewIds.left_image, ViewIds.middle_image, ViewIds.right_image})
				if (((View) row.findViewById(image).getParent()).getVisibility() == View.VISIBLE)
					urls.add(((String) row.findViewById(image).getTag()).replaceAll(".*/", ""));
		}
		return urls;
	}

	/** A slow drag of the list to its end; the list goes idle at the end of it. */
	private static void dragToEnd(ListView list) {
		long t = SystemClock.uptimeMillis();
		float x = list.getWidth() / 2f;
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, list.getHeight() - 10, 0));
		for (int i = 1; i <= 20; i++)
			list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 500, MotionEvent.ACTION_MOVE, x,
					list.getHeight() - 10 - i * 100, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 30000, MotionEvent.ACTION_UP, x, -1990, 0));
	}

	@Test
	public void listsSubjectsByTimeOrPopularityPageByPageAndOpensOne() throws Exception {
		final ListView list = (ListView) online.findViewById(ViewIds.list);
		waitUntil(() -> list.getAdapter().getCount() == 8);
		assertEquals(Arrays.asList("Subject 9|2", "Subject 8|2", "Subject 7|2", "Subject 6|2", "Subject 5|2",
				"Subject 4|1", "Subject 3|1", "Subject 2|1"), rows(list));

		shadowOf(android.os.Looper.getMainLooper()).idle();
		// A next page that fails closes its progress dialog, and the next drag to the end asks for that
		// page again.
		Path catalogue = new File(WallpaperTesting.data, "catalogue.json").toPath();
		Files.move(catalogue, catalogue.resolveSibling("aside.json"));
		dragToEnd(list);
		final Dialog progress = ShadowDialog.getLatestDialog();
		assertTrue(progress.isShowing());
		waitUntil(() -> !progress.isShowing());
		Files.move(catalogue.resolveSibling("aside.json"), catalogue);
		list.setSelection(0);
		shadowOf(android.os.Looper.getMainLooper()).idle();
		dragToEnd(list);
		waitUntil(() -> list.getAdapter().getCount() == 10);
		assertEquals("Subject 0|1", rows(list).get(9));

		online.findViewById(ViewIds.tab_pop).performClick();
		waitUntil(() -> rows(list).get(0).equals("Subject 0|1"));
		assertEquals(8, list.getAdapter().getCount());

		list.performItemClick(list.getChildAt(1), 1, 1);
		Intent intent = shadowOf(online).getNextStartedActivity();
		assertEquals("Subject 1", ((CategoryItem) intent.getParcelableExtra("topic")).topicId);
		final Activity subject = Robolectric.buildActivity(SingleCategoryActivity.class, intent).setup().get();
		assertEquals("Subject 1", ((TextView) subject.findViewById(ViewIds.title_text)).getText().toString());
		final ListView grid = (ListView) subject.findViewById(ViewIds.list_view);
		waitUntil(() -> grid.getAdapter().getCount() == 1);
		assertEquals(Arrays.asList("p21_t.png", "p11_t.png", "p1_t.png"), images(grid));
		subject.findViewById(ViewIds.sort_by_popularity).performClick();
		waitUntil(() -> images(grid).get(0).equals("p1_t.png"));
	}

	@Test
	public void allTabListsWallpapersWithItsSortRow() throws Exception {
		for (View tab : online.getWindow().getDecorView().getTouchables())
			if (tab instanceof TextView && ((TextView) tab).getText().toString().equals(online.getString(StringIds.tab_single)))
				tab.performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		final ListView list = (ListView) online.findViewById(ViewIds.list_view);
		waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2 + 8);
		assertEquals(Arrays.asList("p29_t.png", "p28_t.png", "p27_t.png"), images(list).subList(0, 3));
		assertEquals(24, images(list).size());
		assertTrue(rows(list).get(1).contains(online.getString(StringIds.sort_by_popularity)));

		list.getAdapter().getView(1, null, list).findViewById(ViewIds.sort_by_popularity).performClick();
		waitUntil(() -> images(list).get(0).equals("p0_t.png"));
		View first = list.getAdapter().getView(2, null, list);
		assertEquals(View.VISIBLE, first.findViewById(ViewIds.left_header).getVisibility());
	}

	@Test
	public void searchShowsResultsNoResultsAndErrors() throws Exception {
		for (View tab : online.getWindow().getDecorView().getTouchables())
			if (tab instanceof TextView && ((TextView) tab).getText().toString().equals(online.getString(StringIds.tab_single)))
				tab.performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		ListView list = (ListView) online.findViewById(ViewIds.list_view);
		View search = list.getAdapter().getView(0, null, list);
		((EditText) search.findViewById(ViewIds.search_input)).setText("picture 2");
		search.findViewById(ViewIds.search_button).performClick();
		Intent intent = shadowOf(online).getNextStartedActivity();
		assertEquals(SearchResultActivity.class.getName(), intent.getComponent().getClassName());

		final Activity found = Robolectric.buildActivity(SearchResultActivity.class, intent).setup().get();
		assertEquals("\"picture 2\"" + found.getString(StringIds.search_result_suffix),
				((TextView) found.findViewById(ViewIds.title_text)).getText().toString());
		final ListView grid = (ListView) found.findViewById(ViewIds.list_view);
		waitUntil(() -> grid.getAdapter().getCount() == 4);
		assertEquals(11, images(grid).size());
		assertEquals("p29_t.png", images(grid).get(0));
		assertEquals("p2_t.png", images(grid).get(10));

		// Nothing found shows the code's error state; no answer at all shows its empty state.
		final Activity none = Robolectric.buildActivity(SearchResultActivity.class,
				new Intent(intent).putExtra("key", "zebra")).setup().get();
		waitUntil(() -> none.findViewById(ViewIds.empty_view).getVisibility() == View.VISIBLE);
		assertEquals(none.getString(StringIds.load_failed),
				((TextView) none.findViewById(ViewIds.empty_text)).getText().toString());

		WallpaperTesting.stop();
		final Activity down = Robolectric.buildActivity(SearchResultActivity.class, intent).setup().get();
		waitUntil(() -> down.findViewById(ViewIds.empty_view).getVisibility() == View.VISIBLE);
		assertEquals(down.getString(StringIds.no_data),
				((TextView) down.findViewById(ViewIds.empty_text)).getText().toString());
	}
}
