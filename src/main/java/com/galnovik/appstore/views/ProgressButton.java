/*
 * A Button that paints a rounded bar in the progress color behind its text and shows the value as
 * "N%". The bar's width follows a 0 to 100 progress value. setProgress clamps the value, stores it
 * and invalidates. onDraw then draws the bar before super.onDraw, so the text paints over it.
 */
package com.galnovik.appstore.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.Button;

import com.galnovik.appstore.AppColors;
import com.galnovik.appstore.AppDimens;

@SuppressLint("DrawAllocation")
public class ProgressButton extends Button {
	private Paint paint = new Paint();
	/**
	 * Every constructor replaces this default with the progressCornerRadius dimension.
	 */
	float cornerRadius = 30;
	private int progress;

	public ProgressButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		cornerRadius = getResources().getDimension(AppDimens.progressCornerRadius);
	}

	public ProgressButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		cornerRadius = getResources().getDimension(AppDimens.progressCornerRadius);
	}

	public ProgressButton(Context context) {
		super(context);
		cornerRadius = getResources().getDimension(AppDimens.progressCornerRadius);
	}

	public final void setProgress(int progress) {
		if (progress >= 0 && progress <= 100) {
			this.setText(progress + "%");
			// The text keeps the real value, but 1 to 3 draw as 3. For example, 2 shows "2%" with
			// a 3% bar, so small progress stays visible.
			if (progress <= 3 && progress != 0) {
				this.progress = 3;
			} else {
				this.progress = progress;
			}
			invalidate();
		} else if (progress < 0) {
			this.progress = 0;
			this.setText(this.progress + "%");
			invalidate();
		} else if (progress > 100) {
			this.progress = 100;
			this.setText(this.progress + "%");
			invalidate();
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		paint.setColor(getContext().getResources().getColor(
				AppColors.progressColor));
		paint.setAntiAlias(true);
		paint.setAlpha(255);
	
		Rect ri = new Rect();
		canvas.getClipBounds(ri);
		ri.left = ri.left + getPaddingLeft();
		// Uses integer math on the full width, including padding. For example, width 200, padding
		// 10 each side, clip left 0 and progress 50 give left 10 and right 0+50*200/100-10 = 90.
		// Progress 100 reaches 190.
		ri.right = ri.left - getPaddingLeft() + progress * getWidth() / 100
				- getPaddingRight();
		ri.top = ri.top + getPaddingTop();
		ri.bottom = ri.bottom - getPaddingBottom();

		RectF rectF = new RectF(ri);
		canvas.drawRoundRect(rectF, cornerRadius, cornerRadius, paint);
		super.onDraw(canvas);
	}
}
