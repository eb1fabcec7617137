/*
 * Lays out CellLayout screens side by side and pages through them horizontally; screens before
 * homeScreen are single-cell dock screens and the rest are item grids. onInterceptTouchEvent
 * decides when a gesture becomes a horizontal scroll, onTouchEvent follows the finger, and the
 * FlingDetector calls onFling, which starts a Scroller animation toward a target screen held in
 * pendingScreen. computeScroll advances that animation and, once it ends, commits pendingScreen to
 * currentScreen, snaps exactly onto the screen and tells plugin widgets which screen they are on.
 * dispatchDraw applies the selected TransitionEffect to every screen from the scroll position and
 * copies the home screen's transform onto dockView while dock screens are in view. The drag
 * callbacks track a target cell in lastDropCell and dropCell and post delayed runnables that
 * reorder items, create a folder or add to one, and canAcceptDrop commits the drop.
 */
package com.galnovik.launcher;

import gesture.pinch.scale.detector.PinchDetector;
import gesture.pinch.scale.detector.PinchGesture;
import gesture.pinch.scale.detector.PinchListener;

import com.galnovik.launcher.anim.ViewAnimations;
import com.galnovik.launcher.settings.SettingsHelper;
import com.galnovik.launcher.settings.SettingsListener;

import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.graphics.Camera;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.IBinder;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.Iterator;

public class Workspace extends ViewGroup implements PinchListener, AutoScroller,
		ChildStateListener, DragDelegate, SettingsListener,
		FlingListener {
	static final String TAG = "Launcher.Workspace";

	/**
	 * Multiplied by the display density into flingVelocity, the speed onFling needs before a
	 * release counts as fast; at density 2 that is 1000 pixels per second.
	 */
	private static final int SNAP_VELOCITY = 500;
	/**
	 * Scaled by density into minFlingVelocity, the lowest velocity flingToScreen will compute a
	 * duration from, so a slow release cannot divide the base duration by a tiny number.
	 */
	private static final int MIN_FLING_VELOCITY = 200;
	/**
	 * Used both as the fixed duration in milliseconds of scrollToScreen and as the delay before
	 * the reorder, folder and drag-end runnables run.
	 */
	private static final int ADD_SCREEN_DELAY = 200;
	protected static final float DEFAULT_SCALE = 1.0F;
	/**
	 * Largest shrink of a page in the CubeOut effect, reached when a page is a full page away from
	 * the centre.
	 */
	private static final float CAROUSEL_EFFECT_SCALE = 0.2F;
	/**
	 * Rotation in degrees of a page that is one full page from the centre in the cube and carousel
	 * effects.
	 */
	private static final float EFFECT_ROTATION_DEGREE = 90F;

	/**
	 * The touch state is SCROLLING once a gesture has passed the touch slop, or when a touch lands
	 * while an animation is still running.
	 */
	private static final int TOUCH_STATE_REST = 0;
	private static final int TOUCH_STATE_SCROLLING = 1;

	/**
	 * Reference velocity used to scale the snap duration of a fling.
	 */
	private final float speedReference = 2500F;

	/**
	 * Overshoot factor applied to the snap duration of a fling.
	 */
	private final float minOvershoot = 0.4F;

	/**
	 * Receives every event in onTouchEvent and, from the interception path, only ACTION_DOWN while
	 * no scroll is animating; it reports releases back through onFling.
	 */
	private final FlingDetector touchHelper;

	/**
	 * Percentage of screen to either side of the workspace that allows scrolling beyond the first
	 * or last screen
	 */
	private float edgeFraction = 0.4F;

	/**
	 * The drop indicator drawable currently in use.
	 */
	Drawable dropIndicator;

	/**
	 * Set by attachLauncher; onPinch, replaceFolderWithItem, canAcceptDrop and getAllCellLayouts
	 * dereference it, so it must be attached before those run.
	 */
	Launcher launcher;

	/**
	 * Set by attachLauncher together with launcher; beginDrag and replaceFolderWithItem report
	 * drags to it.
	 */
	private ItemDragListener dragController;

	/**
	 * The cell being dragged out of this workspace, or null when the dragged item came from
	 * elsewhere, in which case every span lookup falls back to 1 by 1. Set by beginDrag and
	 * replaceFolderWithItem and cleared by onChildHidden.
	 */
	private CellInfo dragInfo;

	/**
	 * FolderIcon that is been hovered by target dragged over the Folder
	 */
	FolderIcon dragOverFolderIcon;

	/**
	 * View that is been hovered by target(apps icon) dragged over the Folder
	 */
	View dragOverView;

	/**
	 * DragMode indicates why the item is currently dragging on the workspace screens: reorder
	 * items, or hover over a folder with two possible modes: <br>
	 * ADD_TO_FOLDER add the target that over the folder as part of its items; <br>
	 * CREATE_FOLDER with current and over target combined together as a new folder item
	 */
	DropAction dragMode = DropAction.NONE;

	/**
	 * Nearest cell under the pointer computed in onDragExit; onInterceptTouchEvent also reuses it
	 * as a scratch array for the screen location.
	 */
	private int[] dragCellPos = new int[2];
	/**
	 * The cell for which a delayed action was last posted; onDragExit compares the current cell
	 * against it to decide whether the pointer moved to a new cell.
	 */
	private int[] lastDropCell = new int[2];
	/**
	 * The cell where a drop will land; it feeds the indicator bounds in dispatchDraw, the region
	 * check in canAcceptDrop and the shift direction in onDragExit.
	 */
	private int[] dropCell = new int[2];
	/**
	 * Grid size of non-dock screens; placeViewInCell also rejects positions at or beyond these
	 * bounds.
	 */
	private int cellsX;
	private int cellsY;

	/**
	 * Content rect of the current drop layout, used to check if the drag position is inside the
	 * valid drop area
	 */
	private Rect dragRect = new Rect();

	/**
	 * Each of these runnables is non-null only while it is posted; the cancel methods remove and
	 * null them, and the static clear helpers let code holding only the workspace null them.
	 */
	Runnable reorderRunnable = null;
	Runnable createFolderRunnable = null;
	Runnable addToFolderRunnable = null;
	private Runnable dragEndRunnable = null;

	/**
	 * The drawables for allow or disallow the drop as indicator
	 */
	private Drawable dropAllowedDrawable;
	private Drawable dropDisallowedDrawable;

	/**
	 * Matrix and Camera for the tablet transition
	 */
	private final Matrix rotationMatrix = new Matrix();
	private final Camera camera = new Camera();
	/**
	 * Scratch point mapped through rotationMatrix in the Tablet effect to find the projected width
	 * of a rotated page.
	 */
	private final float[] tmpPoints = new float[2];

	/**
	 * Convenience/caching
	 */
	private Point tmpPoint;

	private final Paint paint;

	/**
	 * Gap added between pages in getScreenX and getPageOffset.
	 */
	private int pageSpacing = 0;

	protected float scale = DEFAULT_SCALE;

	protected float density;

	/**
	 * Resource integer multiplied by density to give the camera distance used by the cube, flip
	 * and carousel effects.
	 */
	private int cameraDepth;

	/**
	 * dispatchDraw recomputes transforms only when the scroll differs from this value or a forced
	 * update is pending; starting at -1 makes the first draw apply them.
	 */
	private int lastDrawnScrollX = -1;

	/** Forces the transition to be applied on the next draw even if the scroll is unchanged */
	private boolean forceTransformUpdate;

	/**
	 * Negative until applyRotateEffect first computes it, after which the same radius is reused
	 * for every page.
	 */
	private float cylinderRadius = -1;

	/**
	 * 1280 pixels scaled by density; resetViewTransform restores this camera distance rather than
	 * the platform default.
	 */
	private float cameraDistance;

	/**
	 * Interpolators for the stack transition
	 */
	private final EaseOutTimeInterpolator stackInterpolator;
	private AccelerateInterpolator accelerateInterpolator;
	private DecelerateInterpolator decelerateInterpolator;

	/** Wallpaper */
	private final WallpaperManager wallpaperManager;
	private boolean wallpaperScroll;

	private boolean editMode = false;

	/**
	 * When true, onInterceptTouchEvent intercepts every event and onTouchEvent ignores them, so
	 * the screens underneath get no touches and the workspace does not scroll.
	 */
	private boolean touchDisabled;

	private Scroller scroller;
	/**
	 * Passed to the scroller; flingToScreen clears its tension before each fling.
	 */
	private OvershootEaseInterpolator scrollInterpolator;

	private int touchState = TOUCH_STATE_REST;

	/**
	 * Set only by an ACTION_DOWN that arrives while no scroll is animating, and cleared as soon as
	 * the gesture moves past the slop or ends.
	 */
	private boolean allowLongPress;

	/**
	 * Pixel distance a finger must travel in either axis before onInterceptTouchEvent treats the
	 * gesture as a scroll.
	 */
	private int touchSlop;
	private int flingVelocity;
	private int minFlingVelocity;
	private float downX;
	private float downY;
	private float lastTouchX;

	final LauncherModel database;

	private int minChildWidth;

	/**
	 * Bounds for finger-driven scrolling, recomputed by updateScrollBounds whenever the screen
	 * count changes or a listener is set.
	 */
	private int minScrollX;
	private int maxScrollX;
	private OnItemMoveListener scrollListener;

	/**
	 * Entries of -1 mean not yet computed; while the array is null getCenteredLeft recomputes the
	 * value on every call.
	 */
	private int[] childCenterXCache;

	/** Caching */
	private int[] childXCache;

	/** Duration of screen animating for snapping scrolling */
	private int screenSnapDuration;

	/** Runnable posted when the scrolling starts */
	private Runnable scrollUpdateRunnable;

	Runnable idleRunnable;

	/**
	 * The workspace's current screen index
	 */
	private int currentScreen;
	/**
	 * Target screen of a running snap, or -1 when none; computeScroll commits it to currentScreen
	 * when the scroller finishes.
	 */
	private int pendingScreen = -1;

	/**
	 * The home screen index; the screens before it are dock screens
	 */
	private int homeScreen;

	/**
	 * Dock and indicator view that follows the transition of the home screen
	 */
	private View dockView;
	private View.OnLongClickListener longClickListener;
	private View.OnTouchListener touchListener;

	/** Using Zoom-in effect or cube or others */
	private TransitionEffect screenTransition = TransitionEffect.Standard;
	/**
	 * True while dockView carries a copy of the home screen's transform, so each effect resets the
	 * dock exactly once when scrolling leaves the dock region.
	 */
	private boolean transformApplied = false;

	/**
	 * Upper bound on children enforced by addScreen and by the screen range check in
	 * placeViewInCell.
	 */
	private int maxScreenCount;
	/**
	 * onLayout uses this to jump to currentScreen, which may have been restored from saved state,
	 * on the first layout only.
	 */
	private boolean firstLayout = true;

	/**
	 * Sees each intercepted event before anything else; when it reports the event as handled, the
	 * workspace does not intercept, and pinches arrive through onPinch.
	 */
	private PinchDetector flingDetector;

	public Workspace(final Context context, final AttributeSet attrs) {
		this(context, attrs, 0);
	}

	/**
	 * Order matters: homeScreen is set to 0 before addInitialScreens, so the workspace starts with
	 * a single grid screen, and updateScrollDuration runs only after the saved transition has been
	 * read.
	 */
	public Workspace(final Context context, final AttributeSet attrs, final int defStyle) {
		super(context, attrs, defStyle);
		tmpPoint = new Point();
		stackInterpolator = new EaseOutTimeInterpolator();
		accelerateInterpolator = new AccelerateInterpolator(0.9F);
		decelerateInterpolator = new DecelerateInterpolator(4F);
		scrollUpdateRunnable = new HardwareAccelerationRunnable(this);
		idleRunnable = new WorkspaceUpdateRunnable(this);
		cellsX = LauncherConfig.getDefaultColumn();
		cellsY = LauncherConfig.getDefaultRow();
		wallpaperScroll = SettingsHelper.isWallpaperScrollEnabled(context);
		wallpaperManager = WallpaperManager.getInstance(context);
		database = LauncherModel.getInstance(context);
		maxScreenCount = LauncherConfig.getMaxScreens();
		this.homeScreen = 0;
		currentScreen = homeScreen;
		addInitialScreens();
		touchHelper = new FlingDetector();
		touchHelper.setFlingListener(this);

		scrollInterpolator = new OvershootEaseInterpolator();
		scroller = new Scroller(context, scrollInterpolator);

		paint = new Paint();
		paint.setDither(false);
		final ViewConfiguration configuration = ViewConfiguration.get(context);
		touchSlop = configuration.getScaledTouchSlop();
		dropAllowedDrawable = getResources().getDrawable(DrawableIds.drop_allowed);
		dropDisallowedDrawable = getResources().getDrawable(DrawableIds.drop_disallowed);

		flingDetector = new PinchDetector(this);
		density = getResources().getDisplayMetrics().density;
		cameraDepth = getResources().getInteger(ColorIds.camera_depth);
		// Camera distance that resetViewTransform restores on every page; scaling by density keeps
		// 3D rotations looking the same across screen densities.
		cameraDistance = (float) ((1280 * density));
		screenTransition = SettingsHelper.getScreenTransition(context);
		updateScrollDuration();

		// adjust the flinging sensitivity
		flingVelocity = (int) (SNAP_VELOCITY * density);
		minFlingVelocity = (int) (MIN_FLING_VELOCITY * density);
	}

	/**
	 * Returns how far a page sits from the viewport centre in page widths, clamped to [-1, 1]: 0
	 * when centred, positive once the page has scrolled left past the centre, negative while it
	 * lies to the right. Example with a 1080 wide workspace, no padding or spacing and child 2:
	 * its screen x is 2160, so at scrollX 2700 the centre is 3240 and delta is 3240 - (540 + 2160)
	 * = 540, giving 0.5.
	 */
	private float getPageOffset(int scrollX, View child, int childIndex) {
		int halfScreenSize = getMeasuredWidth() / 2;
		int screenCenter = getMeasuredWidth() / 2 + scrollX;

		int pageWidth = getChildWidth(child);
		int totalDistance = pageWidth + pageSpacing;
		int delta = screenCenter - (halfScreenSize + (getScreenX(childIndex) - getCenteredLeft(childIndex)));

		float scrollProgress = delta / (totalDistance * 1.0F);
		scrollProgress = Math.min(scrollProgress, 1F);
		scrollProgress = Math.max(scrollProgress, -1F);
		return scrollProgress;
	}

	/**
	 * Scans every screen's items in order and returns the first shortcut view whose intent
	 * component matches, or the folder icon view whose folder holds such a shortcut; returns null
	 * when nothing matches. Every item tag is cast to ItemInfo.
	 */
	private View findViewByComponent(final ComponentName cn) {
		final int childCount = getChildCount();
		for (int k = 0; k < childCount; k++) {
			final CellLayout cellLayout = (CellLayout) getChildAt(k);
			final int itemCount = cellLayout.getChildCount();
			for (int j = 0; j < itemCount; j++) {
				final View currentView = cellLayout.getChildAt(j);
				final ItemInfo itemInfo = (ItemInfo) currentView.getTag();
				if (itemInfo.isShortcut()) {
					final ShortcutInfo mainInfo = (ShortcutInfo) itemInfo;
					if (cn.equals(mainInfo.intent.getComponent())) {
						return currentView;
					}
				} else if (itemInfo.isFolder()) {
					final FolderInfo folderInfo = (FolderInfo) itemInfo;
					final Iterator iterator = folderInfo.items.iterator();
					while (iterator.hasNext()) {
						final ShortcutInfo shortcutInfo = (ShortcutInfo) iterator.next();
						if (cn.equals(shortcutInfo.intent.getComponent())) {
							return currentView;
						}
					}
				}
			}
		}
		return null;
	}

	/**
	 * Deletes the folder from the database, together with its items when deleteItems is set, then
	 * removes the icon from the screen recorded in the folder's info and returns that info.
	 */
	static FolderInfo removeFolderIcon(final Workspace workspace, final FolderIcon folderIcon,
			final boolean deleteItems) {
		final FolderInfo folderInfo = folderIcon.getFolderInfo();
		if (deleteItems) {
			workspace.database.deleteFolderWithItems(folderInfo);
		} else {
			workspace.database.deleteFolder(folderInfo);
		}
		((CellLayout) workspace.getChildAt(folderInfo.screen)).removeView(folderIcon);
		return folderInfo;
	}

	/**
	 * Always returns null after clearing the field.
	 */
	static Runnable clearReorderRunnable(final Workspace workspace) {
		workspace.reorderRunnable = null;
		return null;
	}

	/**
	 * Undoes every property the transition effects change, including visibility and alpha; a null
	 * view is ignored, so it can be called before dockView is set.
	 */
	private void resetViewTransform(final View v) {
		if (v != null) {
			v.setVisibility(VISIBLE);
			v.setAlpha(1F);
			v.setTranslationX(0F);
			v.setTranslationY(0F);
			v.setPivotX(0F);
			v.setPivotY(0F);
			v.setRotation(0F);
			v.setRotationX(0F);
			v.setRotationY(0F);
			v.setCameraDistance(cameraDistance);
			v.setScaleX(DEFAULT_SCALE);
			v.setScaleY(DEFAULT_SCALE);
		}
	}

	/**
	 * Moves the item into the folder icon's container, screen and cell, marks it changed and
	 * places the view there; the row comes from the icon's layout params. The folder icon itself
	 * is left in the layout.
	 */
	private void addViewInPlace(final View view, final FolderIcon folderIcon) {
		if (view == null || folderIcon == null) {
			com.bluefay.b.g.c("Invalid addViewInPlace called, view:" + view + " folderIcon:"
					+ folderIcon);
			return;
		}

		final ItemInfo info = (ItemInfo) view.getTag();
		final FolderInfo folderInfo = folderIcon.getFolderInfo();
		info.container = folderInfo.container;
		info.screen = folderInfo.screen;
		info.cellX = folderInfo.cellX;
		info.cellY = folderInfo.cellY;

		database.markItemChanged(info);
		final LayoutParams lp = folderIcon.getLayoutParams();
		final CellLayoutLayoutParams cellLp = (CellLayoutLayoutParams) lp;
		placeViewInCell(view, info.screen, info.cellX, cellLp.cellY,
				info.spanX, info.spanY);
	}

	/**
	 * Starts from lastDropCell, asks the layout whether the dragged item fits there and, for a 1
	 * by 1 item, lets findVacantCell refine dropCell; the indicator becomes the allowed or
	 * disallowed drawable. The invalidate lets dispatchDraw move the indicator bounds to the new
	 * cell.
	 */
	private void updateDropIndicator(final CellLayout layout) {
		final View dragView = dragInfo != null ? dragInfo.view : null;
		final int spanX = dragInfo != null ? dragInfo.spanX : 1;
		final int spanY = dragInfo != null ? dragInfo.spanY : 1;

		dropCell[0] = lastDropCell[0];
		dropCell[1] = lastDropCell[1];

		if (layout.placeItemAt(dragView, dropCell[0], dropCell[1], spanX, spanY, true)) {
			if (spanX == 1 && spanY == 1)
				layout.findVacantCell(dragView, 1, 1, dropCell);
			dropIndicator = dropAllowedDrawable;
		} else {
			dropIndicator = dropDisallowedDrawable;
		}

		invalidate();
	}

	static void replaceFolderIcon(final Workspace workspace, final View view, final FolderIcon folderIcon) {
		workspace.addViewInPlace(view, folderIcon);
	}

	static void showDropIndicator(final Workspace workspace, final CellLayout layout) {
		workspace.updateDropIndicator(layout);
	}

	/**
	 * instanceof is false for null, so an empty cell never counts as a folder target.
	 */
	private static boolean canDropOnFolder(final DragInfo dragObject, final View over) {
		return (over instanceof FolderIcon)
				&& ((FolderIcon) over).acceptsDrop(dragObject);
	}

	/**
	 * A missing child counts as width 0, so the result is then minChildWidth.
	 */
	private int getChildWidth(final View view) {
		final int measuredWidth = view != null ? view.getMeasuredWidth() : 0;
		return minChildWidth > measuredWidth ? minChildWidth : measuredWidth;
	}

	/**
	 * Dock screens have a fixed 1 by 1 grid; other screens use cellsX by cellsY with the
	 * configured gaps. The layout is inflated without attaching, so the caller must add it.
	 */
	private CellLayout createCellLayout(final boolean isDock) {
		final CellLayout newScreen = (CellLayout) LayoutInflater.from(
				getContext()).inflate(isDock ? LayoutIds.dock_screen : LayoutIds.workspace_screen, this, false);
		newScreen.setFixedLayout(isDock);
		if (isDock) {
			newScreen.setCellCount(1, 1);
		} else {
			newScreen.setCellCount(cellsX, cellsY);
			newScreen.setGaps(LauncherConfig.getCellWidthGap(), LauncherConfig.getCellHeightGap());
		}
		return newScreen;
	}

	/**
	 * Duration grows with distance and shrinks with speed. Example with width 1080,
	 * screenSnapDuration 300 and a half-page delta of 540: base is 150; at velocity 5000 the fling
	 * part is 150 / 2 * 0.4 + 150 = 180, raised to the 300 minimum; at velocity 0 at density 2 the
	 * floor of 400 gives 150 / 0.16 * 0.4 + 150 = 525, which stays under the one-screen cap of
	 * 600.
	 */
	private void flingToScreen(final int which, final int velocity) {
		final int toScreen = Math.max(0, Math.min(which, getChildCount() - 1));
		final int screenDelta = Math.max(1, Math.abs(toScreen - currentScreen));
		// Targets assume every screen is exactly one workspace width wide.
		final int delta = getWidth() * toScreen - getScrollX();
		if (!scroller.isFinished()) {
			scroller.abortAnimation();
		}
		scrollInterpolator.clearTension();
		final int absVelocity = Math.abs(velocity);
		final int effectiveVelocity = Math.max(minFlingVelocity, absVelocity);
		final int baseDuration = Math.abs(delta) * screenSnapDuration / getWidth();
		// faster flings shorten the snap, slower ones stretch it
		final int flingDuration = effectiveVelocity > 0
				? (int) (baseDuration / (effectiveVelocity / speedReference) * minOvershoot + baseDuration)
				: baseDuration;
		int duration = Math.max(screenSnapDuration, flingDuration);
		// Only moves of at most one screen are capped at twice the snap duration; longer jumps
		// keep the full computed time.
		if (screenDelta <= 1) {
			duration = Math.min(duration, screenSnapDuration * 2);
		}
		final boolean changed = toScreen != currentScreen;
		// Setting pendingScreen makes computeScroll commit the target when the animation ends and
		// makes drops during the animation land on that screen.
		pendingScreen = toScreen;
		final View focusedChild = getFocusedChild();
		// Focus is dropped only when it belongs to the screen being left, so focus does not stay
		// on an off-screen page.
		if (focusedChild != null && changed && focusedChild == getChildAt(currentScreen)) {
			focusedChild.clearFocus();
		}
		scroller.startScroll(getScrollX(), 0, delta, 0, duration);
		invalidate();
	}

	/**
	 * Out-of-range screen indexes are ignored. A screen being left gets two calls, scrolled and
	 * then scrolled out, while a screen coming in gets one.
	 */
	private void notifyPluginsOnScreen(final int screen, final boolean visible) {
		if (screen >= 0 && screen < getChildCount()) {
			final CellLayout cellLayout = (CellLayout) getChildAt(screen);
			final int itemCount = cellLayout.getChildCount();
			for (int i = 0; i < itemCount; i++) {
				final ItemInfo itemInfo = (ItemInfo) cellLayout.getChildAt(i).getTag();
				// item type 2 is a plugin widget
				if (itemInfo != null && itemInfo.itemType == 2) {
					final PluginWidgetInfo pluginInfo = (PluginWidgetInfo) itemInfo;
					if (visible) {
						pluginInfo.notifyScreenScrolledIn();
					} else {
						pluginInfo.notifyScreenScrolled();
						pluginInfo.notifyScreenScrolledOut();
					}
				}
			}
		}
	}

	private static boolean canDropOnAppIcon(final DragInfo dragObject, final View over) {
		return (dragObject.data instanceof ShortcutInfo)
				&& (over instanceof ApplicationIcon)
				&& (over.getTag() instanceof ShortcutInfo);
	}

	/**
	 * Starts after index, so the screen at index itself is not touched: addScreen calls it after
	 * inserting at index with +1, and removeScreen calls it before removing with -1. Example:
	 * removing screen 2 of 5 renumbers screens 3 and 4 to pages 2 and 3 and decrements every
	 * item's screen there, persisting each change.
	 */
	private void shiftScreensFrom(final int index, final int delta) {
		for (int i = index + 1; i < getChildCount(); i++) {
			final CellLayout cl = (CellLayout) getChildAt(i);
			cl.setCurrentPage(cl.getCurrentPage() + delta);
			final int itemCount = cl.getChildCount();
			for (int j = 0; j < itemCount; j++) {
				final View itemView = cl.getChildAt(j);
				final ItemInfo itemInfo = (ItemInfo) itemView.getTag();
				itemInfo.screen += delta;
				database.markItemUpdated(itemInfo);
			}
		}
	}

	/**
	 * ZoomIn shrinks pages to 1 - 0.2 times the offset; ZoomOut enlarges them to 1 + 0.1 times it
	 * and slides them toward the centre. Example for ZoomOut with offset 0.5 and width 1080: scale
	 * 1.05 and translation -54.
	 */
	private void applyZoomEffect(final int scrollPos, final boolean zoomIn) {
		final int screenCount = getChildCount();
		for (int i = 0; i < screenCount; i++) {
			final CellLayout cellLayout = (CellLayout) getChildAt(i);
			if (cellLayout == null)
				continue;

			final float scrollProgress = getPageOffset(scrollPos, cellLayout, i);

			final float zoom = 1.0F + (zoomIn ? -0.2F : 0.1F) * Math.abs(scrollProgress);

			if (!zoomIn) {
				final float px = -scrollProgress * (0.1F * cellLayout.getMeasuredWidth());
				cellLayout.setTranslationX(px);
			}
			cellLayout.setScaleX(zoom);
			cellLayout.setScaleY(zoom);
		}

		// Workspace is pageing, that we should consider scale
		// effects to the DockView
		final View firstPage = getChildAt(homeScreen);
		final int firstPageLeft = getScreenX(homeScreen);
		// The dock follows only while dock screens exist and the scroll has not passed the home
		// screen's left edge; otherwise an earlier copy is undone once.
		if (homeScreen > 0 && scrollPos <= firstPageLeft) {
			//Here, we are in context where Dock should also be transformed in similar manner as other screens
			if (!zoomIn) {
				dockView.setTranslationX(firstPage.getTranslationX());
			}
			dockView.setScaleX(firstPage.getScaleX());
			dockView.setScaleY(firstPage.getScaleY());
			transformApplied = true;
		} else if (transformApplied) {
			//we have not entered context where Dock should be transformed
			resetViewTransform(dockView);
			transformApplied = false;
		}
	}

	/**
	 * The non-short-circuit | evaluates both booleans. Example: on screen 0 of 5, only screens 0
	 * and 1 get hardware layers.
	 */
	private void updateLayerTypes(final boolean force) {
		if ((touchState == TOUCH_STATE_SCROLLING) | force) {
			final int screenCount = getChildCount();

			final int firstPage = Math.max(currentScreen - 1, 0);
			final int lastPage = Math.min(currentScreen + 1, screenCount - 1);

			for (int i = 0; i < screenCount; i++) {
				final View layer = getChildAt(i);
				// Only enable HW layers on the current screen and its neighbours
				final int enableLayer = i >= firstPage && i <= lastPage ? View.LAYER_TYPE_HARDWARE : View.LAYER_TYPE_NONE;
				layer.setLayerType(enableLayer, null);
			}
		} else {
			final int screenCount = getChildCount();
			for (int i = 0; i < screenCount; i++) {
				final View layer = getChildAt(i);
				layer.setLayerType(View.LAYER_TYPE_NONE, null);
			}
		}
	}

	/**
	 * Walks from index to the last screen, handing each screen the pending views collected from
	 * the previous one and taking its own pending views to pass on; the first screen receives
	 * null.
	 */
	private void recycleLayoutsFrom(final int index) {
		final int childCount = getChildCount();
		ArrayList views = null;
		for (int i = index; i < childCount; i++) {
			final CellLayout layout = (CellLayout) getChildAt(i);

			// carry the views pending on the previous screen over to this one
			layout.reinsertPendingViews(views);
			views = layout.getPendingViews();
			layout.setPendingViews(null);
		}
	}

	/**
	 * Rotates each page by up to 12.5 degrees and moves it along an arc so pages appear to turn
	 * about a point off the screen edge.
	 */
	private void applyRotateEffect(final int scrollPos, final boolean upward) {
		for (int i = 0; i < getChildCount(); i++) {
			final CellLayout cellLayout = (CellLayout) getChildAt(i);
			if (cellLayout != null) {
				final float scrollProgress = getPageOffset(scrollPos, cellLayout, i);
				final float angle = (upward ? 12.5F : -12.5F) * scrollProgress;

				// Radius chosen so half a page spans 6.25 degrees. Example: a 1080 wide page gives
				// 540 / tan(6.25 degrees), about 4930 pixels.
				if (cylinderRadius < 0) {
					cylinderRadius = cellLayout.getMeasuredWidth() * 0.5F / (float) Math.tan(Math.toRadians(6.25));
				}

				cellLayout.setPivotX(cellLayout.getMeasuredWidth() * 0.5F);
				cellLayout.setPivotY(cellLayout.getMeasuredHeight() * 0.5F);
				final double px = cellLayout.getMeasuredWidth() * scrollProgress;

				// Both translations follow a circle of radius cylinderRadius plus half the page
				// height: sine of the angle sideways and one minus cosine vertically, with the
				// direction flipped between RotateUp and RotateDown.
				final float translationX = (float) ((upward ? -1F : 1F) * Math.sin(Math.toRadians(angle)) * (cylinderRadius + cellLayout
						.getMeasuredHeight() * 0.5F) + px);
				final float translationY = (float) (0 + (upward ? -1F : 1F) * (1 - Math.cos(Math.toRadians(angle))) * (cylinderRadius + cellLayout
						.getMeasuredHeight() * 0.5F));

				cellLayout.setRotation(angle);
				cellLayout.setTranslationX(translationX);
				cellLayout.setTranslationY(translationY);
			}
		}

		// Workspace is pageing, that we should consider scale
		// effects to the DockView
		final View firstPage = getChildAt(homeScreen);
		final int firstPageLeft = getScreenX(homeScreen);
		if (homeScreen > 0 && scrollPos <= firstPageLeft) {
			dockView.setPivotX(dockView.getMeasuredWidth() * 0.5F);
			dockView.setPivotY(dockView.getMeasuredHeight() * 0.5F);
			dockView.setRotation(firstPage.getRotation());
			dockView.setTranslationX(firstPage.getTranslationX());
			dockView.setTranslationY(firstPage.getTranslationY());
			transformApplied = true;
		} else if (transformApplied) {
			// we have not entered context where Dock should be transformed
			resetViewTransform(dockView);
			transformApplied = false;
		}
	}

	/**
	 * Enabling covers only the current screen and its neighbours; disabling covers every screen,
	 * but the children's drawing cache is switched off only without hardware acceleration.
	 */
	private void setChildrenDrawingCache(final boolean enabled) {
		if (enabled) {
			final int pageCount = getChildCount();
			final int invalidatePages = Math.max(currentScreen - 1, 0);
			final int validatePages = Math.min(currentScreen + 1, pageCount - 1);
			for (int i = invalidatePages; i <= validatePages; i++) {
				final CellLayout cellLayout = (CellLayout) getChildAt(i);
				cellLayout.setChildrenDrawnWithCacheEnabled(true);
				cellLayout.setChildrenDrawingCacheEnabled(true);
			}
		} else {
			final int childCount = getChildCount();
			for (int i = 0; i < childCount; i++) {
				final CellLayout cellLayout = (CellLayout) getChildAt(i);
				cellLayout.setChildrenDrawnWithCacheEnabled(false);
				if (!isHardwareAccelerated()) {
					cellLayout.setChildrenDrawingCacheEnabled(false);
				}
			}
		}
	}

	/**
	 * Items are renumbered before the view is removed, while indexes still match. Removing a
	 * screen at or before the current one moves currentScreen back one; setCurrentScreen clamps so
	 * removing screen 0 while on it keeps 0. Listeners are notified only when the removed index is
	 * at or before homeScreen.
	 */
	private void removeScreen(final int index) {
		shiftScreensFrom(index, -1);
		final CellLayout cl = (CellLayout) getChildAt(index);
		removeView(cl);
		if (index <= currentScreen)
			setCurrentScreen(currentScreen - 1);
		updateScrollBounds();
		if (index < homeScreen + 1)
			notifyScrollChanged();
	}

	/**
	 * CubeIn rotates each page about its edge nearer the centre at full size; CubeOut shrinks
	 * pages and slides the pivot from the left edge to the right as the offset goes from -1 to 1.
	 * Example for CubeOut with offset 0.5: angle -45, scale 0.9, pivot at three quarters of the
	 * width.
	 */
	private void applyCubeEffect(final int scrollPos, final boolean left) {
		for (int i = 0; i < getChildCount(); i++) {
			final CellLayout cellLayout = (CellLayout) getChildAt(i);
			if (cellLayout != null) {
				float scrollProgress = getPageOffset(scrollPos, cellLayout, i);

				final float angle = left ? EFFECT_ROTATION_DEGREE * scrollProgress
						: -EFFECT_ROTATION_DEGREE * scrollProgress;

				final float scale = DEFAULT_SCALE - CAROUSEL_EFFECT_SCALE
						* Math.abs(scrollProgress);

				if (left) {
					cellLayout
					.setCameraDistance(density * cameraDepth);
					final float px = scrollProgress < 0 ? 0 : cellLayout
							.getMeasuredWidth();
							cellLayout.setPivotX(px);
				} else {
					cellLayout.setScaleX(scale);
					cellLayout.setScaleY(scale);
					final float px = (scrollProgress + 1)
							* cellLayout.getMeasuredWidth() * 0.5F;
							cellLayout.setPivotX(px);
				}

				cellLayout.setPivotY(cellLayout.getMeasuredHeight() * 0.5F);
				cellLayout.setRotationY(angle);
			}
		}

		// Workspace is pageing, that we should consider scale
		// effects to the DockView
		final View firstPage = getChildAt(homeScreen);
		// Unlike the other effects this one checks for a missing home screen before reading it.
		if (firstPage != null) {
			final int firstPageLeft = getScreenX(homeScreen);
			if (homeScreen > 0 && scrollPos <= firstPageLeft) {
				if (left) {
					dockView.setCameraDistance(density * cameraDepth);
					dockView.setPivotX(firstPage.getPivotX());
				} else {
					dockView.setScaleX(firstPage.getScaleX());
					dockView.setScaleY(firstPage.getScaleY());
					dockView.setPivotX(firstPage.getPivotX());
				}
				dockView.setPivotY(dockView.getMeasuredHeight() * 0.5F);
				dockView.setRotationY(firstPage.getRotationY());
				transformApplied = true;
			} else if (transformApplied) {
				// we have not entered context where Dock should be transformed
				resetViewTransform(dockView);
				transformApplied = false;
			}
		}
	}

	/**
	 * Left edge of screen x in scroll coordinates: the centred left of screen 0 plus the widths
	 * and spacing of every earlier screen. Example: 1080 wide screens with no padding put screen 2
	 * at 2160. With no children the result is 0.
	 */
	private int getScreenX(final int x) {
		if (childXCache != null && childXCache[x] != -1) {
			return childXCache[x];
		} else {
			if (getChildCount() == 0) {
				return 0;
			}
			int offset = 0;
			offset = getCenteredLeft(0);
			for (int i = 0; i < x; i++) {
				offset += getChildWidthAt(i) + pageSpacing;
			}
			if (childXCache != null)
				childXCache[x] = offset;
			return offset;
		}

	}

	static Runnable clearCreateFolderRunnable(final Workspace workspace) {
		workspace.createFolderRunnable = null;
		return null;
	}

	/**
	 * Turns pages only around the vertical axis by up to 12.5 degrees, with the pivot sliding
	 * across the page as the offset changes.
	 */
	private void applyCylinderEffect(final int scrollPos, final boolean upward) {
		for (int i = 0; i < getChildCount(); i++) {
			final CellLayout cellLayout = (CellLayout) getChildAt(i);
			if (cellLayout != null) {
				final float scrollProgress = getPageOffset(scrollPos, cellLayout, i);
				final float angle = upward ? 12.5F * scrollProgress
						: -12.5F * scrollProgress;
				cellLayout.setPivotX((scrollProgress + 1F) * cellLayout.getMeasuredWidth() * 0.5F);
				cellLayout.setPivotY(cellLayout.getMeasuredHeight() * 0.5F);
				cellLayout.setRotationY(angle);
			}
		}

		// Workspace is pageing, that we should consider scale
		// effects to the DockView
		final View firstPage = getChildAt(homeScreen);
		final int firstPageLeft = getScreenX(homeScreen);
		if (homeScreen > 0 && scrollPos <= firstPageLeft) {
			dockView.setPivotX(firstPage.getPivotX());
			dockView.setPivotY(dockView.getMeasuredHeight() * 0.5F);
			dockView.setRotationY(firstPage.getRotationY());
			transformApplied = true;
		} else if (transformApplied) {
			// we have not entered context where Dock should be transformed
			resetViewTransform(dockView);
			transformApplied = false;
		}
	}

	/**
	 * Left offset that centres a child inside the padded width. Example: workspace 1080 with 20
	 * padding on each side and a 1000 wide child gives (1080 - 40 - 1000) / 2 + 20 = 40.
	 */
	private int getCenteredLeft(final int index) {
		int left;
		if (childCenterXCache != null && childCenterXCache[index] != -1) {
			left = childCenterXCache[index];
		} else {
			final int horizontalPadding = getPaddingLeft() + getPaddingRight();
			final int paddingLeft = getPaddingLeft();
			left = (getMeasuredWidth() - horizontalPadding - getChildWidthAt(index)) / 2 + paddingLeft;
			if (childCenterXCache != null) {
				childCenterXCache[index] = left;
			}
		}
		return left;
	}

	/**
	 * Pages at exactly the centre or a full page away or more are reset. Others are translated by
	 * their offset times their width, which holds them in place, then turned about their left edge
	 * (CarouselLeft) or right edge and faded. Example: offset 0.5 gives alpha 0.2 + 0.8 * 0.5 =
	 * 0.6 and rotation -45 degrees.
	 */
	private void consoleScrolledCarousel(final int scrollPos, final boolean first) {
		final int screenCount = getChildCount();
		for (int i = 0; i < screenCount; i++) {
			final CellLayout cellLayout = (CellLayout) getChildAt(i);
			if (cellLayout == null)
				continue;

			final float scrollProgress = getPageOffset(scrollPos, cellLayout, i);
			final float angle = -scrollProgress * EFFECT_ROTATION_DEGREE;
			if (scrollProgress == 0.0F || Math.abs(scrollProgress) >= 1F) {
				resetViewTransform(cellLayout);
				continue;
			}

			cellLayout.setCameraDistance(density * cameraDepth);
			cellLayout.setTranslationX(cellLayout.getMeasuredWidth() * scrollProgress);
			cellLayout.setPivotX(first ? 0 : cellLayout.getMeasuredWidth());
			cellLayout.setPivotY(cellLayout.getMeasuredHeight() / 2);
			cellLayout.setRotationY(angle);
			float alpha = 0.2F + 0.8F * (1F - Math.abs(scrollProgress));
			cellLayout.setAlpha(alpha);
		}

		// Dock View
		final View firstPage = getChildAt(homeScreen);
		final int firstPageLeft = getScreenX(homeScreen);
		if (homeScreen > 0 && scrollPos <= firstPageLeft) {

			dockView.setCameraDistance(density * cameraDepth);
			dockView.setTranslationX(firstPage.getTranslationX());
			dockView.setPivotX(firstPage.getPivotX());
			dockView.setPivotY(dockView.getMeasuredHeight() * 0.5F);
			dockView.setRotationY(firstPage.getRotationY());
			dockView.setAlpha(firstPage.getAlpha());
			transformApplied = true;
		} else if (transformApplied) {
			resetViewTransform(dockView);
			transformApplied = false;
		}
	}

	private CellLayout getCurrentDropLayout() {
		return (CellLayout) getChildAt(getCurrentDropScreen());
	}

	/**
	 * While a snap is running the pending target is returned, so a drop lands on the screen the
	 * scroll will stop on.
	 */
	private int getCurrentDropScreen() {
		if (scroller.isFinished() || pendingScreen == -1)
			return currentScreen;
		// return a pending target screen while the scroller is on moving
		return pendingScreen;
	}

	private int getChildWidthAt(final int index) {
		return getChildWidth(getChildAt(index));
	}

	static Runnable clearAddToFolderRunnable(final Workspace workspace) {
		workspace.addToFolderRunnable = null;
		return null;
	}

	static Drawable clearDropIndicator(final Workspace workspace) {
		workspace.dropIndicator = null;
		return null;
	}

	private boolean isDragging() {
		return dragMode != DropAction.NONE;
	}

	/**
	 * Static entry point that forces hardware layers on the current screen and its neighbours.
	 */
	static void enableHardwareLayers(final Workspace workspace) {
		workspace.updateLayerTypes(true);
	}

	/**
	 * Static entry point that enables drawing caches on the current screen and its neighbours.
	 */
	static void enableChildrenDrawingCache(final Workspace workspace) {
		workspace.setChildrenDrawingCache(true);
	}

	/**
	 * Adds homeScreen dock screens and one grid screen directly with addView, so unlike addScreen
	 * no listeners are set, no items are renumbered and no scroll bounds are computed.
	 */
	private void addInitialScreens() {
		for (int i = 0; i < homeScreen; i++)
			addView(createCellLayout(true));
		addView(createCellLayout(false));
	}

	/**
	 * Update the min and max scroll bounds base on its childNumber
	 */
	private void updateScrollBounds() {
		if (scrollListener != null) {
			scrollListener.onScreenCountChanged(getChildCount());
		}
		// Example: width 1080, 3 screens and edgeFraction 0.4 give a range from -432 to 2160 + 432
		// = 2592.
		minScrollX = (int) (-getMeasuredWidth() * edgeFraction);
		maxScrollX = (int) (((getChildCount() - 1) * getMeasuredWidth()) + (getMeasuredWidth() * edgeFraction));
	}

	private void notifyScrollChanged() {
		if (scrollListener != null) {
			scrollListener.onScrolled(getWidth(), getScrollX());
		}
	}

	/**
	 * Only the drop screen is passed true; every other screen is passed false.
	 */
	final void highlightDropScreen() {
		final int index = getCurrentDropScreen();
		final int childCount = getChildCount();
		for (int i = 0; i < childCount; i++) {
			final CellLayout cellLayout = (CellLayout) getChildAt(i);
			cellLayout.rearrangeChildren(i == index);
		}
	}

	private void cancelReorderCallback() {
		if (reorderRunnable != null) {
			removeCallbacks(reorderRunnable);
			reorderRunnable = null;
		}
	}

	private void cancelCreateFolderCallback() {
		if (createFolderRunnable != null) {
			removeCallbacks(createFolderRunnable);
			createFolderRunnable = null;
		}
	}

	private void cancelAddToFolderCallback() {
		if (addToFolderRunnable != null) {
			removeCallbacks(addToFolderRunnable);
			addToFolderRunnable = null;
		}
	}

	/**
	 * Also removes the drag-end runnable, which the three per-action cancels leave alone.
	 */
	private void cancelPendingCallbacks() {
		cancelReorderCallback();
		cancelCreateFolderCallback();
		cancelAddToFolderCallback();
		if (dragEndRunnable != null) {
			removeCallbacks(dragEndRunnable);
			dragEndRunnable = null;
		}
	}

	/**
	 * Appends a grid screen; returns null when maxScreenCount is reached.
	 */
	private CellLayout addEmptyScreen() {
		return addScreen(getChildCount(), false);
	}

	private void updateScrollDuration() {
		// Most effects snap in 300 ms, Accordion in 310 and the heavier 3D or layered effects in
		// 330. Only flingToScreen reads this; scrollToScreen uses the fixed ADD_SCREEN_DELAY.
		switch (screenTransition) {
		case Standard:
			setScreenSnapDuration(300);
			break;

		case Tablet:
			setScreenSnapDuration(300);
			break;

		case ZoomIn:
			setScreenSnapDuration(300);
			break;

		case ZoomOut:
			setScreenSnapDuration(300);
			break;

		case RotateUp:
			setScreenSnapDuration(300);
			break;

		case RotateDown:
			setScreenSnapDuration(300);
			break;

		case Spin:
			setScreenSnapDuration(330);
			break;

		case Flip:
			setScreenSnapDuration(330);
			break;

		case CubeIn:
			setScreenSnapDuration(330);
			break;

		case CubeOut:
			setScreenSnapDuration(330);
			break;

		case Stack:
			setScreenSnapDuration(330);
			break;

		case Accordion:
			setScreenSnapDuration(310);
			break;

		case CylinderIn:
			setScreenSnapDuration(300);
			break;

		case CylinderOut:
			setScreenSnapDuration(300);
			break;

		case CarouselLeft:
			setScreenSnapDuration(330);
			break;

		case CarouselRight:
			setScreenSnapDuration(330);
			break;

		default:
			setScreenSnapDuration(300);
			break;
		}
	}

	/**
	 * Removing before posting keeps at most one copy of the runnable queued.
	 */
	private void postScrollUpdate() {
		final Handler handler = getHandler();
		handler.removeCallbacks(scrollUpdateRunnable);
		handler.post(scrollUpdateRunnable);
	}

	private void updateWallpaperOffset() {
		if (wallpaperScroll) {
			final View lastScreen = getChildAt(getChildCount() - 1);
			if (lastScreen != null) {
				// The scroll range runs from 0 to the right edge of the last screen minus one
				// viewport width; offsets are set only while the view has a window token.
				final int scrollRange = lastScreen.getRight() - getWidth();
				final IBinder windowToken = getWindowToken();
				if (windowToken != null) {
					// One step per page and a position clamped to [0, 1]. Example: 3 screens of
					// 1080 gives a range of 2160, so scrollX 1080 gives offset 0.5 and steps 0.5.
					// A single screen, whose range is 0, gives step 1 and offset 0.
					wallpaperManager.setWallpaperOffsetSteps(1.0F / Math.max(1, getChildCount() - 1), 0.0F);
					wallpaperManager.setWallpaperOffsets(windowToken,
							Math.max(0.0F, Math.min((float) getScrollX() / Math.max(1, scrollRange), 1.0F)), 0.0F);
				}
			}
		}
	}

	/**
	 * Only items placed on the desktop are looked up; a screen index out of range gives null
	 * because getChildAt returns null for it.
	 */
	public final View findViewForItem(final ItemInfo info) {
		if (info.isInDesktop()) {
			final CellLayout cellLayout = (CellLayout) getChildAt(info.screen);
			if (cellLayout != null) {
				return cellLayout.getChildForItem(info);
			}
		}
		return null;
	}

	/**
	 * Add an actual CellLayout screen for a particular index. If cell layout is forbidden to add to
	 * the Workspace,then it could be return a null pointer <br>
	 * The CellLayout screen could be a dock layout or normal layout,determine by the second argument:
	 * isDock.
	 *
	 * @param index
	 *            the index of which the new cellLayout will add to
	 * @param isDock
	 *            if the new cellLayout is for the dock,than it will have only one cell with colum
	 *            number and row number set to 1
	 * @return the newly created CellLayout,or null if engage the maximum allowed screen
	 */
	public final CellLayout addScreen(final int index, final boolean isDock) {
		CellLayout newScreen = null;
		if (getChildCount() < maxScreenCount) {
			newScreen = createCellLayout(isDock);
			newScreen.setOnLongClickListener(longClickListener);
			newScreen.setOnTouchListener(touchListener);
			newScreen.setEditMode(editMode);
			// Order matters: the view is added, bounds and listeners are updated, and only then
			// are the screens after index renumbered. When the cap is reached, newScreen stays
			// null and resetViewTransform ignores it.
			addView(newScreen, index);
			updateScrollBounds();
			notifyScrollChanged();
			shiftScreensFrom(index, 1);
		}
		resetViewTransform(newScreen);
		return newScreen;
	}

	/**
	 * Create a new FolderInfo in the place of the given shortcut. The FolderInfo inherits the
	 * container, screen and cell coordinates from it.
	 *
	 * @param original
	 *            the shortcut whose place the folder takes
	 * @return The FolderInfo of the newly created Folder
	 */
	public final FolderInfo createFolderInfo(final ShortcutInfo original) {
		final FolderInfo folderInfo = new FolderInfo();
		folderInfo.title = getResources().getString(StringIds.folder_name);
		folderInfo.container = original.container;
		// Spans are not copied from the original, and the item is stored without syncing.
		database.addItemWithoutSync(folderInfo, original.screen, original.cellX, original.cellY);
		return folderInfo;
	}

	/**
	 * farEnough needs a drag over 30% of the width; fastEnough needs speed above flingVelocity and
	 * a drag over 25 pixels. Example with width 1080 at density 2: a slow drag of +400 passes 324
	 * and goes to the previous screen, while a slow +200 falls to the last branch, which rounds
	 * the scroll to the nearest screen.
	 */
	@Override
	public final void onFling(final float x, final int velocity) {
		boolean keepScreen = false;
		final int deltaX = (int) (x - downX);
		final int width = getWidth();
		final boolean farEnough = Math.abs(deltaX) > width * 0.3F;
		final boolean fastEnough = Math.abs(velocity) > flingVelocity && Math.abs(deltaX) > 25;
		// a fast fling back against a long drag stays on the current screen
		if (Math.abs(deltaX) > width * 0.33F && Math.signum(velocity) != Math.signum(deltaX) && fastEnough) {
			keepScreen = true;
		}
		if ((farEnough && deltaX > 0 && !fastEnough || fastEnough && velocity > 0) && currentScreen > 0) {
			flingToScreen(keepScreen ? currentScreen : currentScreen - 1, velocity);
		} else if ((farEnough && deltaX < 0 && !fastEnough || fastEnough && velocity < 0)
				&& currentScreen < getChildCount() - 1) {
			flingToScreen(keepScreen ? currentScreen : currentScreen + 1, velocity);
		} else {
			scrollToScreen((getScrollX() + width / 2) / width);
		}
	}

	/**
	 * Screens are removed from the last one down, so shiftScreensFrom has no later screens to
	 * renumber; then homeScreen dock screens and one grid screen are appended and the view jumps
	 * to home without animation.
	 */
	public final void rebuildScreens(final int homeScreen) {
		this.homeScreen = homeScreen;
		for (int i = getChildCount() - 1; i >= 0; i--) {
			removeScreen(i);
		}
		for (int i = 0; i < this.homeScreen; i++) {
			addScreen(i, true);
		}
		addScreen(this.homeScreen, false);
		setCurrentScreen(this.homeScreen);
	}

	/**
	 * Reorders the child without the remove and add callbacks; item screen fields are not updated
	 * here, and reindexScreens does that.
	 */
	public final void moveScreen(final int from, final int to) {
		final CellLayout cl = (CellLayout) getChildAt(from);
		detachViewFromParent(cl);
		attachViewToParent(cl, to, cl.getLayoutParams());
		requestLayout();
	}

	@Override
	public final void onDragStart(final PinchGesture dragSource) {
		dragSource.begin();
	}

	/**
	 * The matching view must implement ComponentUpdateListener, since it is cast without a check;
	 * for a folder the folder icon receives the badge.
	 */
	public final void updateItemBadge(final ComponentName componentName, final int count) {
		final View view = findViewByComponent(componentName);
		if (view != null) {
			final ComponentUpdateListener updateListener = ((ComponentUpdateListener) view);
			updateListener.onBadgeChanged(componentName, count);
		}
	}

	public final void updateItemIcon(final ComponentName componentName, final Drawable icon) {
		final View view = findViewByComponent(componentName);
		if (view != null) {
			final ComponentUpdateListener updateListener = ((ComponentUpdateListener) view);
			updateListener.onIconChanged(componentName, icon);
		}
	}

	/**
	 * Screens outside [0, maxScreenCount) and cells at or past the grid size are ignored silently.
	 * Missing screens up to the target are appended first, so placing on screen 3 with 2 screens
	 * adds 2 empty ones. Existing layout params are reused and overwritten.
	 */
	final void placeViewInCell(final View view, final int screen, final int x,
			final int y, final int spanX, final int spanY) {
		if (screen < 0 || screen >= maxScreenCount || x >= cellsX || y >= cellsY) {
			return;
		}
		while (screen >= getChildCount()) {
			addEmptyScreen();
		}
		final CellLayout cellLayout = (CellLayout) getChildAt(screen);
		CellLayoutLayoutParams clp = (CellLayoutLayoutParams) view.getLayoutParams();

		if (clp == null) {
			clp = new CellLayoutLayoutParams(x, y, spanX, spanY);
		} else {
			clp.cellX = x;
			clp.cellY = y;
			clp.cellSpanX = spanX;
			clp.cellSpanY = spanY;
		}
		cellLayout.addView(view, -1, clp);
		view.setOnLongClickListener(longClickListener);
		view.setOnTouchListener(touchListener);
	}

	@Override
	public final void onChildShown(final View fromView, final boolean insertEvent) {
		if (insertEvent) {
			if (fromView == this) {
				return;
			}
			if (dragInfo != null) {
				CellLayout cl = (CellLayout) getChildAt(dragInfo.rank);
				cl.removeView(dragInfo.view);
				cl.relayoutChildren(dragInfo.rank == currentScreen);
			}
		} else {
			highlightDropScreen();
		}
	}

	/**
	 * When the folder has a dragged item, an invisible icon takes the folder's place and dragInfo
	 * is rebuilt from that screen's hit info and the item's position, so the ongoing drag now
	 * refers to the new view. The folder icon is removed by animation in either case.
	 */
	public final void replaceFolderWithItem(final Folder folder) {
		final FolderIcon folderIcon = folder.getFolderIcon();
		final ShortcutInfo lastItem = folder.getDraggedItem();
		if (lastItem != null) {
			final View view = ApplicationIcon.create(launcher, LayoutIds.application_icon, lastItem);
			view.setVisibility(View.INVISIBLE);
			addViewInPlace(view, folderIcon);
			dragInfo = ((CellLayout) getChildAt(folder.getFolderInfo().screen)).getHitInfo();
			dragInfo.view = view;
			dragInfo.x = lastItem.cellX;
			dragInfo.y = lastItem.cellY;
			dragInfo.spanX = lastItem.spanX;
			dragInfo.spanY = lastItem.spanY;
			dragInfo.rank = lastItem.screen;
			dragController.updateDragObject(this, view, view.getTag());
		}
		ViewAnimations.animateRemoval(folderIcon, new FolderIconRefreshRunnable(this, folderIcon));
	}

	final void attachLauncher(final Launcher launcher, final ItemDragListener dragController) {
		this.launcher = launcher;
		this.dragController = dragController;
	}

	@Override
	public final void setScreenTransition(final TransitionEffect screenTransition) {
		this.screenTransition = screenTransition;
		updateScrollDuration();
		resetScreenTransforms();
		requestLayout();
		invalidate();
	}

	/**
	 * Ignored for a null view or outside touch mode; the original view is hidden only after the
	 * drag controller has started the drag.
	 */
	final void beginDrag(final CellInfo cell) {
		final View view = cell.view;
		if (view == null)
			return;
		if (!view.isInTouchMode()) {
			return;
		}
		dragInfo = cell;
		dragController.startDrag(this, view, view.getTag());
		view.setVisibility(View.INVISIBLE);
	}

	@Override
	public final void onDragEnd(final DragInfo dragInfo, final boolean success) {
		if (!success) {
			return;
		}
		if (dragInfo == null) {
			com.bluefay.b.g.c("Invalid DragObject null");
			return;
		}
		if (dragInfo.dragView == null) {
			com.bluefay.b.g.c("Invalid DragObject dropView null");
			return;
		}

		if (dragInfo.dragView == dragOverFolderIcon) {
			if (dragOverFolderIcon != null) {
				dragOverFolderIcon.onDrop(dragInfo, success);
				dragOverFolderIcon = null;
			}
		} else {
			dragInfo.dragView.setVisibility(VISIBLE);
		}
	}

	public final void setCurrentScreenHighlight(final boolean lightInScreen) {
		final int childCount = getChildCount();
		for (int i = 0; i < childCount; i++) {
			final CellLayout cellLayout = (CellLayout) getChildAt(i);
			cellLayout.relayoutChildren(lightInScreen && i == currentScreen);
		}
	}

	@Override
	public final boolean canScroll() {
		return currentScreen > homeScreen;
	}

	@Override
	public final boolean isDragAllowed(final DragInfo dragInfo) {
		getCurrentDropLayout().getContentRect(dragRect);
		return dragRect.contains(dragInfo.xOffset + getScrollX(), dragInfo.yOffset + getScrollY());
	}

	@Override
	public void addFocusables(final ArrayList<View> views, final int direction, final int focusableMode) {
		try {
			getChildAt(currentScreen).addFocusables(views, direction);
			if (direction == View.FOCUS_LEFT) {
				if (currentScreen > 0) {
					getChildAt(currentScreen - 1).addFocusables(views, direction);
				}
			} else if (direction == View.FOCUS_RIGHT && currentScreen < getChildCount() - 1) {
				getChildAt(currentScreen + 1).addFocusables(views, direction);
			}
		} catch (final Exception e) {
		}
	}

	/**
	 * All five addView overloads reject any child that is not a CellLayout.
	 */
	@Override
	public void addView(final View child) {
		if (!(child instanceof CellLayout)) {
			throw new IllegalArgumentException("A Workspace can only have CellLayout children.");
		}
		super.addView(child);
	}

	@Override
	public void addView(final View child, final int index) {
		if (!(child instanceof CellLayout)) {
			throw new IllegalArgumentException("A Workspace can only have CellLayout children.");
		}
		super.addView(child, index);
	}

	@Override
	public void addView(final View child, final int width, final int height) {
		if (!(child instanceof CellLayout)) {
			throw new IllegalArgumentException("A Workspace can only have CellLayout children.");
		}
		super.addView(child, width, height);
	}

	@Override
	public void addView(final View child, final int index, final ViewGroup.LayoutParams params) {
		if (!(child instanceof CellLayout)) {
			throw new IllegalArgumentException("A Workspace can only have CellLayout children.");
		}
		super.addView(child, index, params);
	}

	@Override
	public void addView(final View child, final ViewGroup.LayoutParams params) {
		if (!(child instanceof CellLayout)) {
			throw new IllegalArgumentException("A Workspace can only have CellLayout children.");
		}
		super.addView(child, params);
	}

	final void snapToScreen(final int which) {
		scrollToScreen(which);
	}

	@Override
	public final void onChildHidden(final View fromView, final boolean removeEvent) {
		if (!removeEvent) {
			if (fromView == null) {
				com.bluefay.b.g.c("onDragDone invalid dragView is null");
			} else {
				fromView.setVisibility(VISIBLE);
			}

		}
		dragInfo = null;
	}

	/**
	 * The item is cast to ShortcutInfo, so only shortcut items can be refreshed through this
	 * method.
	 */
	public final void refreshItem(final ItemInfo info) {
		if (info.isInDesktop()) {
			final CellLayout cellLayout = (CellLayout) getChildAt(info.screen);
			if (cellLayout != null) {
				cellLayout.updateItemView((ShortcutInfo) info);
			}
		}
	}

	public final void refreshShortcut(final ShortcutInfo info) {
		if (info.isInDesktop()) {
			final CellLayout cellLayout = (CellLayout) getChildAt(info.screen);
			if (cellLayout != null) {
				cellLayout.updateItemView(info);
			}
		}
	}

	@Override
	public final void onDragEnter(final DragInfo dropInfo) {
		dragMode = DropAction.REORDER;
		dragOverFolderIcon = null;
		dragOverView = null;
		// We work out the new position based on where the view is in the layout
		final int x = dropInfo.xOffset - dropInfo.spanX;
		final int y = dropInfo.yOffset - dropInfo.spanY;

		final int spanX = dragInfo != null ? dragInfo.spanX : 1;
		final int spanY = dragInfo != null ? dragInfo.spanY : 1;

		final CellLayout cellLayout = getCurrentDropLayout();
		cellLayout.findNearestCell(x, y, spanX, spanY, lastDropCell);
		final View child = cellLayout.getChildAtCell(lastDropCell[0], lastDropCell[1]);

		// Over an app icon or folder, dropCell takes the hovered cell and no indicator is shown;
		// otherwise updateDropIndicator picks one.
		if (canDropOnAppIcon(dropInfo, child) || canDropOnFolder(dropInfo, child)) {

			dropCell[0] = lastDropCell[0];
			dropCell[1] = lastDropCell[1];
			// Reset to -1 so the first onDragExit sees a changed cell and posts its delayed
			// action.
			lastDropCell[1] = -1;
			lastDropCell[0] = -1;
			invalidate();
		} else {
			// if we are not dropping ontop of another View,then would show the
			// event colored indicator box effect
			updateDropIndicator(cellLayout);
		}
	}

	@Override
	public final boolean isScrolling() {
		return currentScreen < getChildCount() - 1;
	}

	@Override
	public final boolean onPinch(final PinchGesture gesture) {
		if ((int) Math.round(Math.log(gesture.getScale()) * 1.0) < 0) {
			launcher.showScreenPreviews();
			invalidate();
			return true;
		}
		return false;
	}

	@Override
	public final void start() {
		// finish a pending snap first
		if (pendingScreen != -1) {
			currentScreen = pendingScreen;
			pendingScreen = -1;
		}
		if (pendingScreen == -1 && currentScreen > homeScreen) {
			if (isDragging()) {
				cancelPendingCallbacks();
			}
			scrollToScreen(currentScreen - 1);
		}
	}

	/**
	 * Scroll the Workspace to the given screen number
	 *
	 * @param which
	 *            the screen number which want to move the current to
	 */
	final void scrollToScreen(final int which) {
		final int toScreen = Math.max(0, Math.min(which, getChildCount() - 1));
		final boolean forward = toScreen != currentScreen;
		pendingScreen = toScreen;
		final View focusedChild = getFocusedChild();
		if (focusedChild != null && forward
				&& focusedChild == getChildAt(currentScreen)) {
			focusedChild.clearFocus();
		}

		final int newX = toScreen * getWidth();
		final int delta = newX - getScrollX();
		postScrollUpdate();
		scroller.startScroll(getScrollX(), 0, delta, 0, ADD_SCREEN_DELAY);
		invalidate();
	}

	@Override
	public final void onDragExit(final DragInfo dropInfo) {
		final int x = dropInfo.xOffset - dropInfo.spanX;
		final int y = dropInfo.yOffset - dropInfo.spanY;
		final int spanX = dragInfo != null ? dragInfo.spanX : 1;
		final int spanY = dragInfo != null ? dragInfo.spanY : 1;

		final CellLayout cellLayout = getCurrentDropLayout();
		cellLayout.findNearestCell(x, y, spanX, spanY, dragCellPos);
		final View child = cellLayout.getChildAtCell(dragCellPos[0], dragCellPos[1]);
		final boolean overCell = cellLayout.isWithinCellEdge(x, dragCellPos[0]);
		boolean cellChanged = dragCellPos[0] != lastDropCell[0] || dragCellPos[1] != lastDropCell[1];

		if (dragMode == DropAction.REORDER) {
			// Over an app icon within the cell edge, reorder and add-to-folder are cancelled and a
			// create-folder action is posted.
			if (canDropOnAppIcon(dropInfo, child) && overCell) {
				cancelReorderCallback();
				cancelAddToFolderCallback();
				if (cellChanged) {
					cancelCreateFolderCallback();
				}
				if (createFolderRunnable == null) {
					lastDropCell[0] = dragCellPos[0];
					lastDropCell[1] = dragCellPos[1];
					createFolderRunnable = new CreateFolderRunnable(this, child, dropInfo);
					postDelayed(createFolderRunnable, ADD_SCREEN_DELAY);
				}
			} else if (canDropOnFolder(dropInfo, child) && overCell) {
				cancelReorderCallback();
				cancelCreateFolderCallback();
				if (cellChanged) {
					cancelAddToFolderCallback();
				}
				if (addToFolderRunnable == null) {
					lastDropCell[0] = dragCellPos[0];
					lastDropCell[1] = dragCellPos[1];
					addToFolderRunnable = new AddToFolderRunnable(this, child, dropInfo);
					postDelayed(addToFolderRunnable, ADD_SCREEN_DELAY);
				}
			} else {
				cancelCreateFolderCallback();
				cancelAddToFolderCallback();
				// For a 1 by 1 item with a valid dropCell, the shift direction compares rows first
				// and then columns. Example: dropCell (2, 1) against a target (3, 1) has equal
				// rows and a smaller column, giving LEFT.
				if (spanX == 1 && spanY == 1 && dropCell[0] != -1 && dropCell[1] != -1) {
					// shift towards the side the drag comes from
					final Alignment direction;
					if (dropCell[1] < dragCellPos[1]) {
						direction = Alignment.LEFT;
					} else if (dropCell[1] > dragCellPos[1]) {
						direction = Alignment.RIGHT;
					} else if (dropCell[0] < dragCellPos[0]) {
						direction = Alignment.LEFT;
					} else if (dropCell[0] > dragCellPos[0]) {
						direction = Alignment.RIGHT;
					} else {
						direction = Alignment.CENTER;
					}
					if (direction != Alignment.CENTER) {
						cellLayout.findNearestCellAligned(x, y, spanX, spanY, dragCellPos, direction);
						cellChanged = dragCellPos[0] != lastDropCell[0] || dragCellPos[1] != lastDropCell[1];
					}
				}
				if (cellChanged) {
					cancelReorderCallback();
				}
				if (reorderRunnable == null) {
					lastDropCell[0] = dragCellPos[0];
					lastDropCell[1] = dragCellPos[1];
					reorderRunnable = new PostLayoutRunnable(this, cellLayout);
					postDelayed(reorderRunnable, ADD_SCREEN_DELAY);
				}
			}
		} else if (dragMode == DropAction.CREATE_FOLDER) {
			// Leaving the folder's cell or edge drops back to reorder mode and closes the hovered
			// folder icon.
			if (cellChanged || !overCell) {
				dragMode = DropAction.REORDER;
				dragOverFolderIcon.close();
				dragOverFolderIcon = null;
			}
		} else if (dragMode == DropAction.ADD_TO_FOLDER && (cellChanged || !overCell)) {
			dragMode = DropAction.REORDER;
			dragOverFolderIcon.close();
			dragOverFolderIcon = null;
		}
	}

	@Override
	public void computeScroll() {
		if (scroller.computeScrollOffset()) {
			scrollTo(scroller.getCurrX(), scroller.getCurrY());
			updateWallpaperOffset();
			notifyScrollChanged();
			postInvalidate();
		} else if (pendingScreen != -1) {
			if (pendingScreen != currentScreen) {
				notifyPluginsOnScreen(currentScreen, false);
				notifyPluginsOnScreen(pendingScreen, true);
			}
			currentScreen = Math.max(0, Math.min(pendingScreen, getChildCount() - 1));
			scrollTo(currentScreen * getWidth(), 0);
			pendingScreen = -1;
			notifyScrollChanged();
			// Layers and caches are released only when the finger is not still scrolling.
			if (touchState != TOUCH_STATE_SCROLLING) {
				if (isHardwareAccelerated()) {
					updateLayerTypes(false);
				} else {
					setChildrenDrawingCache(false);
				}
			}
			if (isDragging()) {
				updateDropIndicator(getCurrentDropLayout());
			}
		}
	}

	@Override
	public final void stop() {
		// finish a pending snap first
		if (pendingScreen != -1) {
			currentScreen = pendingScreen;
			pendingScreen = -1;
		}
		if (pendingScreen == -1 && currentScreen < (getChildCount() - 1)) {
			if (isDragging()) {
				cancelPendingCallbacks();
			}
			scrollToScreen(currentScreen + 1);
		}
	}

	@Override
	public final void onDragOver(final DragInfo dropInfo) {
		dragMode = DropAction.NONE;
		cancelPendingCallbacks();
		if (dragOverFolderIcon != null) {
			dragOverFolderIcon.close();
			dragOverFolderIcon = null;
		}
		if (dragEndRunnable == null) {
			dragEndRunnable = new WorkspaceRefreshRunnable(this);
			postDelayed(dragEndRunnable, ADD_SCREEN_DELAY);
		}
		invalidate();
	}

	@Override
	protected void dispatchDraw(final Canvas canvas) {
		// Transforms are recomputed only when the scroll moved or an update was forced; Standard
		// falls to the default branch and sets none.
		if (getScrollX() != lastDrawnScrollX || forceTransformUpdate) {
			final int scrollX = getScrollX();
			switch (screenTransition) {
			case Tablet: {
				for (int i = 0; i < getChildCount(); i++) {
					final CellLayout cellLayout = (CellLayout) getChildAt(i);
					if (cellLayout != null) {
						// Tablet: a camera rotation by the absolute angle about the page centre
						// finds where the far corner lands; the page is then shifted by the lost
						// width so its rotated edge stays next to its neighbour.
						final float angle = 12.5F * getPageOffset(scrollX, cellLayout, i);
						final int width = cellLayout.getWidth();
						final int height = cellLayout.getHeight();
						rotationMatrix.reset();
						camera.save();
						camera.rotateY(Math.abs(angle));
						camera.getMatrix(rotationMatrix);
						camera.restore();
						rotationMatrix.preTranslate(-width * 0.5F, -height * 0.5F);
						rotationMatrix.postTranslate(width * 0.5F, height * 0.5F);
						tmpPoints[0] = width;
						tmpPoints[1] = height;
						rotationMatrix.mapPoints(tmpPoints);
						cellLayout.setTranslationX((angle > 0.0F ? 1.0F : -1.0F) * (width - tmpPoints[0]));
						cellLayout.setRotationY(angle);
					}
				}
				final View firstPage = getChildAt(homeScreen);
				final int firstPageLeft = getScreenX(homeScreen);
				if (homeScreen > 0 && scrollX <= firstPageLeft) {
					dockView.setTranslationX(firstPage.getTranslationX());
					dockView.setRotationY(firstPage.getRotationY());
					transformApplied = true;
				} else if (transformApplied) {
					resetViewTransform(dockView);
					transformApplied = false;
				}
				break;
			}
			case ZoomIn:
				applyZoomEffect(scrollX, true);
				break;
			case ZoomOut:
				applyZoomEffect(scrollX, false);
				break;
			case RotateUp:
				applyRotateEffect(scrollX, true);
				break;
			case RotateDown:
				applyRotateEffect(scrollX, false);
				break;
			case Spin: {
				for (int i = 0; i < getChildCount(); i++) {
					final CellLayout cellLayout = (CellLayout) getChildAt(i);
					if (cellLayout != null) {
						final float scrollProgress = getPageOffset(scrollX, cellLayout, i);
						// Spin: pages rotate in the screen plane by up to 180 degrees; in portrait
						// they are also shifted by half the height-width difference. Example:
						// offset 0.5 gives 90 degrees.
						final float angle = 180.0F * scrollProgress;
						if (getMeasuredHeight() > getMeasuredWidth()) {
							cellLayout.setTranslationX(-scrollProgress * ((getMeasuredHeight() - getMeasuredWidth()) / 2.0F));
						}
						cellLayout.setPivotX(cellLayout.getMeasuredWidth() * 0.5F);
						cellLayout.setPivotY(cellLayout.getMeasuredHeight() * 0.5F);
						cellLayout.setRotation(angle);
					}
				}
				final View firstPage = getChildAt(homeScreen);
				final int firstPageLeft = getScreenX(homeScreen);
				if (homeScreen > 0 && scrollX <= firstPageLeft) {
					dockView.setTranslationX(firstPage.getTranslationX());
					dockView.setRotation(firstPage.getRotation());
					dockView.setPivotX(dockView.getMeasuredWidth() * 0.5F);
					dockView.setPivotY(dockView.getMeasuredHeight() * 0.5F);
					transformApplied = true;
				} else if (transformApplied) {
					Log.e(TAG, " consoleScrolledSpin transion force reset");
					resetViewTransform(dockView);
					transformApplied = false;
				}
				break;
			}
			case Flip: {
				for (int i = 0; i < getChildCount(); i++) {
					final CellLayout cellLayout = (CellLayout) getChildAt(i);
					if (cellLayout != null) {
						final float scrollProgress = getPageOffset(scrollX, cellLayout, i);
						final float angle = -180.0F * scrollProgress;
						// Flip: only pages within half a page of the centre are shown, turned
						// about their centre and held in place; every other page becomes fully
						// transparent.
						if (scrollProgress >= -0.5F && scrollProgress <= 0.5F) {
							cellLayout.setCameraDistance(density * cameraDepth);
							cellLayout.setTranslationX(scrollProgress * cellLayout.getMeasuredWidth());
							cellLayout.setPivotX(cellLayout.getMeasuredWidth() * 0.5F);
							cellLayout.setPivotY(cellLayout.getMeasuredHeight() * 0.5F);
							cellLayout.setRotationY(angle);
							if (cellLayout.getAlpha() < 1.0F) {
								cellLayout.setAlpha(1.0F);
							}
						} else {
							cellLayout.setAlpha(0.0F);
						}
					}
				}
				final View firstPage = getChildAt(homeScreen);
				final int firstPageLeft = getScreenX(homeScreen);
				final float firstPageProgress = getPageOffset(scrollX, getChildAt(homeScreen), homeScreen);
				if (homeScreen > 0 && scrollX <= firstPageLeft) {
					if (firstPageProgress >= -0.5F && firstPageProgress <= 0.5F) {
						dockView.setCameraDistance(density * cameraDepth);
						dockView.setTranslationX(firstPage.getTranslationX());
						dockView.setPivotX(dockView.getMeasuredWidth() * 0.5F);
						dockView.setPivotY(dockView.getMeasuredHeight() * 0.5F);
						dockView.setRotationY(firstPage.getRotationY());
						dockView.setAlpha(firstPage.getAlpha());
					} else {
						dockView.setAlpha(0.0F);
					}
					transformApplied = true;
				} else if (transformApplied) {
					resetViewTransform(dockView);
					transformApplied = false;
				}
				invalidate();
				break;
			}
			case CubeIn:
				applyCubeEffect(scrollX, true);
				break;
			case CubeOut:
				applyCubeEffect(scrollX, false);
				break;
			case Stack: {
				for (int i = 0; i < getChildCount(); i++) {
					final CellLayout cellLayout = (CellLayout) getChildAt(i);
					if (cellLayout != null) {
						final float scrollProgress = getPageOffset(scrollX, cellLayout, i);
						// Stack: pages to the right slide left onto the centre, shrink toward 0.76
						// and fade. Example: offset -0.5 translates by half a width and an
						// accelerate factor of 0.9 gives alpha 0.5 to the power 1.8, about 0.29.
						final float interpolation = stackInterpolator.getInterpolation(Math.abs(Math.min(scrollProgress, 0.0F)));
						final float scale = interpolation * 0.76F + (1.0F - interpolation);
						final float translationX = Math.min(0.0F, scrollProgress) * cellLayout.getMeasuredWidth();
						float alpha;
						if (scrollProgress < 0.0F) {
							if (scrollProgress < 0.0F) {
								alpha = accelerateInterpolator.getInterpolation(1.0F - Math.abs(scrollProgress));
							} else {
								alpha = 1.0F;
							}
						} else {
							alpha = decelerateInterpolator.getInterpolation(1.0F - scrollProgress);
						}
						cellLayout.setTranslationX(translationX);
						cellLayout.setScaleX(scale);
						cellLayout.setScaleY(scale);
						cellLayout.setAlpha(alpha);
						// A fully transparent page gets its translation cleared.
						if (alpha <= 0.0F) {
							cellLayout.setTranslationX(0.0F);
						} else if (cellLayout.getVisibility() != VISIBLE) {
							cellLayout.setVisibility(VISIBLE);
						}
					}
				}
				final View firstPage = getChildAt(homeScreen);
				final int firstPageLeft = getScreenX(homeScreen);
				if (homeScreen > 0 && scrollX <= firstPageLeft) {
					dockView.setTranslationX(firstPage.getTranslationX());
					dockView.setScaleX(firstPage.getScaleX());
					dockView.setScaleY(firstPage.getScaleY());
					dockView.setAlpha(firstPage.getAlpha());
					dockView.setVisibility(firstPage.getVisibility());
					transformApplied = true;
				} else if (transformApplied) {
					resetViewTransform(dockView);
					transformApplied = false;
				}
				break;
			}
			case Accordion: {
				for (int i = 0; i < getChildCount(); i++) {
					final CellLayout cellLayout = (CellLayout) getChildAt(i);
					if (cellLayout != null) {
						final float scrollProgress = getPageOffset(scrollX, cellLayout, i);
						// Accordion: pages squeeze horizontally toward their edge nearer the
						// centre and vanish when the squeeze reaches 0.
						final float scale = 1.0F - Math.abs(scrollProgress);
						cellLayout.setPivotX(scrollProgress < 0.0F ? 0.0F : cellLayout.getMeasuredWidth());
						cellLayout.setScaleX(scale);
						if (scale == 0.0F) {
							cellLayout.setAlpha(0.0F);
						} else if (cellLayout.getAlpha() < 1.0F) {
							cellLayout.setAlpha(1.0F);
						}
					}
				}
				final View firstPage = getChildAt(homeScreen);
				final int firstPageLeft = getScreenX(homeScreen);
				if (homeScreen > 0 && scrollX <= firstPageLeft) {
					dockView.setPivotX(firstPage.getPivotX());
					dockView.setScaleX(firstPage.getScaleX());
					dockView.setAlpha(firstPage.getAlpha());
					transformApplied = true;
				} else if (transformApplied) {
					resetViewTransform(dockView);
					transformApplied = false;
				}
				break;
			}
			case CylinderIn:
				applyCylinderEffect(scrollX, true);
				break;
			case CylinderOut:
				applyCylinderEffect(scrollX, false);
				break;
			case CarouselLeft:
				consoleScrolledCarousel(scrollX, true);
				break;
			case CarouselRight:
				consoleScrolledCarousel(scrollX, false);
				break;
			default:
				break;
			}
			lastDrawnScrollX = getScrollX();
			forceTransformUpdate = false;
		}

		final long drawingTime = getDrawingTime();
		final int left = getScrollX();
		final int right = left + getWidth();
		final int childCount = getChildCount();
		// Only screens that overlap the viewport, are visible and are not fully transparent are
		// drawn.
		for (int i = 0; i < childCount; i++) {
			final View child = getChildAt(i);
			// only draw the visible screens
			if (child.getRight() > left && child.getLeft() < right
					&& child.getAlpha() > 0.0F && child.getVisibility() == VISIBLE) {
				drawChild(canvas, child, drawingTime);
			}
		}

		// The indicator is placed only once scrolling has stopped; the cell rect is in layout
		// coordinates and is offset by the layout's position into workspace coordinates.
		if (scroller.isFinished() && isDragging() && dropIndicator != null) {
			final int spanX = dragInfo != null ? dragInfo.spanX : 1;
			final int spanY = dragInfo != null ? dragInfo.spanY : 1;
			final CellLayout layout = getCurrentDropLayout();
			layout.getCellRect(dropCell[0], dropCell[1], spanX, spanY, dragRect);
			dragRect.offset(layout.getLeft(), layout.getTop());
			dropIndicator.setBounds(dragRect);
		}
	}

	@Override
	public boolean dispatchUnhandledMove(final View focused, final int direction) {
		if (direction == View.FOCUS_LEFT) {
			if (getCurrentScreen() > 0) {
				scrollToScreen(getCurrentScreen() - 1);
				return true;
			}
		} else if (direction == View.FOCUS_RIGHT && getCurrentScreen() < getChildCount() - 1) {
			scrollToScreen(getCurrentScreen() + 1);
			return true;
		}
		return super.dispatchUnhandledMove(focused, direction);
	}

	@Override
	protected boolean drawChild(final Canvas canvas, final View child,
			final long drawingTime) {
		// Always reports true regardless of what the superclass returns.
		super.drawChild(canvas, child, drawingTime);
		return true;
	}

	public final void removeEmptyScreens() {
		// Iterates backward so removals do not shift indexes still to be visited; dock screens
		// without items are removed as well.
		final int childCount = getChildCount();
		for (int i = childCount - 1; i >= 0; i--) {
			final CellLayout layout = (CellLayout) getChildAt(i);
			if (layout.getChildCount() == 0)
				removeScreen(i);
		}
	}

	@Override
	public final boolean canAcceptDrop(final DragInfo dragInfo) {
		dragMode = DropAction.NONE;
		cancelPendingCallbacks();

		if (!scroller.isFinished()) {
			return false;
		}
		final Object dragInfoData = dragInfo.data;
		final View dropView = this.dragInfo != null ? this.dragInfo.view : null;
		final int spanX = this.dragInfo != null ? this.dragInfo.spanX : 1;
		final int spanY = this.dragInfo != null ? this.dragInfo.spanY : 1;

		// over a FolderIcon item on the same screen
		if (dragOverFolderIcon != null) {
			if (dragOverFolderIcon.acceptsDrop(dragInfo)) {
				final FolderInfo fi = dragOverFolderIcon.getFolderInfo();
				com.bluefay.b.g.a("mDragOverFolderIcon folderInfo:" + fi);
				if (this.dragInfo != null) {
					final CellLayout cl = (CellLayout) getChildAt(this.dragInfo.rank);
					cl.removeView(dropView);
					if (this.dragInfo.rank != fi.screen) {
						cl.relayoutChildrenAndSave(false);
					}
				}

				dragOverFolderIcon.prepareDragTarget(dragInfo);

				final CellLayout cellLayout = (CellLayout) getChildAt(fi.screen);
				cellLayout.relayoutChildrenAndSave(true);
				return true;
			} else {
				dragOverFolderIcon.close();
				dragOverFolderIcon = null;
			}
		} else {
			final int index = getCurrentDropScreen();
			final CellLayout cl = (CellLayout) getChildAt(index);
			// Returns false when the region is occupied, so the drag continues.
			if (cl.isRegionEmpty(dropView, dropCell[0], dropCell[1], spanX, spanY)) {
				if (this.dragInfo != null) {
					boolean resortChildren = false;
					if (index != this.dragInfo.rank) {
						resortChildren = true;
						final CellLayout c = (CellLayout) getChildAt(this.dragInfo.rank);
						c.removeView(dropView);
						c.relayoutChildren(false);
						cl.addView(dropView);
					}

					CellLayout.setCellPosition(dropView, dropCell);
					if (this.dropCell[0] != this.dragInfo.x || this.dropCell[1] != this.dragInfo.y) {
						resortChildren = true;
					}
					if (resortChildren) {
						recycleLayoutsFrom(index);
					}

					dragInfo.dragView = dropView;
				} else if (dragInfoData instanceof ShortcutInfo) {
					// a new shortcut on the workspace: create an icon for it
					final ShortcutInfo shortcutInfo = (ShortcutInfo) dragInfoData;
					shortcutInfo.container = -100L;

					final View view = ApplicationIcon.create(launcher, LayoutIds.application_icon, shortcutInfo);
					placeViewInCell(view, index, dropCell[0], dropCell[1], shortcutInfo.spanX, shortcutInfo.spanY);

					recycleLayoutsFrom(index);
					view.setVisibility(View.INVISIBLE);
					dragInfo.dragView = view;
				}

				// If the last screen now holds items, an empty screen is appended so there is a
				// free screen at the end.
				final CellLayout layout = (CellLayout) getChildAt(getChildCount() - 1);
				if (layout.getChildCount() > 0) {
					addEmptyScreen();
				}
				return true;
			}
		}
		return false;
	}

	public final void pauseTouch() {
		touchDisabled = false;
	}

	public final void enableTouch() {
		touchDisabled = true;
	}

	/**
	 * Returns every screen followed by the launcher's dock bar, so the launcher must be attached
	 * first.
	 */
	public ArrayList<CellLayout> getAllCellLayouts() {
		final ArrayList<CellLayout> allLayoutList = new ArrayList<CellLayout>();
		final int childCount = getChildCount();
		for (int i = 0; i < childCount; i++) {
			final CellLayout cellLayout = (CellLayout) getChildAt(i);
			allLayoutList.add(cellLayout);
		}

		allLayoutList.add(launcher.getDockBar());
		return allLayoutList;
	}

	int getCurrentScreen() {
		return currentScreen;
	}

	@Override
	public final Object getDraggableObjectAtPoint() {
		return this;
	}

	int getHomeScreen() {
		return homeScreen;
	}

	public final boolean isLongPressAllowed() {
		return allowLongPress;
	}

	/**
	 * Scroll the Workspace to the home screen and give it the focus
	 */
	final void snapToHomeScreen() {
		scrollToScreen(homeScreen);
		final View child = getChildAt(homeScreen);
		if (child != null)
			child.requestFocus();
		else
			com.bluefay.b.g.c("Workspace child is null,mHomeScreen:" + homeScreen);
	}

	boolean isDefaultScreenShowing() {
		return currentScreen == homeScreen;
	}

	@Override
	public boolean isOpaque() {
		return false;
	}

	public boolean isSmall() {
		return false;
	}

	public final void abortScroll() {
		scroller.abortAnimation();
	}

	@Override
	public final void clearAllowLongPress() {
		allowLongPress = false;
	}

	/**
	 * Compares each screen's stored page with its position, which may differ after moveScreen;
	 * only screens that differ get their items renumbered and marked changed.
	 */
	public final void reindexScreens() {
		final int childCount = getChildCount();
		for (int i = 0; i < childCount; i++) {
			final CellLayout cellLayout = (CellLayout) getChildAt(i);
			if (i != cellLayout.getCurrentPage()) {
				cellLayout.setCurrentPage(i);
				final int itemCount = cellLayout.getChildCount();
				for (int j = 0; j < itemCount; j++) {
					final ItemInfo itemInfo = (ItemInfo) cellLayout.getChildAt(j).getTag();
					itemInfo.screen = i;
					database.markItemChanged(itemInfo);
				}
			}
		}
	}

	public final void resetScreenTransforms() {
		for (int i = 0; i < getChildCount(); i++) {
			resetViewTransform((CellLayout) getChildAt(i));
		}
		resetViewTransform(dockView);
		transformApplied = false;
	}

	/**
	 * Forces layers on the current screen and its neighbours, builds layers only while attached,
	 * then restores the normal layer state.
	 */
	public final void buildScreenLayers() {
		updateLayerTypes(true);
		if (getWindowToken() != null) {
			final int childCount = getChildCount();
			for (int i = 0; i < childCount; i++) {
				((CellLayout) getChildAt(i)).buildLayer();
			}
		}
		updateLayerTypes(false);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		computeScroll();
		SettingsHelper.registerListener(this);
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Unregister settings listeners
		SettingsHelper.unregisterListener(this);
	}

	@Override
	public boolean onInterceptTouchEvent(final MotionEvent ev) {
		if (flingDetector.onTouchEvent(ev)) {
			return false;
		}

		if (touchDisabled) {
			return true;
		}
		final int action = ev.getAction();
		if ((action == MotionEvent.ACTION_MOVE) && (touchState != TOUCH_STATE_REST)) {
			return true;
		}

		final float x = ev.getX();
		final float y = ev.getY();
		switch (action) {
		// A touch during an animation counts as scrolling immediately so the finger catches the
		// moving page, and long press is allowed only when idle.
		case MotionEvent.ACTION_DOWN:
			downX = x;
			downY = y;
			lastTouchX = x;
			allowLongPress = scroller.isFinished();
			touchState = scroller.isFinished() ? TOUCH_STATE_REST : TOUCH_STATE_SCROLLING;
			if (touchState == TOUCH_STATE_SCROLLING)
				postScrollUpdate();
			if (scroller.isFinished()) {
				touchHelper.onTouchEvent(ev);
			}
			break;

		// Once either axis passes the slop, the dominant axis picks the swipe direction, and a
		// plugin widget flippable that way under the finger keeps the gesture.
		case MotionEvent.ACTION_MOVE:
			final int xDiff = (int) Math.abs(x - downX);
			final int yDiff = (int) Math.abs(y - downY);
			final boolean xMoved = xDiff >= touchSlop;
			final boolean yMoved = yDiff >= touchSlop;

			if (xMoved || yMoved) {
				/* Check if we recognize this as a swipe event
				 * and do not intercept when we are currently over
				 * a flipplugin.
				 */
				int swipeDirection = PluginWidgetInfo.FLIP_NONE;
				if (xDiff > yDiff) {
					// swipe in X axis
					swipeDirection = (x < downX) ? PluginWidgetInfo.FLIP_LEFT : PluginWidgetInfo.FLIP_RIGHT;
				} else {
					// swipe in Y axis
					swipeDirection = (y < downY) ? PluginWidgetInfo.FLIP_UP : PluginWidgetInfo.FLIP_DOWN;
				}

				/* Loop through all items to see if we touch a Plugin
				 * of identical swipeDirection.
				 */
				final CellLayout cellLayout = (CellLayout) getChildAt(currentScreen);
				final int childCount = cellLayout.getChildCount();
				final int tapX = (int) x;
				final int tapY = (int) y;
				boolean flipPlugin = false;
				for (int i = 0; i < childCount; i++) {
					final View pluginView = cellLayout.getChildAt(i);
					final ItemInfo childInfo = (ItemInfo) pluginView.getTag();
					if (childInfo != null
							&& childInfo.itemType == 2) {
						final PluginWidgetInfo pluginInfo = (PluginWidgetInfo) childInfo;
						if ((pluginInfo.getFlippingDirection() & swipeDirection) != 0) {
							/* The touch must be inside the flipping area of the plugin */
							final Rect clickRect = pluginInfo.getFlippingRect();
							if (clickRect != null) {
								Rect itemRect = new Rect();
								pluginView.getHitRect(itemRect);
								// The flipping rect is relative to the plugin view. Example: a hit
								// rect at left 100, top 200 and a flipping rect (0, 0, 300, 150)
								// give an area of (100, 200, 400, 350).
								itemRect = new Rect(itemRect.left + clickRect.left, itemRect.top + clickRect.top,
										itemRect.left + clickRect.right, itemRect.top + clickRect.bottom);
								if (itemRect.contains(tapX, tapY)) {
									flipPlugin = true;
									break;
								}
							}
						}
					}
				}

				if (flipPlugin)
					return false;

				if (touchState != TOUCH_STATE_SCROLLING)
					postScrollUpdate();
				touchState = TOUCH_STATE_SCROLLING;
				if (allowLongPress) {
					allowLongPress = false;
					getChildAt(currentScreen).cancelLongPress();
				}
			}
			lastTouchX = x;
			break;

		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:
			if (touchState == TOUCH_STATE_REST) {
				final CellLayout currentScreen = (CellLayout) getChildAt(this.currentScreen);
				if (currentScreen != null && !currentScreen.hasTouchedCell())
					getLocationOnScreen(dragCellPos);
			}

			touchState = TOUCH_STATE_REST;
			allowLongPress = false;
			break;
		}
		return touchState != TOUCH_STATE_REST;
	}

	@Override
	protected void onLayout(final boolean changed, final int left, final int top, final int right, final int bottom) {
		final int paddingTop = getPaddingTop();
		final int childCount = getChildCount();
		int childLeft = 0;
		for (int i = 0; i < childCount; i++) {
			final View child = getChildAt(i);
			if (child.getVisibility() != GONE) {
				final int childWidth = child.getMeasuredWidth();
				child.layout(childLeft, paddingTop, childLeft + childWidth, child.getMeasuredHeight() + paddingTop);
				childLeft += childWidth;
			}
		}
		if (firstLayout) {
			scrollTo((right - left) * currentScreen, 0);
			updateWallpaperOffset();
			notifyScrollChanged();
			firstLayout = false;
		}
	}

	@Override
	protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		final int childCount = getChildCount();
		for (int i = 0; i < childCount; i++) {
			getChildAt(i).measure(widthMeasureSpec, heightMeasureSpec);
		}
	}

	@Override
	protected boolean onRequestFocusInDescendants(final int direction, final Rect previouslyFocusedRect) {
		if (getChildCount() > 0) {
			final int screen = pendingScreen != -1 ? pendingScreen : currentScreen;
			getChildAt(screen > getChildCount() - 1 ? getChildCount() - 1 : screen)
					.requestFocus(direction, previouslyFocusedRect);
		}
		return false;
	}

	@Override
	protected void onRestoreInstanceState(final Parcelable state) {
		try {
			final WorkspaceSavedState savedState = (WorkspaceSavedState) state;

			super.onRestoreInstanceState(savedState.getSuperState());
			if (savedState.screen != -1) {
				currentScreen = savedState.screen;
			}
		} catch (final Exception e) {
			super.onRestoreInstanceState(null);
		}
	}

	@Override
	protected Parcelable onSaveInstanceState() {
		final WorkspaceSavedState state = new WorkspaceSavedState(super.onSaveInstanceState());
		state.screen = currentScreen;
		return state;
	}

	@Override
	public boolean onTouchEvent(final MotionEvent ev) {
		if (!touchDisabled) {
			touchHelper.onTouchEvent(ev);
			final int action = ev.getAction();
			final float x = ev.getX();
			switch (action) {
			case MotionEvent.ACTION_DOWN:
				if (!scroller.isFinished()) {
					scroller.abortAnimation();
				}
				lastTouchX = x;
				break;
			case MotionEvent.ACTION_UP:
				touchState = TOUCH_STATE_REST;
				break;
			case MotionEvent.ACTION_MOVE:
				if (touchState == TOUCH_STATE_SCROLLING) {
					final int deltaX = (int) (lastTouchX - x);
					// A move is applied only if it keeps the scroll strictly inside the bounds, so
					// the drag stops short at the edge. Example: scrollX 2500 plus 100 gives 2600,
					// not under 2592, so the move is ignored.
					if (getScrollX() + deltaX < maxScrollX && getScrollX() + deltaX > minScrollX) {
						scrollBy(deltaX, 0);
						updateWallpaperOffset();
						notifyScrollChanged();
					}
				}
				lastTouchX = x;
				break;
			case MotionEvent.ACTION_CANCEL:
				touchState = TOUCH_STATE_REST;
				break;
			default:
				break;
			}
		}
		return true;
	}

	@Override
	protected void onWindowVisibilityChanged(final int visibility) {
		super.onWindowVisibilityChanged(visibility);
		if (visibility == VISIBLE) {
			final ViewTreeObserver observer = getViewTreeObserver();
			observer.addOnPreDrawListener(new PreDrawOnceListener(this, observer));
		}
	}

	@Override
	public boolean requestChildRectangleOnScreen(final View child, final Rect rectangle, final boolean immediate) {
		boolean handled = true;
		final int index = indexOfChild(child);
		if (index < homeScreen) {
			com.bluefay.b.g.a("screen is news screen don't snap screen:" + index);
		} else if (index == currentScreen && scroller.isFinished()) {
			handled = false;
		} else {
			scrollToScreen(index);
		}
		return handled;
	}

	public void setAllowLongPress(final boolean allowLongPress) {
		this.allowLongPress = allowLongPress;
	}

	/**
	 * Jumps without animation and clamps to the valid range.
	 */
	void setCurrentScreen(final int screen) {
		currentScreen = Math.max(0, Math.min(screen, getChildCount() - 1));
		scrollTo(currentScreen * getWidth(), 0);
		notifyScrollChanged();
		invalidate();
	}

	public void setDockAndIndicatorView(final View dockView) {
		this.dockView = dockView;
	}

	/**
	 * Entering edit mode appends an empty screen; leaving it removes nothing. Only screens from
	 * homeScreen onward get the flag, so dock screens keep their mode.
	 */
	public void setEditMode(final boolean editMode) {
		this.editMode = editMode;
		if (this.editMode) {
			addEmptyScreen();
		}
		final int childCount = getChildCount();
		for (int i = homeScreen; i < childCount; i++) {
			((CellLayout) getChildAt(i)).setEditMode(editMode);
		}
	}

	/**
	 * Only stores the index; the screens themselves are rebuilt by rebuildScreens.
	 */
	public void setHomeScreen(final int homeScreen) {
		this.homeScreen = homeScreen;
	}

	@Override
	public void setOnLongClickListener(final View.OnLongClickListener listener) {
		longClickListener = listener;
		final int childCount = getChildCount();
		for (int i = 0; i < childCount; i++) {
			getChildAt(i).setOnLongClickListener(listener);
		}
	}

	@Override
	public void setOnTouchListener(final View.OnTouchListener listener) {
		touchListener = listener;
		final int childCount = getChildCount();
		for (int i = 0; i < childCount; i++) {
			getChildAt(i).setOnTouchListener(listener);
		}
	}

	/**
	 * Pushes the current screen count and recomputes the scroll bounds right away.
	 */
	void setScollListener(final OnItemMoveListener listener) {
		scrollListener = listener;
		updateScrollBounds();
	}

	/**
	 * Overwritten by updateScrollDuration whenever the transition changes.
	 */
	public void setScreenSnapDuration(final int duration) {
		screenSnapDuration = duration;
	}

	public void setWallpaperScroll(final boolean wallpaperScroll) {
		this.wallpaperScroll = wallpaperScroll;
	}
}
