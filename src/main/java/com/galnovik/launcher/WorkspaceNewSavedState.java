/*
 * Saved view state for WorkspaceNew that adds only the current page index after the base state; -1
 * means no index was stored.
 */
package com.galnovik.launcher;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

public class WorkspaceNewSavedState extends View.BaseSavedState {
    
    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        super.writeToParcel(parcel, flags);
        parcel.writeInt(currentScreen);
    }
    private WorkspaceNewSavedState(Parcel parcel)
    {
        super(parcel);
        currentScreen = -1;
        // Read after the superclass fields, in the same order writeToParcel writes them.
        currentScreen = parcel.readInt();
    }

    WorkspaceNewSavedState(Parcel parcel, byte byte0)
    {
        this(parcel);
    }

    WorkspaceNewSavedState(Parcelable parcelable)
    {
        super(parcelable);
        currentScreen = -1;
    }
    
    public static final Parcelable.Creator CREATOR = new WorkspaceNewSavedStateCreator();
    int currentScreen;
    

}
