package com.aigestudio.wheelpicker.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import com.aigestudio.wheelpicker.core.AbstractWheelPicker;

/**
 * Stand-in for the AigeStudio WheelPicker library's curved wheel, written from the app's callers:
 * items shrink and fade towards the edges as on a turning drum; the selected one is dark.
 */
public class WheelCurvedPicker extends AbstractWheelPicker {

    public WheelCurvedPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void drawItem(Canvas canvas, String text, float x, float y, float distance, boolean current) {
        float d = Math.min(1f, Math.abs(distance));
        paint.setColor(current ? 0xFF333333 : 0xFF999999);
        paint.setAlpha((int) (255 * (1 - 0.7f * d)));
        canvas.save();
        canvas.scale(1f, (float) Math.cos(d * Math.PI / 3), x, y);
        canvas.drawText(text, x, y - (paint.ascent() + paint.descent()) / 2, paint);
        canvas.restore();
    }
}
