package com.galnovik.launcher;

import static com.galnovik.launcher.Gestures.cellCenter;
import static com.galnovik.launcher.Gestures.cellOf;
import static com.galnovik.launcher.Gestures.center;
import static com.galnovik.launcher.Gestures.key;
import static com.galnovik.launcher.Gestures.longPress;
import static com.galnovik.launcher.Gestures.moveTo;
import static com.galnovik.launcher.Gestures.release;
import static com.galnovik.launcher.Gestures.stored;
import static com.galnovik.launcher.Gestures.tap;
import static com.galnovik.launcher.HomeScreenTest.folderTitled;
import static com.galnovik.launcher.HomeScreenTest.iconOf;
import static com.galnovik.launcher.HomeScreenTest.installApp;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import com.galnovik.ProcessTestRunner;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(ProcessTestRunner.class)
public class DragDropTest {

	@Before
	public void newProcess() throws Exception {
		ProcessTestRunner.newProcess();
	}

	@Test
	public void draggedIconMovesOnItsPageAndToTheNextPageAndItsPlaceIsStored() throws Exception {
		installApp("com.example.a", "com.example.a.Main", false);
		installApp("com.example.b", "com.example.b.Main", false);
		Launcher launcher = Gestures.startHome();
		CellLayout page = (CellLayout) launcher.workspace.getChildAt(0);
		ApplicationIcon a = iconOf(page, "com.example.a");
		ApplicationIcon b = iconOf(page, "com.example.b");
		int[] cellA = cellOf(a);
		int[] cellB = cellOf(b);

		// To the last cell of the page: the page stays packed, so a follows b.
		longPress(launcher, a);
		int[] last = cellCenter(page, LauncherConfig.getDefaultColumn() - 1, LauncherConfig.getDefaultRow() - 1);
		moveTo(launcher, center(a), last, 300);
		release(launcher, last);
		assertArrayEquals(cellA, cellOf(b));
		assertArrayEquals(cellB, cellOf(a));
		assertEquals("-100 0 " + cellB[0] + "," + cellB[1], stored(launcher, "com.example.a.Main"));
		assertEquals("-100 0 " + cellA[0] + "," + cellA[1], stored(launcher, "com.example.b.Main"));

		// Held short of the centre of b's cell, a takes that cell and b makes room after it.
		int[] offB = { center(b)[0] - b.getWidth() * 2 / 5, center(b)[1] };
		longPress(launcher, a);
		moveTo(launcher, center(a), offB, 300);
		assertArrayEquals(cellB, cellOf(b));
		release(launcher, offB);
		assertArrayEquals(cellA, cellOf(a));
		assertEquals("-100 0 " + cellB[0] + "," + cellB[1], stored(launcher, "com.example.b.Main"));

		// Held at the right edge, the pages scroll on to the empty page that edit mode added.
		longPress(launcher, b);
		int[] edge = { launcher.dragLayer.getWidth() - 5, center(b)[1] };
		moveTo(launcher, center(b), edge, 800);
		assertEquals(1, launcher.workspace.getCurrentScreen());
		CellLayout next = (CellLayout) launcher.workspace.getChildAt(1);
		moveTo(launcher, edge, cellCenter(next, 0, 0), 300);
		release(launcher, cellCenter(next, 0, 0));
		assertSame(next, b.getParent());
		assertArrayEquals(new int[] { 0, 0 }, cellOf(b));
		assertEquals("-100 1 0,0", stored(launcher, "com.example.b.Main"));
	}

	@Test
	public void iconDroppedOnAnIconMakesAFolderAndOnAFolderJoinsIt() throws Exception {
		installApp("com.example.a", "com.example.a.Main", false);
		installApp("com.example.b", "com.example.b.Main", false);
		installApp("com.example.c", "com.example.c.Main", false);
		Launcher launcher = Gestures.startHome();
		CellLayout page = (CellLayout) launcher.workspace.getChildAt(0);
		ApplicationIcon a = iconOf(page, "com.example.a");
		ApplicationIcon b = iconOf(page, "com.example.b");

		// Held over b, a opens a new folder there; moved on, the folder goes and b is back.
		int[] last = cellCenter(page, LauncherConfig.getDefaultColumn() - 1, LauncherConfig.getDefaultRow() - 1);
		longPress(launcher, a);
		moveTo(launcher, center(a), center(b), 300);
		assertNull(b.getParent());
		moveTo(launcher, center(b), last, 300);
		assertSame(page, b.getParent());
		release(launcher, last);
		assertNull(folderTitled(page, "Folder"));
		assertEquals("", stored(launcher, "Folder"));
		int[] cellB = cellOf(b);
		assertEquals("-100 0 " + cellB[0] + "," + cellB[1], stored(launcher, "com.example.b.Main"));

		// Dropped there, a and b make a folder in b's place.
		longPress(launcher, a);
		moveTo(launcher, center(a), center(b), 300);
		release(launcher, center(b));
		FolderIcon folder = folderTitled(page, "Folder");
		assertArrayEquals(cellB, cellOf(folder));
		FolderInfo info = folder.getFolderInfo();
		assertEquals(Arrays.asList(b.getTag(), a.getTag()), info.items);
		assertEquals("-100 0 " + cellB[0] + "," + cellB[1], stored(launcher, "Folder"));
		assertEquals(info.itemId + " 0 1,0", stored(launcher, "com.example.a.Main"));

		ApplicationIcon c = iconOf(page, "com.example.c");
		longPress(launcher, c);
		moveTo(launcher, center(c), center(folder), 300);
		release(launcher, center(folder));
		assertNull(c.getParent());
		assertEquals(3, info.items.size());
		assertEquals(info.itemId + " 0 2,0", stored(launcher, "com.example.c.Main"));
	}

	@Test
	public void aFullFolderTakesNoMoreIcons() throws Exception {
		for (int i = 0; i < 16; i++)
			installApp("com.example.system" + i, "com.example.system" + i + ".Main", true);
		installApp("com.example.a", "com.example.a.Main", false);
		Launcher launcher = Gestures.startHome();
		ApplicationIcon a = iconOf(launcher.workspace.getChildAt(0), "com.example.a");
		FolderIcon apps = folderTitled(launcher.workspace.getChildAt(1), "Apps");
		assertEquals(16, apps.getFolderInfo().items.size());

		longPress(launcher, a);
		int[] edge = { launcher.dragLayer.getWidth() - 5, center(a)[1] };
		moveTo(launcher, center(a), edge, 800);
		moveTo(launcher, edge, center(apps), 300);
		release(launcher, center(apps));
		assertEquals(16, apps.getFolderInfo().items.size());
		assertSame(launcher.workspace.getChildAt(1), a.getParent());
		assertEquals("-100 1", stored(launcher, "com.example.a.Main").substring(0, 6));
	}

	@Test
	public void itemsMoveInsideAFolderAndOutOfItAndTheEmptiedFolderGoesAway() throws Exception {
		installApp("com.example.a", "com.example.a.Main", false);
		installApp("com.example.b", "com.example.b.Main", false);
		Launcher launcher = Gestures.startHome();
		CellLayout page = (CellLayout) launcher.workspace.getChildAt(0);
		ApplicationIcon b = iconOf(page, "com.example.b");
		longPress(launcher, b);
		moveTo(launcher, center(b), center(iconOf(page, "com.example.a")), 300);
		release(launcher, center(b));
		key(launcher, KeyEvent.KEYCODE_BACK);
		FolderIcon folderIcon = folderTitled(page, "Folder");
		FolderInfo info = folderIcon.getFolderInfo();
		tap(launcher, folderIcon);
		Folder folder = launcher.openFolder;
		ApplicationIcon a = iconOf(folder, "com.example.a");
		b = iconOf(folder, "com.example.b");

		// Inside the folder b goes before a.
		longPress(launcher, b);
		moveTo(launcher, center(b), center(a), 300);
		release(launcher, center(a));
		assertEquals(Arrays.asList(b.getTag(), a.getTag()), info.items);
		// A folder item keeps its folder as container and its cell in the folder.
		assertTrue(stored(launcher, "com.example.b.Main").matches(info.itemId + " \\d+ 0,0"));

		// Out of the folder, which closes, onto the page.
		int[] last = cellCenter(page, LauncherConfig.getDefaultColumn() - 1, LauncherConfig.getDefaultRow() - 1);
		int[] above = { center(b)[0], folder.getTop() / 2 };
		longPress(launcher, b);
		moveTo(launcher, center(b), above, 300);
		assertNull(launcher.openFolder);
		moveTo(launcher, above, last, 300);
		release(launcher, last);
		int[] cellB = cellOf(iconOf(page, "com.example.b"));
		assertEquals(Arrays.asList(a.getTag()), info.items);
		assertEquals("-100 0 " + cellB[0] + "," + cellB[1], stored(launcher, "com.example.b.Main"));

		// The last item out replaces the folder, which is gone from the page and the database.
		tap(launcher, folderIcon);
		longPress(launcher, a);
		moveTo(launcher, center(a), above, 300);
		moveTo(launcher, above, last, 300);
		release(launcher, last);
		assertNull(folderIcon.getParent());
		assertEquals("", stored(launcher, "Folder"));
		ApplicationIcon out = iconOf(page, "com.example.a");
		assertEquals("-100 0 " + cellOf(out)[0] + "," + cellOf(out)[1], stored(launcher, "com.example.a.Main"));
	}

	@Test
	public void dockIconsAreBoundAndDragOutOfTheDockAndIntoIt() throws Exception {
		installApp("com.example.a", "com.example.a.Main", false);
		Launcher launcher = Gestures.startHome();
		DockBar dock = launcher.dockBar;
		ApplicationIcon phone = (ApplicationIcon) dock.getChildAtCell(0, 0);
		String phoneTitle = ((ShortcutInfo) phone.getTag()).intent.getComponent().getClassName();
		assertEquals("-400 0 0,0", stored(launcher, phoneTitle));
		CellLayout page = (CellLayout) launcher.workspace.getChildAt(0);
		int[] last = cellCenter(page, LauncherConfig.getDefaultColumn() - 1, LauncherConfig.getDefaultRow() - 1);
		int docked = dock.getChildCount();

		longPress(launcher, phone);
		moveTo(launcher, center(phone), last, 300);
		release(launcher, last);
		assertEquals(docked - 1, dock.getChildCount());
		int[] cell = cellOf(page.getChildForItem((ItemInfo) phone.getTag()));
		assertEquals("-100 0 " + cell[0] + "," + cell[1], stored(launcher, phoneTitle));

		ApplicationIcon a = iconOf(page, "com.example.a");
		int[] first = cellCenter(dock, 0, 0);
		longPress(launcher, a);
		moveTo(launcher, center(a), first, 300);
		release(launcher, first);
		assertNull(a.getParent());
		assertEquals("com.example.a.Main", dock.getChildAtCell(0, 0).getTag().toString());
		assertEquals("-400 0 0,0", stored(launcher, "com.example.a.Main"));
	}
}
