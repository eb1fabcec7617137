package com.galnovik.message.ui;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.galnovik.message.MessageApp;
import com.galnovik.message.model.MessageItem;
import com.galnovik.message.model.MmsItem;

/**
 * An MMS without attachment: its subject and text parts, read from the store by the id of the
 * argument "item".
 */
public class ViewMmsFragment extends Fragment {
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		MessageItem item = (MessageItem) getArguments().getParcelable("item");
		MessageItem mms = MessageApp.getMessageManager().getMessageStore().loadMessage("content://mms/" + item.getId());
		StringBuilder text = new StringBuilder();
		if (mms != null && mms.getSubject() != null) {
			text.append(mms.getSubject());
		}
		if (mms instanceof MmsItem) {
			MmsItem mmsItem = (MmsItem) mms;
			for (int i = 0; i < mmsItem.getPartCount(); i++) {
				if (mmsItem.getPart(i).isText()) {
					text.append(text.length() > 0 ? "\n" : "").append(mmsItem.getPart(i).text);
				}
			}
		}
		TextView view = new TextView(getActivity());
		view.setText(text);
		ScrollView scroll = new ScrollView(getActivity());
		scroll.addView(view);
		return scroll;
	}
}
