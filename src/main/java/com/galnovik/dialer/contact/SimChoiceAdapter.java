package com.galnovik.dialer.contact;

import android.content.Context;
import android.net.Uri;
import android.widget.ArrayAdapter;

import com.galnovik.dialer.AppResources;
import com.galnovik.dialer.sim.GeminiUtils;

/**
 * The SIM cards to choose from: both slots' operators on a dual SIM phone, else the one card.
 */
final class SimChoiceAdapter extends ArrayAdapter {

    SimChoiceAdapter(Context context) {
        super(context, android.R.layout.simple_list_item_1);
        if (GeminiUtils.geminiActive) {
            add(GeminiUtils.createSimManager().getSimInfo(0).operatorName);
            add(GeminiUtils.createSimManager().getSimInfo(1).operatorName);
        } else {
            add(context.getString(AppResources.sim_contacts));
        }
    }

    /**
     * null for the one card (content://icc/adn).
     */
    Uri getSimUri(int position) {
        return GeminiUtils.geminiActive ? GeminiUtils.createSimManager().getIccUri(position) : null;
    }
}
