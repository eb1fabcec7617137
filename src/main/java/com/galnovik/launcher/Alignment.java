/*
 * Three horizontal alignment choices: centered, left or right.
 */
package com.galnovik.launcher;

public enum Alignment {
    CENTER,
    LEFT,
    RIGHT
}
