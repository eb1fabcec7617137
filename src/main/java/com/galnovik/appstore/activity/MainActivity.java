package com.galnovik.appstore.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.galnovik.appstore.Ids;
import com.galnovik.appstore.R;

/**
 * The store, opened from the launcher's tools folder: the app list and the downloads tab, each a
 * page of viewPager, switched by the two tab buttons.
 */
public class MainActivity extends FragmentActivity {
	ViewPager viewPager;
	RadioButton firstTabButton;
	RadioButton secondTabButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.appstore_main);
		viewPager = (ViewPager) findViewById(R.id.main_pager);
		firstTabButton = (RadioButton) findViewById(Ids.rbFirstTab);
		secondTabButton = (RadioButton) findViewById(Ids.rbSecondTab);
		viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
			@Override
			public int getCount() {
				return 2;
			}

			@Override
			public Fragment getItem(int position) {
				return position == 0 ? new AppListFragment() : new AppTabFragment();
			}
		});
		// A swipe checks the tab of the page it lands on.
		viewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				(position == 0 ? firstTabButton : secondTabButton).setChecked(true);
			}
		});
		((RadioGroup) findViewById(R.id.main_tabs)).setOnCheckedChangeListener(new MainCheckedListener(this));
	}
}
