package com.galnovik.launcher;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

public class Workspace$SavedState extends View.BaseSavedState 
{   
    public static final Creator CREATOR = new WorkspaceSavedStateCreator();
    /**
     * -1 means no screen was saved, and restoring then keeps the current one.
     */
    int screen = -1;

    private Workspace$SavedState(Parcel parcel)
    {        
        super(parcel);
        // Read in the order writeToParcel writes it.
        screen = parcel.readInt();
    }

    Workspace$SavedState(Parcel parcel, byte b)
    {
        this(parcel);
    }

    Workspace$SavedState(Parcelable parcelable)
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
