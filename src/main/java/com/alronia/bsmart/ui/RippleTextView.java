/*
 * Draws a fading, growing circle in the title background color around each touch-down point, on
 * top of the normal text. A java.util.Timer ticks every 5 ms off the UI thread, advancing the
 * radius, elapsed time and alpha fields, and requests a redraw. onDraw reads those fields to paint
 * the circle while rippleFlag is set.
 */
package com.alronia.bsmart.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.TextView;

import com.alronia.bsmart.R;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 水波效果的TextView
 */
public class RippleTextView extends TextView {
    Handler handler;
    /**
     * The touch-down position in view coordinates, used as the circle's center.
     */
    float x, y;
    float radius = 10;
    int alpha = 255;
    float time = 0;
    Timer timer;
    private boolean rippleFlag = false;

    public RippleTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A new touch stops the previous ripple's timer, so one timer at a time advances
                // the fields.
                if (timer != null) {
                    timer.cancel();
                }
                x = event.getX();
                y = event.getY();
                rippleFlag = true;
                radius = 10;
                time = 0;
                alpha = 255;
                // Every ACTION_DOWN starts a new timer ticking every 5 ms.
                final Timer timer = new Timer();
                this.timer = timer;
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        if (alpha <= 0) {
                            rippleFlag = false;
                            timer.cancel();
                        } else {
                            // Growth speeds up over time, with each step adding 0.5 px per 5 ms
                            // elapsed. The radius runs 10, 10, 10.5, 11.5, and so on. After the 51
                            // ticks that take alpha from 255 to 0 it reaches 10 + 0.25 * 51 * 50 =
                            // 647.5.
                            radius += 10 * (time / 100f);
                            time += 5;
                            alpha -= 5;
                        }
                        // postInvalidate is used because run executes on the timer's thread, not
                        // the UI thread.
                        postInvalidate();
                        Log.i("ripple", String.valueOf(radius));
                    }
                }, 0, 5);
                break;
        }
        // The super call keeps normal TextView touch handling, such as click listeners.
        return super.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Paint paint = new Paint();
        if (rippleFlag) {
            paint.setColor(getResources().getColor(R.color.title_background));
            // setAlpha after setColor overrides the color's own alpha with the fading value.
            paint.setAlpha(alpha);
            canvas.drawOval(x - radius, y - radius, x + radius, y + radius, paint);
        }
    }
}
