package com.galnovik.appstore.activity;

import android.widget.RadioGroup;

import com.galnovik.appstore.Ids;

final class MainCheckedListener implements RadioGroup.OnCheckedChangeListener {
    final MainActivity activity;

    MainCheckedListener(MainActivity mainactivity) {
        activity = mainactivity;
    }

    public final void onCheckedChanged(RadioGroup radiogroup, int i) {
        // The two tab ids map to pager pages 0 and 1. Any other id changes nothing.
        if (i == Ids.rbFirstTab) {
            activity.viewPager.setCurrentItem(0, true);
            activity.firstTabButton.setChecked(true);
        } else if (i == Ids.rbSecondTab) {
            activity.viewPager.setCurrentItem(1, true);
            activity.secondTabButton.setChecked(true);
        }
    }
}
