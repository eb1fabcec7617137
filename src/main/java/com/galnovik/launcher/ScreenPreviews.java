/*
 * Shows thumbnails of the workspace screens in a grid of columns*rows cells per page, with at most
 * two pages side by side that are switched by horizontal scrolling. setWorkspace must be called
 * first, because it snapshots the current screen and the screen count that populatePreviews,
 * layout and the page logic use. The first layout animates the visible page's previews from screen
 * size into their cells, and animatePreviewLayout plays the reverse; scrollState gates these steps
 * and touch handling, and ScreenCallback listeners hear of page changes and the page count.
 */
package com.galnovik.launcher;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.Scroller;

import java.util.ArrayList;

/**
 * 屏幕预览容器，负责管理屏幕预览
 */
public class ScreenPreviews extends ViewGroup implements AutoScroller {

	static int sTransparentColor = 0x72000000;
	
	/**
	 * 拖动施手势识别器
	 */
	private GestureDetector gestureDetector;
	
	/**
	 * 预览动画状态: 处于0或2时不响应触摸
	 */
	int scrollState = 3;
	
	/**
	 * 滚动控制
	 */
	private Scroller scroller;
	
	/**
	 * 最小的滑动速度
	 */
	int minFlingVelocity;
	
	/**
	 * 单个内容之间垂直距离
	 */
	private int verticalSpacing;
	
	/**
	 * 单个内容之间水平距离
	 */
	private int horizontalSpacing;
	
	private int columns;//列
	private int rows;//行
	int pagesPerScreen;//每页的item
	int currentScreen;//当前的current
	int screenCount;
	int currentPage = 0;
	
	private int paddingLeft;
	private int paddingRight;
	private int paddingTop;
	private int paddingBottom;
	
	/**
	 * Width basis for the zoom factor: scale = workspace screen width / previewScale, so it must
	 * be nonzero.
	 */
	int previewScale;
	int previewOffsetX;
	int previewOffsetY;
	
	/**
	 * 显示的工作区
	 */
	Workspace workspace;
	
	/**
	 * 现实的舌头区
	 */
	DockBar dockBar;
	
	/**
	 * 页码变化的监听
	 */
	ArrayList pageChangeListeners;

	/**
	 * 拖动选择屏幕监听
	 */
	ItemDragListener previewListener;
	
	/**
	 * 初始化变量
	 */
	{
		pageChangeListeners = new ArrayList();
	}
	
	/**
	 * On the first call to onLayout,一些更新UI的变量要进行
	 */
	private boolean firstLayoutPending = true;
	
	Runnable pendingRunnable;
	
	/**
	 * 当前选择的view
	 */
	PreviewImageView selectedPreview;
	
	public ScreenPreviews(Context context) {
		this(context, null);
	}

	public ScreenPreviews(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ScreenPreviews(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		//设置属性
		TypedArray a = context.obtainStyledAttributes(attrs,
				StyleableAttrs.attrGroupM, defStyle, 0);
		columns = a.getInt(0, 1);// 列
		rows = a.getInt(1, 1);// 行
		pagesPerScreen = columns * rows;//每页
		paddingLeft = a.getDimensionPixelSize(2, 0);// 左距离
		paddingRight = a.getDimensionPixelSize(3, 0);// 右
		paddingTop = a.getDimensionPixelSize(5, 0);// 上
		paddingBottom = a.getDimensionPixelSize(6, 0);// 下
		horizontalSpacing = a.getDimensionPixelSize(4, 0);// 水平
		verticalSpacing = a.getDimensionPixelSize(7, 0);// 垂直
		previewOffsetX = a.getDimensionPixelSize(8, 0);//X
		previewOffsetY = a.getDimensionPixelSize(9, 0);//Y
		previewScale = a.getDimensionPixelSize(10, 0);//缩放基准宽度
		a.recycle();//回收

		//滚动控制和手势识别器
		scroller = new Scroller(context, new DecelerateInterpolator());
		minFlingVelocity = ViewConfiguration.get(context).getScaledMinimumFlingVelocity();
		// The detector sees each touch first in onTouchEvent; the page snap there runs only for
		// events it does not consume.
		gestureDetector = new GestureDetector(getContext(), new com.galnovik.launcher.ScreenGestureListener(this, (byte) 0));
	}
	
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Always intercepting means the preview children never get touch events; every gesture is
		// handled in onTouchEvent.
		return true;
	}
	
	//显示和隐藏预览
	final void animatePreviewLayout() {
		// Only perform the animation if a full layout pass has run.
		if (scrollState == 0 || scrollState == 1) {
			// Cancels the reset queued by the first layout, so it cannot run after this closing
			// transition has begun.
			if (pendingRunnable != null) {
				removeCallbacks(pendingRunnable);
				pendingRunnable = null;
			}
			
			// Brings the current screen's page into view first; for example, screen 10 with 9 per
			// page gives page 1.
			int newPage = currentScreen / pagesPerScreen;
			if (newPage != currentPage) {
				scrollToPage(newPage);
			}

			scrollState = 2;// 开始变换
			
			for (int i = 0; i < getChildCount(); i++) {
				View child = getChildAt(i);
				RectF from = new RectF(getViewHitRect(child));// 目标
				RectF to = from;

				// Only previews on the visible page get a screen-sized target; on other pages to
				// equals from, which adds no scale step.
				if (i / pagesPerScreen == currentPage) {
					final View screen = workspace.getChildAt(i);// 样本
					// Example: a 720 px workspace screen with previewScale 220 gives a scale of
					// about 3.27, so a 220x266 preview grows to about 720x870.
					final float scale = screen.getWidth() * 1.0f / previewScale;// 有效部分/预览图
					final float screenWidth = child.getWidth() * scale;//相同比例下预览图的宽度
					final float screenHeight = child.getHeight() * scale;//相同比例下预览图的高度
					
					//有效的View
					to = new RectF(0.0f, 0.0f, screenWidth, screenHeight);
					
					//返回要转换的PreviewCoordinate
					PreviewCoordinate targetInfo = getCellPosition(i);
					//相对于当前屏的PreviewCoordinate
					PreviewCoordinate delta = targetInfo.minus(getCellPosition(currentScreen));

					// Places the rectangle by page width and by whole screen sizes relative to the
					// current screen's cell, then shifts it by the scaled preview offsets.
					to.offset(screen.getWidth() * targetInfo.page + screenWidth * delta.column,
						delta.row * screenHeight);
					
					to.offset(-previewOffsetX * scale, -previewOffsetY * scale);
				}
				
				//客户端执行动画
				AnimationSet transition = createTransitionAnimation(child, from, to);
				transition.setDuration(200L);
				child.startAnimation(transition);
			}
			
			postDelayed(new ScreenPreviewsClearTask(this), 200L);
		}
	}
	
	
	/**
	 * 通过page,滚动View
	 * @param page
	 */
	public final void scrollToPage(int page) {
		// When every screen fits on one page, nothing scrolls and no listener is told.
		if (screenCount > pagesPerScreen) {
			int delta = page * getWidth() - getScrollX();
			
			// The duration is |delta| in ms, so a full 720 px page takes 720 ms; computeScroll
			// applies the steps.
			scroller.startScroll(getScrollX(), 0, delta, 0, Math.abs(delta));
			invalidate();
			
			currentPage = page;
			
			for (Object pageChangeListener : pageChangeListeners) {
				((ScreenCallback) pageChangeListener).onSelected(page);
			}
		}
	}
	
	/**
	 * 设置舌头区
	 * @param dockBar
	 */
	public final void setDockBar(DockBar dockBar) {
		this.dockBar = dockBar;
	}
	
	
	/**
	 * 设置显示的工作区
	 * @param workspace
	 */
	public final void setWorkspace(Workspace workspace) {
		this.workspace = workspace;
		
		currentScreen = this.workspace.getCurrentScreen();//当前选择的屏幕
		screenCount = this.workspace.getChildCount();		//预览区域View的个数
	}

	public final void addPageChangeListener(ScreenCallback pageChangeListener) {
		pageChangeListeners.add(pageChangeListener);
	}
	
	
	public final void setPreviewListener(ItemDragListener previewListener) {
		this.previewListener = previewListener;
	}
	
	/**
	 * 是否有两页且当前在第二页
	 * @return
	 */
	@Override
	public final boolean canScroll() {
		// True on the second page, so start can go back to the first page; isScrolling is the
		// matching check for the first page.
		return screenCount > pagesPerScreen && currentPage == 1;
	}

	@Override
	public final boolean isScrolling() {
		return screenCount > pagesPerScreen && currentPage == 0;
	}
	
	/**
	 *  滚动到第一个screen
	 */
	@Override
	public final void start() {
		if (canScroll()) {
			scrollToPage(0);
		}
	}

	/**
	 * 滚动到第二页
	 */
	@Override
	public final void stop() {
		if (isScrolling()) {
			scrollToPage(1); // 滚动到最后一屏
		}
	}
	
	@Override
	public void computeScroll() {
		//动画更新完毕，重新绘制
		if (scroller.computeScrollOffset()) {
			// Runs during each draw; while the Scroller is still moving, it jumps to the next x
			// and asks for another frame.
			scrollTo(scroller.getCurrX(), 0);
			postInvalidate();
		}
	}
	
	/**
	 * 显示工作显示区
	 */
	public final void populatePreviews() {
		// Adds one preview per workspace screen in screen order, so a child's index matches its
		// screen index, which layout, animations and commitSelectedPage rely on.
		for (int i = 0; i < screenCount; i++) {
			PreviewImageView previewView = new PreviewImageView(this, getContext());
			
			// Screens from the home screen onward get the overlay. Screens up to and including
			// home are marked ready, and home also gets the default background.
			if (i >= workspace.getHomeScreen()) {
				previewView.enableOverlay();
			}
			
			if (i < workspace.getHomeScreen()) {
				previewView.markReady();// Ready for preview
			} else if (i == workspace.getHomeScreen()) {
				previewView.markReady();

				previewView.setDefaultBackground();
			}
			
			if (i == currentScreen) {
				previewView.setHighlight(true);
				selectedPreview = previewView;//选择的屏幕
			}
			
			//设置对应屏幕的视图
			previewView.setPreviewView(workspace.getChildAt(i));
			addView(previewView);
		}
		
		// Listeners get 2 when the screens overflow one page and 1 otherwise;
		// ScreenPreviewsIndicator shows its dots only for 2.
		int orientation = screenCount > pagesPerScreen ? 2 : 1;
		for (Object pageChangeListener : pageChangeListeners) {
			((ScreenCallback) pageChangeListener).onDeleted(orientation);
		}
	}

	/**
	 * 切换到选中的屏幕并执行变换动画
	 */
	public final void commitSelectedPage() {
		if (selectedPreview != null) {
			currentScreen = indexOfChild(selectedPreview);// 选择的屏幕

			// The workspace scrolls only when the choice differs; the previews animate out either
			// way.
			if (currentScreen != workspace.getCurrentScreen()) {
				workspace.scrollToScreen(currentScreen);
			}
			
			animatePreviewLayout();// 变换动画
		}
	}
	
	 /**第一次添加
	 * 每个屏内共有columns行，rows列
     * */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        final int count = getChildCount();//获取元素个数
        // Cell size comes from the measured size; for example, width 720 with left and right
        // padding 20, spacing 10 and rows 3 gives (720-40-20)/3 = 220.
        final int previewWidth = computeCellWidth(getMeasuredWidth());//单个元素的宽度
        final int previewHeight = computeCellHeight(getMeasuredHeight());//单个元素的高度
	    int offsetX = paddingLeft;//x偏移
        int offsetY = paddingTop;//y偏移
        int pageOffset = 0;//当前页的x偏移

	    for (int i = 0; i < count; i++) {
	        final View child = getChildAt(i);//截图附加layout
	        child.layout(offsetX, offsetY, offsetX + previewWidth, offsetY + previewHeight);
	        child.invalidate();
			
	        // Only the child that fills the first page (i+1 == pagesPerScreen) moves to the next
	        // page, one view width to the right; later children keep filling rows there.
	        if ((i + 1) == pagesPerScreen) {//计算偏移量
	            pageOffset = getWidth();
	            offsetX = pageOffset + paddingLeft;
	            offsetY = paddingTop;
	        } else if ((i + 1) % rows == 0) {
	            offsetX = paddingLeft + pageOffset;
                offsetY += verticalSpacing + previewHeight;
	        } else {
	            offsetX += horizontalSpacing + previewWidth;
	        }
	    }
	
	    if (firstLayoutPending) {//首次进入
            //当前屏在第二页时，滚动到第二页
	        if (currentScreen >= pagesPerScreen && screenCount > pagesPerScreen) {
	            scrollBy(getWidth() * 1 - getScrollX(), 0);
	            invalidate();
				
	            currentPage = 1;

	            for (Object pageChangeListener : pageChangeListeners) {
	                ((ScreenCallback) pageChangeListener).onSelected(1);
	            }
	        }

			scrollState = 0;
			for (int i = 0; i < getChildCount(); i++) {
				View child = getChildAt(i);
				RectF from = new RectF(getViewHitRect(child));// 目标
				RectF to = from;

				if (i / pagesPerScreen == currentPage) {
					final View screen = workspace.getChildAt(i);// 样本
					final float scale = screen.getWidth() * 1.0f / previewScale;// 有效部分/预览图
					final float screenWidth = child.getWidth() * scale;
					final float screenHeight = child.getHeight() * scale;
					
					//有效的View
					to = new RectF(0.0f, 0.0f, screenWidth, screenHeight);
					
					//返回要转换的PreviewCoordinate
					PreviewCoordinate targetInfo = getCellPosition(i);
					PreviewCoordinate delta = targetInfo.minus(getCellPosition(currentScreen));

					to.offset(screen.getWidth() * targetInfo.page + screenWidth * delta.column,
						delta.row * screenHeight);
					
					to.offset(-previewOffsetX * scale, -previewOffsetY * scale);
				}
				
				// Uses the same rectangles as animatePreviewLayout with from and to swapped, so
				// the visible page's previews shrink from screen size into their cells.
				AnimationSet transition = createTransitionAnimation(child, to, from);
				transition.setDuration(200L);
				child.startAnimation(transition);
			}

			pendingRunnable = new ScreenPreviewsResetTask(this);
			
	        postDelayed(pendingRunnable, 200L);
	        firstLayoutPending = false;
	    }
	}
	
	/**
	 * onMeasure
	 * 设置的是自身的width和height
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
	    int widthMode = MeasureSpec.getMode(widthMeasureSpec);
	    int widthSize =  MeasureSpec.getSize(widthMeasureSpec);
	    int heightMode = MeasureSpec.getMode(heightMeasureSpec);
	    int heightSize =  MeasureSpec.getSize(heightMeasureSpec);
	
	    if (widthMode == MeasureSpec.UNSPECIFIED ||
	            heightMode == MeasureSpec.UNSPECIFIED) {
	        // Cell sizes are derived from exact parent sizes, so an unbounded dimension is
	        // refused.
	        throw new RuntimeException("ScreenPreviews cannot have UNSPECIFIED dimensions");
	    }

		final int cellWidthSpec;
		final int cellHeightSpec;
		
		int previewWidth = computeCellWidth(widthSize);
		int previewHeight = computeCellHeight(heightSize);
	
		cellWidthSpec = MeasureSpec.makeMeasureSpec(previewWidth, MeasureSpec.EXACTLY);
		cellHeightSpec = MeasureSpec.makeMeasureSpec(previewHeight, MeasureSpec.EXACTLY);
	
	    final int count = getChildCount();

	    for (int i = 0; i < count; i++) {
	        final View child = getChildAt(i);
	        child.measure(cellWidthSpec, cellHeightSpec);
	    }
	    
	    //设置自身的宽和高
	    setMeasuredDimension(widthSize, heightSize);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Ignored while the state is 0 or 2; otherwise the gesture detector gets the event first,
		// and the snap below runs only if the detector did not consume it.
		if (scrollState != 0 && scrollState != 2 && !gestureDetector.onTouchEvent(event)) {
			switch (event.getAction()) {
				case MotionEvent.ACTION_CANCEL:
					break;

				case MotionEvent.ACTION_UP:
					// Snaps to the page that shows most of the view: with width 720, scrollX 400
					// gives (400+360)/720 = 1, and scrollX 300 gives 0.
					scrollToPage((getScrollX() + getWidth() / 2) / getWidth());
					break;

				}
		}
		
		return true;
	}
	
	private static Rect getViewHitRect(View view) {
        Rect touchRect = new Rect();
        view.getHitRect(touchRect);
        return touchRect;
    }
	
	/**
	 * 返回触摸点所在的预览View
	 * @param x 相对于当前页的x
	 * @param y
	 * @return 没有找到时返回null
	 */
	View findPreviewAt(float x, float y) {
		// Children of the second page sit one view width to the right, so x is shifted by the
		// current page's offset before hit-testing; the first child that contains the point is
		// returned.
		int touchX = (int) (currentPage * getWidth() + x);
		int touchY = (int) y;
		Rect hitRect = new Rect();
		int count = getChildCount();
		for (int i = 0; i < count; i++) {
			View child = getChildAt(i);
			child.getHitRect(hitRect);
			if (hitRect.contains(touchX, touchY)) {
				return child;
			}
		}
		return null;
	}
	
	/**
	 * 将预览从from移动到to，中间的预览做位移动画，并同步工作区的屏幕顺序
	 * @param from
	 * @param to
	 */
	void movePreview(int from, int to) {
		// The children between the two slots shift one place toward from; for example, moving from
		// 2 to 5 animates children 3, 4 and 5, each compared with its left neighbour (step -1).
		int start = Math.min(from + 1, to);
		int end = Math.max(to + 1, from);
		int step = from < to ? -1 : 1;
		for (; start < end; start++) {
			View child = getChildAt(start);
			View neighbour = getChildAt(start + step);
			float deltaX = child.getLeft() - neighbour.getLeft();
			float deltaY = child.getTop() - neighbour.getTop();
			// Starts offset by the gap between the two old slots, so once relayout puts the child
			// in its neighbour's slot, the animation begins at its old place and slides in.
			TranslateAnimation shift = new TranslateAnimation(deltaX, 0.0f, deltaY, 0.0f);
			shift.setDuration(200L);
			child.startAnimation(shift);
		}
		// The workspace and the children are reordered the same way so child index keeps matching
		// screen index; the offsets above must be read before this step.
		workspace.moveScreen(from, to);
		View moved = getChildAt(from);
		detachViewFromParent(moved);
		attachViewToParent(moved, to, moved.getLayoutParams());
		requestLayout();
	}
	
	/**
	 * 容器高度---行数(单个高度+之间间距)+边距，得出单个的高度
	 * @param parentHeight 容器的measuredHeight
	 * @return
	 */
    private int computeCellHeight(int parentHeight) {
    	// Example: height 900 with top and bottom padding 30, spacing 20 and columns 3 gives
    	// (900-60-40)/3 = 266, with integer division dropping the remainder.
    	return (parentHeight - paddingTop - paddingBottom - (columns - 1) * verticalSpacing) / columns;
    }

    /**
	 * 容器宽度---列数(单个宽度+之间间距)+边距 得出单个的宽度
	 * @param parentWidth 容器的measuredWidth
	 * @return
	 */
	private int computeCellWidth(int parentWidth) {
		return (parentWidth - paddingLeft - paddingRight - (rows - 1) * horizontalSpacing) / rows;
	}
	
	/**
	 * 通过位置初始化PreviewCoordinate
	 * @param index
	 * @return
	 */
	private PreviewCoordinate getCellPosition(int index) {
		// Indices past the first page map to page 1 with an in-page index. For example, index 10
		// with 9 per page and 3 per row gives page 1, then 1 % 3 = 1 and 1 / 3 = 0. As in
		// onLayout, a row holds `rows` previews.
		int page = 0;

		if (index >= pagesPerScreen) {
			page = 1;
			index = index - pagesPerScreen;
		}
		
		return new PreviewCoordinate(this, index % rows, index / rows, page);//Preview左边
	}
	
	/**
	 * 变换动画
	 * @param view,截取的图片
	 * @param size 样品大小
	 * @param predictSize有效部分
	 * @return
	 */
	private static AnimationSet createTransitionAnimation(View view, RectF size, RectF predictSize) {
		AnimationSet transition = new AnimationSet(true);
		
		// A scale step is added only when either rectangle differs in size from the view.
		if (view.getWidth() != size.width() || view.getHeight() != size.height() ||
				view.getWidth() != predictSize.width() || view.getHeight() != predictSize.height()) {
			// Ratios use the view's own size, for example 720/220 for a 720 px target and a 220 px
			// preview; ScaleAnimation scales about the view's top-left corner by default.
			float fromX = size.width() / view.getWidth();//样品的缩放比例
			float fromY = size.height() / view.getHeight();
			float toX = predictSize.width() / view.getWidth();//有效部分比例
			float toY = predictSize.height() / view.getHeight();

			transition.addAnimation(new ScaleAnimation(fromX, toX, fromY, toY));
		}
		
		// Translations are relative to the view's layout position, so a rectangle equal to the
		// view's bounds gives no movement.
		float fromX = size.left - view.getLeft();//以当前的预览来定位
		float fromY = size.top - view.getTop();
		float toX = predictSize.left - view.getLeft();
		float toY = predictSize.top - view.getTop();
		
		transition.addAnimation(new TranslateAnimation(fromX, toX, fromY, toY));
		transition.setInterpolator(new AccelerateDecelerateInterpolator());
		
		return transition;
	}
	
	/**
	 * 屏幕滑动及其及监听
	 *
	 */
	class ScreenGestureListener extends GestureDetector.SimpleOnGestureListener {

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
			boolean evalX = 2.0f * Math.abs(velocityX) > Math.abs(velocityY);//判断x,y
			boolean evalY = velocityY == 0.0f ? true : Math.abs(velocityX / velocityY) > 2.0f;

			if (evalX && evalY && Math.abs(velocityX) > minFlingVelocity) {
				if (velocityX > 0.0f && canScroll()) {
					start();
				} else if (velocityX < 0.0f && isScrolling()) {
					stop();
				}
				
				return true;
			}
			
			return false;
		}
		
	}
	
}
