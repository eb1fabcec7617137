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
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.Stack;

public class DragLayer extends RelativeLayout implements ItemDragListener {
    private DragInfo dragObject = new DragInfo();

    private float touchX, touchY;

    private DragDelegate dragDelegate;

    private boolean dragged;

    private long animStartTime;

    private DragState dragState = DragState.CLOSED;

    private ZoomState zoomState = ZoomState.BIG;

    private int dragOffsetX, dragOffsetY;

    private float scaleFactor;

    private Paint dragPaint = null;

    private Bitmap dragBitmap = null;

    private PaintFlagsDrawFilter drawFilter;

    private Rect invalidRect = new Rect();

    private Rect tempRect = new Rect();

    private InputMethodManager inputMethodManager;

    private ArrayList listeners = new ArrayList();

    private boolean autoScrollEnabled = true;

    Stack handlerStack = new Stack();

    int autoScrolling = 0;

    long lastScrollTime = 0L;

    private DragLayerRunnable autoScroller = new DragLayerRunnable(this);

    private static int extraWidth = 30;

    public DragLayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private static float lerp(float a, float b, float t) {
        return a * (1.0f - t) + b * t;
    }

    /**
     * Children are walked top-most first, recursing into groups. The deepest visible DragDelegate
     * under the point wins, and a containing group is asked only after its children. i and j are
     * in viewGroup's coordinates before its scroll is added.
     */
    private DragDelegate findDropTarget(ViewGroup viewGroup, int i, int j,
            DragInfo dragInfo) {
        int k = i + viewGroup.getScrollX();
        int l = j + viewGroup.getScrollY();
        for (int i1 = -1 + viewGroup.getChildCount(); i1 >= 0; i1--) {
            View view = viewGroup.getChildAt(i1);
            if (view.getVisibility() != View.VISIBLE)
                continue;
            view.getHitRect(tempRect);
            if (!tempRect.contains(k, l))
                continue;
            int j1 = k - view.getLeft();
            int k1 = l - view.getTop();
            DragDelegate dragdelegate;
            if (view instanceof ViewGroup) {
                dragdelegate = findDropTarget((ViewGroup) view, j1, k1,
                        dragInfo);
            } else {
                dragdelegate = null;
            }
            if (dragdelegate != null)
                return dragdelegate;
            if (view instanceof DragDelegate) {
                DragDelegate dragdelegate1 = (DragDelegate) view;
                // The offsets stay in dragInfo in the delegate's own coordinates, and its enter
                // and move callbacks read them later.
                dragInfo.xOffset = j1;
                dragInfo.yOffset = k1;
                boolean flag = dragdelegate1.isDragAllowed(dragInfo);
                if (flag)
                    return (DragDelegate) view;
                // The first delegate hit decides the result: if it refuses, siblings below it are
                // not tried.
                return null;
            }
        }

        return null;
    }

    private void drawDragView(Canvas canvas, float f, float f1, float f2) {
        canvas.save();
        int i = getScrollX();
        int j = getScrollY();
        // Translating by the scroll offsets keeps the bitmap at the same screen position however
        // this layer is scrolled. Scales of 1 or more draw it at its own size.
        canvas.translate(i + f, j + f1);
        if (f2 < 1.0F)
            canvas.scale(f2, f2);
        canvas.drawBitmap(dragBitmap, 0.0F, 0.0F, dragPaint);
        canvas.restore();
    }

    /**
     * Mode 0 draws the left indicator at the top-left, otherwise the right one at the top-right.
     * The active image depends on the handler on top of the stack; an empty stack draws the
     * inactive image.
     */
    private void drawScrollIndicator(Canvas canvas) {
        canvas.save();
        Drawable drawable;
        if (autoScroller.getMode() == 0) {
            boolean flag;
            if (handlerStack.isEmpty())
                flag = false;
            else
                flag = ((AutoScroller) handlerStack.peek()).canScroll();
            if (flag)
                drawable = getResources().getDrawable(DrawableIds.left_indicator_active);
            else
                drawable = getResources().getDrawable(DrawableIds.left_indicator);
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
                    drawable.getIntrinsicHeight());
        } else {
            boolean flag1;
            if (handlerStack.isEmpty())
                flag1 = false;
            else
                flag1 = ((AutoScroller) handlerStack.peek()).isScrolling();
            if (flag1)
                drawable = getResources().getDrawable(DrawableIds.right_indicator_active);
            else
                drawable = getResources().getDrawable(DrawableIds.right_indicator);
            int i = (getWidth() - drawable.getIntrinsicWidth());
            drawable.setBounds(i, 0, getWidth(), drawable.getIntrinsicHeight());
        }
        drawable.draw(canvas);
        canvas.restore();
    }

    /**
     * Restarts the 200 ms animation clock for the new zoom state.
     */
    private void setBoomState(ZoomState zoomState1) {
        zoomState = zoomState1;
        animStartTime = SystemClock.uptimeMillis();
        invalidate();
    }

    public final AutoScroller pushHandler(AutoScroller handler) {
        AutoScroller autoScroller1 = (AutoScroller) handlerStack.push(handler);
        return autoScroller1;
    }

    @Override
    public final void startDrag(ChildStateListener childStateListener, View view, Object obj) {
        if (inputMethodManager == null) {
            inputMethodManager = (InputMethodManager)getContext()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
        }
        inputMethodManager.hideSoftInputFromWindow(getWindowToken(), 0);
        for (Object stateListener : listeners);
        // tempRect starts at the view's scroll offset and is mapped into this layer, giving the
        // view's top-left in layer coordinates.
        tempRect.set(view.getScrollX(), view.getScrollY(), 0, 0);
        offsetDescendantRectToMyCoords(view, tempRect);
        // The grab point is the touch position relative to the view's top-left. touchX/touchY come
        // from the last ACTION_DOWN recorded in onInterceptTouchEvent. The grab point is kept in
        // spanX/spanY and subtracted from every later touch point, so the view stays under the
        // finger where it was grabbed.
        float f = touchX - tempRect.left;
        float f1 = touchY - tempRect.top;
        int i = view.getWidth();
        int j = view.getHeight();
        // The drag bitmap is extraWidth pixels wider and keeps the view's aspect ratio, using
        // integer division. A 100 by 80 view gives 130 by 104, offsets 15 and 12, and scaleFactor
        // 100/130, about 0.77. A view of zero width makes the division throw.
        int k = i + extraWidth;
        int l = j * k / i;
        dragBitmap = Bitmap.createBitmap(k, l, android.graphics.Bitmap.Config.ARGB_8888);
        dragOffsetX = (k - i) / 2;
        dragOffsetY = (l - j) / 2;
        // Flags 3 add anti-aliasing and bitmap filtering to the scaled snapshot.
        drawFilter = new PaintFlagsDrawFilter(0, 3);
        Canvas canvas = new Canvas(dragBitmap);
        canvas.setDrawFilter(drawFilter);
        float f2 = (float)k / (float)i;
        float f3 = (float)l / (float)j;
        canvas.scale(f2, f3);
        view.clearFocus();
        view.setPressed(false);
        view.draw(canvas);
        dragPaint = new Paint();
        dragPaint.setAlpha(191);
        // Drawn at scaleFactor, the bitmap is exactly the view's width. SMALL therefore shows the
        // item at its own size, and BIG shows it enlarged and centred on the same spot by
        // dragOffsetX/Y.
        scaleFactor = (float)i / (float)k;
        dragState = DragState.DRAGGING;
        dragObject.listener = childStateListener;
        dragObject.view = view;
        dragObject.spanX = (int) f;
        dragObject.spanY = (int) f1;
        dragObject.data = obj;
        // 0 and 1 are the long-press effect and the flag that ignores the view's own haptic
        // setting.
        performHapticFeedback(0, 1);
        setBoomState(ZoomState.BOOMING);
    }

    public final void setAutoScrollEnabled(boolean flag) {
        autoScrollEnabled = flag;
    }

    public final boolean isDragging() {
        boolean flag;
        if (dragState == DragState.DRAGGING)
            flag = true;
        else
            flag = false;
        return flag;
    }

    /**
     * Ignored unless a drag is running.
     */
    public final void boom() {
        if (isDragging())
            setBoomState(ZoomState.BOOMING);
    }

    /**
     * Replaces only listener, view and data mid-drag; the grab point and bitmap are kept.
     */
    @Override
    public final void updateDragObject(ChildStateListener childStateListener,
            View view, Object obj) {
        dragObject.listener = childStateListener;
        dragObject.view = view;
        dragObject.data = obj;
    }

    public final void shrink() {
        if (isDragging())
            setBoomState(ZoomState.SHRINKING);
    }

    /**
     * Auto scroll is always stopped. A running drag then ends without animation and with dragged
     * false: the current target gets onDragOver and the listener gets onChildShown(null, false)
     * before reset.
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
        // f and f1 are the top-left of the dragged view at its original size. The BIG placement
        // subtracts the offsets so the enlarged bitmap stays centred on it.
        float f = touchX - dragObject.spanX;
        float f1 = touchY - dragObject.spanY;
        if (dragState == DragState.DRAGGING) {
            // BOOMING and SHRINKING interpolate position and scale between the SMALL and BIG
            // placements over 200 ms. They invalidate every frame until progress reaches 1, then
            // settle in the end state.
            if (zoomState == ZoomState.BOOMING) {
                float f6 = Math.min(getAnimationProgress(), 1.0F);
                float f7 = lerp(f, f - dragOffsetX, f6);
                float f8 = lerp(f1, f1 - dragOffsetY, f6);
                float f9 = lerp(scaleFactor, 1.0F, f6);
                drawDragView(canvas, f7, f8, f9);
                if (f6 >= 1.0F)
                    zoomState = ZoomState.BIG;
                invalidate();
            } else if (zoomState == ZoomState.SHRINKING) {
                float f4 = Math.min(getAnimationProgress(), 1.0F);
                float f5 = lerp(f - dragOffsetX, f, f4);
                float f3 = lerp(f1 - dragOffsetY, f1, f4);
                float f2 = lerp(1.0F, scaleFactor, f4);
                drawDragView(canvas, f5, f3, f2);
                if (f4 >= 1.0F)
                    zoomState = ZoomState.SMALL;
                invalidate();
            } else if (zoomState == ZoomState.BIG) {
                if (autoScrolling == 1)
                    drawScrollIndicator(canvas);
                f1 -= dragOffsetY;
                f -= dragOffsetX;
                drawDragView(canvas, f, f1, 1.0F);
            } else if (zoomState == ZoomState.SMALL) {
                if (autoScrolling == 1)
                    drawScrollIndicator(canvas);
                drawDragView(canvas, f, f1, scaleFactor);
            }
        } else if (dragState == DragState.CLOSING) {
            float f10 = Math.min(getAnimationProgress(), 1.0F);
            View view;
            if (dragged)
                view = dragObject.dragView;
            else
                view = dragObject.view;
            if (view != null) {
                if (dragObject.bounds != null) {
                    tempRect.set(dragObject.bounds);
                } else {
                    Rect rect = tempRect;
                    view.getDrawingRect(rect);
                }
                offsetDescendantRectToMyCoords(view, tempRect);
                float f11 = 0.0F;
                float f12 = 0.0F;
                float f13 = 0.0F;
                if (zoomState == ZoomState.BIG) {
                    f11 = f - dragOffsetX;
                    f12 = f1 - dragOffsetY;
                    f13 = 1.0F;
                } else {
                    f11 = f;
                    f12 = f1;
                    f13 = scaleFactor;
                }
                float f14 = tempRect.left;
                float f15 = lerp(f11, f14, f10);
                float f16 = tempRect.top;
                float f17 = lerp(f12, f16, f10);
                float f18 = tempRect.width();
                // The target scale is rect width over bitmap width, e.g. 96 / 130 is about 0.74.
                float f19 = dragBitmap.getWidth();
                float f20 = f18 / f19;
                float f21 = lerp(f13, f20, f10);
                drawDragView(canvas, f15, f17, f21);
            }
            if (f10 >= 1.0F)
                reset();
            invalidate();
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent keyEvent) {
        // Every key event is consumed while a drag runs.
        return isDragging() || super.dispatchKeyEvent(keyEvent);
    }

    /**
     * Returns null on an empty stack instead of throwing.
     */
    public final AutoScroller popHandler() {
        if (handlerStack.isEmpty())
            return null;

        AutoScroller autoScroller1 = (AutoScroller) handlerStack.pop();
        return autoScroller1;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent motionevent) {
        // The down point is stored only while no drag runs, because startDrag computes the grab
        // point from it. Returning true while dragging routes the rest of the gesture to
        // onTouchEvent.
        switch (motionevent.getAction()) {
        case 0:
            if (dragState == DragState.CLOSED) {
                touchX = motionevent.getX();
                touchY = motionevent.getY();
                dragDelegate = null;
            }
            break;
        }
        return isDragging();
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionevent) {
        boolean result = false;
        if (!isDragging()) {
            result = false;
        } else {
            float f = 0.0F;
            float f1 = motionevent.getX();
            float f2 = Math.max(f, f1);
            // Touch points are clamped to 0..width-1 and 0..height-1, so drop lookups and edge
            // checks never see points outside the layer.
            float f3 = Math.min(f2, getWidth() - 1);
            float f4 = 0.0F;
            float f5 = motionevent.getY();
            float f6 = Math.max(f4, f5);
            float f7 = Math.min(f6, getHeight() - 1);
            switch (motionevent.getAction()) {
            case 0:
                touchX = f3;
                touchY = f7;
                autoScrolling = 0;
                break;
            // ACTION_UP: the drop counts only when a target is found and its canAcceptDrop returns
            // true. The listener is told now. The closing animation then ends in reset, which
            // sends onChildHidden and onDragEnd.
            case 1: {
                dragged = false;
                DragDelegate dragDelegate1 = findDropTarget(this, (int)f3, (int)f7,
                        dragObject);
                dragDelegate = dragDelegate1;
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
            case 2:
                int i1 = getScrollX();
                int j1 = getScrollY();
                int k1 = dragBitmap.getWidth();
                int l1 = dragBitmap.getHeight();
                // invalidRect covers the bitmap's old and new rects. These are padded by one pixel
                // on the left and top and two on the right and bottom, plus any indicator that
                // changes, so only that region is redrawn.
                float f22 = touchX;
                float f23 = i1 + f22;
                float f24 = dragObject.spanX;
                float f25 = f23 - f24;
                float f26 = dragOffsetX;
                float f27 = f25 - f26;
                int i = (int) f27;
                float f28 = touchY;
                float f29 = j1 + f28;
                float f30 = dragObject.spanY;
                float f31 = f29 - f30;
                float f32 = dragOffsetY;
                float f33 = f31 - f32;
                int j = (int) f33;
                Rect rect = invalidRect;
                int l = i - 1;
                int i2 = j - 1;
                int j2 = i + k1 + 2;
                int k2 = j + l1 + 2;
                rect.set(l, i2, j2, k2);
                touchX = f3;
                touchY = f7;
                float f34 = touchX;
                float f35 = i1 + f34;
                float f36 = dragObject.spanX;
                float f37 = f35 - f36;
                float f38 = dragOffsetX;
                float f39 = f37 - f38;
                int k3 = (int) f39;
                float f40 = touchY;
                float f41 = j1 + f40;
                float f42 = dragObject.spanY;
                float f43 = f41 - f42;
                float f44 = dragOffsetY;
                float f45 = f43 - f44;
                int l3 = (int) f45;
                Rect rect1 = invalidRect;
                int i4 = k3 - 1;
                int j4 = l3 - 1;
                int k4 = k3 + k1 + 2;
                int l4 = l3 + l1 + 2;
                rect1.union(i4, j4, k4, l4);
                DragDelegate dragDelegate2 = findDropTarget(this, (int)f3, (int)f7, dragObject);
                // When the target changes, the old target gets onDragOver and the new one
                // onDragEnter. An unchanged target gets onDragExit on every move. Leaving all
                // targets sends onDragOver to the previous one.
                if (dragDelegate2 != null) {
                    if (dragDelegate == dragDelegate2)
                        dragDelegate2.onDragExit(dragObject);
                    else {
                        if (dragDelegate != null)
                            dragDelegate.onDragOver(dragObject);
                        dragDelegate2.onDragEnter(dragObject);
                    }
                } else if (dragDelegate != null)
                    dragDelegate.onDragOver(dragObject);
                dragDelegate = dragDelegate2;
                // Auto scroll starts when the finger or a third of the dragged bitmap reaches a side edge.
                boolean scrollLeft = f3 < 30.0F
                        || (float) k3 + 1.0F * (float) k1 / 3F < 0.0F;
                boolean scrollRight = f3 > (float) (-30 + getWidth())
                        || (float) k3 + 2.0F * (float) k1 / 3F > (float) getWidth();
                // autoScrolling keeps the scroller from being scheduled again on every move while
                // the pointer stays at an edge. Mode 0 scrolls left and mode 1 scrolls right.
                if (autoScrollEnabled && scrollLeft) {
                    if (autoScrolling == 0) {
                        autoScrolling = 1;
                        autoScroller.setMode(0);
                        Rect rect2 = getLeftIndicatorRect();
                        invalidRect.union(rect2);
                        scheduleAutoScroll();
                    }
                } else if (autoScrollEnabled && scrollRight) {
                    if (autoScrolling == 0) {
                        autoScrolling = 1;
                        autoScroller.setMode(1);
                        Rect rect3 = getRightIndicatorRect();
                        invalidRect.union(rect3);
                        scheduleAutoScroll();
                    }
                } else if (autoScrolling == 1) {
                    autoScrolling = 0;
                    int i3 = autoScroller.getMode();
                    if (i3 == 0) {
                        Rect rect4 = getLeftIndicatorRect();
                        invalidRect.union(rect4);
                    } else {
                        Rect rect5 = getRightIndicatorRect();
                        invalidRect.union(rect5);
                    }
                    autoScroller.setMode(1);
                    removeCallbacks(autoScroller);
                    lastScrollTime = 0L;
                }
                Rect rect8 = invalidRect;
                invalidate(rect8);
                break;
            // ACTION_CANCEL ends the drag at once, with no closing animation.
            case 3:
                cancelDrag();
                break;
            default:
                break;
            }
            result = true;
        }
        return result;
    }

    /**
     * The state becomes CLOSED before the callbacks, so dispatchDraw stops drawing the bitmap
     * recycled here. dragObject.listener must be set, since it is called unconditionally.
     */
    private void reset() {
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
     * Animations last 200 ms, so 100 ms elapsed gives 0.5. The value grows past 1, and callers
     * clamp it.
     */
    private float getAnimationProgress() {
        long l = SystemClock.uptimeMillis() - animStartTime;
        return (float) l / 200F;
    }

    private Rect getLeftIndicatorRect() {
        Drawable drawable = getResources().getDrawable(DrawableIds.left_indicator_active);
        int i = drawable.getIntrinsicWidth();
        int j = drawable.getIntrinsicHeight();
        Rect rect = new Rect(0, 0, i, j);
        return rect;
    }

    private Rect getRightIndicatorRect() {
        Drawable drawable = getResources().getDrawable(DrawableIds.right_indicator_active);
        int i = drawable.getIntrinsicWidth();
        int j = drawable.getIntrinsicHeight();
        Rect rect = new Rect(getWidth() - i, 0, getWidth(), j);
        return rect;
    }

    /**
     * The first scroll waits 600 ms. After a scroll, the delay is 800 ms minus the time since that
     * scroll, but never below 400 ms: 100 ms elapsed gives 700, 500 ms gives 400.
     */
    private void scheduleAutoScroll() {
        long i = 600L;
        if (lastScrollTime > 0L) {
            long l = SystemClock.uptimeMillis() - lastScrollTime;
            long l1 = 400L;
            long use_time = l1 + l;
            i = 800L - l;
            if (use_time >= 800L)
                i = 400L;
        }
        postDelayed(autoScroller, i);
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
