package com.galnovik.launcher;

import static com.galnovik.launcher.Gestures.enterEditMode;
import static com.galnovik.launcher.Gestures.key;
import static com.galnovik.launcher.Gestures.stored;
import static com.galnovik.launcher.Gestures.tap;
import static com.galnovik.launcher.HomeScreenTest.folderTitled;
import static com.galnovik.launcher.HomeScreenTest.iconOf;
import static com.galnovik.launcher.HomeScreenTest.installApp;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.galnovik.ProcessTestRunner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;

@RunWith(ProcessTestRunner.class)
public class FolderTest {

	@Before
	public void newProcess() throws Exception {
		ProcessTestRunner.newProcess();
	}

	@Test
	public void tappedFolderOpensAndBackHomeItsCloseViewOrAnAppLaunchCloseIt() throws Exception {
		installApp("com.android.calculator2", "com.android.calculator2.Calculator", true);
		Launcher launcher = Gestures.startHome();
		FolderIcon tools = folderTitled(launcher.workspace, "Tools");
		Folder folder = tools.getFolder();

		tap(launcher, tools);
		assertSame(folder, launcher.openFolder);
		assertSame(launcher.dragLayer, folder.getParent());
		assertEquals(View.INVISIBLE, launcher.mainView.getVisibility());
		key(launcher, KeyEvent.KEYCODE_BACK);
		assertNull(launcher.openFolder);
		assertNull(folder.getParent());
		assertEquals(View.VISIBLE, launcher.mainView.getVisibility());

		tap(launcher, tools);
		HomeScreenTest.controller.newIntent(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME));
		Gestures.frames(launcher, 300);
		assertNull(folder.getParent());

		tap(launcher, tools);
		tap(launcher, folder.findViewById(ViewIds.folder_close));
		assertNull(folder.getParent());

		tap(launcher, tools);
		tap(launcher, iconOf(folder, "com.android.calculator2"));
		assertNull(folder.getParent());
		assertEquals(View.VISIBLE, launcher.mainView.getVisibility());
		assertEquals(new ComponentName("com.android.calculator2", "com.android.calculator2.Calculator"),
				shadowOf(launcher).getNextStartedActivity().getComponent());
	}

	@Test
	public void renamedFolderShowsAndStoresItsNewTitleAndAnEmptyNameGivesTheDefault() throws Exception {
		Launcher launcher = Gestures.startHome();
		FolderIcon tools = folderTitled(launcher.workspace, "Tools");
		Folder folder = tools.getFolder();
		enterEditMode(launcher, tools);
		tap(launcher, tools);
		assertSame(folder, launcher.openFolder);

		tap(launcher, folder.findViewById(ViewIds.folder_title));
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		EditText name = dialog.findViewById(ViewIds.nameField);
		GridView suggestions = dialog.findViewById(ViewIds.suggestionGrid);
		assertEquals("Tools", name.getText().toString());
		assertEquals(launcher.getResources().getStringArray(LayoutIds.folderNameSuggestions).length,
				suggestions.getAdapter().getCount());
		suggestions.performItemClick(null, 0, 0);
		assertEquals("Games", name.getText().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Gestures.frames(launcher, 100);
		assertEquals("Games", ((TextView) folder.findViewById(ViewIds.folder_title)).getText().toString());
		assertNotNull(folderTitled(launcher.workspace, "Games"));
		int[] cell = Gestures.cellOf(tools);
		assertEquals("-100 0 " + cell[0] + "," + cell[1], stored(launcher, "Games"));

		tap(launcher, folder.findViewById(ViewIds.folder_title));
		assertEquals("Games", name.getText().toString());
		name.setText("");
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Gestures.frames(launcher, 100);
		assertNotNull(folderTitled(launcher.workspace, "Folder"));
		assertEquals("", stored(launcher, "Games"));
		assertEquals("-100 0 " + cell[0] + "," + cell[1], stored(launcher, "Folder"));
	}
}
