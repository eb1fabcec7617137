package com.galnovik.dialer.recognition;

/**
 * What the user says a number is: a label type and its text.
 */
public final class NumberMark {
    String number;
    int type;
    String label;

    public void setNumber(String number) {
        this.number = number;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setLabel(String label) {
        this.label = label;
    }
}
