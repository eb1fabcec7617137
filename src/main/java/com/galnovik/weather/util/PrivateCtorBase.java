package com.galnovik.weather.util;

abstract class PrivateCtorBase {
    /**
     * Private, so subclasses reach it only through the byte overload below.
     */
    private PrivateCtorBase() {
    }

    // Package-visible route to the private constructor.
    PrivateCtorBase(byte marker) {
        this();
    }
}
