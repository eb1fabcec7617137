/*
 * Opens the full-screen screenshot viewer for the tapped picture, passing all screenshot paths,
 * the tapped index and the package name; without a network it shows a toast instead. The index
 * comes from the tapped view's tag, which must hold an Integer.
 */
package com.galnovik.appstore.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.galnovik.appstore.Strings;
import com.galnovik.appstore.image.ApiUtils;

/**
 * 截图列表点击事件监听器
 * 
 */
final class PictureClickListener implements View.OnClickListener
{
	final PictureAdapter owner;

	 PictureClickListener(PictureAdapter parent)
	{
		owner = parent;
	}

	public final void onClick(View view)
	{
		if (!ApiUtils.isNetworkAvailable(owner.activity))
		{
			Toast.makeText(owner.activity, owner.activity.getResources().getString(Strings.networkUnavailable), Toast.LENGTH_SHORT)
					.show();
			return;
		} else
		{
			// The index is also kept on the detail activity, so it still knows which picture was
			// opened last.
			owner.activity.pictureIndex = (Integer) view.getTag();
			Intent intent = new Intent(owner.activity, AppPictureFullScreanViewActivity.class);
			intent.putExtra("path", owner.activity.picturePaths);
			intent.putExtra("index", owner.activity.pictureIndex);
			intent.putExtra("pkg", owner.activity.packageName);
			owner.activity.startActivity(intent);
			return;
		}
	}
}
