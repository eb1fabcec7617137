/*
 * Back-out curve: with s as the tension, f(t) = (t-1)^2((s+1)(t-1)+s)+1, so f(0)=0 and f(1)=1.
 * With s=1.3, f(0.8) is about 1.034, passing 1 before it settles. clearTension sets s to 0, which
 * leaves the plain cubic (t-1)^3+1.
 */
package com.galnovik.launcher;

import android.view.animation.Interpolator;

public final class OvershootEaseInterpolator implements Interpolator {
    private float tension;

    public OvershootEaseInterpolator() {
        this.tension = 1.3f;
    }

    public final void clearTension() {
        this.tension = 0.0f;
    }

    @Override // android.animation.TimeInterpolator
    public final float getInterpolation(float t) {
        float t2 = t - 1.0f;
        return (t2 * (t2 * ((this.tension + 1.0f) * t2 + this.tension))) + 1.0f;
    }
}
