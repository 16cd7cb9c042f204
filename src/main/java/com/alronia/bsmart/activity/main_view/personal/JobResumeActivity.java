/*
 * Shows a form for adding one job-experience entry or editing an existing one, where the integer
 * extra under INDEX picks the entry and -1 means a new one. initData takes the Jobresume from
 * InfoProvider, fills the form when editing, and binds its introduction list to an editable
 * ListView whose rows write typed text straight back into that list. The address comes from a
 * two-column picker that ClassificationInfoProvider fills with provinces and cities, and the dates
 * come from DatePickerDialogs. Save checks that all five fields are filled, then calls
 * addJorResume or changeJorResume and closes the screen only when the callback reports state 0.
 */
package com.alronia.bsmart.activity.main_view.personal;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alronia.bsmart.R;
import com.alronia.bsmart.domain.context.ClassificationInfoProvider;
import com.alronia.bsmart.domain.context.ContextCallback;
import com.alronia.bsmart.domain.context.InfoProvider;
import com.alronia.bsmart.domain.enity.Jobresume;
import com.alronia.bsmart.ui.custom.WheelDoublePickerView;
import com.alronia.bsmart.util.DensityUtil;

import java.util.Calendar;
import java.util.List;

public class JobResumeActivity extends Activity implements WheelDoublePickerView.IPicker, View.OnClickListener {

    /**
     * Supplies the Jobresume being edited and receives the add, change and new-introduction calls.
     */
    private InfoProvider infoController;
    private TextView tv_add_info;
    private TextView tv_cancel;
    private EditText et_company;
    private EditText et_position;
    private TextView tv_address;
    private TextView tv_time_begin;
    private TextView tv_time_end;
    private ListView lv_add_info;
    private ArrayAdapter<String> arrayAdapter;
    private WheelDoublePickerView doublePickerView;
    /**
     * Loads the province and city lists for the address picker; each result arrives through a
     * ContextCallback.
     */
    private ClassificationInfoProvider classificationInfoProvider;
    private TextView tv_save;
    private Jobresume jobresume;
    /**
     * Full-width, bottom-anchored layout for the address picker, so it sits over the lower edge of
     * the content.
     */
    FrameLayout.LayoutParams params;
    /**
     * Position of the entry being edited, or -1 when a new entry is being created.
     */
    private int index;

    public static final String INDEX = "index";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_person_info_job);
        // handleIntent has to run before initData, which reads index to choose between a new and
        // an existing entry, and findView has to run before setListener and initData because both
        // use the looked-up views.
        handleIntent();
        findView();
        setListener();
        initData();
    }

    private void handleIntent() {
        // A missing extra falls back to -1, so starting the screen without an index opens it in
        // new-entry mode.
        index = getIntent().getIntExtra(INDEX, -1);
    }

    private void findView() {
        tv_add_info = (TextView) findViewById(R.id.tv_add_info);
        lv_add_info = (ListView) findViewById(R.id.lv_add_info);
        tv_save = (TextView) findViewById(R.id.tv_save);
        tv_cancel = (TextView) findViewById(R.id.tv_cancel);
        et_company = (EditText) findViewById(R.id.et_company);
        et_position = (EditText) findViewById(R.id.et_position);
        tv_address = (TextView) findViewById(R.id.tv_address);
        tv_time_begin = (TextView) findViewById(R.id.tv_time_begin);
        tv_time_end = (TextView) findViewById(R.id.tv_time_end);
    }

    private void setListener() {
        tv_add_info.setOnClickListener(this);
        tv_time_begin.setOnClickListener(this);
        tv_time_end.setOnClickListener(this);
        tv_address.setOnClickListener(this);
        tv_save.setOnClickListener(this);
    }

    private void initData() {
        infoController = new InfoProvider();
        classificationInfoProvider = new ClassificationInfoProvider();
        params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.BOTTOM;
        // In new mode the form fields stay empty and only the introduction list comes from the
        // freshly made Jobresume.
        if (index == -1) {
            jobresume = infoController.genJobresume();
        }
        // 编辑已有的工作经历
        else {
            jobresume = infoController.getJobresume(index);
            // Writes the address as "province - city", the same form onClick_save later splits on
            // " - ".
            tv_address.setText(jobresume.getProvince() + " - " + jobresume.getCity());
            tv_time_begin.setText(jobresume.getDuration().toString_beginDate());
            tv_time_end.setText(jobresume.getDuration().toString_endDate());
            et_company.setText(jobresume.getCompany());
            et_position.setText(jobresume.getPostion());
        }
        // The adapter is backed by jobresume.getIntroduction(), so each row shows one introduction
        // line, and edits made through the watcher below change that same list.
        arrayAdapter = new ArrayAdapter<String>(JobResumeActivity.this, R.layout.list_item_meeting, R.id.et_information,
                jobresume.getIntroduction()) {
            @Override
            public View getView(final int position, View convertView, ViewGroup parent) {
                // A recycled row still holds the watcher of the position it showed before; it goes
                // before the row's text is set, so it can't write into that old position.
                if (convertView != null) {
                    EditText old = (EditText) convertView.findViewById(R.id.et_information);
                    old.removeTextChangedListener((TextWatcher) old.getTag());
                }

                View view = super.getView(position, convertView, parent);

                final EditText et_intro = (EditText) view.findViewById(R.id.et_information);
                TextView tv_delete = (TextView) view.findViewById(R.id.tv_delete);
                TextWatcher watcher = new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable editable) {
                        // position is fixed when the row is bound, so this watcher always writes
                        // to the list slot the row showed at bind time; that is why a recycled
                        // row's old watcher has to be removed.
                        jobresume.getIntroduction().set(position, et_intro.getText().toString());
                    }
                };
                et_intro.setTag(watcher);
                et_intro.addTextChangedListener(watcher);
                tv_delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // After removing the item the whole list is invalidated and rebound, and
                        // the ListView's fixed height is recomputed for one fewer row.
                        jobresume.removeListItem(position);
                        notifyDataSetInvalidated();
                        setListViewHeightBasedOnChild(lv_add_info);
                    }
                });
                return view;
            }
        };
        // listview设置高度
        lv_add_info.setAdapter(arrayAdapter);
        // The ListView gets an explicit height from its row count, so every change to the row
        // count is followed by a call to setListViewHeightBasedOnChild.
        setListViewHeightBasedOnChild(lv_add_info);
    }

    @Override
    public void onClick(View v) {
        // Sends each registered click to its handler by view id.
        switch (v.getId()) {
            case R.id.tv_address:
                onClick_tv_address();
                break;
            case R.id.tv_save:
                onClick_save();
                break;
            case R.id.tv_time_begin:
                onClick_tv_time_begin();
                break;
            case R.id.tv_time_end:
                onClick_tv_time_end();
                break;
            case R.id.tv_add_info:
                addItem();
                break;
            case R.id.tv_leftText:
                onClick_cancel();
                break;
        }
    }

    private void onClick_cancel() {
        finish();
    }

    /**
     * Reads the five form fields as text; the address label is expected to hold "province - city".
     */
    private void onClick_save() {
        String company = et_company.getText().toString();
        String position = et_position.getText().toString();
        String address = tv_address.getText().toString();
        String start_date = tv_time_begin.getText().toString();
        String end_date = tv_time_end.getText().toString();
        // An empty field only shows a toast and leaves the screen open, and nothing is sent.
        if (company.isEmpty() || position.isEmpty() || address.isEmpty() || start_date.isEmpty() || end_date.isEmpty()) {
            Toast.makeText(this, "请将信息填写完整", Toast.LENGTH_SHORT).show();
        }
        // 保存数据
        else {
            // 修改
            if (index != -1) {
                // split(" - ") on "P - C" gives ["P", "C"], so index 0 is passed as the province
                // and index 1 as the city.
                infoController.changeJorResume(company, position, start_date, end_date, address.split(" - ")[0], address.split(" - ")[1], new ContextCallback() {
                    @Override
                    public void response(int state, Object data) {
                        Toast.makeText(JobResumeActivity.this, data + "", Toast.LENGTH_SHORT).show();
                        // The callback's data is always shown as a toast, but the screen closes
                        // only on state 0, so after any other state the form stays open for
                        // another try.
                        if (state == 0) {
                            finish();
                        }
                    }
                });
            }
            // 新加
            else {
                // As for an edit, the screen closes only when state is 0.
                infoController.addJorResume(company, position, start_date, end_date, address.split(" - ")[0], address.split(" - ")[1], new ContextCallback() {
                    @Override
                    public void response(int state, Object data) {
                        Toast.makeText(JobResumeActivity.this, data + "", Toast.LENGTH_LONG).show();
                        System.out.println(data);
                        if (state == 0) {
                            finish();
                        }
                    }
                });
            }
        }
    }

    /**
     * Request code that onActivityResult matches to take a province and city returned by another
     * activity.
     */
    public static final int REQUEST_ADDR = 0;

    /**
     * The picker is created once and reused; each click sets it to connected mode with this
     * activity as its listener, then loads fresh province and city lists.
     */
    private void onClick_tv_address() {
        if (doublePickerView == null) {
            doublePickerView = new WheelDoublePickerView(JobResumeActivity.this, 1);
        }
        doublePickerView.setConnected(true);
        doublePickerView.setIPicker(this);
        doublePickerView.setRightTextSize(DensityUtil.dip2px(this, 30));
        classificationInfoProvider.getProvinces(new GetListCallback() {
            @Override
            public void response(int state, final Object data_provinces) {
                // Any state other than GET_SUCC goes to GetListCallback's handler, which shows a
                // failure toast for GET_FAIL, and the city request is skipped.
                if (state != ClassificationInfoProvider.GET_SUCC) {
                    super.response(state, data_provinces);
                    return;
                }
                final List<String> provinces = (List<String>) data_provinces;
                // Cities are loaded only after provinces arrive, so both columns are filled
                // together with the provinces list captured from the outer callback.
                classificationInfoProvider.getCities(38, new GetListCallback() {
                    @Override
                    public void response(int state, Object data_cities) {
                        if (state != ClassificationInfoProvider.GET_SUCC) {
                            super.response(state, data_cities);
                            return;
                        }
                        doublePickerView.setPickersData(provinces, (List<String>) data_cities);
                    }
                });
            }
        });
        // The picker is added on top of the content with the bottom-anchored params from initData.
        addContentView(doublePickerView, params);
    }

    /**
     * The dialog opens on the current date from Calendar.getInstance().
     */
    private void onClick_tv_time_begin() {
        Calendar calendar = Calendar.getInstance();
        DatePickerDialog datePickerDialog = new DatePickerDialog(JobResumeActivity.this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {
                // DatePicker months are zero-based, so month + 1 is written; month 2 and day 5 in
                // year Y give "Y-3-5", with no zero padding.
                tv_time_begin.setText(year + "-" + (month + 1) + "-" + dayOfMonth);
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        datePickerDialog.show();
    }

    private void onClick_tv_time_end() {
        Calendar calendar = Calendar.getInstance();
        DatePickerDialog datePickerDialog = new DatePickerDialog(JobResumeActivity.this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {
                // Same format as the start date: year, month + 1 and day joined by "-".
                tv_time_end.setText(year + "-" + (month + 1) + "-" + dayOfMonth);
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        datePickerDialog.show();
    }

    /**
     * Asks InfoProvider to add a placeholder introduction line, then refreshes the rows and
     * resizes the ListView for the extra row.
     */
    private void addItem() {
        infoController.addJobResumeIntro("填写工作经历描述");
        arrayAdapter.notifyDataSetChanged();
        setListViewHeightBasedOnChild(lv_add_info);
    }

    /**
     * Sets the ListView's height to fit all rows so it needs no scrolling of its own; it returns
     * early when no adapter is set.
     */
    private void setListViewHeightBasedOnChild(ListView listView) {
        // 获取ListView对应的Adapter
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            // pre-condition
            return;
        }

        int totalHeight = 0;

        // Every row counts as this fixed height rather than its measured height, so the total
        // depends only on the row count.
        int itemHeight = DensityUtil.dip2px(this, 30);     // listView条目高度

        for (int i = 0; i < listAdapter.getCount(); i++) {
            View listItem = listAdapter.getView(i, null, listView);
            listItem.measure(0, 0); // 计算子项View
            // 的宽高
            totalHeight += itemHeight;
            Log.i("haclog", "index: " + i + "  itemHeight: " + itemHeight);

        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // 每个条目都加上一个分隔线高度
        params.height = totalHeight + listView.getDividerHeight() * (listAdapter.getCount());
        Log.i("haclog", "totalHeight: " + params.height);
        listView.setLayoutParams(params);
    }

    /**
     * Public with a View parameter so it can serve as an onClick handler; it closes the screen
     * without saving.
     */
    public void back(View v) {
        finish();
    }

    /**
     * Base callback for the list loads: it shows "加载失败" on GET_FAIL and ignores every other state,
     * and subclasses call it for any state that is not GET_SUCC.
     */
    private class GetListCallback implements ContextCallback {
        @Override
        public void response(int state, Object data) {
            switch (state) {
                case ClassificationInfoProvider.GET_FAIL:
                    Toast.makeText(JobResumeActivity.this, "加载失败", Toast.LENGTH_SHORT).show();
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 接收所有回调处理
        if (null != data) {
            switch (requestCode) {
                // 处理地址
                case REQUEST_ADDR:
                    String province = data.getStringExtra("province");
                    String city = data.getStringExtra("city");
                    // Uses the same "province - city" form that onClick_save splits, so a returned
                    // address can be saved directly.
                    tv_address.setText(province + " - " + city);
                    break;
            }
        }
    }

    /**
     * Called by the picker with the chosen province and city, which are written in the "province -
     * city" form that onClick_save splits.
     */
    @Override
    public void onSelected(String data1, String data2) {
        tv_address.setText(data1 + " - " + data2);
    }

    @Override
    public void onCancel() {

    }

    @Override
    public void onFirstSelected(String province, int index) {
        // The province position is added to the same base as the first city load, so position 0
        // asks for the same list that onClick_tv_address loaded first, and each later position
        // asks for the next one.
        classificationInfoProvider.getCities(38 + index, new GetListCallback() {
            @Override
            public void response(int state, Object data) {
                if (state != ClassificationInfoProvider.GET_SUCC) {
                    super.response(state, data);
                    return;
                }
                doublePickerView.setSecondPickerData((List<String>) data);
            }
        });
    }
}
