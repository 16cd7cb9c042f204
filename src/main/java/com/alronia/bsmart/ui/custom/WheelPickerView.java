/*
 * Wraps one curved wheel picker with a title, left and right buttons and a backdrop view from the
 * wheelpicker layout. The wheel's selection callback keeps dataSelected current. The right button
 * removes the view from its parent and passes that value to IPicker.onSelected, while the left
 * button or the backdrop removes it and calls onCancel. Button texts, title and wheel items are
 * set after construction through the setters.
 */
package com.alronia.bsmart.ui.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.aigestudio.wheelpicker.core.AbstractWheelPicker;
import com.aigestudio.wheelpicker.view.WheelCurvedPicker;
import com.alronia.bsmart.R;

import java.util.List;

public class WheelPickerView extends LinearLayout implements View.OnClickListener {


    private View contentView;
    private WheelCurvedPicker picker;
    private String dataSelected;
    private TextView tv_leftText;
    private TextView tv_rightText;
    private TextView tv_title;
    private View v;
    private Context context;
    private WindowManager mWindowManager;
    private IPicker iPicker;

    public WheelPickerView(Context context) {
        super(context);
        this.context = context;
        mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);


        contentView = inflate(context, R.layout.wheelpicker, null);
        // The content takes the full width but only the height it needs.
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        this.addView(contentView, params);

        // findViews must run before setListeners, which registers listeners on the views it binds.
        findViews();

        setListeners();
    }

    private void findViews() {
        // In this layout the single wheel has the id picker1.
        picker = (WheelCurvedPicker) contentView.findViewById(R.id.picker1);
        tv_leftText = (TextView) contentView.findViewById(R.id.tv_leftText);
        tv_rightText = (TextView) contentView.findViewById(R.id.tv_rightText);
        tv_title = (TextView) contentView.findViewById(R.id.tv_title);
        v = contentView.findViewById(R.id.v);
    }

    public WheelPickerView(Context context, AttributeSet attrs) {
        // These constructors do not inflate the layout, so the view fields stay null; only the
        // Context constructor builds a working picker.
        super(context, attrs);
    }

    public WheelPickerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public WheelPickerView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    private void setListeners() {
        picker.setOnWheelChangeListener(new AbstractWheelPicker.OnWheelChangeListener() {
            @Override
            public void onWheelSelected(int position, String data) {
                dataSelected = data;


            }

            @Override
            public void onWheelScrolling(float scrolling, float distance) {

            }


            @Override
            public void onWheelScrollStateChanged(int state) {
                // 0 表示滚动停止
                if (state != 0) {
                    // Buttons stay disabled while the wheel moves, so neither can act on a
                    // selection mid-scroll.
                    tv_leftText.setEnabled(false);
                    tv_rightText.setEnabled(false);
                } else {
                    tv_leftText.setEnabled(true);
                    tv_rightText.setEnabled(true);
                }
            }
        });

        v.setOnClickListener(this);
        tv_leftText.setOnClickListener(this);
        tv_rightText.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        // The view must have a ViewGroup parent. It removes itself before notifying the listener,
        // and a null iPicker only skips the callback.
        ViewGroup parent = (ViewGroup) this.getParent();
        switch (v.getId()) {
            // The backdrop view and the left button both cancel.
            case R.id.v:
            case R.id.tv_leftText:
                parent.removeView(this);
                if (iPicker != null) {
                    iPicker.onCancel();
                }


                break;
            case R.id.tv_rightText:
                parent.removeView(this);
                if (iPicker != null) {
                    // dataSelected is the item the wheel shows, null for an empty wheel.
                    iPicker.onSelected(dataSelected);
                }

                break;
        }
    }


    public void setLeftText(String s) {
        tv_leftText.setText(s);
    }

    public void setRightText(String s) {
        tv_rightText.setText(s);
    }

    public void setTitle(String s) {
        tv_title.setText(s);
    }

    /**
     * onSelected receives the chosen text, while onCancel carries no value.
     */
    public interface IPicker {
        void onSelected(String data);

        void onCancel();
    }

    public void setIPicker(IPicker iPicker) {
        this.iPicker = iPicker;
    }

    /**
     * The wheel opens on the first item of the new data, which is the selection until the wheel
     * reports another.
     */
    public void setPickerData(List<String> data) {
        dataSelected = data == null || data.isEmpty() ? null : data.get(0);
        picker.setData(data);
        picker.setItemIndex(0);
    }
}
