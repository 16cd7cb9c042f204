/*
 * Shows a meeting form with five growing lists of editable text rows: agenda, decisions,
 * behaviors, topics and summaries. Each list has an add area handled by OnClickEvent, which
 * appends a placeholder string to that list's backing ArrayList, notifies its adapter and resizes
 * its ListView. MeetingItemAdapter binds each list to its ListView and writes edited text back
 * into the list by position. findView has to run before setListener and initData, since both use
 * the looked-up views.
 */
package com.alronia.bsmart.activity.main_view.personal;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.alronia.bsmart.R;

import java.util.ArrayList;
import java.util.List;

public class OrangizeMeetingActivity extends Activity {

    /**
     * Each list_* field is the backing list of the adapter next to it; the two must stay paired,
     * because the add methods change the list and then notify that adapter.
     */
    private List<String> list_agenda;
    private ArrayAdapter addMeetingAgendaItemAdapter;
    private List<String> list_decision;
    private ArrayAdapter addMeetingDecisionItemAdapter;
    private List<String> list_behavior;
    private ArrayAdapter addMeetingBehaviorItemAdapter;
    private List<String> list_topic;
    private ArrayAdapter addMeetingTopicItemAdapter;
    private List<String> list_summary;
    private ArrayAdapter addMeetingSummaryItemAdapter;
    /**
     * Clickable areas that add a row to the matching list; OnClickEvent tells them apart by view
     * id.
     */
    private LinearLayout ll_item_add_agenda;
    private LinearLayout ll_item_add_decision;
    private LinearLayout ll_item_add_behavior;
    private LinearLayout ll_item_add_topic;
    private LinearLayout ll_item_add_summary;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_person_meeting);

        findView();
        setListener();
        initData();
    }
    /**
     * Each ListView has its height set from its rows by setListViewHeightBasedOnChild rather than
     * scrolling on its own.
     */
    private ListView lv_add_item_agenda;
    private ListView lv_add_item_decision;
    private ListView lv_add_item_behavior;
    private ListView lv_add_item_topic;
    private ListView lv_add_item_summary;

    private void findView() {
        ll_item_add_agenda = (LinearLayout) findViewById(R.id.ll_add_item_agenda);
        lv_add_item_agenda = (ListView) findViewById(R.id.lv_add_item_agenda);
        ll_item_add_decision = (LinearLayout) findViewById(R.id.ll_add_decision);
        lv_add_item_decision = (ListView) findViewById(R.id.lv_add_item_decision);
        ll_item_add_behavior = (LinearLayout) findViewById(R.id.ll_add_behavior);
        lv_add_item_behavior = (ListView) findViewById(R.id.lv_add_item_behavior);
        ll_item_add_topic = (LinearLayout) findViewById(R.id.ll_add_topic);
        lv_add_item_topic = (ListView) findViewById(R.id.lv_add_item_topic);
        ll_item_add_summary = (LinearLayout) findViewById(R.id.ll_add_summmary);
        lv_add_item_summary = (ListView) findViewById(R.id.lv_add_item_summary);

    }

    /**
     * One shared listener for the five add areas; an id not in the switch is ignored.
     */
    class OnClickEvent implements View.OnClickListener{
        @Override public void onClick(View v) {
            switch (v.getId()){
                case R.id.ll_add_item_agenda:
                    clickAddAgendaItem();
                    break;
                case R.id.ll_add_decision:
                    clickAddDecisionItem();
                    break;
                case R.id.ll_add_behavior:
                    clickAddBehaviorItem();
                    break;
                case R.id.ll_add_topic:
                    clickAddTopicItem();
                    break;
                case R.id.ll_add_summmary:
                    clickAddSummaryItem();
                    break;
            }
        }
    }

    private void setListener() {
        // A single OnClickEvent instance serves all five areas, because it dispatches on the
        // clicked view's id.
        OnClickEvent onClickEvent  = new OnClickEvent();
        ll_item_add_agenda.setOnClickListener(onClickEvent);
        ll_item_add_decision.setOnClickListener(onClickEvent);
        ll_item_add_topic.setOnClickListener(onClickEvent);
        ll_item_add_behavior.setOnClickListener(onClickEvent);
        ll_item_add_summary.setOnClickListener(onClickEvent);

    }

    /**
     * Each list starts empty, so every ListView starts with no rows until its add area is clicked.
     */
    private void initData() {
        //******初始化agendavar***********************************************
        list_agenda = new ArrayList<String>();
        // Each adapter wraps its own list, so adding to the list and then calling
        // notifyDataSetChanged shows the new row; text typed into a row is kept in the list.
        addMeetingAgendaItemAdapter = new MeetingItemAdapter(list_agenda);
        lv_add_item_agenda.setAdapter(addMeetingAgendaItemAdapter);
        //******初始化DecisionVar***********************************************
        list_decision = new ArrayList<String>();
        addMeetingDecisionItemAdapter = new MeetingItemAdapter(list_decision);
        lv_add_item_decision.setAdapter(addMeetingDecisionItemAdapter);
        //******初始化bahaviorvar***********************************************
        list_behavior = new ArrayList<String>();
        addMeetingBehaviorItemAdapter = new MeetingItemAdapter(list_behavior);
        lv_add_item_behavior.setAdapter(addMeetingBehaviorItemAdapter);
        //******初始化topicsvar***********************************************
        list_topic = new ArrayList<String>();
        addMeetingTopicItemAdapter = new MeetingItemAdapter(list_topic);
        lv_add_item_topic.setAdapter(addMeetingTopicItemAdapter);
        //******初始化summarsvar***********************************************
        list_summary = new ArrayList<String>();
        addMeetingSummaryItemAdapter = new MeetingItemAdapter(list_summary);
        lv_add_item_summary.setAdapter(addMeetingSummaryItemAdapter);
    }
    /**
     * Appends a placeholder row, notifies the adapter so the new row is drawn, then resizes the
     * ListView for the extra row.
     */
    private void clickAddDecisionItem() { //增加决策条
        list_decision.add("Decision");
        addMeetingDecisionItemAdapter.notifyDataSetChanged();
        setListViewHeightBasedOnChild(lv_add_item_decision);
    }

    private void clickAddTopicItem() {
        list_topic.add("Topic");
        addMeetingTopicItemAdapter.notifyDataSetChanged();
        setListViewHeightBasedOnChild(lv_add_item_topic);
    }

    private void clickAddBehaviorItem() {
        list_behavior.add("Behavior");
        addMeetingBehaviorItemAdapter.notifyDataSetChanged();
        setListViewHeightBasedOnChild(lv_add_item_behavior);
    }

    private void clickAddSummaryItem() {
        list_summary.add("Summary");
        addMeetingSummaryItemAdapter.notifyDataSetChanged();
        setListViewHeightBasedOnChild(lv_add_item_summary);
    }

    private void clickAddAgendaItem() {
        // Same three steps as the other add methods, here for the agenda list.
        list_agenda.add("adgenda");
        addMeetingAgendaItemAdapter.notifyDataSetChanged();
        setListViewHeightBasedOnChild(lv_add_item_agenda);
    }

    /**
     * Writes what is typed into a row back into its list, so the rows bound again after an add
     * keep the typed text.
     */
    private class MeetingItemAdapter extends ArrayAdapter<String> {
        /**
         * The same list handed to the superclass, kept so the watcher can write typed text into it
         * by position.
         */
        private final List<String> list;

        MeetingItemAdapter(List<String> list) {
            super(OrangizeMeetingActivity.this, R.layout.list_item_meeting, R.id.et_information, list);
            this.list = list;
        }

        /**
         * Binds the row through ArrayAdapter, then attaches a watcher tied to this position and
         * stores it in the EditText's tag so a later rebind of the row can find and remove it.
         */
        @Override public View getView(final int position, View convertView, ViewGroup parent) {
            // A recycled row's watcher of its old position goes before the row's text is set.
            if (convertView != null) {
                EditText old = (EditText) convertView.findViewById(R.id.et_information);
                old.removeTextChangedListener((TextWatcher) old.getTag());
            }
            View view = super.getView(position, convertView, parent);
            EditText et_information = (EditText) view.findViewById(R.id.et_information);
            TextWatcher watcher = new TextWatcher() {
                @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override public void afterTextChanged(Editable s) {
                    // Replaces the string at the bound position with the full current text, so the
                    // list always holds what the row shows.
                    list.set(position, s.toString());
                }
            };
            et_information.setTag(watcher);
            et_information.addTextChangedListener(watcher);
            return view;
        }
    }

    /**
     * Sets the ListView's height to the sum of its rows' natural heights plus the dividers between
     * them; it returns early when no adapter is set.
     */
    private void setListViewHeightBasedOnChild(ListView listView) {
        // 获取ListView对应的Adapter
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            // pre-condition
            return;
        }

        int totalHeight = 0;
        // Each row is built without a recycled view and measured with unspecified width and
        // height, so getMeasuredHeight gives the row's natural height.
        for (int i = 0; i < listAdapter.getCount(); i++) {
            View listItem = listAdapter.getView(i, null, listView);
            listItem.measure(0, 0); // 计算子项View
            // 的宽高
            totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // 加上条目之间的分隔线高度
        params.height = totalHeight + listView.getDividerHeight() * (listAdapter.getCount() - 1);
        listView.setLayoutParams(params);
    }
}
