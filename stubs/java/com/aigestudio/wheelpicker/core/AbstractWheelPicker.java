package com.aigestudio.wheelpicker.core;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the AigeStudio WheelPicker library: the base of a wheel view, written from the
 * app's callers. It holds a list of texts, scrolls them with a drag or a fling, settles on the item
 * nearest the centre and reports to an OnWheelChangeListener: the selected item at each layout,
 * and after setData, setItemIndex or a scroll when it changed; the scroll state on each change
 * (0 idle, 1 dragging, 2 settling). Subclasses draw the items.
 */
public abstract class AbstractWheelPicker extends View {

    private static final int STATE_IDLE = 0;
    private static final int STATE_DRAGGING = 1;
    private static final int STATE_SCROLLING = 2;
    protected static final int VISIBLE_ITEMS = 5;

    protected Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected int itemHeight;
    private List<String> data = new ArrayList<>();
    // Pixels scrolled from the first item to the centre.
    private float offset = 0;
    private int state = STATE_IDLE;
    private String lastSelected;
    private OnWheelChangeListener listener;
    private Scroller scroller;
    private VelocityTracker tracker;
    private float lastY;
    private int minFling;
    private int maxFling;

    private final Runnable settle = new Runnable() {
        @Override
        public void run() {
            if (scroller.computeScrollOffset()) {
                offset = scroller.getCurrY();
                invalidate();
                postOnAnimation(this);
                return;
            }
            int target = getIndex() * itemHeight;
            if ((int) offset != target) {
                // a fling stops anywhere: move on to the nearest item
                scroller.startScroll(0, (int) offset, 0, target - (int) offset);
                postOnAnimation(this);
                return;
            }
            offset = target;
            setState(STATE_IDLE);
            select();
        }
    };

    public AbstractWheelPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        minFling = configuration.getScaledMinimumFlingVelocity();
        maxFling = configuration.getScaledMaximumFlingVelocity();
        paint.setTextAlign(Paint.Align.CENTER);
        setTextSize((int) (20 * getResources().getDisplayMetrics().scaledDensity));
    }

    public void setData(List<String> data) {
        int index = getIndex();
        this.data = data == null ? new ArrayList<String>() : data;
        moveTo(index);
        requestLayout();
    }

    public void setItemIndex(int index) {
        moveTo(index);
    }

    public void setTextSize(int size) {
        int index = getIndex();
        paint.setTextSize(size);
        itemHeight = (int) (size * 1.6f);
        offset = index * itemHeight;
        requestLayout();
        invalidate();
    }

    public void setOnWheelChangeListener(OnWheelChangeListener listener) {
        this.listener = listener;
    }

    private int getIndex() {
        int index = Math.round(offset / itemHeight);
        return Math.max(0, Math.min(index, data.size() - 1));
    }

    private int maxOffset() {
        return Math.max(0, (data.size() - 1) * itemHeight);
    }

    private void moveTo(int index) {
        removeCallbacks(settle);
        scroller.forceFinished(true);
        offset = Math.max(0, Math.min(index, data.size() - 1)) * itemHeight;
        setState(STATE_IDLE);
        invalidate();
        select();
    }

    private void setState(int state) {
        if (this.state != state) {
            this.state = state;
            if (listener != null) {
                listener.onWheelScrollStateChanged(state);
            }
        }
    }

    // Reports the centre item if it is not the one reported last.
    private void select() {
        if (data.isEmpty()) {
            lastSelected = null;
            return;
        }
        int index = getIndex();
        String selected = data.get(index);
        if (!selected.equals(lastSelected)) {
            lastSelected = selected;
            if (listener != null) {
                listener.onWheelSelected(index, selected);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = 0;
        for (String s : data) {
            width = Math.max(width, (int) paint.measureText(s));
        }
        width += getPaddingLeft() + getPaddingRight();
        int height = itemHeight * VISIBLE_ITEMS + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // each layout reports the current item, even if it was reported before
        lastSelected = null;
        select();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float center = getHeight() / 2f;
        int index = getIndex();
        int first = Math.max(0, (int) (offset / itemHeight) - VISIBLE_ITEMS / 2 - 1);
        int last = Math.min(data.size() - 1, (int) (offset / itemHeight) + VISIBLE_ITEMS / 2 + 1);
        for (int i = first; i <= last; i++) {
            float y = center + i * itemHeight - offset;
            drawItem(canvas, data.get(i), getWidth() / 2f, y, (y - center) / center, i == index);
        }
    }

    /**
     * Draws one item centred on (x, y). distance runs from -1 (top edge) over 0 (centre) to 1
     * (bottom edge); current marks the selected item.
     */
    protected abstract void drawItem(Canvas canvas, String text, float x, float y, float distance, boolean current);

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (tracker == null) {
            tracker = VelocityTracker.obtain();
        }
        tracker.addMovement(event);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                getParent().requestDisallowInterceptTouchEvent(true);
                removeCallbacks(settle);
                scroller.forceFinished(true);
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = event.getY() - lastY;
                lastY = event.getY();
                setState(STATE_DRAGGING);
                offset = Math.max(0, Math.min(offset - dy, maxOffset()));
                invalidate();
                if (listener != null) {
                    listener.onWheelScrolling(0, dy);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                tracker.computeCurrentVelocity(1000, maxFling);
                int velocity = (int) tracker.getYVelocity();
                tracker.recycle();
                tracker = null;
                if (state == STATE_IDLE) {
                    // a tap: nothing moved
                    break;
                }
                if (Math.abs(velocity) > minFling) {
                    scroller.fling(0, (int) offset, 0, -velocity, 0, 0, 0, maxOffset());
                }
                setState(STATE_SCROLLING);
                postOnAnimation(settle);
                break;
        }
        return true;
    }

    public interface OnWheelChangeListener {
        void onWheelScrolling(float deltaX, float deltaY);

        void onWheelSelected(int index, String data);

        void onWheelScrollStateChanged(int state);
    }
}
