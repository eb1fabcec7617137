/*
 * Callback for a two-state switch that receives its new state.
 */
package com.galnovik.dialer.dialer;

public interface OnToggleListener {
    void onToggled(boolean enabled);
}
