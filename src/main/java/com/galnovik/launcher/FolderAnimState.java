/*
 * Animation phases of a folder: closed, opening, open and closing.
 */
package com.galnovik.launcher;

enum FolderAnimState {
    CLOSED,
    OPENING,
    OPEN,
    CLOSING
}
