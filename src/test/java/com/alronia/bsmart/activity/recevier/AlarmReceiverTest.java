/*
 * Checks that a reminder set through the task screen's date and time dialogs schedules an alarm,
 * and that firing it posts a notification. setAlarm runs twice, at 8:30 and then 14:05. After the
 * next scheduled alarm is fired and the main looper idled, exactly one notification exists, and it
 * carries the second time.
 */
package com.alronia.bsmart.activity.recevier;

import android.app.AlarmManager;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;

import com.alronia.bsmart.R;
import com.alronia.bsmart.activity.main_view.personal.AssginTaskActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AlarmReceiverTest {

    @Test
    public void reminderSetInTheTaskScreenPostsNotification() {
        AssginTaskActivity screen = Robolectric.setupActivity(AssginTaskActivity.class);
        setAlarm(screen, 8, 30);
        setAlarm(screen, 14, 5);

        ShadowAlarmManager alarms = shadowOf((AlarmManager) screen.getSystemService(Context.ALARM_SERVICE));
        // fireAlarm delivers the alarm's pending intent. Idling the main looper then runs the
        // receiver, so the notification exists before it is read.
        alarms.fireAlarm(alarms.peekNextScheduledAlarm());
        shadowOf(Looper.getMainLooper()).idle();
        List<Notification> notices = shadowOf((NotificationManager) screen.getSystemService(
                Context.NOTIFICATION_SERVICE)).getAllNotifications();
        // One notification, not two, even though a reminder was set twice.
        assertEquals(1, notices.size());
        assertEquals("任务提醒", notices.get(0).extras.getString(Notification.EXTRA_TITLE));
        assertEquals("提醒时间：14:05", notices.get(0).extras.getString(Notification.EXTRA_TEXT));
    }

    /** Picks today at hour:minute in the task screen's date and time dialogs. */
    private static void setAlarm(AssginTaskActivity screen, int hour, int minute) {
        screen.findViewById(R.id.rl_time).performClick();
        // The rl_time tap shows two dialogs: the last one shown is the date dialog and the one
        // before it the time dialog. The date is confirmed first, then the time is set and
        // confirmed.
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        Dialog date = dialogs.get(dialogs.size() - 1), time = dialogs.get(dialogs.size() - 2);
        // The type check guards the index order: if the dialogs came in another order, this fails
        // here with a clear message instead of at a cast below.
        assertTrue(time instanceof TimePickerDialog);
        ((android.app.AlertDialog) date).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ((TimePickerDialog) time).updateTime(hour, minute);
        ((TimePickerDialog) time).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }
}
