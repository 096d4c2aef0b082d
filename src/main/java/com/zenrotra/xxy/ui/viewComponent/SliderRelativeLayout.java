/*
 * Turns vertical drags on this layout into an upward scroll of its content and decides on release
 * whether the drag counts as an unlock. Distance is measured from the ACTION_DOWN position, and
 * downward movement is clamped to zero. On ACTION_UP the content snaps back first, and the
 * listener is called only if the finger rose more than a third of the height.
 */
package com.zenrotra.xxy.ui.viewComponent;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

/**
 * 向上滑动解锁：内容跟随手指上移，松手时上移超过高度的三分之一即解锁，否则复位。
 */
public class SliderRelativeLayout extends RelativeLayout {

    private OnSlideSuccessListener listener;
    private float downY;

    public interface OnSlideSuccessListener {
        void onSlideSuccess();
    }

    public SliderRelativeLayout(Context context) {
        super(context);
    }

    public SliderRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnSlideSuccessListener(OnSlideSuccessListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                // 只能向上拖
                scrollTo(0, (int) Math.max(0, downY - event.getY()));
                return true;
            case MotionEvent.ACTION_UP:
                // At height 900 the finger must end more than 300 px above the point where it went
                // down.
                boolean success = downY - event.getY() > getHeight() / 3;
                // 锁屏界面会被再次使用，先复位
                scrollTo(0, 0);
                if (success && listener != null) {
                    listener.onSlideSuccess();
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                scrollTo(0, 0);
                return true;
        }
        return super.onTouchEvent(event);
    }
}
