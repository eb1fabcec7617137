/*
 * Parcelable creator that rebuilds a GeakWidgetProviderInfo from a Parcel through its Parcel
 * constructor and allocates typed arrays of it.
 */
package com.galnovik.launcher;

import android.os.Parcel;
import android.os.Parcelable;

final class GeakWidgetProviderInfoCreator implements Parcelable.Creator {

	@Override
	public final Object createFromParcel(Parcel parcel) {
		return new GeakWidgetProviderInfo(parcel);
	}
	
	@Override
	public final Object[] newArray(int size) {
		return new GeakWidgetProviderInfo[size];
	}
}
