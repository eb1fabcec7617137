/*
 * Draws a launcher folder as a small scrolling grid of its items' icons, and animates a preview
 * drawable that grows while the folder is open and shrinks back as it closes. Its tag is the
 * FolderInfo it shows, and createFolderIcon adds the view to that info's listener list so folder
 * changes come back here to recount badges and redraw. draw() is driven by two separate states:
 * openState chooses how the preview is drawn and animState chooses how the grid is drawn. Each
 * animated state calls invalidate() every frame until its progress reaches 1, then settles into a
 * resting state. The locked flag set by lockAnimation makes the next open or drag-target
 * preparation draw the first item apart from the grid.
 */
package com.galnovik.launcher;

import android.content.ComponentName;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import java.util.ArrayList;

public class FolderIcon extends RelativeLayout implements FolderListener,
		ComponentUpdateListener {

	private OnFolderIconChangedListener listener;

	private DragLayer dragLayer;

	private Folder folder;

	private CounterTextView counter;

	/**
	 * Grid drawing mode read in draw(): NORMAL draws the grid as it stands, SCROLLING moves it
	 * between scroll offsets, and SHRINKING and TEMPORARY draw only the first item.
	 */
	private CellState animState;

	/**
	 * Preview mode read in draw(); any state other than CLOSED replaces the normal view drawing
	 * with the scaled preview.
	 */
	private FolderAnimState openState;

	/**
	 * scrollFrom and scrollTo bound the current scroll animation; scrollOffset is the grid's
	 * vertical shift in pixels and changes only while draw() runs a SCROLLING frame.
	 */
	private int scrollFrom;
	private int scrollTo;
	private int scrollOffset;
	/**
	 * Start time shared by every animation, so starting any new animation restarts the clock for
	 * all of them.
	 */
	private long animStartTime;
	private long scrollDuration;

	private float openScale;
	private int columns;
	private int rows;
	private int cellSize;
	/**
	 * Not read from attributes; onLayout derives it from the view width.
	 */
	private int cellSpacing;
	private int innerPadding;
	private int paddingLeft, paddingTop;

	/**
	 * Read by open, prepareDragTarget and onLoadingChanged, and cleared only by prepareDragTarget.
	 */
	private boolean locked;
	/**
	 * Holds the last loading flag passed to onLoadingChanged; it decides whether drops and
	 * updateScroll scroll to the end.
	 */
	private boolean expanded;

	public FolderIcon(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public FolderIcon(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		animState = CellState.NORMAL;
		openState = FolderAnimState.CLOSED;
		counter = null;
		// draw() paints the item grid and runs the open and close animations, so it must not be
		// skipped as it is for a layout without a background.
		setWillNotDraw(false);

		// Attributes are read by indexes 0 to 6 of the FolderIcon styleable, each with a default
		// when unset: scale 1.25, a 2 by 2 grid and zero sizes and paddings.
		TypedArray a = context.obtainStyledAttributes(attrs, Styleable.FolderIcon, defStyle, 0);
		openScale = a.getFloat(0, 1.25f);
		columns = a.getInt(1, 2);
		rows = a.getInt(2, 2);
		cellSize = a.getDimensionPixelSize(3, 0);
		innerPadding = a.getDimensionPixelSize(4, 0);
		paddingLeft = a.getDimensionPixelSize(5, 0);
		paddingTop = a.getDimensionPixelSize(6, 0);
		a.recycle();
	}

	/**
	 * Linear interpolation: f of 0 gives a, f of 1 gives b, and f of 0.5 between 1 and 1.25 gives
	 * 1.125.
	 */
	private static float lerp(float a, float b, float f) {
		return (1.0f - f) * a + b * f;
	}

	/**
	 * Fraction of duration elapsed since animStartTime; it grows past 1, so callers clamp it with
	 * Math.min.
	 */
	private float getAnimProgress(long duration) {
		return (float) (SystemClock.uptimeMillis() - animStartTime) / duration;
	}

	/**
	 * Inflation runs onFinishInflate, which finds the counter before setTitle uses it; the view
	 * then takes the folder info as its tag and joins its listener list.
	 */
	public static FolderIcon createFolderIcon(Launcher launcher,
			DragLayer dragLayer, FolderInfo folderInfo) {
		FolderIcon icon = (FolderIcon) LayoutInflater.from(launcher).inflate(
				Layouts.folderIcon, null);
		icon.setTitle(folderInfo.title);
		icon.setTag(folderInfo);
		icon.setOnClickListener(launcher);
		icon.dragLayer = dragLayer;
		folderInfo.listeners.add(icon);
		return icon;
	}

	/**
	 * Starts from the current scrollOffset, so an interrupted scroll continues from the last drawn
	 * position. Duration is 200 ms plus 50 ms per whole cell travelled: with cells of 40 and
	 * spacing 8, a scroll from 0 to 96 covers 2 cells and lasts 300 ms.
	 */
	private void animateScrollTo(int newOffset) {
		scrollFrom = scrollOffset;
		scrollTo = newOffset;
		if (scrollFrom == scrollTo) {
			animState = CellState.NORMAL;
		} else {
			animState = CellState.SCROLLING;
			animStartTime = SystemClock.uptimeMillis();
			int cellCount = (Math.abs(scrollTo - scrollFrom))
					/ (cellSize + cellSpacing);
			scrollDuration = 200L + cellCount * 50L;
		}
		invalidate();
	}

	/**
	 * Lays items out row by row inside a clip of exactly the grid area: columns times (cellSize
	 * plus cellSpacing), minus one trailing spacing.
	 */
	private void drawContents(Canvas canvas) {
		canvas.save();
		canvas.translate(paddingLeft, paddingTop);
		int cellWithSpace = cellSize + cellSpacing;
		int clipWidth = - cellSpacing + columns * cellWithSpace;
		int clipHeight = - cellSpacing + rows * cellWithSpace;
		canvas.clipRect(0, 0, clipWidth, clipHeight);
		FolderInfo info = (FolderInfo) getTag();
		ArrayList<ShortcutInfo> items = info.items;
		for (int i = 0; i < items.size(); i++) {
			// With 2 columns, item 3 lands in row 1, column 1, at x equal to cellSize plus
			// cellSpacing and y equal to the same minus scrollOffset.
			int rowNumber = i / columns;
			int columnNumber = i % columns;
			float startX = columnNumber * cellWithSpace;
			float startY = rowNumber * cellWithSpace - scrollOffset;
			// Items wholly above or below the clip are skipped; partly visible ones are drawn and
			// clipped.
			if (startY + cellSize <= 0 || clipHeight <= startY) {
				continue;
			}
			Drawable icon = items.get(i).icon;
			if (icon != null) {
				// Each icon is scaled to fill one cellSize square whatever its intrinsic size.
				float scaleX = (float) cellSize / icon.getIntrinsicWidth();
				float scaleY = (float) cellSize / icon.getIntrinsicHeight();
				canvas.save();
				canvas.translate(startX, startY);
				canvas.scale(scaleX, scaleY);
				icon.draw(canvas);
				canvas.restore();
			}
		}
		canvas.restore();
	}

	/**
	 * Draws the counter's top drawable scaled about its horizontal center, with startY moved up by
	 * half the extra width. An intrinsic width of 48 in a view 100 wide at scale 1.25 gives startX
	 * 20 and startY equal to paddingTop minus 6.
	 */
	private void drawPreview(Canvas canvas, float scale) {
		Drawable first = counter.getIconDrawable();
		float intrinsicWidth = first.getIntrinsicWidth() * scale;
		float startX = (getWidth() - intrinsicWidth) / 2.0f;
		int paddingTop = counter.getPaddingTop();
		float startY = paddingTop + startX
				- (getWidth() - first.getIntrinsicWidth()) / 2;
		canvas.save();
		canvas.translate(startX, startY);
		canvas.scale(scale, scale);
		first.draw(canvas);
		canvas.restore();
	}

	private void setTitle(CharSequence title) {
		counter.setText(title);
	}

	/**
	 * The folder's status is the sum of its items' statuses. onBadgeChanged stores badge counts in
	 * those statuses. A non-folder tag changes nothing.
	 */
	private void updateCount() {
		ItemInfo itemInfo = (ItemInfo) getTag();
		if (!itemInfo.isFolder()) {
			return;
		}
		FolderInfo scInfo = (FolderInfo) itemInfo;
		int count = 0;
		for (ShortcutInfo info : (ArrayList<ShortcutInfo>) scInfo.items) {
			count += info.status;
		}
		scInfo.status = count;
		counter.setCount(count);
	}

	/**
	 * The row count is the item count divided by columns, rounded down, plus one extra row unless
	 * the folder is full; the visible rows are subtracted and the result is never negative. Five
	 * items in 2 columns with 2 visible rows and room left give 1+2-2 = 1 row, which is 48 pixels
	 * for cells of 40 with spacing 8.
	 */
	private int getMaxScrollOffset() {
		FolderInfo info = (FolderInfo) getTag();
		int count = info.items.size();
		int itemRows = count / columns;
		int veryLong = (folder.isFull() ? 0 : 1) + itemRows - rows;
		int offset = Math.max(veryLong, 0) * (cellSize + cellSpacing);
		return offset;
	}

	public final void lockAnimation() {
		locked = true;
	}

	/**
	 * Sets the badge on every item whose intent targets componentName and sums all statuses in the
	 * same pass; an attached folder is told first.
	 */
	@Override
	public final void onBadgeChanged(ComponentName componentName, int badgeCount) {
		ItemInfo itemInfo = (ItemInfo) getTag();
		if (!itemInfo.isFolder()) {
			return;
		}
		if (folder != null) {
			folder.setBadgeCount(componentName, badgeCount);
		}
		FolderInfo scInfo = (FolderInfo) itemInfo;
		int count = 0;
		for (ShortcutInfo info : (ArrayList<ShortcutInfo>) scInfo.items) {
			if (componentName.equals(info.intent.getComponent())) {
				info.status = badgeCount;
			}
			count += info.status;
		}
		scInfo.status = count;
		counter.setCount(count);
	}

	/**
	 * Only an attached folder receives the new icon.
	 */
	@Override
	public final void onIconChanged(ComponentName componentName,
			Drawable iconDrawable) {
		ItemInfo itemInfo = (ItemInfo) getTag();
		if (!itemInfo.isFolder()) {
			return;
		}
		if (folder != null) {
			folder.setItemIcon(componentName, iconDrawable);
		}
	}

	public final void setFolder(Folder folder) {
		this.folder = folder;
	}

	@Override
	public final void onItemAdded(ShortcutInfo info) {
		updateCount();
		invalidate();
	}

	/**
	 * A successful drop appends the item and marks it updated in the model. In every case the grid
	 * then scrolls to its end while expanded, or back to the top otherwise.
	 */
	public final void onDrop(DragInfo info, boolean success) {
		if (success) {
			ShortcutInfo shortcutInfo = (ShortcutInfo) info.data;
			FolderInfo folderInfo = (FolderInfo) getTag();
			folderInfo.addItem(shortcutInfo);
			LauncherModel.getInstance(getContext()).markItemUpdated(
					shortcutInfo);
		}
		animateScrollTo(expanded ? getMaxScrollOffset() : 0);
	}

	public final void setListener(OnFolderIconChangedListener li) {
		listener = li;
	}

	@Override
	public final void onTitleChanged(CharSequence title) {
		setTitle(title);
		invalidate();
	}

	/**
	 * A change to loading scrolls to the end, and a change back scrolls to the top, but only while
	 * unlocked; expanded follows the flag even when locked.
	 */
	@Override
	public final void onLoadingChanged(boolean loading) {
		if (!locked) {
			if (!expanded && loading) {
				animateScrollTo(getMaxScrollOffset());
			} else if (expanded && !loading) {
				animateScrollTo(0);
			}
		}
		expanded = loading;
	}

	/**
	 * Accepts only shortcuts, and only while the folder has room.
	 */
	public final boolean acceptsDrop(DragInfo info) {
		if (!(info.data instanceof ShortcutInfo)) {
			return false;
		}
		return !folder.isFull();
	}

	@Override
	public final void onItemRemoved(ShortcutInfo item) {
		updateCount();
		invalidate();
	}

	/**
	 * Starts closing the preview and, if locked, the SHRINKING move of the first item, both timed
	 * from now. The drag bounds are the next free cell grown by innerPadding on each side, shifted
	 * by the target scroll; with 3 items in 2 columns that cell is row 1, column 1.
	 */
	public final boolean prepareDragTarget(DragInfo info) {
		openState = FolderAnimState.CLOSING;
		animState = locked ? CellState.SHRINKING : CellState.NORMAL;
		animStartTime = SystemClock.uptimeMillis();
		info.dragView = this;

		FolderInfo folderInfo = (FolderInfo) getTag();
		int index = folderInfo.items.size();
		int rowNumber = index / columns;
		int columnNumber = index % columns;
		int cellWithSpace = cellSpacing + cellSize;
		int startX = columnNumber * cellWithSpace + paddingLeft - innerPadding;
		int startY = rowNumber * cellWithSpace + paddingTop - scrollTo
				- innerPadding;
		info.bounds = new Rect(startX, startY, startX + cellSize
				+ (innerPadding * 2), startY + cellSize + (innerPadding * 2));
		// The lock lasts for a single preparation.
		locked = false;

		return true;
	}

	public final boolean isAnimationLocked() {
		return locked;
	}

	public final Folder getFolder() {
		return folder;
	}

	/**
	 * Draws the preview or the normal view according to openState, then the grid according to
	 * animState on top of it.
	 */
	@Override
	public void draw(Canvas canvas) {
		if (openState == FolderAnimState.CLOSED) {
			super.draw(canvas);
		} else if (openState == FolderAnimState.OPENING) {
			float animDuration = 200.0f;
			float interpolator = Math.min(getAnimProgress((long) animDuration),
					1.0f);
			drawPreview(canvas, lerp(1.0f, openScale, interpolator));
			// After 200 ms OPENING becomes OPEN, and from then on the preview stays at openScale
			// without further invalidation.
			if (interpolator >= 1.0f)
				openState = FolderAnimState.OPEN;
			invalidate();
		} else if (openState == FolderAnimState.OPEN) {
			drawPreview(canvas, openScale);
		} else if (openState == FolderAnimState.CLOSING) {
			float animDuration = 200.0f;
			float interpolator = Math.min(getAnimProgress((long) animDuration),
					1.0f);
			drawPreview(canvas, lerp(openScale, 1.0f, interpolator));
			if (interpolator >= 1.0f) {
				openState = FolderAnimState.CLOSED;
				// The listener is told only when closing finishes.
				if (listener != null) {
					listener.onFolderIconChanged(this);
				}
			}
			invalidate();
		}

		if (animState == CellState.TEMPORARY) {
			// The first item is not drawn on API levels 14 and 15.
			boolean isBrokenPhone = Build.VERSION.SDK_INT == Build.VERSION_CODES.ICE_CREAM_SANDWICH
					|| Build.VERSION.SDK_INT == Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1;
			if (isBrokenPhone) {
				return;
			}
			FolderInfo info = (FolderInfo) getTag();
			ArrayList<ShortcutInfo> items = info.items;
			if (items.size() > 0) {
				Drawable firstIcon = items.get(0).icon;
				// The first icon is drawn unscaled at the spot drawPreview uses at scale 1.
				float startX = (getWidth() - firstIcon.getIntrinsicWidth()) / 2.0f;
				int paddingTop = counter.getPaddingTop();
				float startY = paddingTop;
				canvas.save();
				canvas.translate(startX, startY);
				firstIcon.draw(canvas);
				canvas.restore();
			}
		} else if (animState == CellState.SHRINKING) {
			float animDuration = 200.0f;
			float interpolator = Math.min(getAnimProgress((long) animDuration),
					1.0f);
			FolderInfo info = (FolderInfo) getTag();
			ArrayList<ShortcutInfo> items = info.items;
			if (items.size() > 0) {
				// Moves the first icon from that preview spot to the grid origin at paddingLeft
				// and paddingTop, scaling it from its intrinsic size to one cell over 200 ms, then
				// returns to NORMAL.
				Drawable firstIcon = items.get(0).icon;
				float intrinsicWidth = firstIcon.getIntrinsicWidth();
				float startX = lerp(
						(getWidth() - intrinsicWidth) / 2.0f,
						paddingLeft,
						interpolator);
				float startY = lerp(counter.getPaddingTop(), paddingTop,
						interpolator);
				float scaleX = lerp(1.0f, (float) cellSize / intrinsicWidth,
						interpolator);
				float scaleY = lerp(1.0f, (float) cellSize
						/ firstIcon.getIntrinsicHeight(), interpolator);
				canvas.save();
				canvas.translate(startX, startY);
				canvas.scale(scaleX, scaleY);
				firstIcon.draw(canvas);
				canvas.restore();
			}
			if (interpolator >= 1.0f) {
				animState = CellState.NORMAL;
			}
			invalidate();
		} else if (animState == CellState.NORMAL) {
			drawContents(canvas);
		} else if (animState == CellState.SCROLLING) {
			// Each frame recomputes scrollOffset from the clamped progress, so the last frame
			// lands exactly on scrollTo.
			float animDuration = scrollDuration;
			float interpolator = Math.min(getAnimProgress((long) animDuration),
					1.0f);
			scrollOffset = Math.round(lerp(scrollFrom, scrollTo, interpolator));
			drawContents(canvas);
			if (interpolator >= 1.0f) {
				animState = CellState.NORMAL;
			}
			invalidate();
		}
	}

	@Override
	public final void onItemChanged(ShortcutInfo info) {
		invalidate();
	}

	@Override
	public final void onCleared() {
		invalidate();
	}

	public final FolderInfo getFolderInfo() {
		return (FolderInfo) getTag();
	}

	/**
	 * A locked icon draws only its first item while opening.
	 */
	public final void open() {
		openState = FolderAnimState.OPENING;
		animState = locked ? CellState.TEMPORARY : CellState.NORMAL;
		animStartTime = SystemClock.uptimeMillis();
		invalidate();
		dragLayer.shrink();
	}

	/**
	 * The clock restarts now and CLOSING interpolates from openScale, so a close during OPENING
	 * starts from the full open scale.
	 */
	public final void close() {
		openState = FolderAnimState.CLOSING;
		animStartTime = SystemClock.uptimeMillis();
		invalidate();
		dragLayer.boom();
	}

	/**
	 * Moves the scroll target to the grid's current end, but only while expanded.
	 */
	public final void updateScroll() {
		if (expanded) {
			animateScrollTo(getMaxScrollOffset());
		}
	}

	/**
	 * The counter is found here and given the theme's folder icon, or the default one, as its top
	 * drawable, which drawPreview later scales.
	 */
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		counter = (CounterTextView) findViewById(Ids.folderTitle);
		Context context = getContext();
		Drawable icon = ThemeIconProvider.getInstance(context).getFolderIcon();
		if (icon == null) {
			icon = getResources().getDrawable(Drawables.folderIconDefault);
		}
		counter.setCompoundDrawablesWithIntrinsicBounds(null, icon, null, null);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		// Spreads the width left after the cells and both side paddings evenly over the gaps
		// between columns: a width of 100 with 2 columns of 40 and padding 6 gives 8. A single
		// column has no gaps, so spacing is 0.
		cellSpacing = getWidth() - columns * cellSize - paddingLeft * 2;
		if (columns < 2) {
			cellSpacing = 0;
		} else {
			cellSpacing /= columns - 1;
		}
	}

}
