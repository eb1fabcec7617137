package com.galnovik.appstore;

import static com.galnovik.ProcessTestRunner.waitUntil;
import static com.galnovik.appstore.StoreTesting.app;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.galnovik.ProcessTestRunner;
import com.galnovik.appstore.activity.AppDetailActivity;
import com.galnovik.appstore.activity.AppPictureFullScreanViewActivity;
import com.galnovik.appstore.activity.MainActivity;
import com.galnovik.appstore.image.IconLoadTask;
import com.galnovik.dm.ui.DownloadCenterViewActivity;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

@RunWith(ProcessTestRunner.class)
@ProcessTestRunner.InProcess("market")
public class AppStoreTest {
	private MainActivity store;
	private ListView list;

	@Before
	public void setUp() throws Exception {
		StoreTesting.start();
	}

	@After
	public void tearDown() {
		StoreTesting.stop();
	}

	/** As the launcher's tools folder opens it; waits for the first page. */
	private void openStore() throws Exception {
		Intent intent = new Intent().setClassName(app(), "com.galnovik.appstore.activity.MainActivity");
		store = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
		list = (ListView) store.findViewById(Ids.lvApps);
		waitUntil(() -> list.getAdapter().getCount() == 1 + 50);
	}

	private View row(int position) {
		return list.getChildAt(position - list.getFirstVisiblePosition());
	}

	private String label(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	/** The download manager's status of the package's download (DownloadManager's numbers: 4 paused). */
	private static int downloadStatus(String packageName) {
		try (Cursor cursor = app().getContentResolver().query(
				Uri.parse("content://com.galnovik.dm.providers.downloads/all_downloads"), null, null, null, null)) {
			int status = 0;
			while (cursor.moveToNext())
				if (packageName.equals(cursor.getString(cursor.getColumnIndex("pkgnm"))))
					status = cursor.getInt(cursor.getColumnIndex("status"));
			return status;
		}
	}

	private static <T extends Activity> T open(Class<T> type, Intent intent) throws Exception {
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	@Test
	public void listsFiftyAppsAPageWithIconsAndBannersAndLoadsTheNextPageAtTheEnd() throws Exception {
		openStore();
		assertEquals("App 0", label(row(1), R.id.app_name));
		assertEquals("Download", label(row(1), R.id.app_action));
		final ImageView icon = (ImageView) row(1).findViewById(Ids.ivIcon);
		waitUntil(() -> icon.getDrawable() instanceof BitmapDrawable);
		assertEquals(2, ((ViewPager) row(0).findViewById(R.id.banner_pager)).getAdapter().getCount());
		assertEquals(2, ((RadioGroup) row(0).findViewById(R.id.indicator_group)).getChildCount());

		// A fling to the end, then a little drag back while the last row is still shown.
		list.smoothScrollToPosition(50);
		waitUntil(() -> list.getLastVisiblePosition() == 50);
		list.smoothScrollBy(-20, 0);
		waitUntil(() -> list.getAdapter().getCount() == 1 + StoreTesting.APPS);
	}

	/** A new process (no icon in memory) whose cached icon file on the storage card is damaged. */
	@Test
	public void aDamagedCachedIconIsFetchedAgain() throws Exception {
		Field memory = IconLoadTask.class.getDeclaredField("memoryCache");
		memory.setAccessible(true);
		memory.set(null, null);
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ShadowBitmapFactory.setAllowInvalidImageData(false);
		File cached = new File(Environment.getExternalStorageDirectory(), "geak/icons/com.example.app0");
		cached.getParentFile().mkdirs();
		Files.write(cached.toPath(), new byte[] { 1, 2, 3 });
		openStore();
		final ImageView icon = (ImageView) row(1).findViewById(Ids.ivIcon);
		waitUntil(() -> icon.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) icon.getDrawable()).getBitmap() != null);
	}

	@Test
	public void withoutNetworkTheEmptyLayoutShowsAndReloadLoadsTheFirstPageOnce() throws Exception {
		ConnectivityManager connectivity = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(connectivity).setActiveNetworkInfo(null);
		openStore();
		assertEquals(View.VISIBLE, store.findViewById(Ids.layoutEmpty).getVisibility());
		assertEquals(View.GONE, store.findViewById(Ids.layoutContent).getVisibility());

		store.findViewById(Ids.btnReload).performClick();
		assertEquals("No network connection", ShadowToast.getTextOfLatestToast());
		assertEquals(View.VISIBLE, store.findViewById(Ids.layoutEmpty).getVisibility());

		shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		store.findViewById(Ids.btnReload).performClick();
		assertEquals(View.VISIBLE, store.findViewById(Ids.layoutContent).getVisibility());
		waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
		assertEquals(1 + 50, list.getAdapter().getCount());
		assertEquals(2, ((RadioGroup) row(0).findViewById(R.id.indicator_group)).getChildCount());
	}

	@Test
	public void aBannerOrARowOpensTheDetailWithScreenshotsAndAScreenshotOpensFullScreen() throws Exception {
		openStore();
		((ViewPager) row(0).findViewById(R.id.banner_pager)).getChildAt(0).performClick();
		final AppDetailActivity banner = open(AppDetailActivity.class, shadowOf(store).getNextStartedActivity());
		waitUntil(() -> label(banner.getWindow().getDecorView(), R.id.detail_title).equals("App 3"));
		ViewPager shots = (ViewPager) banner.findViewById(R.id.detail_pictures);
		assertEquals(2, shots.getAdapter().getCount());

		shots.getChildAt(1).performClick();
		Intent fullScreen = shadowOf(banner).getNextStartedActivity();
		AppPictureFullScreanViewActivity pictures = open(AppPictureFullScreanViewActivity.class, fullScreen);
		assertEquals(1, ((ViewPager) pictures.findViewById(R.id.picture_pager)).getCurrentItem());
		RadioGroup indicators = (RadioGroup) pictures.findViewById(R.id.picture_indicator);
		assertTrue(((RadioButton) indicators.getChildAt(1)).isChecked());

		list.performItemClick(row(2), 2, 2);
		final AppDetailActivity detail = open(AppDetailActivity.class, shadowOf(store).getNextStartedActivityForResult().intent);
		waitUntil(() -> label(detail.getWindow().getDecorView(), R.id.detail_title).equals("App 1"));
	}

	@Test
	public void downloadFromARowShowsProgressAndInstallHandsTheApkToTheInstaller() throws Exception {
		openStore();
		row(1).findViewById(R.id.app_action).performClick();
		assertEquals("Downloading", label(row(1), R.id.app_action));
		waitUntil(() -> label(row(1), R.id.app_action).equals("Install"));
		assertEquals(100, ((ProgressBar) row(1).findViewById(R.id.download_progress)).getProgress());

		row(1).findViewById(R.id.app_action).performClick();
		Intent install = shadowOf(store).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertEquals(StoreTesting.APK_SIZE, new File(install.getData().getPath()).length());
	}

	@Test
	public void theDetailPausesAndResumesTheDownloadAndTheListShowsItsState() throws Exception {
		openStore();
		list.performItemClick(row(2), 2, 2);
		ShadowActivity.IntentForResult request = shadowOf(store).getNextStartedActivityForResult();
		final AppDetailActivity detail = open(AppDetailActivity.class, request.intent);
		final TextView button = (TextView) detail.findViewById(R.id.detail_action);
		waitUntil(() -> button.isEnabled());
		assertEquals("Download", button.getText().toString());

		button.performClick();
		button.performClick();
		assertEquals("Continue", button.getText().toString());
		waitUntil(() -> downloadStatus("com.example.app1") == 4);
		button.performClick();
		waitUntil(() -> button.getText().toString().equals("Install"));

		detail.finish();
		shadowOf(store).receiveResult(request.intent, shadowOf(detail).getResultCode(), shadowOf(detail).getResultIntent());
		assertEquals("Install", label(row(2), R.id.app_action));
	}

	@Test
	public void anInstalledAppShowsOpenAndOpens() throws Exception {
		ComponentName main = new ComponentName("com.example.app1", "com.example.app1.Main");
		shadowOf(app().getPackageManager()).addActivityIfNotPresent(main);
		IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
		launcher.addCategory(Intent.CATEGORY_LAUNCHER);
		shadowOf(app().getPackageManager()).addIntentFilterForActivity(main, launcher);
		openStore();
		assertEquals("Open", label(row(2), R.id.app_action));

		row(2).findViewById(R.id.app_action).performClick();
		assertEquals(main, shadowOf(store).getNextStartedActivity().getComponent());
	}

	@Test
	public void theDownloadsTabOpensTheDownloadCenterWhichListsTheDownloadsAsTheyChange() throws Exception {
		openStore();
		store.findViewById(Ids.rbSecondTab).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, ((ViewPager) store.findViewById(R.id.main_pager)).getCurrentItem());
		store.findViewById(Ids.btnDownloads).performClick();
		Intent downloads = shadowOf(store).getNextStartedActivity();
		assertEquals("geak.intent.action.DOWNLOADS_MAIN", downloads.getAction());
		assertEquals(DownloadCenterViewActivity.class.getName(),
				app().getPackageManager().resolveActivity(downloads, 0).activityInfo.name);
		final ListAdapter rows = Robolectric.buildActivity(DownloadCenterViewActivity.class, downloads).setup().get().getListAdapter();
		final int before = rows.getCount();

		store.findViewById(Ids.rbFirstTab).performClick();
		list.setSelection(3);
		shadowOf(Looper.getMainLooper()).idle();
		row(3).findViewById(R.id.app_action).performClick();
		waitUntil(() -> rows.getCount() == before + 1);
		waitUntil(() -> rows.getItem(before).equals("App 2\n" + StoreTesting.APK_SIZE + " of " + StoreTesting.APK_SIZE + " bytes, complete"));
	}
}
