/*
 * Edits one education entry: school, major, address, begin and end dates, plus a list of free-text
 * descriptions. The INDEX extra picks the entry, with -1 meaning a new one built by
 * InfoProvider.genEducation and given the TYPE extra as its degree; otherwise the stored entry is
 * loaded and fills the fields. School, major and address are chosen in a two-column
 * WheelDoublePickerView whose columns come from ClassificationInfoProvider callbacks, and the type
 * field records which picker is open so onFirstSelected and onSelected route the data. Save
 * collects the field texts, calls changeEdu or addEdu, and finishes on state 0.
 */
package com.alronia.bsmart.activity.main_view.personal;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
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
import com.alronia.bsmart.domain.enity.Education;
import com.alronia.bsmart.ui.custom.WheelDoublePickerView;
import com.alronia.bsmart.util.DensityUtil;

import java.util.Calendar;
import java.util.List;

public class EduActivity extends Activity
        implements View.OnClickListener,
        WheelDoublePickerView.IPicker {
    /**
     * Intent extra keys: INDEX carries the entry's position (absent means a new entry) and TYPE
     * carries the degree string.
     */
    public static final String INDEX = "index";
    public static final String TYPE = "type";
    //请求code
    private static final int REQUST_SCHOOL = 0;
    private static final int REQUST_MAJOR = 1;
    private static final int REQUST_ADDRESS = 2;
    //标志信息弹窗
    private static final int SCHOOL = 0;
    /**
     * These picker kinds share the values 0 to 2 with the request codes, but they are compared
     * only against type, never against a request code.
     */
    private static final int MAJOR = 1;
    private static final int ADDRESS = 2;
    /**
     * Position of the entry being edited, or -1 for a new one. It decides both how initData loads
     * and whether save calls changeEdu or addEdu.
     */
    private int index;
    private String degree;
    /**
     * Which picker is open (SCHOOL, MAJOR or ADDRESS). Each click method sets it before building
     * its picker, and the picker callbacks read it to decide which field or list to fill.
     */
    private int type;
    private TextView tv_add_info;
    private TextView tv_address;
    private TextView tv_school;
    private TextView tv_major;
    private TextView tv_begin_date;
    private TextView tv_end_date;
    private TextView tv_save;
    private ListView lv_add_info;
    private InfoProvider infoController;
    private ClassificationInfoProvider classificationInfoProvider;
    private Education education;
    /**
     * One layout shared by every picker view: full width, content height, pinned to the bottom of
     * the screen.
     */
    FrameLayout.LayoutParams params;
    private ArrayAdapter<String> arrayAdapter;
    private List<String> list;
    /**
     * Holds the most recently opened picker. The list callbacks read this field when they run, so
     * they fill whichever picker is current at that moment.
     */
    private WheelDoublePickerView doublePickerView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_person_info_edu);
        handleIntent();
        findView();
        setListener();
        initData();
    }

    private void handleIntent() {
        Intent intent = getIntent();
        // A missing INDEX yields -1, which initData and clickToSave treat as a new entry.
        index = intent.getIntExtra(INDEX, -1);
        // The degree goes into a new entry's setDegree and is passed to both save calls.
        degree = intent.getStringExtra(TYPE);
    }

    private void findView() {
        tv_add_info = (TextView) findViewById(R.id.tv_add_info);
        lv_add_info = (ListView) findViewById(R.id.lv_add_info);
        tv_school = (TextView) findViewById(R.id.tv_school);
        tv_major = (TextView) findViewById(R.id.tv_major);
        tv_address = (TextView) findViewById(R.id.tv_address);
        tv_begin_date = (TextView) findViewById(R.id.tv_time_begin);
        tv_end_date = (TextView) findViewById(R.id.tv_time_end);
        tv_save = (TextView) findViewById(R.id.tv_save);
    }

    private void setListener() {
        tv_add_info.setOnClickListener(this);
        tv_address.setOnClickListener(this);
        tv_school.setOnClickListener(this);
        tv_major.setOnClickListener(this);
        tv_begin_date.setOnClickListener(this);
        tv_end_date.setOnClickListener(this);
        tv_save.setOnClickListener(this);
    }

    /**
     * 初始化数据
     */
    private void initData() {
        classificationInfoProvider = new ClassificationInfoProvider();
        params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.BOTTOM;
        infoController = new InfoProvider();
        // A new entry leaves the fields as laid out. An existing one shows its address as
        // "province - city", the same separator clickToSave splits on.
        if (index == -1) {
            education = infoController.genEducation();
            education.setDegree(degree);
        } else {
            education = infoController.getEducation(index);
            tv_address.setText(education.getAddress().getProvince() + " - " + education.getAddress()
                    .getCity());
            tv_school.setText(education.getSchool());
            tv_major.setText(education.getMajor());
            tv_begin_date.setText(education.getDuration().toString_beginDate());
            tv_end_date.setText(education.getDuration().toString_endDate());
        }
        // Each row is built from list_item_meeting, and ArrayAdapter writes each story string into
        // et_information, the text view id given here.
        arrayAdapter = new ArrayAdapter<String>(this, R.layout.list_item_meeting,
                R.id.et_information,
                education.getStories()) {
            @Override
            public View getView(final int position, View convertView, ViewGroup parent) {
                // A recycled row still holds the watcher of the position it showed before; it goes
                // before the row's text is set, so it can't write into that old position.
                if (convertView != null) {
                    EditText old = (EditText) convertView.findViewById(R.id.et_information);
                    old.removeTextChangedListener((TextWatcher) old.getTag());
                }
                // ArrayAdapter sets the row's text here, before the new watcher is added, so
                // filling the field does not trigger a write-back.
                View view = super.getView(position, convertView, parent);

                final EditText et_story = (EditText) view.findViewById(R.id.et_information);
                TextView tv_delete = (TextView) view.findViewById(R.id.tv_delete);
                // Each watcher captures its row's position and, after every edit, writes the whole
                // field text into that slot of the stories list; for example, typing in row 2
                // replaces the entry at index 2.
                TextWatcher watcher =
                        new TextWatcher() {
                            @Override
                            public void beforeTextChanged(
                                    CharSequence s, int start, int count, int after
                            ) {

                            }

                            @Override
                            public void onTextChanged(
                                    CharSequence s, int start, int before, int count
                            ) {

                            }

                            @Override
                            public void afterTextChanged(Editable editable) {
                                education.getStories().set(position, et_story.getText().toString());
                            }
                        };
                // The tag keeps the watcher with its EditText, so the next reuse of this row can
                // find it and remove it.
                et_story.setTag(watcher);
                et_story.addTextChangedListener(watcher);

                tv_delete.setOnClickListener(
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // After the entry is removed, the adapter redraws so rows and
                                // their watchers get fresh positions, and the ListView height is
                                // recomputed for the new count.
                                education.removeListItem(position);
                                notifyDataSetChanged();
                                setListViewHeightBasedOnChild(lv_add_info);
                            }
                        }
                );
                return view;
            }
        };

        lv_add_info.setAdapter(arrayAdapter);
        // The ListView is sized to show every row at once; the height is recomputed after each add
        // or delete.
        setListViewHeightBasedOnChild(lv_add_info);
    }

    @Override
    public void onClick(View view) {
        // Every view registered in setListener arrives here and is dispatched by id.
        switch (view.getId()) {
            case R.id.tv_school:
                clickSchool();
                break;
            case R.id.tv_address:
                clickAddress();
                break;
            case R.id.tv_save:
                clickToSave();
                break;
            case R.id.tv_major:
                clickMajor();
                break;
            case R.id.tv_time_begin:
                clickTimeBegin();
                break;
            case R.id.tv_time_end:
                clickTimeEnd();
                break;
            case R.id.tv_add_info:
                addItem();
                break;

        }
    }

    private void clickMajor() {
        type = MAJOR;
        // Each open builds a new picker with this activity as its IPicker, whose onFirstSelected
        // and onSelected handle the choices.
        doublePickerView = new WheelDoublePickerView(this, 1);
        doublePickerView.setConnected(true);
        doublePickerView.setIPicker(this);
        doublePickerView.setRightTextSize(DensityUtil.dip2px(this, 20));
        // The lists load in sequence: the categories first, then the majors for 1, which is what
        // position 0 maps to in onFirstSelected, so the initial right column matches the first
        // left entry. Both lists reach setPickersData together, and a failure at either step goes
        // to GetListCallback and skips setPickersData.
        classificationInfoProvider.getMajorClassfied(
                new GetListCallback() {
                    @Override
                    public void response(int state, Object data) {
                        // A non-success state goes to the base callback, which toasts only
                        // GET_FAIL, and the method returns before data is cast to a list.
                        if (state != ClassificationInfoProvider.GET_SUCC) {
                            super.response(state, data);
                            return;
                        }
                        final List<String> majorClassfied = (List<String>) data;
                        classificationInfoProvider.getMajorList(1, new
                                GetListCallback() {
                                    @Override
                                    public void response(int state, Object data) {
                                        if (state != ClassificationInfoProvider.GET_SUCC) {
                                            super.response(state, data);
                                            return;
                                        }
                                        doublePickerView.setPickersData(
                                                majorClassfied, (List<String>) data);
                                    }
                                }
                        );
                    }
                }
        );
        // The picker is added to the screen after the loads are requested; the lists go into it
        // whenever their callbacks run.
        addContentView(doublePickerView, params);
    }

    private void clickAddress() {
        type = ADDRESS;
        doublePickerView = new WheelDoublePickerView(this, 1);
        doublePickerView.setConnected(true);
        doublePickerView.setIPicker(this);
        // Same flow as clickMajor, with provinces in the left column, cities in the right and a
        // larger right-hand text size.
        doublePickerView.setRightTextSize(DensityUtil.dip2px(this, 30));
        classificationInfoProvider.getProvinces(
                new GetListCallback() {
                    @Override
                    public void response(int state, Object data) {
                        if (state != ClassificationInfoProvider.GET_SUCC) {
                            super.response(state, data);
                            return;
                        }
                        final List<String> provinces = (List<String>) data;
                        // Cities for 38 load first because onFirstSelected asks for position + 38,
                        // so position 0 of the province column pairs with 38.
                        classificationInfoProvider.getCities(38, new GetListCallback() {
                            @Override
                            public void response(int state, Object data) {
                                if (state != ClassificationInfoProvider.GET_SUCC) {
                                    super.response(state, data);
                                    return;
                                }
                                doublePickerView.setPickersData(provinces, (List<String>) data);
                            }
                        });
                    }
                }
        );
        addContentView(doublePickerView, params);
    }

    private void clickSchool() {
        type = SCHOOL;
        doublePickerView = new WheelDoublePickerView(this, 1);
        doublePickerView.setConnected(true);
        doublePickerView.setIPicker(this);
        doublePickerView.setRightTextSize(DensityUtil.dip2px(this, 20));
        // Same province column as clickAddress, but the right column lists schools for 38,
        // matching onFirstSelected's SCHOOL case at position 0.
        classificationInfoProvider.getProvinces(
                new GetListCallback() {
                    @Override
                    public void response(int state, Object data) {
                        if (state != ClassificationInfoProvider.GET_SUCC) {
                            super.response(state, data);
                            return;
                        }
                        final List<String> provinces = (List<String>) data;
                        classificationInfoProvider.getSchools(38, new GetListCallback() {
                            @Override
                            public void response(int state, Object data) {
                                if (state != ClassificationInfoProvider.GET_SUCC) {
                                    super.response(state, data);
                                    return;
                                }
                                doublePickerView.setPickersData(provinces, (List<String>) data);
                            }
                        });
                    }
                }
        );
        addContentView(doublePickerView, params);
    }

    private void clickToSave() {
        String school = tv_school.getText().toString();
        String major = tv_major.getText().toString();
        // The address text is split on " - ", the separator that initData and onSelected write: "A
        // - B" gives province A and city B. Text with no separator becomes the province, with an
        // empty city.
        String[] address = tv_address.getText().toString().split(" - ");
        String province = address[0];
        String city = address.length > 1 ? address[1] : "";
        String sdate = tv_begin_date.getText().toString();
        String edate = tv_end_date.getText().toString();
        // index chooses between updating the entry and adding a new one. Both calls get the same
        // values and degree, toast the callback's data, and close only on state 0.
        if (index != -1) {
            infoController.changeEdu(
                    school,
                    major,
                    sdate,
                    edate,
                    province,
                    city,
                    degree,
                    new ContextCallback() {
                        @Override
                        public void response(int state, Object data) {
                            Toast.makeText(EduActivity.this, data + "",
                                    Toast.LENGTH_LONG).show();
                            if (state == 0) {
                                finish();
                            }
                        }
                    }
            );
        } else {
            infoController.addEdu(
                    school,
                    major,
                    sdate,
                    edate,
                    province,
                    city,
                    degree,
                    new ContextCallback() {
                        @Override
                        public void response(int state, Object data) {
                            Toast.makeText(EduActivity.this, data + "", Toast.LENGTH_LONG)
                                    .show();
                            if (state == 0) {
                                finish();
                            }
                        }
                    }
            );
        }
    }

    private void clickTimeBegin() {
        // The dialog opens on today's date; Calendar.MONTH is zero-based, like the DatePicker's
        // month.
        Calendar calendar = Calendar.getInstance();
        DatePickerDialog datePickerDialog
                = new DatePickerDialog(this,
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                        // The month is shifted to one-based with no zero padding: year Y, month
                        // index 2 and day 5 show as "Y-3-5".
                        tv_begin_date.setText(year + "-" + (month + 1) + "-" + day);
                    }
                }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH));
        datePickerDialog.show();
    }

    public void clickTimeEnd() {
        Calendar calendar = Calendar.getInstance();
        DatePickerDialog datePickerDialog
                = new DatePickerDialog(this,
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                        // Same format as the begin date.
                        tv_end_date.setText(year + "-" + (month + 1) + "-" + day);
                    }
                }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH));
        datePickerDialog.show();
    }

    private void addItem() {
        // Adds a placeholder description through InfoProvider, has the adapter re-read its list,
        // and resizes the ListView so the new row fits.
        infoController.addEduIntro("填写学历描述");
        arrayAdapter.notifyDataSetChanged();
        setListViewHeightBasedOnChild(lv_add_info);
    }

    /**
     * 根据ListView的子选项的数量设置ListView的高度
     *
     * @param listView
     */
    private void setListViewHeightBasedOnChild(ListView listView) {
        // 获取ListView对应的Adapter
        ListAdapter listAdapter = listView.getAdapter();
        // Without an adapter the height is left unchanged.
        if (listAdapter != null) {
            int totalHeight = 0;
            // Each row counts as a fixed 30dp converted to pixels, not its measured height, and
            // one divider is added per row. If 30dp is 60 px and dividers are 2 px, three rows
            // give 3 × 60 + 3 × 2 = 186 px.
            final int width = DensityUtil.dip2px(this, 30);
            for (int i = 0, len = listAdapter.getCount(); i < len; i++) { // listAdapter.getCount()返回数据项的数目
                View listItem = listView.getAdapter().getView(i, null, listView);
                // 计算子项View 的宽高
                listItem.measure(0, 0);
                totalHeight += width;
                // 统计所有子项的总高度
            }
            ViewGroup.LayoutParams params = listView.getLayoutParams();
            params.height = totalHeight + (listView.getDividerHeight() * (listAdapter
                    .getCount()));
            // listView.getDividerHeight()获取子项间分隔符占用的高度
            // params.height最后得到整个ListView完整显示需要的高度
            listView.setLayoutParams(params);
        }
    }

    public void back(View view) {
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null result Intent is ignored. An address result is written as province and city
        // joined by a single space, and major and school results are written as received.
        if (data != null) {
            switch (requestCode) {
                case REQUST_ADDRESS:
                    String province = data.getStringExtra("province");
                    String city = data.getStringExtra("city");
                    tv_address.setText(province + " " + city);
                    break;
                case REQUST_MAJOR:
                    String major = data.getStringExtra("major");
                    tv_major.setText(major);
                    break;
                case REQUST_SCHOOL:
                    String school = data.getStringExtra("school");
                    tv_school.setText(school);
                    break;
            }
        }
    }

    @Override
    public void onSelected(String group, String second) {
        // Address and major show both columns joined by " - ", for example "A - B", while a school
        // shows only the right-hand value. Any other type value writes nothing.
        final String data = group + " - " + second;
        switch (type) {
            case ADDRESS:
                tv_address.setText(data);
                break;
            case MAJOR:
                tv_major.setText(data);
                break;
            case SCHOOL:
                tv_school.setText(second);
                break;
            default:
                break;
        }
    }

    @Override
    public void onFirstSelected(String first, final int position) {
        // Choosing a left-hand entry reloads only the right column. Position p asks for cities or
        // schools of p + 38 and for majors of p + 1, matching the ids the first load used for
        // position 0; position 2, for example, loads cities for 40.
        switch (type) {
            case ADDRESS:
                classificationInfoProvider.getCities(position + 38, new GetListCallback() {
                    @Override
                    public void response(int state, Object data) {
                        if (state != ClassificationInfoProvider.GET_SUCC) {
                            super.response(state, data);
                            return;
                        }
                        doublePickerView.setSecondPickerData((List<String>) data);
                    }
                });

                break;
            case MAJOR:
                classificationInfoProvider.getMajorList(position + 1,
                        new GetListCallback() {
                            @Override
                            public void response(int state, Object data) {
                                if (state != ClassificationInfoProvider.GET_SUCC) {
                                    super.response(state, data);
                                    return;
                                }
                                doublePickerView.setSecondPickerData((List<String>) data);
                            }
                        }
                );
                break;
            case SCHOOL:
                classificationInfoProvider.getSchools(position + 38,
                        new GetListCallback() {
                            @Override
                            public void response(int state, Object data) {
                                if (state != ClassificationInfoProvider.GET_SUCC) {
                                    super.response(state, data);
                                    return;
                                }
                                doublePickerView.setSecondPickerData((List<String>) data);
                            }
                        }
                );
                break;
        }
    }

    /**
     * Cancelling changes no field.
     */
    @Override
    public void onCancel() {

    }

    /**
     * Only state 1 gets a load-failure toast, and other states pass silently. A subclass that
     * overrides response hands a failure on to this one.
     */
    private class GetListCallback implements ContextCallback {
        @Override
        public void response(int state, Object data) {
            switch (state) {
                case ClassificationInfoProvider.GET_FAIL:
                    Toast.makeText(EduActivity.this, "加载失败", Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    }
}
