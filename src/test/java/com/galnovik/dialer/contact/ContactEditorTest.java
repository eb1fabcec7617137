package com.galnovik.dialer.contact;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract.CommonDataKinds.Photo;
import android.provider.ContactsContract.Contacts;
import android.provider.ContactsContract.Data;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.galnovik.ProcessTestRunner;
import com.galnovik.dialer.PhoneProviders;
import com.galnovik.dialer.R;
import com.galnovik.dialer.util.ContactActions;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import javax.imageio.ImageIO;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(ProcessTestRunner.class)
@ProcessTestRunner.InProcess("pcs")
public class ContactEditorTest {

	@Before
	public void setUp() throws Exception {
		PhoneProviders.install();
	}

	static ContactEditorActivity open(Intent intent) {
		ContactEditorActivity editor = Robolectric.buildActivity(ContactEditorActivity.class, intent).setup().get();
		PhoneProviders.idle();
		return editor;
	}

	static LinearLayout items(Activity editor) {
		return (LinearLayout) editor.findViewById(R.id.editor_items);
	}

	static EditText value(Activity editor, int item) {
		return (EditText) items(editor).getChildAt(item).findViewById(R.id.editor_item_value);
	}

	static Button type(Activity editor, int item) {
		return (Button) items(editor).getChildAt(item).findViewById(R.id.editor_item_type);
	}

	/** Opens the add-field menu; returns its items. */
	static List<String> addFieldMenu(Activity editor) {
		editor.findViewById(R.id.editor_add_field).performClick();
		List<String> items = new ArrayList<String>();
		for (CharSequence item : shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getItems())
			items.add(item.toString());
		return items;
	}

	/** The contact's data rows as "mimetype-suffix type value". */
	static List<String> rows(long contactId) {
		List<String> rows = new ArrayList<String>();
		Cursor c = PhoneProviders.resolver().query(Data.CONTENT_URI, new String[] { Data.MIMETYPE, Data.DATA2, Data.DATA1 },
				Data.CONTACT_ID + " = ?", new String[] { String.valueOf(contactId) }, Data.MIMETYPE);
		while (c.moveToNext())
			rows.add(c.getString(0).substring(c.getString(0).lastIndexOf('/') + 1) + " " + c.getString(1) + " " + c.getString(2));
		c.close();
		return rows;
	}

	@Test
	public void createFromANumberEditAgainAndDelete() throws Exception {
		// the call log's "Add to contacts" opens the editor on the number
		Activity log = Robolectric.buildActivity(Activity.class).setup().get();
		ContactActions.addContact(log, "13800138000");
		ContactEditorActivity editor = open(shadowOf(log).getNextStartedActivity());
		assertEquals("13800138000", value(editor, 0).getText().toString());
		assertEquals("Mobile", type(editor, 0).getText().toString());

		((EditText) editor.findViewById(R.id.editor_name)).setText("Carol Wu");
		assertEquals(Arrays.asList("Phone", "Organization", "Email", "Address", "Website", "Note"), addFieldMenu(editor));
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
		value(editor, 1).setText("carol@example.org");
		type(editor, 1).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		assertEquals("Work", type(editor, 1).getText().toString());
		addFieldMenu(editor);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		value(editor, 1).setText("Acme");
		// one organization at most: the menu leaves it out now
		assertFalse(addFieldMenu(editor).contains("Organization"));
		ShadowAlertDialog.getLatestAlertDialog().dismiss();

		editor.findViewById(R.id.editor_save).performClick();
		assertTrue(editor.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
		Cursor contacts = PhoneProviders.resolver().query(Contacts.CONTENT_URI, new String[] { Contacts._ID, Contacts.DISPLAY_NAME },
				null, null, null);
		assertTrue(contacts.moveToFirst());
		long id = contacts.getLong(0);
		assertEquals("Carol Wu", contacts.getString(1));
		assertEquals(Arrays.asList("email_v2 2 carol@example.org", "name null Carol Wu", "organization null Acme",
				"phone_v2 2 13800138000"), rows(id));

		// edit it again: the fields come back; rename it and drop the organization
		editor = open(new Intent(Intent.ACTION_EDIT, ContactsTesting.contactUri(id), editor, ContactEditorActivity.class));
		assertEquals("Carol Wu", ((EditText) editor.findViewById(R.id.editor_name)).getText().toString());
		assertEquals(3, items(editor).getChildCount());
		assertEquals("Acme", value(editor, 1).getText().toString());
		((EditText) editor.findViewById(R.id.editor_name)).setText("Carol Wu-Li");
		items(editor).getChildAt(1).findViewById(R.id.editor_item_remove).performClick();
		editor.findViewById(R.id.editor_save).performClick();
		assertEquals(Arrays.asList("email_v2 2 carol@example.org", "name null Carol Wu-Li", "phone_v2 2 13800138000"), rows(id));

		// and delete it from the editor, after confirming
		editor = open(new Intent(Intent.ACTION_EDIT, ContactsTesting.contactUri(id), editor, ContactEditorActivity.class));
		shadowOf(editor).clickMenuItem(R.id.delete_contact);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		PhoneProviders.idle();
		assertTrue(editor.isFinishing());
		assertEquals("Deleted", ShadowToast.getTextOfLatestToast());
		assertEquals(0, rows(id).size());
		assertEquals(0, PhoneProviders.resolver().query(Contacts.CONTENT_URI, null, null, null, null).getCount());
	}

	@Test
	public void aPickedPictureBecomesThePhoto() throws Exception {
		ContactEditorActivity editor = open(new Intent(Intent.ACTION_INSERT, null, RuntimeEnvironment.getApplication(),
				ContactEditorActivity.class));
		editor.findViewById(R.id.editor_photo).performClick();
		Intent pick = shadowOf(editor).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
		assertEquals("image/*", pick.getType());

		ByteArrayOutputStream png = new ByteArrayOutputStream();
		ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", png);
		Uri picture = Uri.parse("content://media/external/images/media/7");
		shadowOf(PhoneProviders.resolver()).registerInputStream(picture, new ByteArrayInputStream(png.toByteArray()));
		shadowOf(editor).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picture));
		((EditText) editor.findViewById(R.id.editor_name)).setText("Dan");
		editor.findViewById(R.id.editor_save).performClick();
		Cursor photos = PhoneProviders.resolver().query(Data.CONTENT_URI, new String[] { Photo.PHOTO }, Data.MIMETYPE + " = ?",
				new String[] { Photo.CONTENT_ITEM_TYPE }, null);
		assertTrue(photos.moveToFirst());
		assertTrue(photos.getBlob(0).length > 0);
	}
}
