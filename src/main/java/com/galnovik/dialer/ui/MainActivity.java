package com.galnovik.dialer.ui;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.galnovik.dialer.R;
import com.galnovik.dialer.calllog.CallLogFragment;
import com.galnovik.dialer.contact.ContactFragment;
import com.galnovik.dialer.dialer.DialerFragment;
import com.galnovik.dialer.dialer.OnToggleListener;
import com.galnovik.os.MessageSender;
import com.galnovik.os.badge.CallMessageCounter;

/**
 * The phone screen: the dial pad, the call log and the contacts, one shown at a time. A DIAL or VIEW intent
 * brings the dial pad, which reads the number from it.
 */
public class MainActivity extends Activity implements OnToggleListener, View.OnClickListener {

    private static final String TAG_DIALER = "dialer";
    private static final String TAG_CALL_LOG = "call_log";
    private static final String TAG_CONTACTS = "contacts";

    private View tabs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialer_main);
        tabs = findViewById(R.id.dialer_tabs);
        findViewById(R.id.dialer_tab_dialpad).setOnClickListener(this);
        findViewById(R.id.dialer_tab_call_log).setOnClickListener(this);
        findViewById(R.id.dialer_tab_contacts).setOnClickListener(this);
        if (savedInstanceState == null) {
            getFragmentManager().beginTransaction()
                    .add(R.id.dialer_content, new DialerFragment(), TAG_DIALER).commit();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // DialerFragment reads the number from the activity's intent when it resumes.
        setIntent(intent);
        showTab(TAG_DIALER);
    }

    @Override
    public void onClick(View v) {
        showTab(v.getId() == R.id.dialer_tab_call_log ? TAG_CALL_LOG
                : v.getId() == R.id.dialer_tab_contacts ? TAG_CONTACTS : TAG_DIALER);
    }

    /**
     * The call log and the contacts are created when first shown, so that hiding the call log
     * (which marks the missed calls read) only happens after it was seen.
     */
    private void showTab(String tag) {
        FragmentManager fm = getFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        for (String t : new String[] { TAG_DIALER, TAG_CALL_LOG, TAG_CONTACTS }) {
            Fragment fragment = fm.findFragmentByTag(t);
            if (!t.equals(tag)) {
                if (fragment != null) {
                    ft.hide(fragment);
                }
            } else if (fragment != null) {
                ft.show(fragment);
            } else {
                ft.add(R.id.dialer_content, t.equals(TAG_CALL_LOG) ? new CallLogFragment() : new ContactFragment(), t);
            }
        }
        ft.commit();
    }

    /**
     * While a number is typed the tabs give their room to the search results.
     */
    @Override
    public void onToggled(boolean enabled) {
        tabs.setVisibility(enabled ? View.GONE : View.VISIBLE);
    }

    /**
     * Sends the count of unseen missed calls to the launcher's phone icon.
     */
    public void refreshMissedCallBadge() {
        MessageSender.notifyActivities("geak.intent.action.PHONE_MAIN",
                CallMessageCounter.getCallCount(this));
    }
}
