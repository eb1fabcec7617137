/*
 * Marker interface with no methods.
 */
package com.galnovik.launcher;

interface Sortable {
}
