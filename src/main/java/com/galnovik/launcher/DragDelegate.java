package com.galnovik.launcher;

/**
 * Callbacks a drop target implements to accept drops and to follow a drag as it enters, moves
 * over, leaves and ends.
 */
public interface DragDelegate {
    boolean canAcceptDrop(DragInfo dragInfo);

    boolean isDragAllowed(DragInfo dragInfo);

    void onDragEnd(DragInfo dragInfo, boolean success);

    void onDragEnter(DragInfo dragInfo);

    void onDragExit(DragInfo dragInfo);

    void onDragOver(DragInfo dragInfo);
}
