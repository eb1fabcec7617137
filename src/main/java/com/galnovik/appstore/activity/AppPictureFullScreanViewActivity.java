package com.galnovik.appstore.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.galnovik.appstore.R;
import com.galnovik.appstore.adapter.BannerPagerAdapter;

import java.util.ArrayList;

/**
 * The screenshots of an app full screen (extras: "path" the image URLs, "index" the one to show
 * first, "pkg" the app's package, which names their cache files), with one indicator each.
 */
public class AppPictureFullScreanViewActivity extends Activity {
	int currentIndex;
	RadioGroup indicatorGroup;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.appstore_picture);
		String[] paths = getIntent().getStringArrayExtra("path");
		String pkg = getIntent().getStringExtra("pkg");
		currentIndex = getIntent().getIntExtra("index", 0);
		indicatorGroup = (RadioGroup) findViewById(R.id.picture_indicator);
		ArrayList<View> pages = PictureAdapter.pages(this, paths, pkg);
		for (int i = 0; i < pages.size(); i++) {
			RadioButton indicator = new RadioButton(this);
			indicator.setButtonDrawable(R.drawable.indicator_check);
			indicatorGroup.addView(indicator);
		}
		ViewPager pager = (ViewPager) findViewById(R.id.picture_pager);
		pager.setAdapter(new BannerPagerAdapter(pages));
		pager.setOnPageChangeListener(new PicturePageListener(this));
		if (currentIndex >= 0 && currentIndex < pages.size()) {
			pager.setCurrentItem(currentIndex);
			((RadioButton) indicatorGroup.getChildAt(currentIndex)).setChecked(true);
		}
	}
}
