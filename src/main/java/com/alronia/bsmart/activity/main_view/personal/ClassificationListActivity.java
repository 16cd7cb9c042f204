/*
 * Shows a two-level picker and returns the chosen pair to the caller through setResult. The TYPE
 * extra picks which pair is loaded: provinces with cities, provinces with schools, or major
 * classes with majors. At start the first list is filled along with an initial second list.
 * Tapping a first-list row reloads the second list for that row, and tapping a second-list row
 * sends back both names, under keys that depend on the type, and finishes. One callback class
 * fills whichever adapter it is given.
 */
package com.alronia.bsmart.activity.main_view.personal;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alronia.bsmart.R;
import com.alronia.bsmart.domain.context.ClassificationInfoProvider;
import com.alronia.bsmart.domain.context.ContextCallback;

import java.util.List;

/**
 * 列表选择界面（如不同city等）
 */

public class ClassificationListActivity extends Activity {

    /**
     * TYPE is the key of the incoming extra; the string constants below it are the keys of the
     * returned extras, and the three ints are the values TYPE may hold.
     */
    public static final String TYPE = "type";
    public static final String PROVINCE = "province";
    public static final String CITY = "city";
    public static final String SCHOOL = "school";
    public static final String MAJOR = "major";
    public static final String MAJORCLASS = "majorclass";

    public static final int ADDRLIST = 0;
    public static final int SCHOOLLIST = 1;
    public static final int MAJORLIST = 2;

    private ListView lv_second;
    private ListView lv_first;
    private TextView tv_back;
    private TextView tv_title;

    /**
     * Position of the last tapped first-list row; it stays 0 until a row is tapped, so a pick from
     * the initial second list reports the first list's top row as its parent.
     */
    private int fr_index = 0;

    private ArrayAdapter la_first;
    private ArrayAdapter la_second;

    private ClassificationInfoProvider classificationInfoProvider;

    private int type;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address_list);
        getIntentData();
        findView();
        setListener();
        initData();
    }

    private void getIntentData() {
        // With no TYPE extra, the default opens the address lists.
        type = getIntent().getIntExtra(TYPE, ADDRLIST);
    }

    private void findView() {
        tv_back = (TextView) findViewById(R.id.tv_back);
        lv_second = (ListView) findViewById(R.id.lv_addr_city);
        lv_first= (ListView) findViewById(R.id.lv_addr_province);
        tv_title= (TextView) findViewById(R.id.tv_title);
    }

    private void setListener() {
        lv_first.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                fr_index = position;
                tv_title.setText((String) la_first.getItem(position));
                System.out.println("province=" + fr_index);
                switch (type) {
                    case ADDRLIST:
                        // Addresses and schools use position plus 38 and majors use position plus
                        // 1; the third row, at position 2, asks for cities or schools of 40, or
                        // for majors of 3.
                        classificationInfoProvider.getCities(position + 38, new GetListForAdapterCallback(la_second));
                        break;
                    case SCHOOLLIST:
                        classificationInfoProvider.getSchools(position + 38, new GetListForAdapterCallback(la_second));
                        break;
                    case MAJORLIST:
                        classificationInfoProvider.getMajorList(position + 1, new GetListForAdapterCallback(la_second));
                        break;
                }
            }
        });
        lv_second.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                switch (type) {
                    case ADDRLIST:
                        intent.putExtra(PROVINCE, (String) la_first.getItem(fr_index));
                        intent.putExtra(CITY, (String) la_second.getItem(position));
                        break;
                    case SCHOOLLIST:
                        intent.putExtra(PROVINCE, (String) la_first.getItem(fr_index));
                        intent.putExtra(SCHOOL, (String) la_second.getItem(position));
                        break;
                    case MAJORLIST:
                        intent.putExtra(MAJORCLASS, (String) la_first.getItem(fr_index));
                        intent.putExtra(MAJOR, (String) la_second.getItem(position));
                        break;
                }
                // Extras are put only for a known type; with any other TYPE nothing is loaded,
                // both lists stay empty, and this handler cannot run.
                setResult(RESULT_OK, intent);
                finish();
            }
        });

        tv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    private void initData() {
        classificationInfoProvider = new ClassificationInfoProvider();

        // Both adapters exist before any request is sent, so a reply that comes back at once
        // already has its adapter, and they are attached to the lists below.
        la_first = new ArrayAdapter(this, R.layout.address_list_item, R.id.tv_text);
        la_second = new ArrayAdapter(this, R.layout.address_list_item, R.id.tv_text);

        switch (type) {
            case ADDRLIST:
                classificationInfoProvider.getProvinces(new GetListForAdapterCallback(la_first));
                // Unlike the calls in the first-list click handler, these take no index, and they
                // fill the second list before any row is chosen.
                classificationInfoProvider.getCities(new GetListForAdapterCallback(la_second));
                break;
            case SCHOOLLIST:
                classificationInfoProvider.getProvinces(new GetListForAdapterCallback(la_first));
                classificationInfoProvider.getSchools(new GetListForAdapterCallback(la_second));
                break;
            case MAJORLIST:
                classificationInfoProvider.getMajorClassfied(new GetListForAdapterCallback(la_first));
                classificationInfoProvider.getMajorList(new GetListForAdapterCallback(la_second));
                break;
        }

        lv_first.setAdapter(la_first);
        lv_second.setAdapter(la_second);

    }

    public void back(View view) {
        finish();
    }

    /**
     * Writes each reply into the adapter it was built with, so two requests in flight never fill
     * the wrong list.
     */
    class GetListForAdapterCallback implements ContextCallback {
        private ArrayAdapter la;

        public GetListForAdapterCallback(ArrayAdapter la) {
            this.la = la;
        }

        @Override
        public void response(int state, Object data) {
            switch (state) {
                case ClassificationInfoProvider.GET_SUCC:
                    // Clearing first makes each reply replace the list instead of adding to it, so
                    // a new first-list tap swaps the second list's rows.
                    if(!la.isEmpty()){
                        la.clear();
                    }
                    la.addAll((List<String>) data);
                    la.notifyDataSetChanged();
                    break;
                case ClassificationInfoProvider.GET_FAIL:
                    // On failure data is shown as text and the adapter keeps its old rows; any
                    // other state is ignored.
                    Toast.makeText(ClassificationListActivity.this, "" + data, Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    }
}
