package com.garlano.easydraw.custom.animation;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;

import com.garlano.easydraw.util.Logger;

/**
 * An animation that enables the adjustment and timed change of an animated views size.
 */
public class ViewSizeAnimator {

	private static final String TAG = ViewSizeAnimator.class.getSimpleName();

	private int startSize;
	private int endSize;
	private int duration;

	private View view;
    private boolean finished = true;
    private float speed;
    private int sizeDelta;
    private int currentSize;
    private long startTime;
    private Orientation orientation = Orientation.vertical;
	
    private OnFinishListener finishListener;
    
    /**
     * Message 1 advances one step and then reposts itself every 20 ms until advance reports
     * finished. The listener is then notified once.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            if (message.what == 1) {
                if (!advance()) {
                    handler.sendEmptyMessageDelayed(1, 20);
                } else if(finishListener != null){
                	finishListener.onFinish(view);
                }
            }
            super.handleMessage(message);
        }
    };

    /**
	 * Sets the start and end size of the animation.
	 * @param start The view's start size.
	 * @param end The view's end size.
	 * @param orientation The orientation of the view's size. 
	 */
    public ViewSizeAnimator(int start, int end, Orientation orientation) {
    	Logger.info(TAG, "");
    	startSize = start;
    	endSize = end;
    	this.orientation = orientation;
    	// The default duration is in milliseconds. Once this much time has passed, the size jumps
    	// to endSize.
    	duration = 5000;
    }
    
	/**
	 * Apply the current animation size to the view.
	 */
    private void applySize() {
        // Layout params are changed only while the view is not GONE.
        if (view != null && view.getVisibility() != View.GONE) {
        	ViewGroup.LayoutParams params = view.getLayoutParams();
        	if(orientation == Orientation.vertical){
        		params.height = currentSize;
        	}else if(orientation == Orientation.horizontal){
        		params.width = currentSize;
        	}
            view.setLayoutParams(params);
        }
        view.invalidate();
        Logger.info(TAG, "cursize:" + currentSize);
    }
    
	/**
	 * Advances the animation and indicates if it is finished.
	 * @return True if the animation is finished.
	 */
    private boolean advance() {
        // Stray messages that arrive after the animation finished change nothing.
        if (finished) return finished;
		
        int diff = (int) (AnimationUtils.currentAnimationTimeMillis() - startTime);
        if (diff <= duration) {
        	float x = (diff * speed);
        	currentSize = startSize + (int) (x * sizeDelta);
           	// The finish test follows the direction of travel, so both growing and shrinking stop
           	// at endSize. A zero delta finishes on the first step.
           	boolean hasFinished = sizeDelta > 0 ? currentSize >= endSize : currentSize <= endSize;
                if (hasFinished){
					// Clamp so any overshoot never reaches the view.
					currentSize = endSize;
                	finished = true;
                }
        } else {
            finished = true;
            currentSize = endSize;
        }
        applySize();
        return finished;
    }

	/**
	 * Sets the new start and end size of the animation.
	 * @param start The view's new start size.
	 * @param end The view's new end size.
	 */
    public void setRange(int start, int end){
   		// Both sizes are also read on every step, so changing them affects a running animation.
   		startSize = start;
    	endSize = end;
    }
    
	/**
	 * Start the animation.
	 */
    public void start(View targetView) {
        if (targetView != null) {
        	view = targetView;
            // Calling this while the animation runs only switches the target view; it does not
            // restart.
            if (finished) {
            	// Speed is the fraction of the duration per millisecond. For example, 1 / 5000 =
            	// 0.0002.
            	speed = (1.0F / duration);
                currentSize = startSize;
                finished = false;
                startTime = AnimationUtils.currentAnimationTimeMillis();
	        	// The sign of sizeDelta decides whether the view grows or shrinks.
	        	sizeDelta = endSize - currentSize;
                handler.sendEmptyMessage(1);
            } 
        }
    }
    
    /**
     * Called when the animation is finished.
     */
    interface OnFinishListener {
		void onFinish(View view);
	}

	/**
	 * The supported orientation of the view's size.
	 */
    public enum Orientation {
    	horizontal, vertical
    }
}
