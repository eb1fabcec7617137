package com.galnovik.news.ui;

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
import com.galnovik.news.image.ImageLoader;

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
		NewsFixture.waitFor(() -> list.getChildCount() == 2);
		ImageView picture = (ImageView) list.getChildAt(0).findViewById(NewsViewIds.itemImage);
		NewsFixture.waitFor(() -> picture.getVisibility() == View.VISIBLE && picture.getDrawable() != null);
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

	@Test
	public void theImageLoaderDownloadsOnlyAsTheSettingAllows() throws Exception {
		// "all" on mobile data is the case of the test above.
		String[][] cases = { { "wifi", "MOBILE", "no" }, { "wifi", "WIFI", "yes" }, { "never", "WIFI", "no" } };
		ImageLoader loader = new ImageLoader(NewsFixture.context());
		for (int i = 0; i < cases.length; i++) {
			news.picture("r" + i + ".png");
			prefs().edit().putString("update_picture", cases[i][0]).commit();
			NewsFixture.setNetwork(cases[i][1].equals("WIFI") ? ConnectivityManager.TYPE_WIFI : ConnectivityManager.TYPE_MOBILE);
			ImageView view = new ImageView(NewsFixture.context());
			view.setTag("http://c.3g.163.com/img/r" + i + ".png");
			loader.displayImage((String) view.getTag(), view);
			if (cases[i][2].equals("yes"))
				NewsFixture.waitFor(() -> view.getVisibility() == View.VISIBLE);
			else
				NewsFixture.idle(1000);
			assertEquals(cases[i][0] + " on " + cases[i][1], cases[i][2].equals("yes"), view.getVisibility() == View.VISIBLE);
		}
	}
}
