package com.galnovik.launcher;

import static com.galnovik.launcher.Gestures.enterEditMode;
import static com.galnovik.launcher.Gestures.key;
import static com.galnovik.launcher.Gestures.longPress;
import static com.galnovik.launcher.Gestures.stored;
import static com.galnovik.launcher.Gestures.tap;
import static com.galnovik.launcher.HomeScreenTest.iconOf;
import static com.galnovik.launcher.HomeScreenTest.installApp;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.galnovik.ProcessTestRunner;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;

@RunWith(ProcessTestRunner.class)
public class EditModeTest {

	@Before
	public void newProcess() throws Exception {
		ProcessTestRunner.newProcess();
	}

	@Test
	public void longPressEntersEditModeWithAnEmptyPageAndBackMenuOrHomeLeaveIt() throws Exception {
		installApp("com.example.a", "com.example.a.Main", false);
		Launcher launcher = Gestures.startHome();
		Workspace workspace = launcher.workspace;
		ApplicationIcon a = iconOf(workspace, "com.example.a");
		CellLayout page = (CellLayout) a.getParent();
		int pages = workspace.getChildCount();

		for (int leave : new int[] { KeyEvent.KEYCODE_BACK, KeyEvent.KEYCODE_MENU, KeyEvent.KEYCODE_HOME }) {
			enterEditMode(launcher, a);
			assertTrue(launcher.isEditMode());
			assertTrue(page.isEditMode());
			assertTrue(launcher.dockBar.isEditMode());
			assertEquals(pages + 1, workspace.getChildCount());
			assertEquals(0, ((CellLayout) workspace.getChildAt(pages)).getChildCount());
			if (leave == KeyEvent.KEYCODE_HOME) {
				// Home also drops a drag that is under way.
				longPress(launcher, a);
				HomeScreenTest.controller.newIntent(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME));
				Gestures.frames(launcher, 300);
				assertFalse(launcher.dragLayer.isDragging());
				assertEquals(View.VISIBLE, a.getVisibility());
			} else {
				key(launcher, leave);
			}
			assertFalse(launcher.isEditMode());
			assertFalse(page.isEditMode());
			assertEquals(pages, workspace.getChildCount());
		}
	}

	@Test
	public void tapInEditModeUninstallsAUserAppAsksForASystemAppAndRemovesAWidget() throws Exception {
		installApp("com.example.a", "com.example.a.Main", false);
		installApp("com.android.calculator2", "com.android.calculator2.Calculator", true);
		Launcher launcher = Gestures.startHome();
		ApplicationIcon a = iconOf(launcher.workspace, "com.example.a");
		enterEditMode(launcher, a);

		tap(launcher, a);
		Intent uninstall = shadowOf(launcher).getNextStartedActivity();
		assertEquals(Intent.ACTION_DELETE, uninstall.getAction());
		assertEquals("package:com.example.a", uninstall.getDataString());

		// The calculator, a system app, sits in the tools folder. Its OK runs su, so it is not
		// pressed here.
		FolderIcon tools = HomeScreenTest.folderTitled(launcher.workspace, "Tools");
		tap(launcher, tools);
		tap(launcher, iconOf(tools.getFolder(), "com.android.calculator2"));
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertEquals("Uninstall", shadowOf(dialog).getTitle().toString());
		assertEquals("com.android.calculator2.Calculator is a system app. Uninstall it?",
				((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		Gestures.frames(launcher, 50);
		assertFalse(dialog.isShowing());
		tap(launcher, tools.getFolder().findViewById(ViewIds.folder_close));
		assertNull(launcher.openFolder);
		assertTrue(launcher.isEditMode());

		WidgetHostView widget = HomeScreenTest.findAll(launcher.workspace, WidgetHostView.class,
				new ArrayList<WidgetHostView>()).get(0);
		String provider = ((PluginWidgetInfo) widget.getTag()).getComponentName().getClassName();
		assertEquals("-100 0 0,0", stored(launcher, provider));
		tap(launcher, widget);
		assertNull(widget.getParent());
		assertEquals("", stored(launcher, provider));
	}
}
