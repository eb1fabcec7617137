/*
 * Keeps MainActivity's pager in step with its tab radio group: the first tab scrolls smoothly to
 * page 0 and the second to page 1, and any other id is ignored.
 */
package com.galnovik.appstore.activity;

import android.widget.RadioGroup;

import com.galnovik.appstore.Ids;

final class MainCheckedListener implements RadioGroup.OnCheckedChangeListener {
    final MainActivity activity;

    MainCheckedListener(MainActivity activity) {
        this.activity = activity;
    }

    public final void onCheckedChanged(RadioGroup group, int checkedId) {
        if (checkedId == Ids.rbFirstTab) {
            activity.viewPager.setCurrentItem(0, true);
            activity.firstTabButton.setChecked(true);
        } else if (checkedId == Ids.rbSecondTab) {
            activity.viewPager.setCurrentItem(1, true);
            activity.secondTabButton.setChecked(true);
        }
    }
}
