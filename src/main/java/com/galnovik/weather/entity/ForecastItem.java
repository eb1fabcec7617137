/*
 * A forecast entry of two ints and a nullable label, streamed in the fixed order rank, total,
 * label.
 */
package com.galnovik.weather.entity;

import com.galnovik.weather.util.DataStreamHelper;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public final class ForecastItem {

    private int    rank;
    private int    total;
    private String label;

    public ForecastItem() {
    }

    /**
     * Reads in the order writeTo writes and returns this for chaining.
     */
    public final ForecastItem readFrom(DataInputStream in) throws IOException {
        rank = in.readInt();
        total = in.readInt();
        label = DataStreamHelper.readNullableString(in);
        return this;
    }

    public final void writeTo(DataOutputStream out) throws IOException {
        out.writeInt(rank);
        out.writeInt(total);
        DataStreamHelper.writeNullableString(out, label);
    }
}
