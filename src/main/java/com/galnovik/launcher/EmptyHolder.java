/*
 * Declares a final class with no members, so it holds no state or behavior.
 */
package com.galnovik.launcher;

public final class EmptyHolder {}
