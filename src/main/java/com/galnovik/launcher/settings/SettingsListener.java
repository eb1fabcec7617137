package com.galnovik.launcher.settings;

import com.galnovik.launcher.TransitionEffect;

/**
 * Told by SettingsHelper when a home-screen setting that applies at once changes.
 */
public interface SettingsListener {
	void setScreenTransition(TransitionEffect effect);
}
