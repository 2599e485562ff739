/*
 * Lets a short tap on a partly visible page scroll the pager to that page. On release within 10 px
 * of the down point, findTouchedChild maps the raw screen point to a child, whose Integer tag
 * gives its page position. Every event is still passed on to ViewPager's own handling.
 */
package com.evnomex.hormones.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

public class ClipViewPager extends ViewPager {
	
	public final String logTag = getClass().getSimpleName();
	private float downX;
	private float downY;
	
	public ClipViewPager(Context context) {
		super(context);
	}

	public ClipViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	/**
	 * Returns the first child whose adjusted screen bounds strictly contain the raw touch point,
	 * or null; every child must carry an Integer tag holding its position.
	 */
	private View findTouchedChild(MotionEvent event){
		int count = getChildCount();
		int currentPosition = getCurrentItem();
		int[] location= new int[2];
		//遍历viewpager中的childView，用tag标识其在viewpager中的位置，与当前位置currentPosition比较
		for (int i = 0; i < count; i++) {
			View child = getChildAt(i);
			
			int position = (Integer) child.getTag();
			child.getLocationOnScreen(location);
			int minX = location[0];
			int minY = location[1];
			
			int maxX = location[0] + child.getWidth();
			int maxY = location[1] + child.getHeight();
			Log.i(logTag, "before: minX=" + minX + ";minY=" + minY + ";maxX="+maxX+";maxY="+maxY);
			//根据页面相对当前页的位置修正其在屏幕上的可点击范围
			if(position < currentPosition){
				// Both edges move left by half of 0.19999999 plus half of 0.049999952 of the
				// width. For a 500 px child that is 50 + 12.5 = 62.5, and because the bounds are
				// int, a maxX of 500 becomes 437.
				float width = child.getWidth() * 0.19999999F;
				float emptyWidth = child.getWidth() * Math.abs(-0.049999952F);
				maxX -= width * 0.5 + emptyWidth * 0.5;
				minX -= width * 0.5 + emptyWidth * 0.5;
				
			} else if(position == currentPosition){
				float emptyWidth = child.getWidth() * Math.abs(-0.049999952F);
				minX += emptyWidth;
				
			} else if(position > currentPosition){
				float emptyWidth = child.getWidth() * Math.abs(-0.049999952F);
				minX -= emptyWidth * 0.5;
				maxX -= emptyWidth * 0.5;
			}
			
			float x = event.getRawX();
			float y = event.getRawY();
			
			Log.i(logTag, "after: minX=" + minX + ";minY=" + minY + ";maxX="+maxX+";maxY="+maxY);
			if(x > minX && x < maxX && y > minY && y < maxY){
				return child;
			}
		}
		
		return null;
	}
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		if(event.getAction() == MotionEvent.ACTION_DOWN){
			downX = event.getX();
			downY = event.getY();
		} else if(event.getAction() == MotionEvent.ACTION_UP){
			float currentX = event.getX();
			float currentY = event.getY();
			//移动距离较小时视为单击
			if(Math.abs(currentX - downX) > 10 || Math.abs(currentY - downY) > 10){
				return super.dispatchTouchEvent(event);
			}
			
			View child = findTouchedChild(event);
			if(child !=null){
				int position = (Integer) child.getTag();
				if(getCurrentItem() != position){
					setCurrentItem(position);
				}
			}
		}
		
		return super.dispatchTouchEvent(event);
	}
	
}
