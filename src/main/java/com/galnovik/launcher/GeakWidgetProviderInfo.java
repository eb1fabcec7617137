package com.galnovik.launcher;

import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * Provider info of an in-process plugin widget. Plugins have no minimum size in pixels; they
 * state their size in cells, which CellLayout.getSpanForWidget uses directly.
 */
public class GeakWidgetProviderInfo extends AppWidgetProviderInfo {
	public static final Parcelable.Creator CREATOR = new GeakWidgetProviderInfoCreator();

	public int spanX;
	public int spanY;

	public GeakWidgetProviderInfo(Parcel parcel) {
		super(parcel);
		spanX = parcel.readInt();
		spanY = parcel.readInt();
	}

	public GeakWidgetProviderInfo(ComponentName provider, int spanX, int spanY) {
		this.provider = provider;
		this.spanX = spanX;
		this.spanY = spanY;
	}

	/**
	 * The spans follow the platform fields, in the order the Parcel constructor reads them.
	 */
	@Override
	public void writeToParcel(Parcel out, int flags) {
		super.writeToParcel(out, flags);
		out.writeInt(spanX);
		out.writeInt(spanY);
	}
}
