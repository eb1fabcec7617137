/*
 * Same back-out curve as OvershootEaseInterpolator with a fixed tension of 1.3: f(0)=0 and f(1)=1,
 * and it passes 1 near the end, for example f(0.8) is about 1.034.
 */
package com.galnovik.launcher;

import android.view.animation.Interpolator;

final class WorkspaceOvershootInterpolator implements Interpolator {
    private float tension;
    final WorkspaceNew workspace;

    WorkspaceOvershootInterpolator(WorkspaceNew workspace) {
        this.workspace = workspace;
        this.tension = 1.3f;
    }

    @Override
    public final float getInterpolation(float t) {
        float t2 = t - 1.0f;
        return (t2 * (t2 * ((this.tension + 1.0f) * t2 + this.tension))) + 1.0f;
    }
}
