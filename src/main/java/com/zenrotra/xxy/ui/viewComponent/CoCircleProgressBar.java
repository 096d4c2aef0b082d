/*
 * Puts a CircleProgressBar that fills the layout underneath an inflated LinearLayout, centred on
 * top of it, that holds a progress TextView and a test Button. Progress, total, colours and the
 * loading callback are passed on to the inner bar. setTextVisibility also sets doAnimation, so
 * once the text has been made visible, each setTotalProgress call spins the ring. Button clicks go
 * to the OnStartTestClickedListener when one is set. The inner layout is added after the ring, so
 * it is drawn on top of it.
 */
package com.zenrotra.xxy.ui.viewComponent;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenrotra.xxy.R;

public class CoCircleProgressBar extends RelativeLayout {

    private OnStartTestClickedListener listener;
    /**
     * False by default; it is set only through setTextVisibility, including the call from
     * setTxtProgressVisibility.
     */
    private boolean doAnimation;
    private CircleProgressBar circleProgressBar;
    private Button btnTest;
    private TextView txtProgress;

    public void setOnStartTestClickedListener(
            OnStartTestClickedListener listener) {
        this.listener = listener;
    }

    public interface OnStartTestClickedListener {
        void onStartTestClicked(View v);
    }

    public CoCircleProgressBar(Context context) {
        super(context);
        addViews(context);
    }

    public CoCircleProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        addViews(context);
    }

    private void addViews(Context context) {
        circleProgressBar = new CircleProgressBar(context);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        circleProgressBar.setLayoutParams(layoutParams);
        // The ring must be added first: RelativeLayout draws children in the order they were
        // added, so the text and button added later appear above it.
        this.addView(circleProgressBar);

        // It is inflated with no root, so the layout params from the XML root are not used; lp
        // below supplies its size and centring instead.
        LinearLayout linearLayout = (LinearLayout) LayoutInflater.from(context)
                .inflate(R.layout.layout_circle_progress_inner_linear, null,
                        false);
        txtProgress = (TextView) linearLayout
                .findViewById(R.id.circle_progress_inner_text);
        btnTest = (Button) linearLayout
                .findViewById(R.id.circle_progress_inner_btn);
        // The listener field is read at click time, so a listener set after construction still
        // receives clicks.
        btnTest.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onStartTestClicked(v);
                }
            }
        });
        // Width wraps the content and height fills the parent. CENTER_IN_PARENT centres the block,
        // and the gravity set below centres the children inside it.
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.MATCH_PARENT);
        lp.addRule(RelativeLayout.CENTER_IN_PARENT);
        linearLayout.setLayoutParams(lp);
        linearLayout.setGravity(Gravity.CENTER);
        this.addView(linearLayout);
    }

    public void setBtnText(CharSequence charSequence){
        if (btnTest != null){
            btnTest.setText(charSequence);
        }
    }
    /**
     * 设置进度总数
     *
     * @param totalProgress
     */
    public void setTotalProgress(int totalProgress) {
        circleProgressBar.setTotalProgress(totalProgress);
        // Each call starts a new rotation animator, so repeated calls while visible restart the
        // spin from 0 degrees.
        if (doAnimation) {
            rotate();
        }
    }

    /**
     * 设置当前进度
     *
     * @param progress
     */
    public void setProgress(int progress) {
        circleProgressBar.setProgress(progress);
        // Writes the number as text, replacing anything set through setProgressText.
        txtProgress.setText(progress + "");
    }

    public void rotate() {
        // 0 to 1440 degrees is four full turns over 4000 ms, slowing toward the end. Only the ring
        // rotates; the text and button stay still.
        PropertyValuesHolder rotationHolder = PropertyValuesHolder.ofFloat(
                "rotation", 0, 360 * 4);
        ObjectAnimator objectAnimator = ObjectAnimator
                .ofPropertyValuesHolder(circleProgressBar, rotationHolder);

        objectAnimator.setInterpolator(new DecelerateInterpolator());
        objectAnimator.setDuration(4000);
        objectAnimator.start();
    }

    public void setColorScheme(int... colors) {
        circleProgressBar.setColorScheme(colors);
    }

    public void setLoadingCallBack(CircleProgressBar.LoadingCallBack loadingCallBack) {
        circleProgressBar.setLoadingCallBack(loadingCallBack);
    }

    /**
     * 调用了addView，或者removeView之后必须要调用该方法
     */
    @Override
    public void requestLayout() {
        super.requestLayout();
    }

    public void setBtnVisibility(boolean visible) {
        int visibility = visible ? View.VISIBLE : View.GONE;
        // GONE rather than INVISIBLE, so the hidden button takes no space and the text stays
        // centred.
        btnTest.setVisibility(visibility);
    }

    public void setTextVisibility(boolean visible) {
        int visibility = visible ? View.VISIBLE : View.GONE;
        txtProgress.setVisibility(visibility);
        // Animation is linked to text visibility: hiding the text also turns off the spin in
        // setTotalProgress.
        this.doAnimation = visible;
    }

    public void setTxtProgressVisibility(boolean visible) {
        setBtnVisibility(visible);
        // Shows or hides both the button and the text, and so also turns the spin on or off.
        setTextVisibility(visible);
    }

    public void setProgressText(CharSequence charSequence){
        if (txtProgress != null){
            txtProgress.setText(charSequence);
        }
    }
    /**
     * 文本显示动画
     *
     * @param txtProgress
     */
    public void txtPropertyValuesHolder(View txtProgress) {
        // The parameter hides the field with the same name, so the view passed in is animated. It
        // moves down 35 px and scales to 0.8 by 0.9 over 500 ms, and it keeps those values when
        // the animation ends.
        PropertyValuesHolder translationYHolder = PropertyValuesHolder.ofFloat(
                "translationY", 0f, 35f);
        PropertyValuesHolder scaleXHolder = PropertyValuesHolder.ofFloat("scaleX",
                1f, 0.8f);
        PropertyValuesHolder scaleYHolder = PropertyValuesHolder.ofFloat("scaleY",
                1f, 0.9f);
        ObjectAnimator.ofPropertyValuesHolder(txtProgress, translationYHolder, scaleXHolder,
                scaleYHolder).setDuration(500).start();
    }

    /**
     * Same animation as txtPropertyValuesHolder, applied to any view that is passed in.
     */
    public void propertyValuesHolder(View view) {
        PropertyValuesHolder translationYHolder = PropertyValuesHolder.ofFloat(
                "translationY", 0f, 35f);
        PropertyValuesHolder scaleXHolder = PropertyValuesHolder.ofFloat("scaleX",
                1f, 0.8f);
        PropertyValuesHolder scaleYHolder = PropertyValuesHolder.ofFloat("scaleY",
                1f, 0.9f);
        ObjectAnimator.ofPropertyValuesHolder(view, translationYHolder, scaleXHolder, scaleYHolder)
                .setDuration(500).start();
    }
}
