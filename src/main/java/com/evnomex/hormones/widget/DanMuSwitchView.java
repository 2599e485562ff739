/*
 * Draws a two-state switch from four bitmaps, for the on and off tracks and the on and off thumbs,
 * taken from styled attributes. onTouchEvent records touchX and a touchState, then redraws. During
 * a touch (states 1 and 2) the thumb follows the finger; at rest (0, or 3 after release) the open
 * flag picks the images. A quick tap flips open, while a press held for 300 ms lets the release
 * position decide it.
 */
package com.evnomex.hormones.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.evnomex.hormones.R;

public class DanMuSwitchView extends View
{
	/**
	 * Set by the delayed callback once a press lasts 300 ms; cleared on UP and CANCEL.
	 */
	boolean pressed = false;
	private boolean open = true;
	private OnChangeListener listener;
	private Bitmap onBitmap, offBitmap;
	private Bitmap onThumb, offThumb;
	private Paint paint;
	private Handler handler;
	private float touchX;
	/**
	 * 0 at rest, 1 after DOWN, 2 while moving and 3 after UP; onDraw treats 3 the same as 0.
	 */
	private int touchState = 0;
	private int onThumbOffsetY = 0;
	private int offThumbOffsetY = 0;


	public DanMuSwitchView(Context context)
	{
		this(context, null);
	}

	public DanMuSwitchView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.DanMuSwitchView, 0, R.style.DanMuSwitchView);

		// The style gives the four drawables that attrs leaves out; the switch starts on by default.
		Drawable on_bg = a.getDrawable(R.styleable.DanMuSwitchView_dmsv_on_bg);
		Drawable on_thumb = a.getDrawable(R.styleable.DanMuSwitchView_dmsv_on_thumb);
		Drawable off_bg = a.getDrawable(R.styleable.DanMuSwitchView_dmsv_off_bg);
		Drawable off_thumb = a.getDrawable(R.styleable.DanMuSwitchView_dmsv_off_thumb);

		open = a.getBoolean(R.styleable.DanMuSwitchView_dmsv_on, true);

		// Each of the four drawables must be a BitmapDrawable, because toBitmap casts it.
		onBitmap = toBitmap(on_bg);
		onThumb = toBitmap(on_thumb);
		offBitmap = toBitmap(off_bg);
		offThumb = toBitmap(off_thumb);
		// Centres each thumb vertically on its track. A 40 px track and a 31 px thumb give (40 -
		// 31) / 2 = 4, since integer division rounds down.
		onThumbOffsetY = (onBitmap.getHeight() - onThumb.getHeight()) / 2;
		offThumbOffsetY = (offBitmap.getHeight() - offThumb.getHeight()) / 2;
		// The no-argument Handler binds to the constructing thread's Looper, so the 300 ms hold
		// callback runs on that thread.
		handler = new Handler();
	}

	public Bitmap toBitmap(Drawable drawable)
	{
		BitmapDrawable bd = (BitmapDrawable) drawable;
		return bd.getBitmap();
	}

	public boolean isOpen()
	{
		return open;
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		switch (touchState)
		{
			case 1:
			case 2:
			{
				// With a 30 px thumb, touchX 50 puts the thumb's left edge at 35, clamped to track
				// width minus thumb width; a touchX of 15 or less shows the off images.
				if (touchX > (float) onThumb.getWidth() / 2)
				{
					float thumbX = touchX - (float) onThumb.getWidth() / 2;
					float max_d = onBitmap.getWidth() - onThumb.getWidth();
					if (thumbX > max_d)
						thumbX = max_d;
					canvas.drawBitmap(onBitmap, getPaddingLeft(), getPaddingTop(), paint);

					canvas.drawBitmap(onThumb, thumbX + getPaddingLeft(), onThumbOffsetY + getPaddingTop(), paint);
				}
				else
				{
					canvas.drawBitmap(offBitmap, getPaddingLeft(), getPaddingTop(), paint);
					canvas.drawBitmap(offThumb, getPaddingLeft(), offThumbOffsetY + getPaddingTop(), paint);
				}
				break;
			}
			case 0:
			default:
			{
				if (open)
				{
					// Fires on every at-rest redraw, not only on a change, so onChanged can repeat
					// the same value.
					if (listener != null)
						listener.onChanged(true);
					canvas.drawBitmap(onBitmap, getPaddingLeft(), getPaddingTop(), paint);
					canvas.drawBitmap(onThumb, onBitmap.getWidth() - onThumb.getWidth() + getPaddingLeft(), onThumbOffsetY
							+ getPaddingTop(), paint);
				}
				else
				{
					if (listener != null)
						listener.onChanged(false);
					canvas.drawBitmap(offBitmap, getPaddingLeft(), getPaddingTop(), paint);
					canvas.drawBitmap(offThumb, getPaddingLeft(), offThumbOffsetY + getPaddingTop(), paint);
				}
			}
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		// The size is the on track plus padding, whatever the measure specs say.
		if (onBitmap != null)
		{
			int width = onBitmap.getWidth();
			int height = onBitmap.getHeight();
			width += getPaddingLeft() + getPaddingRight();
			height += getPaddingTop() + getPaddingBottom();
			setMeasuredDimension(width, height);
		}
		else
		{
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		switch (event.getAction())
		{
			case MotionEvent.ACTION_MOVE:
			{
				touchX = event.getX();
				touchState = 2;
				break;
			}
			case MotionEvent.ACTION_UP:
			{
				touchX = event.getX();
				touchState = 3;
				if (pressed) {
					// After a hold, a release past half the track width turns the switch on and
					// anything else turns it off. On an 80 px track, x 50 gives on and x 30 gives
					// off.
					if (touchX > (float) onBitmap.getWidth() / 2)
						open = true;
					else if (touchX < onBitmap.getWidth())
						open = false;
				}
				else
					open = !open;
				// Dropping the pending callback keeps a release before 300 ms from setting pressed
				// afterwards.
				handler.removeCallbacksAndMessages(null);
				pressed = false;
				break;
			}
			case MotionEvent.ACTION_DOWN:
			{
				touchX = event.getX();
				touchState = 1;
				// 按住超过300毫秒后按拖动位置决定开关状态
				handler.postDelayed(new Runnable()
				{
					@Override
					public void run()
					{
						pressed = true;
						invalidate();
					}
				},300);
				break;
			}
			case MotionEvent.ACTION_CANCEL:
			{
				// A cancelled gesture leaves open as it was and drops the pending hold.
				touchState = 0;
				handler.removeCallbacksAndMessages(null);
				pressed = false;
				break;
			}
			// Other actions are consumed without a redraw; touchState and any pending callback
			// stay as they are.
			default:
				return true;
		}
		invalidate();
		return true;
	}

	public void setOnChangeListener(OnChangeListener listener)
	{
		this.listener = listener;
	}

	/**
	 * Notifies the listener at once even when the value is unchanged; the redraw at rest then
	 * reports it again through onDraw.
	 */
	public void setOpen(boolean open)
	{
		this.open = open;
		if (listener != null)
			listener.onChanged(open);
		invalidate();
	}

	/**
	 * Receives the switch state from setOpen and from each at-rest draw.
	 */
	public interface OnChangeListener
	{
		public void onChanged(boolean onOff);
	}
}
