// Stand-in for the AndBase SDK (com.ab.view.wheel.AbWheelView).
package com.ab.view.wheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.NumberPicker;

/**
 * A wheel of numbers, built on the platform NumberPicker.
 */
public class AbWheelView extends NumberPicker {

	private Drawable centerSelectDrawable;

	public AbWheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
		setWrapSelectorWheel(false);
	}

	/** Extra space between items, in pixels (ignored; the NumberPicker spaces its own items). */
	public void setAdditionalItemHeight(int additionalItemHeight) {
	}

	/** Drawn behind the selected (middle) item. */
	public void setCenterSelectDrawable(Drawable drawable) {
		this.centerSelectDrawable = drawable;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (centerSelectDrawable != null) {
			int h = getHeight();
			centerSelectDrawable.setBounds(0, h / 3, getWidth(), h * 2 / 3);
			centerSelectDrawable.draw(canvas);
		}
		super.onDraw(canvas);
	}
}
