/*
 * Shows one news article inside a ViewPager so the user can swipe to neighbouring articles.
 * onCreate reads position, newsSortId, region and the parcelable list from the intent extras. It
 * uses NewsPagerAdapter for the "cn" region and NewsListAdapter otherwise, and sets the title from
 * a cached NewsDetail when one exists. The fields position, newsSortId, region and newsList are
 * package-private because ShareClickListener reads them, and PageChangeListener also receives this
 * activity.
 */
package com.galnovik.news.ui;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bluefay.b.g;
import com.galnovik.news.adapter.NewsListAdapter;
import com.galnovik.news.adapter.NewsPagerAdapter;
import com.galnovik.news.NewsViewIds;
import com.galnovik.news.util.NewsCacheUtil;
import com.galnovik.news.NewsLayoutIds;
import com.galnovik.news.entity.NewsDetail;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class SingleNewsActivity extends Activity {
	private ImageView backButton;

	/**
	 * Index of the page on screen, first set in onCreate and read by ShareClickListener.
	 */
	int position;
	String newsSortId, region;
	ArrayList newsList;

	private ViewPager pager;
	private TextView titleText;
	private View shareView;
	private NewsPagerAdapter adapter;
	private NewsListAdapter singleAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(NewsLayoutIds.activitySingleNews);
		
		// Extras must exist and hold a non-null "region", or the equals checks below throw.
		Bundle bundle = getIntent().getExtras();

		int position = bundle.getInt("position");
		this.newsSortId = bundle.getString("newsSortId");
		this.region = bundle.getString("region");
		newsList = bundle.getParcelableArrayList("list");
		ArrayList newsList = this.newsList;
		backButton = (ImageView) findViewById(NewsViewIds.backButton);
		shareView = findViewById(NewsViewIds.shareView);
		pager = (ViewPager) findViewById(NewsViewIds.viewPager);
		titleText = (TextView) findViewById(NewsViewIds.titleText);
		backButton.setOnClickListener(new BackClickListener(this));
		shareView.setOnClickListener(new ShareClickListener(this));
		if(region.equals("cn")){
			adapter = new NewsPagerAdapter(newsList,
					this);
			pager.setAdapter(adapter);
			// The pager jumps to the tapped item before the page listener is attached, so the
			// initial jump does not reach PageChangeListener.
			pager.setCurrentItem(position);
			pager.setOnPageChangeListener(new PageChangeListener(this));
			this.position = position;				
		}else{
			singleAdapter = new NewsListAdapter(newsList,
					this);
			pager.setAdapter(singleAdapter);
			pager.setCurrentItem(position);
			pager.setOnPageChangeListener(new PageChangeListener(this));
			this.position = position;				
		}

		
		// Both branches fetch the cached detail the same way; "cn" just passes the literal region.
		// A missing detail leaves the title view untouched.
		if(region.equals("cn")){
			
			NewsDetail detail = NewsCacheUtil.getNewsDetail(this,"cn", this.newsSortId);
			
			if (detail == null) {
				return;
			}
			titleText.setText(detail.getTitle());
		}else{
			NewsDetail detail =NewsCacheUtil.getNewsDetail(this, this.region, this.newsSortId);
			if (detail == null) {
				return;
			}
			titleText.setText(detail.getTitle());
		}
		
	}

	@Override
	protected void onDestroy() {
		g.a("news onDestroy", new Object[0]);
		// Only the "cn" branch creates adapter, so release runs only for that region.
		if (adapter != null) {
			adapter.release();
		}
		super.onDestroy();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// MobclickAgent session tracking is paired: onPause here matches onResume below.
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
}
