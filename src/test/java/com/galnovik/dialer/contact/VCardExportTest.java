package com.galnovik.dialer.contact;

import static com.galnovik.ProcessTestRunner.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.ListView;

import com.galnovik.ProcessTestRunner;
import com.galnovik.dialer.PhoneProviders;
import com.galnovik.dialer.R;
import com.galnovik.dialer.ui.MainActivity;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import bluefay.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(ProcessTestRunner.class)
@ProcessTestRunner.InProcess("pcs")
public class VCardExportTest {

	@Test
	public void exportsTheCheckedContactsToAVCardFile() throws Exception {
		PhoneProviders.install();
		PhoneProviders.addContact("Bob Stone", "+86 138 0013 8000");
		PhoneProviders.addContact("Ann Lee", "13912340013");
		PhoneProviders.addContact("Cy; Smith", "13700000000");
		PhoneProviders.addContact("Dee Ray", "13600000000");
		MainActivity activity = ContactsTesting.openContacts();
		shadowOf(activity).clickMenuItem(R.id.export_contacts);
		FragmentActivity screen = ContactsTesting.openStarted(activity);
		ListView list = ContactsTesting.list(screen);
		waitUntil(() -> list.getAdapter().getCount() == 4);

		// a search by number narrows the list and shows the number found
		((EditText) screen.findViewById(R.id.search_box)).setText("1391");
		waitUntil(() -> list.getAdapter().getCount() == 1);
		ContactCheckedItemView row = (ContactCheckedItemView) list.getAdapter().getView(0, null, list);
		assertEquals("Ann Lee  (Mobile)", row.nameView.getText().toString());
		list.performItemClick(row, 0, list.getAdapter().getItemId(0));
		((EditText) screen.findViewById(R.id.search_box)).setText("");
		waitUntil(() -> list.getAdapter().getCount() == 4);
		// Ann stays checked; check Bob and Cy, and Dee twice (checked, then not)
		for (int position : new int[] { 1, 2, 3, 3 })
			list.performItemClick(null, position, list.getAdapter().getItemId(position));
		assertTrue(list.isItemChecked(0));

		shadowOf(screen).clickMenuItem(R.id.export_contacts);
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		String message = shadowOf(confirm).getMessage().toString();
		File file = new File(message.substring(message.indexOf(" to ") + 4, message.length() - 1));
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		PhoneProviders.idle();
		assertEquals("3 contacts exported", ShadowToast.getTextOfLatestToast());
		String vcf = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
		assertEquals("BEGIN:VCARD\r\nVERSION:3.0\r\nFN:Bob Stone\r\nN:Bob Stone;;;;\r\nTEL;TYPE=CELL:+86 138 0013 8000\r\nEND:VCARD\r\n"
				+ "BEGIN:VCARD\r\nVERSION:3.0\r\nFN:Ann Lee\r\nN:Ann Lee;;;;\r\nTEL;TYPE=CELL:13912340013\r\nEND:VCARD\r\n"
				+ "BEGIN:VCARD\r\nVERSION:3.0\r\nFN:Cy\\; Smith\r\nN:Cy\\; Smith;;;;\r\nTEL;TYPE=CELL:13700000000\r\nEND:VCARD\r\n", vcf);
	}
}
