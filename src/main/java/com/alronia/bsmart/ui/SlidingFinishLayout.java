package com.alronia.bsmart.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;

/**
 * A RelativeLayout that closes its screen with a swipe to the right. The layout follows a
 * rightward drag on the touch view; let go past half its width, it slides out and calls
 * onSlidingFinish, otherwise it slides back. A tap on the touch view stays a click.
 */
public class SlidingFinishLayout extends RelativeLayout implements View.OnTouchListener {

    private OnSlidingFinishListener onSlidingFinishListener;
    private EditText editText;
    private int touchSlop;
    private float downX;
    private float downY;
    private boolean sliding = false;

    public SlidingFinishLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlidingFinishLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setonSlidingFinishListener(OnSlidingFinishListener onSlidingFinishListener) {
        this.onSlidingFinishListener = onSlidingFinishListener;
    }

    /**
     * Its soft keyboard is hidden when a swipe starts.
     */
    public void setEditText(EditText editText) {
        this.editText = editText;
    }

    public void setTouchView(View touchView) {
        touchView.setOnTouchListener(this);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getRawX();
                downY = event.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getRawX() - downX;
                if (!sliding && dx > touchSlop && Math.abs(event.getRawY() - downY) < dx) {
                    sliding = true;
                    hideKeyboard();
                    // The touch view already saw the down; a cancel keeps the swipe from being
                    // taken as a click.
                    MotionEvent cancel = MotionEvent.obtain(event);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    v.onTouchEvent(cancel);
                    cancel.recycle();
                }
                if (sliding) {
                    setTranslationX(Math.max(0, dx));
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (sliding) {
                    sliding = false;
                    if (event.getAction() == MotionEvent.ACTION_UP && getTranslationX() > getWidth() / 2) {
                        animate().translationX(getWidth()).setDuration(200).withEndAction(new Runnable() {
                            @Override
                            public void run() {
                                if (onSlidingFinishListener != null) {
                                    onSlidingFinishListener.onSlidingFinish();
                                }
                            }
                        });
                    } else {
                        animate().translationX(0).setDuration(200);
                    }
                    return true;
                }
                break;
        }
        return false;
    }

    private void hideKeyboard() {
        if (editText != null) {
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
    }

    public interface OnSlidingFinishListener {
        void onSlidingFinish();
    }
}
