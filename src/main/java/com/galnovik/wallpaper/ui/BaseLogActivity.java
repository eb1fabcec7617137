/*
 * Abstract activity base whose eight overrides (onCreate, onStart, onRestart, onResume,
 * onNewIntent, onPause, onStop and onDestroy) each also call com.bluefay.b.g.a with the subclass's
 * tag and an empty argument array, besides the platform's own handling.
 */
package com.galnovik.wallpaper.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * An activity with useful logging infomations.
 * 
 */
public abstract class BaseLogActivity extends Activity {
	/**
	 * Subclass has opportunity to specify logTag.
	 */
	public abstract String getLogTag();

	protected String logTag;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// getLogTag is read once, during super.onCreate, and cached. A subclass must return its
		// tag without relying on fields it sets later in its own onCreate.
		this.logTag = getLogTag();
		com.bluefay.b.g.a(this.logTag, new Object[0]);
	}

	@Override
	protected void onDestroy() {
		com.bluefay.b.g.a(this.logTag, new Object[0]);
		super.onDestroy();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		com.bluefay.b.g.a(this.logTag, new Object[0]);
	}

	@Override
	protected void onPause() {
		com.bluefay.b.g.a(this.logTag, new Object[0]);
		super.onPause();
	}

	@Override
	protected void onRestart() {
		com.bluefay.b.g.a(this.logTag, new Object[0]);
		super.onRestart();
	}

	@Override
	protected void onResume() {
		super.onResume();
		com.bluefay.b.g.a(this.logTag, new Object[0]);
	}

	@Override
	protected void onStart() {
		super.onStart();
		com.bluefay.b.g.a(this.logTag, new Object[0]);
	}

	@Override
	protected void onStop() {
		com.bluefay.b.g.a(this.logTag, new Object[0]);
		super.onStop();
	}

}
