/*
 * Marker interface with no methods; implementing it adds no behavior.
 */
package com.galnovik.launcher;

public interface Droppable {
}
