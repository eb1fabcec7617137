package com.galnovik.launcher;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable.Creator for WorkspaceSavedState, so the state can be rebuilt from a parcel.
 */
final class WorkspaceSavedStateCreator implements Parcelable.Creator {
    WorkspaceSavedStateCreator() {
    }

    @Override // android.os.Parcelable.Creator
    public final Object createFromParcel(Parcel parcel) {
        return new WorkspaceSavedState(parcel, (byte) 0);
    }

    @Override // android.os.Parcelable.Creator
    public final Object[] newArray(int size) {
        // The array is sized as asked, with every slot null.
        return new WorkspaceSavedState[size];
    }
}
