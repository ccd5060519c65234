/*
 * Lets an activity go back on a rightward fling: onCreate builds a GestureDetector that receives
 * this activity's touch events and those of any view given it as touch listener, and onFling calls
 * onBackPressed when the swipe is long and fast enough.
 */
package com.garlano.easydraw.gesture;

import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public class SwipeBackActivity extends BaseActivity
		implements GestureDetector.OnGestureListener, View.OnTouchListener{
	protected GestureDetector gestureDetector;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		gestureDetector = new GestureDetector(this, this);
	}

	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	/**
	 * 此方法为滑动监听事件，向右滑动时返回
	 */
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		if (e1 == null || e2 == null) return false;
		 // A left fling is ignored; going right needs more than 120 pixels and 200 pixels per
		 // second, so from x 50 to x 200 at 300 qualifies.
		 if (e1.getX() - e2.getX() > 120 && Math.abs(velocityX) > 200) {
                  return false;
             } else if (e2.getX() - e1.getX() > 120 && Math.abs(velocityX) > 200) {//右滑
            	 onBackPressed();
            	 return true;
             }
            return false;
		}

	@Override
	public void onLongPress(MotionEvent e) {

	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Returning false leaves the touch for the view to handle as well.
		this.onTouchEvent(event);
		return false;
	}
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return this.gestureDetector.onTouchEvent(event);
	}

}
