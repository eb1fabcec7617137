/*
 * Reaches PrivateCtorBase's private constructor through its package-visible byte constructor.
 */
package com.galnovik.weather.util;

final class PrivateCtorBridge extends PrivateCtorBase {
    PrivateCtorBridge() {
        super((byte) 0);
    }
}
