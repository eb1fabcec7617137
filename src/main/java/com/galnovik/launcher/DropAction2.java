package com.galnovik.launcher;

/**
 * The drop outcome; the folder runnables set CREATE_FOLDER and ADD_TO_FOLDER.
 */
enum DropAction2 {
    NONE,
    REORDER,
    CREATE_FOLDER,
    ADD_TO_FOLDER
}
