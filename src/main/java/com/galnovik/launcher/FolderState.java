/*
 * Lifecycle states of a folder: opening, open, closing and closed.
 */
package com.galnovik.launcher;

enum FolderState {
    OPENING,
    OPEN,
    CLOSING,
    CLOSED
}
