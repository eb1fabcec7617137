/*
 * Carries the workspace's current screen index through instance-state saving: writeToParcel
 * appends it after the superclass state, and the parcel constructor reads it back in the same
 * order.
 */
package com.galnovik.launcher;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

public class WorkspaceSavedState extends View.BaseSavedState 
{   
    public static final Creator CREATOR = new WorkspaceSavedStateCreator();
    /**
     * -1 means no screen was saved, and restoring then keeps the workspace's current screen.
     */
    int screen = -1;

    private WorkspaceSavedState(Parcel parcel)
    {        
        super(parcel);
        screen = parcel.readInt();
    }

    WorkspaceSavedState(Parcel parcel, byte b)
    {
        this(parcel);
    }

    WorkspaceSavedState(Parcelable parcelable)
    {
        super(parcelable);
    }

    @Override
    public void writeToParcel(Parcel parcel, int i)
    {
        super.writeToParcel(parcel, i);
        parcel.writeInt(screen);
    }
}
