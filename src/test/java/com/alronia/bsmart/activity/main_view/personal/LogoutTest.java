/*
 * Drives the logout flow under Robolectric, starting from a logged-in session whose IM service is
 * connected. It taps the personal tab, then the logout row, then the positive button of the dialog
 * that follows. It then checks that the login screen is started, that the main screen finishes and
 * that the master user is cleared. Last, it waits for the IM connection to drop.
 */
package com.alronia.bsmart.activity.main_view.personal;

import android.content.DialogInterface;
import android.os.Looper;
import android.support.v7.app.AlertDialog;

import com.alronia.bsmart.R;
import com.alronia.bsmart.TestSupport;
import com.alronia.bsmart.activity.main_view.MainTabActivity;
import com.alronia.bsmart.activity.start_view.LogActivity;
import com.alronia.bsmart.domain.context.BSmartContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LogoutTest {

    @Test
    public void logoutDisconnectsClearsUserAndOpensLogin() throws Exception {
        TestSupport.loggedIn();
        BSmartContext context = BSmartContext.getBaseContext();
        assertTrue(context.getIIMService().isConnected());
        MainTabActivity main = Robolectric.setupActivity(MainTabActivity.class);
        main.findViewById(R.id.tv_personal).performClick();
        main.findViewById(R.id.tv_logout).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The confirm click may post work to the main thread, and idling the looper runs that work
        // before the started activity and the finishing state are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(LogActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertTrue(main.isFinishing());
        assertNull(context.getDataManager().getMasterUser());
        // Disconnection is polled rather than asserted at once, so the test passes even if it
        // finishes after the click handling.
        TestSupport.waitUntil(() -> !context.getIIMService().isConnected());
    }
}
