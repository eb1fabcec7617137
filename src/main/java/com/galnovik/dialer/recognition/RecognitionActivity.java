/*
 * A full-width panel at the bottom of the screen for the phone number passed in the "number"
 * extra. onCreate lays out a three-column grid of labels and types from RecognitionManager and
 * shows the number in the title. Grid clicks go to RecognitionItemClickListener. The static
 * helpers let listeners open a free-text label dialog or save one mark, and a save goes through
 * RecognitionManager.saveMarks with this activity's callback. Cancel closes the panel. Add contact
 * opens ContactEditorActivity with the number and then closes the panel.
 */
package com.galnovik.dialer.recognition;

import android.content.Intent;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import bluefay.app.d;

import com.bluefay.a.h;
import com.galnovik.dialer.DialerLayout;
import com.galnovik.dialer.DialerStrings;
import com.galnovik.dialer.DialerViewIds;
import com.galnovik.dialer.contact.ContactEditorActivity;

import java.util.ArrayList;

public class RecognitionActivity extends d implements View.OnClickListener {
    Button addContactButton;

    Button cancelButton;

    /**
     * Built with this activity and passed to saveMarks by submitMark, so every save from this
     * panel reports through it.
     */
    h callback = new RecognitionCallback(this);

    RecognitionAdapter adapter;

    GridView gridView;

    /**
     * Read from the "number" extra and null if the extra is missing. It is used in the title and
     * in the add-contact intent.
     */
    String phoneNumber;

    TextView titleView;

    // Shows a dialog where the user types a label of their own.
    static void showCustomLabelDialog(RecognitionActivity activity) {
        // The view is inflated with no parent, so it can be handed to the dialog.
        View view = LayoutInflater.from(activity).inflate(DialerLayout.customLabelInput, null);
        EditText text = (EditText) view.findViewById(DialerViewIds.labelInput);
        // The dialog gets the title string and the inflated view, and its listener gets the
        // EditText so it can reach the typed text.
        activity.a(activity.getResources().getString(DialerStrings.customLabelTitle), view, new CustomLabelListener(activity, text));
    }

    // Saves a single mark for the given number.
    static void submitMark(RecognitionActivity activity, String number, int type, String label) {
        // saveMarks takes a list, so the single mark is wrapped in a one-element list.
        ArrayList<NumberMark> list = new ArrayList<>();
        NumberMark mark = new NumberMark();
        mark.setNumber(number);
        mark.setType(type);
        mark.setLabel(label);
        list.add(mark);
        RecognitionManager.saveMarks(activity, list, activity.callback);
    }

    @Override
    public void onClick(View view) {
        // Ids other than the two buttons do nothing.
        int id = view.getId();
        if (id == DialerViewIds.cancelButton) {
            finish();
        } else if (id == DialerViewIds.addContactButton) {
            // The insert action goes explicitly to the contact editor, with the number under the
            // "phone" extra.
            Intent intent = new Intent(Intent.ACTION_INSERT, null, this, ContactEditorActivity.class);
            intent.putExtra("phone", this.phoneNumber);
            // The editor is started in a new task, and this panel then finishes.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(DialerLayout.recognitionActivity);
        Display defaultDisplay = getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        attributes.width = defaultDisplay.getWidth();
        // The window sits at the screen bottom at full display width.
        attributes.gravity = Gravity.BOTTOM;
        getWindow().setAttributes(attributes);
        // Read before the title is built, which formats this value into its text.
        this.phoneNumber = getIntent().getStringExtra("number");
        this.gridView = (GridView) findViewById(DialerViewIds.labelGrid);
        this.titleView = (TextView) findViewById(DialerViewIds.title);
        this.cancelButton = (Button) findViewById(DialerViewIds.cancelButton);
        this.cancelButton.setOnClickListener(this);
        this.addContactButton = (Button) findViewById(DialerViewIds.addContactButton);
        this.addContactButton.setOnClickListener(this);
        this.adapter = new RecognitionAdapter(this);
        // Labels and types both come from RecognitionManager and are set before the adapter is
        // attached to the grid.
        this.adapter.setLabels(RecognitionManager.getLabels());
        this.adapter.setTypes(RecognitionManager.getTypes());
        this.gridView.setNumColumns(3);
        this.gridView.setAdapter(this.adapter);
        this.gridView.setOnItemClickListener(new RecognitionItemClickListener(this));
        this.titleView.setText(getResources().getString(DialerStrings.recognitionTitle, this.phoneNumber));
    }
}
