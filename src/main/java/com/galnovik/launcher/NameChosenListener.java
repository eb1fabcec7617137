/*
 * Receives the name the user confirms in the naming dialog.
 */
package com.galnovik.launcher;

/**
 * 命名回调/通知
 */
public interface NameChosenListener {
	
	public void onNameChosen(CharSequence chosenName);

}
