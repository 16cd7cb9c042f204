/*
 * Builds the assign-task screen, where five rows open their own pickers through one click
 * dispatcher. The time row runs a date dialog and a time dialog that both write into one shared
 * Calendar. The time callback then schedules a wake-up alarm broadcast to AlarmReceiver for the
 * chosen moment. The priority and repeat rows open a BottomDialog whose chosen option is written
 * into that row's text view, and the executor and tag handlers have empty bodies.
 */
package com.alronia.bsmart.activity.main_view.personal;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.DatePickerDialog;
import android.app.PendingIntent;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import com.alronia.bsmart.R;
import com.alronia.bsmart.activity.recevier.AlarmReceiver;
import com.alronia.bsmart.ui.BottomDialog;

import java.util.Calendar;

/**
 * 分配任务界面
 */

public class AssginTaskActivity extends Activity implements View.OnClickListener {

    private RelativeLayout rl_executor;
    private RelativeLayout rl_time;
    private RelativeLayout rl_tag;
    private RelativeLayout rl_repeat_period;
    private RelativeLayout rl_priority;
    /**
     * Fetched in initData, which onCreate calls after the listeners are set; onCreate returns
     * before any tap can be handled, so the field is set when onTimeSet uses it.
     */
    private AlarmManager alarmManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_person_assign_task);
        findView();
        setListener();
        initData();
    }

    private void findView() {
        rl_executor = (RelativeLayout) findViewById(R.id.rl_executor);
        rl_time = (RelativeLayout) findViewById(R.id.rl_time);
        rl_tag = (RelativeLayout) findViewById(R.id.rl_tag);
        rl_priority = (RelativeLayout) findViewById(R.id.rl_prority);
        rl_repeat_period = (RelativeLayout) findViewById(R.id.rl_repeat_period);
    }

    private void setListener() {
        rl_executor.setOnClickListener(this);
        rl_time.setOnClickListener(this);
        rl_tag.setOnClickListener(this);
        rl_repeat_period.setOnClickListener(this);
        rl_priority.setOnClickListener(this);
    }

    private void initData() {
        alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_executor:
                onClickExecutor();
                break;
            case R.id.rl_time:
                onClickTime();
                break;
            case R.id.rl_tag:
                onClickTag();
                break;
            case R.id.rl_prority:
                onClickPriority(v);
                break;
            case R.id.rl_repeat_period:
                onClickPeriod(v);
                break;
        }
    }

    /**
     * Created with the current date and time and kept for the activity's life, so each dialog
     * opens on the last values picked, and the alarm uses whatever date was picked.
     */
    private Calendar calendar = Calendar.getInstance();

    private void onClickExecutor() {

    }

    private void onClickTime() {
        DatePickerDialog datePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                StringBuilder sb = new StringBuilder();
                sb.append(year);

                // Only the date fields change here; hour and minute keep their earlier values
                // until onTimeSet runs.
                calendar.set(year, month, day);
                sb.append("年").append(month + 1).append("月").append(day).append("日");

                calendar.set(Calendar.YEAR, year);
                calendar.set(Calendar.MONTH, month);
                calendar.set(Calendar.DAY_OF_MONTH, day);
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));

        TimePickerDialog timePickerDialog = new TimePickerDialog(this, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                //时和分
                calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
                calendar.set(Calendar.MINUTE, minute);
                // Seconds and milliseconds are zeroed so the alarm fires at the start of the
                // chosen minute, not at the seconds left over from when the calendar was created.
                calendar.set(Calendar.SECOND, 0);
                calendar.set(Calendar.MILLISECOND, 0);

                //设置定时时间
                Intent intent = new Intent(AssginTaskActivity.this, AlarmReceiver.class);
                intent.putExtra(AlarmReceiver.TITLE, "任务提醒");
                // Only the minute is padded: 9 and 5 give 9:05, while 14 and 30 give 14:30.
                intent.putExtra(AlarmReceiver.CONTENT, "提醒时间：" + hourOfDay + ":" + (minute < 10 ? "0" : "") + minute);
                // Request code 0 and the same intent give the same PendingIntent each time, so
                // AlarmManager.set replaces the earlier alarm for this receiver instead of adding
                // one; FLAG_UPDATE_CURRENT gives it the new time's extras.
                PendingIntent pi = PendingIntent.getBroadcast(AssginTaskActivity.this, 0, intent,
                        PendingIntent.FLAG_UPDATE_CURRENT);
                // RTC_WAKEUP reads the time as wall-clock milliseconds and wakes the device; a
                // time that has already passed makes the alarm fire at once.
                alarmManager.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pi);
            }
        }, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), true);

        // The date dialog is shown last, so it sits above the time dialog and is answered first;
        // the alarm is set only when a time is picked, using whatever date the calendar holds
        // then.
        timePickerDialog.show();
        datePickerDialog.show();

    }

    private void onClickTag() {

    }

    /**
     * 设置优先级
     */
    private void onClickPriority(View v) {
        String[] options = new String[]{"普通", "紧急", "非常紧急"};
        BottomDialog bottomDialog = new BottomDialog(this, options);
        bottomDialog.setOnClickBottomDialogItemListener(showPick(R.id.tv_prority, options));
        bottomDialog.showBottom(v);
    }

    /**
     * 设置重复周期
     */
    private void onClickPeriod(View v) {
        String[] options = new String[]{"不重复", "每天重复", "每周重复", "每月重复"};
        BottomDialog bottomDialog = new BottomDialog(this, options);
        bottomDialog.setOnClickBottomDialogItemListener(showPick(R.id.tv_repeat_period, options));
        bottomDialog.showBottom(v);
    }

    /**
     * 选中的一项显示在它的行里
     */
    private BottomDialog.OnClickBottomDialogItemListener showPick(final int id, final String[] options) {
        // The listener keeps the row's view id and its options array, so tapping position 1 in the
        // priority dialog writes the second option into tv_prority.
        return new BottomDialog.OnClickBottomDialogItemListener() {
            @Override
            public void onClick(int position) {
                ((TextView) findViewById(id)).setText(options[position]);
            }
        };
    }
}
