/*
 * Hosts one or two curved wheel pickers with cancel and done buttons, in a layout chosen by the
 * type constant given to the constructor. Wheel selections are kept in dataSelected1 and
 * dataSelected2. Done removes the view from its parent and passes both to the IPicker, while
 * cancel or a tap on the backdrop view removes it and calls onCancel. In the double types,
 * setConnected(true) sends every first-wheel selection to onFirstSelected, so the listener can
 * load dependent items into the second wheel through setSecondPickerData.
 */
package com.alronia.bsmart.ui.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.aigestudio.wheelpicker.core.AbstractWheelPicker;
import com.aigestudio.wheelpicker.view.WheelCurvedPicker;
import com.alronia.bsmart.R;
import com.alronia.bsmart.util.DensityUtil;

import java.util.ArrayList;
import java.util.List;

public class WheelDoublePickerView extends LinearLayout implements View.OnClickListener {
    public static int DATA_CITYS = 0;

    /**
     * The two SINGLE types have no second wheel, so code that touches picker2 checks the type or
     * null first.
     */
    public static final int TYPE_DOUBLE_POP_BOTTOM = 0;//底部进入的双选POP
    public static final int TYPE_DOUBLE_FULL = 1;
    public static final int TYPE_SINGLE_POP_BOTTOM = 2;
    public static final int TYPE_SINGLE_FULL = 3;

    private View contentView;
    private WheelCurvedPicker picker1;
    private WheelCurvedPicker picker2;
    /**
     * Set only by the wheels' selection callbacks, so each stays null until its wheel reports a
     * selection; the data setters do not update it.
     */
    private String dataSelected1;
    private String dataSelected2;
    private TextView tv_cancel;
    private TextView tv_done;
    private IPicker iPicker;
    /**
     * When true and the type is double, first-wheel selections are forwarded to onFirstSelected,
     * so iPicker must be set.
     */
    boolean isConnected = false;
    boolean isFirstDataSet = false;
    boolean isSecondDataSet = false;

    /**
     * Holds a single "null" text item, used as placeholder data for a wheel that has none.
     */
    private ArrayList<String> defaultList = new ArrayList<>();

    int type;
    private View v;

    public WheelDoublePickerView(Context context,int type) {
        super(context);

        this.type= type;

        if(type==TYPE_DOUBLE_POP_BOTTOM){
            contentView = inflate(context, R.layout.wheeldoublepicker, null);
        }else if(type==TYPE_DOUBLE_FULL){

            contentView = inflate(context, R.layout.wheeldoublepicker_full, null);

        }else if (type==TYPE_SINGLE_POP_BOTTOM){
            contentView = inflate(context, R.layout.wheelpicker, null);
        }else if(type==TYPE_SINGLE_FULL){

            contentView = inflate(context, R.layout.wheelpicker_single_full, null);
        }
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        this.addView(contentView, params);

        // findViews needs the inflated contentView, and setListener and initData use the views it
        // binds, so this order is required.
        findViews();
        setListener();

        initData();
    }

    public WheelDoublePickerView(Context context, AttributeSet attrs) {
        // These constructors inflate no layout and bind no views; only the (Context, int)
        // constructor sets up the pickers.
        super(context, attrs);
    }

    public WheelDoublePickerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public WheelDoublePickerView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    private void initData() {
        defaultList.add("null");
        // The text size is in pixels, converted from 30 dp.
        picker1.setTextSize(DensityUtil.dip2px(getContext(),30));
        picker1.scrollBy(0, 10);
        picker1.setItemIndex(0);
        if (!isFirstDataSet){
            picker1.setData(defaultList);
        }

        // Only the double types have a second wheel to fill.
        if (type!=TYPE_SINGLE_POP_BOTTOM&&type!=TYPE_SINGLE_FULL){
            if (!isSecondDataSet){
                picker2.setData(defaultList);
            }
            picker2.scrollBy(0, 10);
            picker2.setItemIndex(0);

        }

    }

    private void findViews() {
        // picker2 is looked up only for the double types, so it stays null for the single ones.
        switch (type){
            case TYPE_DOUBLE_POP_BOTTOM:
            case TYPE_DOUBLE_FULL:
                picker2 = (WheelCurvedPicker) contentView.findViewById(R.id.picker2);
                v = contentView.findViewById(R.id.v);
                break;
            case TYPE_SINGLE_POP_BOTTOM:
            case TYPE_SINGLE_FULL:
                v = contentView.findViewById(R.id.v);
                break;
        }


        picker1 = (WheelCurvedPicker) contentView.findViewById(R.id.picker1);
        tv_cancel = (TextView) contentView.findViewById(R.id.tv_leftText);
        tv_done = (TextView) contentView.findViewById(R.id.tv_rightText);

    }

    private void setListener() {

        picker1.setOnWheelChangeListener(new AbstractWheelPicker.OnWheelChangeListener() {
            @Override
            public void onWheelSelected(int position, String data) {
                dataSelected1 = data;
                // Forwarding needs both setConnected(true) and a double type.
                if (isConnected) {
                    if (type !=TYPE_SINGLE_POP_BOTTOM&&type !=TYPE_SINGLE_FULL) {
                        iPicker.onFirstSelected(data,position);

                    }
                }
            }

            @Override
            public void onWheelScrolling(float scrolling, float distance) {

            }


            @Override
            public void onWheelScrollStateChanged(int state) {
                // 0 表示滚动停止
                if (state != 0) {
                    // Both buttons are disabled while the wheel moves and re-enabled when it
                    // stops, so done cannot read a selection mid-scroll.
                    tv_cancel.setEnabled(false);
                    tv_done.setEnabled(false);
                } else {
                    tv_cancel.setEnabled(true);
                    tv_done.setEnabled(true);
                }
            }
        });
        // Null for the single types, so no second listener is attached.
        if (picker2 != null) {
            picker2.setOnWheelChangeListener(new AbstractWheelPicker.OnWheelChangeListener() {
                @Override
                public void onWheelSelected(int position, String data) {
                    dataSelected2 = data;
                }

                @Override
                public void onWheelScrolling(float scrolling, float distance) {

                }


                @Override
                public void onWheelScrollStateChanged(int state) {
                    // Either wheel scrolling disables the buttons. Since each listener re-enables
                    // them when its own wheel stops, they come back as soon as either wheel stops.
                    if (state != 0) {
                        tv_cancel.setEnabled(false);
                        tv_done.setEnabled(false);
                    } else {
                        tv_cancel.setEnabled(true);
                        tv_done.setEnabled(true);
                    }
                }
            });
        }

        tv_cancel.setOnClickListener(this);
        tv_done.setOnClickListener(this);
        if (v != null) {
            v.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        // The view must have a ViewGroup parent. It removes itself before telling the listener,
        // and a null iPicker only skips the callback.
        ViewGroup parent = (ViewGroup) this.getParent();
        switch (v.getId()) {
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
                    // For the single types dataSelected2 is always null.
                    iPicker.onSelected(dataSelected1,dataSelected2);
                }

                break;
        }
    }

    public void setSecondPickerData(List<String> dataList) {
        // Ignored for single types; otherwise it marks the second wheel as supplied and shows the
        // first item of the new list.
        if (type !=TYPE_SINGLE_POP_BOTTOM&&type !=TYPE_SINGLE_FULL) {

            isSecondDataSet = true;
            picker2.setData(dataList);
            picker2.scrollBy(0, 10);
            picker2.setItemIndex(0);
            invalidate();

        }


    }


    public void setFirstPickerData(List<String> dataList) {
            // Marks the first wheel as supplied, replaces its items and moves it back to the first
            // one.
            isFirstDataSet = true;
        picker1.setData(dataList);
        picker1.scrollBy(0, 10);
        picker1.setItemIndex(0);
        invalidate();
    }

    public void setIPicker(IPicker iPicker) {
        this.iPicker = iPicker;
    }

    /**
     * A null list leaves that wheel unchanged, and for single types dataList2 must be null because
     * picker2 does not exist. Unlike the single-list setters, this sets neither isFirstDataSet nor
     * isSecondDataSet.
     */
    public void setPickersData(List<String> dataList1, List<String> dataList2) {
        if (dataList1 != null) {
            picker1.setData(dataList1);
            picker1.scrollBy(0, 10);
            picker1.setItemIndex(0);

        }

        if (dataList2 != null) {
            picker2.setData(dataList2);
            picker2.scrollBy(0, 10);
            picker2.setItemIndex(0);
        }
    }

    public interface IPicker {
        void onSelected(String data1, String data2);

        void onFirstSelected(String data1,int position);

        void onCancel();
    }

    /**
     * Turns forwarding of first-wheel selections to onFirstSelected on or off; it is off by
     * default.
     */
    public void setConnected(boolean connected) {
        isConnected = connected;
    }

    public void setRightTextSize(int pix) {
        // Only double types have a right wheel; for single types the call does nothing.
        if (type !=TYPE_SINGLE_POP_BOTTOM&&type !=TYPE_SINGLE_FULL){
            picker2.setTextSize(pix);

        }
    }

    public void setLeftTextSize(int pix) {
        picker1.setTextSize(pix);
    }
}
