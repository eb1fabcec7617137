/*
 * Empty final class with no members or constants.
 */
package com.galnovik.os;

public final class AppConstants {
}
