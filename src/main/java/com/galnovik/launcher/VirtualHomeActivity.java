/*
 * Finishes itself at once in onCreate, so launching it leaves no screen of its own on display.
 */
package com.galnovik.launcher;

import android.app.Activity;
import android.os.Bundle;

/**
 * 启动后立即关闭的空Activity
 */
public class VirtualHomeActivity extends Activity {
	
	/**
	 * 关闭了当前的activity
	 */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
    
}
