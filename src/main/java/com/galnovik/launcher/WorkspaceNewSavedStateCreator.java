/*
 * Rebuilds saved state by calling the WorkspaceNewSavedState constructor that takes a parcel and a
 * byte, passing 0. newArray returns a WorkspaceNewSavedState[] even though its declared type is
 * Object[].
 */
package com.galnovik.launcher;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable.Creator for WorkspaceNewSavedState, used to rebuild it from a parcel.
 */
final class WorkspaceNewSavedStateCreator implements Parcelable.Creator {
    WorkspaceNewSavedStateCreator() {
    }

    @Override
    public final Object createFromParcel(Parcel parcel) {
        return new WorkspaceNewSavedState(parcel, (byte) 0);
    }

    @Override
    public final Object[] newArray(int size) {
        return new WorkspaceNewSavedState[size];
    }
}
