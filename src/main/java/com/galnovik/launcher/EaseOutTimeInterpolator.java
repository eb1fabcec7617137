/*
 * Ease-out curve scaled so that 0 maps to 0 and 1 maps to 1. Example: with tension 0.5, t=0.5
 * gives (1-0.5)/(1-1/3) = 0.75.
 */
package com.galnovik.launcher;

import android.animation.TimeInterpolator;

final class EaseOutTimeInterpolator implements TimeInterpolator {
    private float tension;

    public EaseOutTimeInterpolator() {
        this.tension = 0.5f;
    }

    @Override // android.animation.TimeInterpolator
    public final float getInterpolation(float t) {
        return (1.0f - (this.tension / (this.tension + t))) / (1.0f - (this.tension / (this.tension + 1.0f)));
    }
}
