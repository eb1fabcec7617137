package com.galnovik.dialer.sim;

/**
 * The SIM card in one slot.
 */
public final class SimInfo {
    public String operatorName;
    public String phoneNumber;
    public int slot;
}
