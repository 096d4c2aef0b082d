/*
 * Wraps a content view in a full-width, focusable PopupWindow and shows it at the bottom of the
 * screen as soon as it is built. While it is shown, the Activity window's alpha drops to 0.7, and
 * it goes back to 1.0 on dismissal; without an Activity, no dimming happens. If the content view
 * is a ViewGroup, each of its direct children reports clicks to the listener along with its index.
 * The back key, or a touch that reaches the content view's own listener, closes the popup.
 */
package com.zenrotra.xxy.ui.viewComponent;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.zenrotra.xxy.R;

import java.util.List;

public class PopupWindowContainer implements View.OnKeyListener{
    private PopupWindow popupWindow;
    private OnPopupWindowItemClickedListener listener;
    private Activity activity;

    public interface OnPopupWindowItemClickedListener{
        void onPopupWindowItemClicked(View v,int position);
    }

    public void setOnPopupWindowItemClickedListener(OnPopupWindowItemClickedListener listener){
        this.listener = listener;
    }

    public PopupWindowContainer(List<String> items, Activity activity){
    }

    public PopupWindowContainer(View v){
        this(v,null);
    }

    public PopupWindowContainer(View v, Activity activity){
        // The last argument, true, makes the popup focusable so it can take key events. Width
        // matches the parent and height wraps the content.
        this.popupWindow = new PopupWindow(v,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                true);
        this.activity = activity;

        init(v);

        initClickEvents(v);
    }

    private void init(View parent){
        // 设置动画
        popupWindow.setAnimationStyle(R.style.AnimationPopupWindow);
        // 设置在哪里显示,是跟哪个控件相对
        this.popupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);

        // setBackgroundDrawable这句代码，使得PopupWindow显示出来就可以点击后退键使其消失
        // 这不是必须的，但是让它的表现和Dialog一样
        this.popupWindow.setBackgroundDrawable(new BitmapDrawable());
        // 使其聚集
        parent.setFocusable(true);
        parent.setFocusableInTouchMode(true);
        // 这个是为了点击“返回Back”也能使其消失,使用监听器要获得焦点
        parent.setOnKeyListener(this);

        changeShadow(activity,true);
        // This restores the window alpha however the popup is closed. dismiss() also restores it
        // directly, and setting 1.0 twice has no extra effect.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                changeShadow(activity,false);
            }
        });

        // 触摸popup界面时使其消失
        parent.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                    // Drops the reference, so isShowing() returns false afterwards and dismiss()
                    // only resets the alpha.
                    popupWindow = null;
                    changeShadow(activity,false);
                }
                return false;
            }
        });

    }

    public boolean isShowing(){
        if (popupWindow != null){
            return popupWindow.isShowing();
        }else{
            return false;
        }
    }

    public void dismiss(){
        changeShadow(activity,false);
        if (popupWindow != null)
            this.popupWindow.dismiss();
    }


    private void changeShadow(Activity activity,boolean dim){
        if(activity != null) {
            WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
            // 0.7 dims the whole Activity window behind the popup; 1.0 makes it fully opaque
            // again.
            lp.alpha = dim ? 0.7f : 1.0f;
            activity.getWindow().setAttributes(lp);
        }
    }

    private void initClickEvents(View parent){
        if(parent instanceof ViewGroup){
            final ViewGroup container = (ViewGroup)parent;
            int childCount = container.getChildCount();
            for(int i = 0; i < childCount; i++){
                // A final copy for each loop pass gives every click listener its own index.
                // Children added after construction get no listener.
                final int position = i;
                View child = container.getChildAt(i);
                child.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(PopupWindowContainer.this.listener != null){
                            listener.onPopupWindowItemClicked(v, position);
                        }
                    }
                });
            }
        }
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Reacts only to the back key's ACTION_DOWN. It returns false, so the key event still goes
        // on to other handlers.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                if (popupWindow.isShowing()) {
                    dismiss();
                }
            }
        }
        return false;
    }

}
