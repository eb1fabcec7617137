package com.galnovik.os.app;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

/**
 * The suite's share screen (geak.intent.action.SHARE, as the launcher menu and the news article send it): hands
 * the text of the extra "content", with the picture of EXTRA_STREAM when there is one, to the platform's share
 * chooser and closes.
 */
public class ShareActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent send = new Intent(Intent.ACTION_SEND);
		send.putExtra(Intent.EXTRA_TEXT, getIntent().getStringExtra("content"));
		Uri picture = getIntent().getParcelableExtra(Intent.EXTRA_STREAM);
		if (picture != null) {
			send.setType("image/*");
			send.putExtra(Intent.EXTRA_STREAM, picture);
		} else {
			send.setType("text/plain");
		}
		startActivity(Intent.createChooser(send, null));
		finish();
	}
}
