/*
 * Opens AppDetailActivity for a tapped banner. The view's Integer tag indexes adapter.apps to find
 * the banner's hid. The hid, fixed request fields and LoaderConfig values are signed by
 * ApiUtils.buildDetailSignature and then built into a URL. The intent carries state 9, the URL and
 * the hid.
 */
package com.galnovik.appstore.adapter;

import android.content.Intent;
import android.view.View;

import com.galnovik.appstore.activity.AppDetailActivity;
import com.galnovik.appstore.model.BannerInfo;
import com.galnovik.appstore.image.ApiUtils;
import com.galnovik.appstore.image.LoaderConfig;

final class DetailClickListener implements View.OnClickListener
{

	final AppListAdapter adapter;

	DetailClickListener(AppListAdapter adapter)
	{
		super();
		this.adapter = adapter;
	}

	public final void onClick(View view)
	{
		String hid = ((BannerInfo) adapter.apps.get(((Integer) view.getTag())
				.intValue())).getAppHid();
		String signature = ApiUtils.buildDetailSignature(hid, "0013", "0001",
				LoaderConfig.deviceId, "showappdetailpage", "m", "gkstore-01",
				"YOUR_APP_ID",
				LoaderConfig.versionCode, "YOUR_APP_SECRET");
		// The URL takes the same fields as the signature, with the signature as the last argument.
		String url = ApiUtils.buildDetailUrl(hid, "0013", "0001",
				LoaderConfig.deviceId, "showappdetailpage", "m", "gkstore-01",
				"YOUR_APP_ID",
				LoaderConfig.versionCode, signature);
		Intent intent = new Intent(adapter.context, AppDetailActivity.class);
		intent.putExtra("state", 9);
		intent.putExtra("url", url);
		intent.putExtra("hid", hid);
		adapter.context.startActivity(intent);
	}
}
