package com.galnovik.news.ui;

import static com.galnovik.ProcessTestRunner.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.galnovik.ProcessTestRunner;
import com.galnovik.news.NewsFixture;
import com.galnovik.news.NewsViewIds;

import java.io.File;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

@RunWith(ProcessTestRunner.class)
public class ArticleTest {
	private static final String PICTURE = "http://c.3g.163.com/img/p1.png";

	@Rule
	public final NewsFixture news = new NewsFixture();

	@Before
	public void setUp() throws Exception {
		news.picture("p1.png");
		news.article("headline", "a1", "2024-05-01 12:00:00", "First story",
				"\"body\":\"<p>First body</p><!--IMG#0--><!--VIDEO#0--><p>See <!--LINK#0--></p>\","
						+ "\"source\":\"Wire\",\"img\":[{\"ref\":\"<!--IMG#0-->\",\"src\":\"" + PICTURE + "\",\"alt\":\"\"}],"
						+ "\"video\":[{\"ref\":\"<!--VIDEO#0-->\",\"url_mp4\":\"http://video.example/v.mp4\",\"alt\":\"\","
						+ "\"cover\":\"http://video.example/c.jpg\",\"url_m3u8\":\"\"}],"
						+ "\"link\":[{\"ref\":\"<!--LINK#0-->\",\"href\":\"http://news.example/more\",\"title\":\"More\"}]");
		news.article("headline", "a2", "2024-05-01 11:00:00", "Second story", "\"body\":\"<p>Second body</p>\"");
		news.article("headline", "a3", "2024-05-01 10:00:00", "No link story", "\"url\":\"\",\"body\":\"<p>Third</p>\"");
	}

	/** Taps the item on the news page of the home screen and opens what the tap starts. */
	private static SingleNewsActivity open(int position) throws Exception {
		ListView list = NewsFixture.newsList(NewsFixture.startHome());
		waitUntil(() -> list.getAdapter().getCount() == 3);
		list.performItemClick(null, position, position);
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		while (!SingleNewsActivity.class.getName().equals(intent.getComponent().getClassName()))
			intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		return Robolectric.buildActivity(SingleNewsActivity.class, intent).setup().get();
	}

	/** The page of the pager whose article contains the text, null for none yet. */
	private static WebView page(SingleNewsActivity activity, String text) {
		ViewGroup pager = (ViewGroup) activity.findViewById(NewsViewIds.viewPager);
		for (int i = 0; i < pager.getChildCount(); i++) {
			ShadowWebView.LoadDataWithBaseURL loaded = shadowOf((WebView) pager.getChildAt(i)).getLastLoadDataWithBaseURL();
			if (loaded != null && loaded.data.contains(text))
				return (WebView) pager.getChildAt(i);
		}
		return null;
	}

	@Test
	public void tappingAnItemShowsItsArticleWithPicturesVideoAndLinksAndSwipingShowsTheNext() throws Exception {
		SingleNewsActivity activity = open(0);
		waitUntil(() -> page(activity, "First body") != null);
		WebView first = page(activity, "First body");
		String html = shadowOf(first).getLastLoadDataWithBaseURL().data;
		assertEquals("Headlines", ((TextView) activity.findViewById(NewsViewIds.titleText)).getText().toString());
		assertTrue(html.contains("First story") && html.contains("Wire"));
		assertTrue(html.contains("<img  id='http___c.3g.163.com_img_p1.png'") && html.contains("data-src='" + PICTURE + "'"));
		assertTrue(html.contains("<source src='http://video.example/v.mp4'"));
		assertTrue(html.contains("<a href='http://news.example/more' target='_blank'>More</a>"));
		assertNotNull(shadowOf(first).getJavascriptInterface("imagelistner"));

		// The picture arrives and is put into the page.
		waitUntil(() -> String.valueOf(shadowOf(first).getLastLoadedUrl()).startsWith("javascript:imgLoad("));
		String call = shadowOf(first).getLastLoadedUrl();
		File cached = new File(call.substring(call.indexOf("file://") + 7, call.lastIndexOf('\'')));
		assertEquals("javascript:imgLoad('http___c.3g.163.com_img_p1.png','file://" + cached + "')", call);
		assertTrue(cached.isFile());

		((ViewPager) activity.findViewById(NewsViewIds.viewPager)).setCurrentItem(1);
		waitUntil(() -> page(activity, "Second body") != null);
		assertEquals(1, activity.position);
		// The second story has no source: its header leaves it blank.
		assertFalse(shadowOf(page(activity, "Second body")).getLastLoadDataWithBaseURL().data.contains("null"));
	}

	@Test
	public void shareSendsTheTitleAndLinkOfTheArticleShown() throws Exception {
		SingleNewsActivity activity = open(0);
		((ViewPager) activity.findViewById(NewsViewIds.viewPager)).setCurrentItem(1);
		activity.findViewById(NewsViewIds.shareView).performClick();

		Intent share = shadowOf(activity).getNextStartedActivity();
		assertEquals("geak.intent.action.SHARE", share.getAction());
		assertEquals(activity.getPackageName(), share.getPackage());
		assertEquals("Second story http://news.example/a2.html", share.getStringExtra("content"));
	}

	@Test
	public void anItemWithoutLinkCannotBeShared() throws Exception {
		SingleNewsActivity activity = open(2);
		activity.findViewById(NewsViewIds.shareView).performClick();

		assertEquals("This news cannot be shared", ShadowToast.getTextOfLatestToast());
		assertEquals(null, shadowOf(activity).getNextStartedActivity());
	}
}
