package com.galnovik.news.appwidget;

import static com.galnovik.ProcessTestRunner.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.galnovik.ProcessTestRunner;
import com.galnovik.news.NewsFixture;
import com.galnovik.news.NewsViewIds;
import com.galnovik.news.entity.BriefNews;
import com.galnovik.news.util.FileUtil;
import com.galnovik.news.util.NewsPrefs;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

@RunWith(ProcessTestRunner.class)
public class NewsPageTest {
	@Rule
	public final NewsFixture news = new NewsFixture();

	private static String title(ListView list, int position) {
		return ((BriefNews) list.getAdapter().getItem(position)).getTitle();
	}

	@Test
	public void firstPageShowsTheChannelFetchedPageByPageAndCachesIt() throws Exception {
		// 45 articles: the page of 40 at offset 0, then the page of 5 at offset 40, newest first.
		for (int i = 0; i < 45; i++)
			news.article("headline", "d" + i, String.format("2024-05-01 10:%02d:00", i), "Story " + i, "");
		news.article("tech", "t1", "2024-05-01 12:00:00", "Other channel", "");
		Activity home = NewsFixture.startHome();
		ListView list = NewsFixture.newsList(home);
		waitUntil(() -> list.getAdapter().getCount() == 45);

		assertEquals("Headlines", ((TextView) home.findViewById(NewsViewIds.channelTitle)).getText().toString());
		assertEquals("Story 44", title(list, 0));
		assertEquals("Story 0", title(list, 44));
		String cache = FileUtil.readFile(FileUtil.getListCachePath(home));
		assertTrue(cache.startsWith("{\"headline\":[") && cache.contains("\"docid\":\"d0\""));
		assertTrue(NewsPrefs.getRefreshTime(home) > 0);
	}

	@Test
	public void showsTheNewsWhenStorageIsNearlyFull() throws Exception {
		// 4 MB free and no cached pictures yet.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 1000, 1000);
		news.article("headline", "a", "2024-05-01 10:00:00", "Story", "");
		news.article("headline", "b", "2024-05-01 11:00:00", "Later story", "");
		ListView list = NewsFixture.newsList(NewsFixture.startHome());
		waitUntil(() -> list.getAdapter().getCount() == 2);
	}

	@Test
	public void aStaleListIsFetchedAgainWhenTheScreenComesOn() throws Exception {
		news.article("headline", "a", "2024-05-01 10:00:00", "Old story", "");
		news.article("headline", "b", "2024-05-01 11:00:00", "Other story", "");
		Activity home = NewsFixture.startHome();
		ListView list = NewsFixture.newsList(home);
		waitUntil(() -> list.getAdapter().getCount() == 2);
		news.article("headline", "c", "2024-05-01 12:00:00", "New story", "");

		home.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
		NewsFixture.idle(1000);
		assertEquals(2, list.getAdapter().getCount());

		NewsPrefs.saveRefreshTime(home, System.currentTimeMillis() - 2 * 60 * 60 * 1000);
		home.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
		waitUntil(() -> list.getAdapter().getCount() == 3);
		assertEquals("New story", title(list, 0));
	}

	@Test
	public void withoutNetworkNorCacheTheNoNetworkViewShowsAndATapFetches() throws Exception {
		news.article("headline", "a", "2024-05-01 10:00:00", "Story", "");
		news.article("headline", "b", "2024-05-01 11:00:00", "Later story", "");
		NewsFixture.setNetwork(-1);
		Activity home = NewsFixture.startHome();
		ListView list = NewsFixture.newsList(home);
		View noNetwork = home.findViewById(NewsViewIds.noNetworkView);
		waitUntil(() -> noNetwork.getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, list.getVisibility());

		NewsFixture.setNetwork(ConnectivityManager.TYPE_WIFI);
		noNetwork.performClick();
		waitUntil(() -> list.getAdapter().getCount() == 2);
		assertEquals(View.VISIBLE, list.getVisibility());
		assertEquals(View.GONE, noNetwork.getVisibility());
	}

	@Test
	public void anotherCountryReadsItsFeed() throws Exception {
		news.article("top", "f1", "2024-05-01 10:00:00", "Feed story", "");
		news.article("top", "f2", "2024-05-01 11:00:00", "Later feed story", "");
		NewsFixture.context().getSharedPreferences(NewsFixture.context().getPackageName(), 0).edit()
				.putString("news_country", "us").commit();
		Activity home = NewsFixture.startHome();
		ListView list = NewsFixture.newsList(home);
		waitUntil(() -> list.getAdapter().getCount() == 2);

		assertEquals("Top stories", ((TextView) home.findViewById(NewsViewIds.channelTitle)).getText().toString());
		assertEquals("Later feed story", title(list, 0));
		assertTrue(FileUtil.readFile(FileUtil.getFeedCachePath(home)).contains("Feed story"));
	}
}
