/*
 * Reads the launching intent to decide what the message screen opens with. Send-to actions take
 * the recipient from the data URI's scheme-specific part and the text from the sms_body extra. A
 * plain send takes the text from EXTRA_TEXT. A view of a content URI whose last segment parses as
 * a number loads that thread, fills in a contact name if the thread has none, and passes it as
 * item. Every other case builds a compose bundle, unless the caller supplied its own args bundle.
 */
package com.galnovik.message.ui;

import android.content.ContentResolver;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;

import bluefay.app.FragmentActivity;

import com.galnovik.message.MessageApp;
import com.galnovik.message.model.ContactEntry;
import com.galnovik.message.model.MessageItem;
import com.galnovik.message.model.ThreadItem;

/**
 * 外部短信发送启动界面
 */
public class ComposeActivity extends FragmentActivity {
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Intent intent = getIntent();
		String action = intent.getAction();

		com.bluefay.b.g.a("action:" + action);

		// Starts empty rather than null, so the address put into a compose bundle is never null.
		String address = "";
		String body = null;

		if (Intent.ACTION_SENDTO.equals(action) || "geak.intent.action.SENDTO".equals(action)) {
			Uri uri = intent.getData();
			if (uri != null) {
				com.bluefay.b.g.a("uri:" + uri.toString(), new Object[0]);
				// For a URI such as smsto:12345 this yields 12345, the part after the scheme.
				address = uri.getSchemeSpecificPart();
			}

			body = intent.getStringExtra("sms_body");
		} else if (Intent.ACTION_SEND.equals(action)) {
			body = intent.getStringExtra(Intent.EXTRA_TEXT);
		} else if (Intent.ACTION_VIEW.equals(action)) {
			Uri uri = intent.getData();

			if (uri != null && ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
				try {
					// A non-numeric last segment throws NumberFormatException, which is caught
					// below so the intent falls through to the compose path.
					long threadId = Long.parseLong(uri.getLastPathSegment());
					ThreadItem item = MessageApp.getMessageManager().getThreadStore().getThread(threadId);
					if (item != null) {
						com.bluefay.b.g.a("item:" + item, new Object[0]);
						// The contact store is searched by address only when the thread has no
						// name; a missing contact leaves the name null.
						if (item.name == null) {
							ContactEntry entry = MessageApp.getContactStore().getContact(item.address);
							com.bluefay.b.g.a("contact:" + entry, new Object[0]);
							if (entry != null) {
								item.name = entry.name;
							}
						}
					}

					Bundle args = new Bundle();
					args.putParcelable("item", item);
					a(MessageListFragment.class.getName(), args, false);
					// Returning here keeps the compose bundle below from also being built for an
					// opened thread.
					return;
				} catch (NumberFormatException e) {
				}
			}
		}

		// A caller-supplied args bundle, such as the one openCompose in the conversation list
		// sends, takes precedence over anything parsed from the action.
		Bundle args = intent.getBundleExtra("args");
		if (args == null) {
			args = new Bundle();
			args.putBoolean("compose", true);
			args.putString("address", address);
			if (body != null) {
				MessageItem item = new MessageItem();
				// Body text found in the intent is wrapped in a MessageItem of type 0 and passed
				// under the forward key.
				item.setType(0);
				item.setBody(body);
				args.putParcelable("forward", item);
			}
		}
		a(MessageListFragment.class.getName(), args, false);
	}

	public boolean onOptionsItemSelected(MenuItem item) {
		return false;
	}
}
