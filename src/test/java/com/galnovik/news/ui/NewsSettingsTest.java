package com.galnovik.news.ui;

import static com.galnovik.ProcessTestRunner.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.galnovik.ProcessTestRunner;
import com.galnovik.news.NewsFixture;
import com.galnovik.news.NewsViewIds;

import java.util.ArrayList;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

@RunWith(ProcessTestRunner.class)
public class NewsSettingsTest {
	@Rule
	public final NewsFixture news = new NewsFixture();

	private static SharedPreferences prefs() {
		return NewsFixture.context().getSharedPreferences(NewsFixture.context().getPackageName(), 0);
	}

	private static void findTexts(View view, ArrayList<String> texts) {
		if (view instanceof TextView)
			texts.add(((TextView) view).getText().toString());
		if (view instanceof android.view.ViewGroup)
			for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++)
				findTexts(((android.view.ViewGroup) view).getChildAt(i), texts);
	}

	@Test
	public void choosingAlwaysLetsTheNewsPageLoadPicturesOnMobileData() throws Exception {
		news.picture("s1.png");
		news.article("headline", "s1", "2024-05-01 12:00:00", "Pictured", "\"imgsrc\":\"http://c.3g.163.com/img/s1.png\"");
		news.article("headline", "s2", "2024-05-01 11:00:00", "Plain", "");
		Intent intent = new Intent(NewsFixture.context(), bluefay.app.FragmentActivity.class)
				.putExtra("fragment", SettingsFragment.class.getName());
		Activity settings = Robolectric.buildActivity(bluefay.app.FragmentActivity.class, intent).setup().get();
		ListView rows = findList(settings.findViewById(android.R.id.content));
		ArrayList<String> texts = new ArrayList<String>();
		findTexts(rows, texts);
		assertTrue(texts.toString(), texts.contains("Update pictures") && texts.contains("On Wi-Fi only"));

		rows.performItemClick(rows.getChildAt(0), 0, 0);
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		dialog.getListView().performItemClick(null, 1, 1);
		assertEquals("all", prefs().getString("update_picture", null));

		NewsFixture.setNetwork(ConnectivityManager.TYPE_MOBILE);
		ListView list = NewsFixture.newsList(NewsFixture.startHome());
		waitUntil(() -> list.getChildCount() == 2);
		ImageView picture = (ImageView) list.getChildAt(0).findViewById(NewsViewIds.itemImage);
		waitUntil(() -> picture.getVisibility() == View.VISIBLE && picture.getDrawable() != null);
		assertEquals(View.GONE, list.getChildAt(1).findViewById(NewsViewIds.itemImage).getVisibility());
	}

	private static ListView findList(View view) {
		if (view instanceof ListView)
			return (ListView) view;
		if (view instanceof android.view.ViewGroup)
			for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
				ListView found = findList(((android.view.ViewGroup) view).getChildAt(i));
				if (found != null)
					return found;
			}
		return null;
	}

	/** The picture of the news page's first article, a second after the page starts with the setting on the network. */
	private static ImageView picture(String setting, int network) throws Exception {
		prefs().edit().putString("update_picture", setting).commit();
		NewsFixture.setNetwork(network);
		ListView list = NewsFixture.newsList(NewsFixture.startHome());
		waitUntil(() -> list.getChildCount() == 2);
		NewsFixture.idle(1000);
		return (ImageView) list.getChildAt(0).findViewById(NewsViewIds.itemImage);
	}

	@Test
	public void theNewsPageLoadsPicturesOnWifiOnlyOrNeverAsSet() throws Exception {
		// "all" is the case of the test above.
		news.picture("w1.png");
		news.article("headline", "w1", "2024-05-01 12:00:00", "Pictured", "\"imgsrc\":\"http://c.3g.163.com/img/w1.png\"");
		news.article("headline", "w2", "2024-05-01 11:00:00", "Plain", "");
		assertEquals(View.GONE, picture("wifi", ConnectivityManager.TYPE_MOBILE).getVisibility());
		assertEquals(View.GONE, picture("never", ConnectivityManager.TYPE_WIFI).getVisibility());
		ImageView shown = picture("wifi", ConnectivityManager.TYPE_WIFI);
		waitUntil(() -> shown.getVisibility() == View.VISIBLE && shown.getDrawable() != null);
	}
}
