package com.galnovik.dialer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.galnovik.ProcessTestRunner;
import com.galnovik.dialer.contact.ContactEditorActivity;
import com.galnovik.dialer.recognition.RecognitionActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(ProcessTestRunner.class)
@ProcessTestRunner.InProcess("pcs")
public class RecognitionTest {

	static RecognitionActivity open(String number) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), RecognitionActivity.class).putExtra("number", number);
		return Robolectric.buildActivity(RecognitionActivity.class, intent).setup().get();
	}

	static SharedPreferences marks() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("number_marks", Context.MODE_PRIVATE);
	}

	@Test
	public void pickedOrTypedLabelIsSaved() {
		RecognitionActivity activity = open("4008123123");
		assertEquals("Mark 4008123123 as", ((TextView) activity.findViewById(R.id.title)).getText().toString());
		GridView grid = (GridView) activity.findViewById(R.id.label_grid);
		assertEquals(6, grid.getAdapter().getCount());

		grid.performItemClick(null, 1, 0);
		assertEquals(2, marks().getInt("4008123123.type", 0));
		assertEquals("Fraud", marks().getString("4008123123.label", null));
		assertEquals("Number marked", ShadowToast.getTextOfLatestToast());
		assertTrue(activity.isFinishing());

		activity = open("95555");
		grid = (GridView) activity.findViewById(R.id.label_grid);
		grid.performItemClick(null, 5, 0);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Your own label", shadowOf(dialog).getTitle().toString());
		((EditText) dialog.findViewById(R.id.label_input)).setText(" Bank ");
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		PhoneProviders.idle();
		assertEquals(6, marks().getInt("95555.type", 0));
		assertEquals("Bank", marks().getString("95555.label", null));
	}

	@Test
	public void emptyOwnLabelMarksNothingAndCancelCloses() {
		RecognitionActivity activity = open("95555");
		((GridView) activity.findViewById(R.id.label_grid)).performItemClick(null, 5, 0);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		PhoneProviders.idle();
		assertFalse(marks().contains("95555.label"));
		assertFalse(activity.isFinishing());
		activity.findViewById(R.id.cancel_button).performClick();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void addContactOpensTheEditor() {
		RecognitionActivity activity = open("4008123123");
		activity.findViewById(R.id.add_contact_button).performClick();
		Intent editor = shadowOf(activity).getNextStartedActivity();
		assertEquals(ContactEditorActivity.class.getName(), editor.getComponent().getClassName());
		assertEquals(Intent.ACTION_INSERT, editor.getAction());
		assertEquals("4008123123", editor.getStringExtra("phone"));
		assertTrue(activity.isFinishing());
	}
}
