/*
 * ViewPager whose paging can be switched off. While it is off, touches still reach ViewPager,
 * except leftward moves once the finger is more than 20 px from its down point.
 */
package com.evnomex.hormones.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class CanotSlideViewPager extends ViewPager {
	private boolean scrollable = true;

	private float downX;
	private float lastX;

	public CanotSlideViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setScrollble(boolean scrollable) {
		this.scrollable = scrollable;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (scrollable) {
			return super.dispatchTouchEvent(ev);
		} else {
			switch (ev.getAction()) {
				case MotionEvent.ACTION_DOWN:
					downX = ev.getX();
					lastX = ev.getX();
					break;
				case MotionEvent.ACTION_MOVE:
					float dx = ev.getX() - lastX; //手指右滑为正左滑为负
					float dxd = ev.getX() - downX;
					// Example: down at x 100, then a move to 70. dx is negative and the total of
					// 30 exceeds 20, so the move is consumed and lastX keeps its old value.
					if (dx < 0 && Math.abs(dxd) > 20) {
						//左滑且总滑动幅度大于20时截断滑动事件
						return true;
					} else {
						lastX=ev.getX();
						break;
					}
			}
			return super.dispatchTouchEvent(ev);
		}
	}
}
