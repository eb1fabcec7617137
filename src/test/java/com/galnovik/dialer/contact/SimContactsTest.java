package com.galnovik.dialer.contact;

import static com.galnovik.ProcessTestRunner.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.net.Uri;
import android.widget.EditText;
import android.widget.ListView;

import com.galnovik.ProcessTestRunner;
import com.galnovik.dialer.PhoneProviders;
import com.galnovik.dialer.R;
import com.galnovik.dialer.ui.MainActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import bluefay.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

@RunWith(ProcessTestRunner.class)
@ProcessTestRunner.InProcess("pcs")
public class SimContactsTest {
	static final Uri SIM = Uri.parse("content://icc/adn");

	static List<String> names(ListView list) {
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++)
			names.add(((ContactCheckedItemView) list.getAdapter().getView(i, null, list)).nameView.getText().toString());
		return names;
	}

	static List<String> simContents() {
		List<String> rows = new ArrayList<String>();
		android.database.Cursor c = PhoneProviders.resolver().query(SIM, null, null, null, null);
		while (c.moveToNext())
			rows.add(c.getString(0) + " " + c.getString(1));
		return rows;
	}

	/** The SIM contacts screen, opened from the contacts tab's menu, over a card holding the contacts (name, number). */
	static FragmentActivity open(String[][] contacts) throws Exception {
		PhoneProviders.install();
		for (String[] contact : contacts) {
			ContentValues values = new ContentValues();
			values.put("tag", contact[0]);
			values.put("number", contact[1]);
			PhoneProviders.resolver().insert(SIM, values);
		}
		MainActivity activity = ContactsTesting.openContacts();
		shadowOf(activity).clickMenuItem(R.id.sim_contacts);
		return ContactsTesting.openStarted(activity);
	}

	@Test
	public void listSearchSelectAndDeleteFromTheSim() throws Exception {
		FragmentActivity screen = open(new String[][] { { "Ann", "13912340013" }, { "Bob", "13800138000" }, { "Joanna", "01087654321" } });
		ListView list = ContactsTesting.list(screen);
		waitUntil(() -> list.getAdapter().getCount() == 3);
		assertEquals("SIM contacts", screen.getTitle().toString());
		assertEquals(Arrays.asList("Ann", "Bob", "Joanna"), names(list));

		// the search reaches the card: by name or number
		EditText search = (EditText) screen.findViewById(R.id.search_box);
		search.setText("ANN");
		waitUntil(() -> list.getAdapter().getCount() == 2);
		assertEquals(Arrays.asList("Ann", "Joanna"), names(list));
		search.setText("0138");
		waitUntil(() -> list.getAdapter().getCount() == 1);
		search.setText("");
		waitUntil(() -> list.getAdapter().getCount() == 3);

		shadowOf(screen).clickMenuItem(107);
		assertEquals(3, list.getCheckedItemCount());
		shadowOf(screen).clickMenuItem(106);
		assertEquals(0, list.getCheckedItemCount());
		shadowOf(screen).clickMenuItem(1000);
		assertEquals("No contact selected", ShadowToast.getTextOfLatestToast());

		list.performItemClick(null, 0, 0);
		list.performItemClick(null, 2, 2);
		shadowOf(screen).clickMenuItem(1000);
		PhoneProviders.idle();
		assertEquals("Deleted", ShadowToast.getTextOfLatestToast());
		assertEquals(Arrays.asList("Bob 13800138000"), simContents());
		waitUntil(() -> list.getAdapter().getCount() == 1);
	}

	@Test
	public void aContactCheckedDuringASearchStaysCheckedWhenTheSearchIsCleared() throws Exception {
		FragmentActivity screen = open(new String[][] { { "Wang Lei", "13800138000" }, { "Wang Yun", "13912340013" },
				{ "Li Na", "01087654321" }, { "Zhao Min", "02112345678" } });
		ListView list = ContactsTesting.list(screen);
		waitUntil(() -> list.getAdapter().getCount() == 4);
		EditText search = (EditText) screen.findViewById(R.id.search_box);
		search.setText("yun");
		waitUntil(() -> list.getAdapter().getCount() == 1);
		list.performItemClick(null, 0, list.getItemIdAtPosition(0));
		search.setText("");
		waitUntil(() -> list.getAdapter().getCount() == 4);

		shadowOf(screen).clickMenuItem(1000);
		PhoneProviders.idle();
		assertEquals(Arrays.asList("Wang Lei 13800138000", "Li Na 01087654321", "Zhao Min 02112345678"), simContents());

		// a checked contact that the search hides is deleted too
		waitUntil(() -> list.getAdapter().getCount() == 3);
		list.performItemClick(null, 1, list.getItemIdAtPosition(1));
		search.setText("zhao");
		waitUntil(() -> list.getAdapter().getCount() == 1);
		shadowOf(screen).clickMenuItem(1000);
		PhoneProviders.idle();
		assertEquals(Arrays.asList("Wang Lei 13800138000", "Zhao Min 02112345678"), simContents());

		// select-all during a search keeps the checked contact that the search hides
		search.setText("");
		waitUntil(() -> list.getAdapter().getCount() == 2);
		list.performItemClick(null, 0, list.getItemIdAtPosition(0));
		search.setText("zhao");
		waitUntil(() -> list.getAdapter().getCount() == 1);
		shadowOf(screen).clickMenuItem(107);
		shadowOf(screen).clickMenuItem(1000);
		PhoneProviders.idle();
		assertEquals(Arrays.asList(), simContents());
	}
}
