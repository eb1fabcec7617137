/*
 * Hosts a drag of one child view. startDrag draws the view into a slightly larger bitmap, and
 * dispatchDraw paints that bitmap under the finger, animating over 200 ms between the view's own
 * size (SMALL) and the full bitmap size (BIG). onInterceptTouchEvent records the down point and
 * claims the gesture once dragging starts. onTouchEvent then moves the bitmap, hit-tests
 * DragDelegate views through findDropTarget, and on release asks the target to accept before
 * entering CLOSING, where the bitmap glides into place until reset clears the shared drag state.
 * Near a side edge a posted DragLayerRunnable drives auto scroll, and scrollLeft/scrollRight
 * forward to the AutoScroller on top of handlerStack.
 */
package com.galnovik.launcher;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.HapticFeedbackConstants;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.Stack;

public class DragLayer extends RelativeLayout implements ItemDragListener {
    /**
     * One DragInfo is reused for every drag; reset nulls its references between drags.
     */
    private DragInfo dragObject = new DragInfo();

    /**
     * Last touch point in this layer's coordinates; while dragging it is clamped to the layer's
     * bounds.
     */
    private float touchX, touchY;

    /**
     * Target under the finger after the last move or release; it receives the enter, exit, over
     * and end callbacks.
     */
    private DragDelegate dragDelegate;

    /**
     * Whether the last release was accepted. It picks the view the CLOSING animation flies to and
     * is passed to onChildHidden and onDragEnd.
     */
    private boolean dragged;

    /**
     * Start of the current 200 ms animation, either a zoom or the closing glide, read through
     * getAnimationProgress.
     */
    private long animStartTime;

    private DragState dragState = DragState.CLOSED;

    private ZoomState zoomState = ZoomState.BIG;

    /**
     * Half of the extra bitmap size; subtracting it keeps the BIG bitmap centred on the view. A
     * 100 px wide view gives a 130 px bitmap and an offset of 15.
     */
    private int dragOffsetX, dragOffsetY;

    /**
     * Ratio of view width to bitmap width (100/130 ≈ 0.77), the scale at which the bitmap covers
     * exactly the original view.
     */
    private float scaleFactor;

    private Paint dragPaint = null;

    private Bitmap dragBitmap = null;

    private PaintFlagsDrawFilter drawFilter;

    private Rect invalidRect = new Rect();

    private Rect tempRect = new Rect();

    private InputMethodManager inputMethodManager;

    private ArrayList listeners = new ArrayList();

    private boolean autoScrollEnabled = true;

    /**
     * AutoScroller instances; only the top one gets scroll requests and is queried for the
     * indicator state.
     */
    Stack handlerStack = new Stack();

    /**
     * 1 while an auto scroll step is pending and its indicator is shown, otherwise 0; only a
     * change from 0 schedules a step.
     */
    int autoScrolling = 0;

    /**
     * 0 makes scheduleAutoScroll use its initial delay; cancelDrag, release and leaving the edge
     * set it back to 0.
     */
    long lastScrollTime = 0L;

    private DragLayerRunnable autoScroller = new DragLayerRunnable(this);

    /**
     * Pixels added to the snapshot width; the height grows by the same ratio.
     */
    private static int extraWidth = 30;

    public DragLayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Linear blend: t = 0 gives a, t = 1 gives b, so lerp(10, 20, 0.25) = 12.5.
     */
    private static float lerp(float a, float b, float t) {
        return a * (1.0f - t) + b * t;
    }

    /**
     * Children are walked top-most first, recursing into groups. The deepest visible DragDelegate
     * under the point wins, and a containing group is asked only after its children. x and y are
     * in viewGroup's coordinates before its scroll is added.
     */
    private DragDelegate findDropTarget(ViewGroup viewGroup, int x, int y,
            DragInfo dragInfo) {
        // Adding the scroll puts the point in the same content coordinates that getHitRect reports
        // for children.
        int scrolledX = x + viewGroup.getScrollX();
        int scrolledY = y + viewGroup.getScrollY();
        for (int i = -1 + viewGroup.getChildCount(); i >= 0; i--) {
            View view = viewGroup.getChildAt(i);
            if (view.getVisibility() != View.VISIBLE)
                continue;
            view.getHitRect(tempRect);
            if (!tempRect.contains(scrolledX, scrolledY))
                continue;
            int childX = scrolledX - view.getLeft();
            int childY = scrolledY - view.getTop();
            DragDelegate target;
            if (view instanceof ViewGroup) {
                target = findDropTarget((ViewGroup) view, childX, childY,
                        dragInfo);
            } else {
                target = null;
            }
            if (target != null)
                return target;
            // A delegate that refuses ends the whole search with null, so siblings drawn beneath
            // it are never tried.
            if (view instanceof DragDelegate) {
                DragDelegate delegate = (DragDelegate) view;
                // The offsets are in the delegate's own coordinates; isDragAllowed and later
                // enter/exit calls read them.
                dragInfo.xOffset = childX;
                dragInfo.yOffset = childY;
                if (delegate.isDragAllowed(dragInfo))
                    return (DragDelegate) view;
                return null;
            }
        }

        return null;
    }

    /**
     * Adds the layer's scroll so the bitmap stays put on screen. Scale is applied only below 1,
     * since BIG draws the bitmap one to one, and save/restore keeps the transform from leaking
     * into later drawing.
     */
    private void drawDragView(Canvas canvas, float x, float y, float scale) {
        canvas.save();
        int scrollX = getScrollX();
        int scrollY = getScrollY();
        canvas.translate(scrollX + x, scrollY + y);
        if (scale < 1.0F)
            canvas.scale(scale, scale);
        canvas.drawBitmap(dragBitmap, 0.0F, 0.0F, dragPaint);
        canvas.restore();
    }

    /**
     * Mode 0 draws the left indicator at the top-left, active when the top handler canScroll; any
     * other mode draws the right one at the top-right, active when it isScrolling. With an empty
     * stack the plain drawable is used.
     */
    private void drawScrollIndicator(Canvas canvas) {
        canvas.save();
        Drawable drawable;
        if (autoScroller.getMode() == 0) {
            boolean canScroll;
            if (handlerStack.isEmpty())
                canScroll = false;
            else
                canScroll = ((AutoScroller) handlerStack.peek()).canScroll();
            if (canScroll)
                drawable = getResources().getDrawable(DrawableIds.left_indicator_active);
            else
                drawable = getResources().getDrawable(DrawableIds.left_indicator);
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
                    drawable.getIntrinsicHeight());
        } else {
            boolean scrolling;
            if (handlerStack.isEmpty())
                scrolling = false;
            else
                scrolling = ((AutoScroller) handlerStack.peek()).isScrolling();
            if (scrolling)
                drawable = getResources().getDrawable(DrawableIds.right_indicator_active);
            else
                drawable = getResources().getDrawable(DrawableIds.right_indicator);
            int left = (getWidth() - drawable.getIntrinsicWidth());
            drawable.setBounds(left, 0, getWidth(), drawable.getIntrinsicHeight());
        }
        drawable.draw(canvas);
        canvas.restore();
    }

    /**
     * Restarts the 200 ms clock and invalidates, so dispatchDraw begins the new zoom animation.
     */
    private void setBoomState(ZoomState state) {
        zoomState = state;
        animStartTime = SystemClock.uptimeMillis();
        invalidate();
    }

    /**
     * Stack.push returns its argument, so the caller gets the same handler back.
     */
    public final AutoScroller pushHandler(AutoScroller handler) {
        return (AutoScroller) handlerStack.push(handler);
    }

    @Override
    public final void startDrag(ChildStateListener childStateListener, View view, Object data) {
        if (inputMethodManager == null) {
            inputMethodManager = (InputMethodManager)getContext()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
        }
        inputMethodManager.hideSoftInputFromWindow(getWindowToken(), 0);
        for (Object stateListener : listeners);
        // tempRect starts at the view's scroll origin and is offset into this layer, so its
        // left/top is the view's top-left here; grabX/grabY is the touch point inside the view.
        tempRect.set(view.getScrollX(), view.getScrollY(), 0, 0);
        offsetDescendantRectToMyCoords(view, tempRect);
        float grabX = touchX - tempRect.left;
        float grabY = touchY - tempRect.top;
        int width = view.getWidth();
        int height = view.getHeight();
        int bitmapWidth = width + extraWidth;
        // Integer arithmetic keeps the aspect ratio: a 100×80 view becomes 130×104, giving offsets
        // 15 and 12.
        int bitmapHeight = height * bitmapWidth / width;
        dragBitmap = Bitmap.createBitmap(bitmapWidth, bitmapHeight, android.graphics.Bitmap.Config.ARGB_8888);
        dragOffsetX = (bitmapWidth - width) / 2;
        dragOffsetY = (bitmapHeight - height) / 2;
        drawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        Canvas canvas = new Canvas(dragBitmap);
        canvas.setDrawFilter(drawFilter);
        // The canvas is stretched so the view's drawing fills the whole bitmap.
        float scaleX = (float)bitmapWidth / (float)width;
        float scaleY = (float)bitmapHeight / (float)height;
        canvas.scale(scaleX, scaleY);
        // Focus and pressed state are cleared before drawing, so the snapshot shows the view at
        // rest.
        view.clearFocus();
        view.setPressed(false);
        view.draw(canvas);
        dragPaint = new Paint();
        // Alpha 191 of 255 draws the dragged bitmap about three-quarters opaque.
        dragPaint.setAlpha(191);
        scaleFactor = (float)width / (float)bitmapWidth;
        dragState = DragState.DRAGGING;
        dragObject.listener = childStateListener;
        dragObject.view = view;
        // The grab point inside the view; dispatchDraw subtracts it from the touch point so the
        // bitmap keeps the same offset under the finger.
        dragObject.spanX = (int) grabX;
        dragObject.spanY = (int) grabY;
        dragObject.data = data;
        performHapticFeedback(HapticFeedbackConstants.LONG_PRESS,
                HapticFeedbackConstants.FLAG_IGNORE_VIEW_SETTING);
        // Starts at view size and grows to BIG over 200 ms.
        setBoomState(ZoomState.BOOMING);
    }

    public final void setAutoScrollEnabled(boolean enabled) {
        autoScrollEnabled = enabled;
    }

    /**
     * True only in DRAGGING. During CLOSING it is false, so touches and keys already flow normally
     * while the bitmap is still animating.
     */
    public final boolean isDragging() {
        boolean dragging;
        if (dragState == DragState.DRAGGING)
            dragging = true;
        else
            dragging = false;
        return dragging;
    }

    /**
     * Has no effect unless a drag is in progress; shrink below follows the same rule.
     */
    public final void boom() {
        if (isDragging())
            setBoomState(ZoomState.BOOMING);
    }

    @Override
    public final void updateDragObject(ChildStateListener childStateListener,
            View view, Object data) {
        dragObject.listener = childStateListener;
        dragObject.view = view;
        dragObject.data = data;
    }

    public final void shrink() {
        if (isDragging())
            setBoomState(ZoomState.SHRINKING);
    }

    /**
     * Ends the drag without a closing animation. The current target gets onDragOver, the listener
     * learns there is no target and no success, and reset runs right away with dragged false.
     */
    public final void cancelDrag() {
        removeCallbacks(autoScroller);
        lastScrollTime = 0L;
        if (isDragging()) {
            if (dragDelegate != null)
                dragDelegate.onDragOver(dragObject);
            dragObject.listener.onChildShown(null, false);
            dragged = false;
            reset();
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // left and top are the top-left of the dragged view at its original size. The BIG placement
        // subtracts the offsets so the enlarged bitmap stays centred on it.
        float left = touchX - dragObject.spanX;
        float top = touchY - dragObject.spanY;
        if (dragState == DragState.DRAGGING) {
            if (zoomState == ZoomState.BOOMING) {
                // Progress is capped at 1 so the last frame lands exactly on the target values;
                // invalidate keeps frames coming until the state switches.
                float progress = Math.min(getAnimationProgress(), 1.0F);
                float x = lerp(left, left - dragOffsetX, progress);
                float y = lerp(top, top - dragOffsetY, progress);
                float scale = lerp(scaleFactor, 1.0F, progress);
                drawDragView(canvas, x, y, scale);
                if (progress >= 1.0F)
                    zoomState = ZoomState.BIG;
                invalidate();
            } else if (zoomState == ZoomState.SHRINKING) {
                float progress = Math.min(getAnimationProgress(), 1.0F);
                float x = lerp(left - dragOffsetX, left, progress);
                float y = lerp(top - dragOffsetY, top, progress);
                float scale = lerp(1.0F, scaleFactor, progress);
                drawDragView(canvas, x, y, scale);
                if (progress >= 1.0F)
                    zoomState = ZoomState.SMALL;
                invalidate();
            } else if (zoomState == ZoomState.BIG) {
                // The edge indicator is drawn only in the steady BIG and SMALL states, not during
                // a zoom.
                if (autoScrolling == 1)
                    drawScrollIndicator(canvas);
                top -= dragOffsetY;
                left -= dragOffsetX;
                drawDragView(canvas, left, top, 1.0F);
            } else if (zoomState == ZoomState.SMALL) {
                if (autoScrolling == 1)
                    drawScrollIndicator(canvas);
                drawDragView(canvas, left, top, scaleFactor);
            }
        } else if (dragState == DragState.CLOSING) {
            float progress = Math.min(getAnimationProgress(), 1.0F);
            View view;
            // After an accepted drop the delegate's dragView is the destination; otherwise the
            // bitmap returns to the original view.
            if (dragged)
                view = dragObject.dragView;
            else
                view = dragObject.view;
            if (view != null) {
                // A bounds rectangle set in dragObject overrides the view's own drawing rect;
                // either way it is then moved into this layer's coordinates.
                if (dragObject.bounds != null) {
                    tempRect.set(dragObject.bounds);
                } else {
                    view.getDrawingRect(tempRect);
                }
                offsetDescendantRectToMyCoords(view, tempRect);
                float fromX = 0.0F;
                float fromY = 0.0F;
                float fromScale = 0.0F;
                if (zoomState == ZoomState.BIG) {
                    fromX = left - dragOffsetX;
                    fromY = top - dragOffsetY;
                    fromScale = 1.0F;
                } else {
                    fromX = left;
                    fromY = top;
                    fromScale = scaleFactor;
                }
                float x = lerp(fromX, tempRect.left, progress);
                float y = lerp(fromY, tempRect.top, progress);
                float rectWidth = tempRect.width();
                float bitmapWidth = dragBitmap.getWidth();
                // The bitmap ends at the destination's width. A 100 px target with a 130 px bitmap
                // gives 0.77, matching scaleFactor when it returns home.
                float toScale = rectWidth / bitmapWidth;
                float scale = lerp(fromScale, toScale, progress);
                drawDragView(canvas, x, y, scale);
            }
            // reset sets CLOSED, so the invalidate that follows draws one more frame without the
            // bitmap.
            if (progress >= 1.0F)
                reset();
            invalidate();
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent keyEvent) {
        // While dragging, key events are reported as handled and never reach children.
        return isDragging() || super.dispatchKeyEvent(keyEvent);
    }

    /**
     * Returns null instead of throwing on an empty stack.
     */
    public final AutoScroller popHandler() {
        if (handlerStack.isEmpty())
            return null;

        return (AutoScroller) handlerStack.pop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent motionevent) {
        switch (motionevent.getAction()) {
        case MotionEvent.ACTION_DOWN:
            // The down point is stored only when no drag or closing animation is running, and it
            // becomes the grab reference for a later startDrag.
            if (dragState == DragState.CLOSED) {
                touchX = motionevent.getX();
                touchY = motionevent.getY();
                dragDelegate = null;
            }
            break;
        }
        // Returning true once dragging makes the rest of the gesture go to onTouchEvent.
        return isDragging();
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionevent) {
        boolean result = false;
        if (!isDragging()) {
            result = false;
        } else {
            // The point is clamped to [0, width-1] and [0, height-1], so a finger outside the
            // layer still maps to an edge pixel.
            float x = Math.min(Math.max(0.0F, motionevent.getX()), getWidth() - 1);
            float y = Math.min(Math.max(0.0F, motionevent.getY()), getHeight() - 1);
            switch (motionevent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchX = x;
                touchY = y;
                autoScrolling = 0;
                break;
            case MotionEvent.ACTION_UP: {
                // dragged becomes true only if a target is found and canAcceptDrop agrees. The
                // listener is told the target, which may be null, before the closing animation
                // starts.
                dragged = false;
                dragDelegate = findDropTarget(this, (int)x, (int)y,
                        dragObject);
                if (dragDelegate != null)
                    dragged = dragDelegate.canAcceptDrop(dragObject);
                dragObject.listener.onChildShown((View) dragDelegate, dragged);
                DragState newState = DragState.CLOSING;
                removeCallbacks(autoScroller);
                lastScrollTime = 0L;
                dragState = newState;
                animStartTime = SystemClock.uptimeMillis();
                invalidate();
            }
                break;
            case MotionEvent.ACTION_MOVE:
                int scrollX = getScrollX();
                int scrollY = getScrollY();
                int bitmapWidth = dragBitmap.getWidth();
                int bitmapHeight = dragBitmap.getHeight();
                // Old bitmap rectangle in content coordinates, padded by 1 px on the left and top
                // and 2 px on the right and bottom. The union with the new one lets a single
                // invalidate repaint both positions.
                int oldLeft = (int) (scrollX + touchX - dragObject.spanX - dragOffsetX);
                int oldTop = (int) (scrollY + touchY - dragObject.spanY - dragOffsetY);
                invalidRect.set(oldLeft - 1, oldTop - 1, oldLeft + bitmapWidth + 2,
                        oldTop + bitmapHeight + 2);
                touchX = x;
                touchY = y;
                int newLeft = (int) (scrollX + touchX - dragObject.spanX - dragOffsetX);
                int newTop = (int) (scrollY + touchY - dragObject.spanY - dragOffsetY);
                invalidRect.union(newLeft - 1, newTop - 1, newLeft + bitmapWidth + 2,
                        newTop + bitmapHeight + 2);
                DragDelegate newDelegate = findDropTarget(this, (int)x, (int)y, dragObject);
                // If the target stays the same, it gets onDragExit on every move. If the target
                // changes, the old one gets onDragOver and the new one onDragEnter. If no target
                // remains, the old one gets onDragOver.
                if (newDelegate != null) {
                    if (dragDelegate == newDelegate)
                        newDelegate.onDragExit(dragObject);
                    else {
                        if (dragDelegate != null)
                            dragDelegate.onDragOver(dragObject);
                        newDelegate.onDragEnter(dragObject);
                    }
                } else if (dragDelegate != null)
                    dragDelegate.onDragOver(dragObject);
                dragDelegate = newDelegate;
                // Auto scroll starts when the finger or a third of the dragged bitmap reaches a side edge.
                boolean scrollLeft = x < 30.0F
                        || newLeft + bitmapWidth / 3F < 0.0F;
                // With a width of 480 the right side triggers at x > 450, or for a 130 px bitmap
                // once newLeft > 480 − 86.7 = 393.3.
                boolean scrollRight = x > -30 + getWidth()
                        || newLeft + 2.0F * bitmapWidth / 3F > getWidth();
                // Left wins when both sides qualify. While autoScrolling is 1, further moves
                // schedule nothing until onScrollStep sets it back to 0.
                if (autoScrollEnabled && scrollLeft) {
                    if (autoScrolling == 0) {
                        autoScrolling = 1;
                        autoScroller.setMode(0);
                        invalidRect.union(getLeftIndicatorRect());
                        scheduleAutoScroll();
                    }
                } else if (autoScrollEnabled && scrollRight) {
                    if (autoScrolling == 0) {
                        autoScrolling = 1;
                        autoScroller.setMode(1);
                        invalidRect.union(getRightIndicatorRect());
                        scheduleAutoScroll();
                    }
                } else if (autoScrolling == 1) {
                    autoScrolling = 0;
                    if (autoScroller.getMode() == 0) {
                        invalidRect.union(getLeftIndicatorRect());
                    } else {
                        invalidRect.union(getRightIndicatorRect());
                    }
                    autoScroller.setMode(1);
                    removeCallbacks(autoScroller);
                    lastScrollTime = 0L;
                }
                invalidate(invalidRect);
                break;
            case MotionEvent.ACTION_CANCEL:
                cancelDrag();
                break;
            default:
                break;
            }
            result = true;
        }
        return result;
    }

    private void reset() {
        // The order matters: the listener and delegate are notified with the outcome while
        // dragObject still holds its references, and only then is everything cleared and the
        // bitmap recycled.
        dragState = DragState.CLOSED;
        dragObject.listener.onChildHidden(dragObject.view, dragged);
        if (dragDelegate != null)
            dragDelegate.onDragEnd(dragObject, dragged);
        if (dragBitmap != null) {
            dragBitmap.recycle();
            dragBitmap = null;
        }
        dragPaint = null;
        dragObject.listener = null;
        dragObject.view = null;
        dragObject.data = null;
        dragObject.dragView = null;
        dragObject.bounds = null;
        dragDelegate = null;
        for (Object listener : listeners);
    }

    /**
     * One animation lasts 200 ms, so 100 ms gives 0.5. Values above 1 mean finished, and callers
     * clamp them.
     */
    private float getAnimationProgress() {
        long elapsed = SystemClock.uptimeMillis() - animStartTime;
        return (float) elapsed / 200F;
    }

    /**
     * Sized from the active drawable, so the area invalidated covers the indicator in either look;
     * the right version is anchored to the layer's right edge.
     */
    private Rect getLeftIndicatorRect() {
        Drawable drawable = getResources().getDrawable(DrawableIds.left_indicator_active);
        int width = drawable.getIntrinsicWidth();
        int height = drawable.getIntrinsicHeight();
        return new Rect(0, 0, width, height);
    }

    private Rect getRightIndicatorRect() {
        Drawable drawable = getResources().getDrawable(DrawableIds.right_indicator_active);
        int width = drawable.getIntrinsicWidth();
        int height = drawable.getIntrinsicHeight();
        return new Rect(getWidth() - width, 0, getWidth(), height);
    }

    /**
     * The first step waits 600 ms. Later steps wait 800 − elapsed since lastScrollTime, but never
     * less than 400: 100 ms elapsed gives 700, and 500 ms gives 400, because use_time reaches 800
     * once elapsed is 400 or more.
     */
    private void scheduleAutoScroll() {
        long delay = 600L;
        if (lastScrollTime > 0L) {
            long elapsed = SystemClock.uptimeMillis() - lastScrollTime;
            long use_time = 400L + elapsed;
            delay = 800L - elapsed;
            if (use_time >= 800L)
                delay = 400L;
        }
        postDelayed(autoScroller, delay);
    }

    /**
     * The handler on top of the stack pages left (start) or right (stop).
     */
    final void scrollLeft() {
        if (!handlerStack.isEmpty())
            ((AutoScroller) handlerStack.peek()).start();
    }

    final void scrollRight() {
        if (!handlerStack.isEmpty())
            ((AutoScroller) handlerStack.peek()).stop();
    }

    /**
     * Ends one step: the indicator goes away, and the next move at an edge schedules the following
     * step, timed from this one by scheduleAutoScroll.
     */
    final void onScrollStep() {
        autoScrolling = 0;
        invalidate();
    }

}
