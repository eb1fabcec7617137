/*
 * Shows the app tab layout and makes its downloads button open the downloads screen through
 * DownloadsClickListener.
 */
package com.galnovik.appstore.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galnovik.appstore.Ids;
import com.galnovik.appstore.Layouts;

public final class AppTabFragment extends Fragment
{
	public AppTabFragment()
	{
	}

	public final View onCreateView(LayoutInflater layoutinflater,
			ViewGroup viewgroup, Bundle bundle)
	{
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		View view = layoutinflater.inflate(Layouts.fragmentAppTab, viewgroup, false);
		view.findViewById(Ids.btnDownloads).setOnClickListener(
				new DownloadsClickListener(this));
		return view;
	}
}
