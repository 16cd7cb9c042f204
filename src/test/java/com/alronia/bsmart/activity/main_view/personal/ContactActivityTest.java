/*
 * Saves all five contact fields and checks they show again both when the screen is reopened and,
 * from the server, after a fresh login. FIELDS and VALUES are parallel arrays: the value at each
 * index goes into the EditText with the id at the same index.
 */
package com.alronia.bsmart.activity.main_view.personal;

import android.widget.EditText;

import com.alronia.bsmart.R;
import com.alronia.bsmart.TestSupport;
import com.alronia.bsmart.domain.context.BSmartContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.alronia.bsmart.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ContactActivityTest {

    private static final int[] FIELDS = {R.id.et_phone, R.id.et_qq, R.id.et_email, R.id.et_weixin, R.id.et_alipay};
    private static final String[] VALUES = {"13800000000", "10001", "a@b.cn", "wx01", "ali01"};

    @Test
    public void savedContactShowsWhenReopenedAndAfterNewLogin() throws Exception {
        String account = TestSupport.loggedIn();
        ContactActivity activity = Robolectric.setupActivity(ContactActivity.class);
        // The master user's contact is awaited before typing, so the typed values are entered
        // after it has loaded.
        TestSupport.waitUntil(() -> new BSmartContext().getDataManager().getMasterUser().getContact() != null);
        for (int i = 0; i < FIELDS.length; i++) {
            ((EditText) activity.findViewById(FIELDS[i])).setText(VALUES[i]);
        }
        activity.findViewById(R.id.tv_save).performClick();
        assertEquals("保存成功", TestSupport.waitForToast());
        assertTrue(activity.isFinishing());

        assertShows(Robolectric.setupActivity(ContactActivity.class));   // the saved value, not the old one
        // A new login is followed by polling until the phone field is filled, since the contact
        // then arrives asynchronously.
        TestSupport.login(account, "secret1");
        ContactActivity fromServer = Robolectric.setupActivity(ContactActivity.class);
        TestSupport.waitUntil(() -> text((EditText) fromServer.findViewById(R.id.et_phone)).length() > 0);
        assertShows(fromServer);
    }

    private static void assertShows(ContactActivity activity) {
        for (int i = 0; i < FIELDS.length; i++) {
            assertEquals(VALUES[i], text((EditText) activity.findViewById(FIELDS[i])));
        }
    }
}
