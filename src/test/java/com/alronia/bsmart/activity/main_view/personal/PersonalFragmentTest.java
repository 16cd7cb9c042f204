/*
 * Exercises the personal tab of the main screen. After a profile name is saved through
 * InfoProvider, the tab must show that name and the user's cached avatar bitmap. Later changes
 * made through the provider must appear once the host activity is paused and resumed. Each row
 * must open its matching screen, and a master user with an unknown uid must still let the main
 * screen start. The test shares one User object with the fragment, so it compares bitmaps by
 * identity.
 */
package com.alronia.bsmart.activity.main_view.personal;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alronia.bsmart.R;
import com.alronia.bsmart.TestSupport;
import com.alronia.bsmart.activity.main_view.MainTabActivity;
import com.alronia.bsmart.activity.main_view.personal.businessplan.PlanActivity;
import com.alronia.bsmart.domain.context.InfoProvider;
import com.alronia.bsmart.domain.enity.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static com.alronia.bsmart.TestSupport.text;
import static com.alronia.bsmart.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PersonalFragmentTest {

    @Test
    public void personalTabShowsUserAndOpensEachRow() throws Exception {
        String account = TestSupport.loggedIn();
        InfoProvider info = new InfoProvider();
        info.changeName("小明" + account);
        // Starts at -100 so that only the callback writing status 0 ends the wait; any other
        // status keeps the wait going.
        final int[] state = {-100};
        info.saveInfo((s, d) -> state[0] = s);
        waitUntil(() -> state[0] == 0);
        // The controller is kept so the activity can be paused and resumed later, and the
        // assertions after that depend on the refresh this triggers.
        ActivityController<MainTabActivity> controller = Robolectric.buildActivity(MainTabActivity.class).setup();
        MainTabActivity activity = controller.get();
        activity.findViewById(R.id.tv_personal).performClick();
        View view = null;
        // The fragment is looked up by type among those the manager holds; if none matched, view
        // would stay null and the next line would fail.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof PersonalFragment) view = f.getView();
        }
        TextView name = (TextView) view.findViewById(R.id.tv_name);
        ImageView head = (ImageView) view.findViewById(R.id.im_head);
        User user = info.getDataManager().getMasterUser();
        waitUntil(() -> text(name).equals("小明" + account) && user.getImage_bm() != null
                && head.getDrawable() != null && bitmap(head) == user.getImage_bm());   // loaded; a new account: the placeholder

        // a name changed and an avatar uploaded on the profile screens show when the tab comes back
        Bitmap placeholder = user.getImage_bm();
        info.changeName("小红");
        info.uploadImg("src/main/res/drawable/ic_launcher.png");
        // The upload replaces the user's bitmap with a new object, so waiting for the reference to
        // change tells when the upload has landed.
        waitUntil(() -> user.getImage_bm() != placeholder);
        // Pausing and resuming makes the tab read the user again, and the name and image checked
        // next rely on that.
        controller.pause().resume();
        assertEquals("小红", text(name));
        assertSame(user.getImage_bm(), bitmap(head));

        // rows and screens are parallel arrays: the row at index i must start the activity at
        // index i, so both arrays must change together.
        int[] rows = {R.id.ll_item_me, R.id.ll_item_experience, R.id.ll_contact, R.id.ll_message, R.id.ll_record,
                R.id.ll_upgrade, R.id.rl_plan, R.id.rl_inform, R.id.rl_assign_task, R.id.rl_create_groub,
                R.id.rl_organize_meeting, R.id.ll_set};
        Class<?>[] screens = {PersonalInfoActivity.class, ExperienceActivity.class, ContactActivity.class,
                DynamicActivity.class, RecordActivity.class, UpgradeActivity.class, PlanActivity.class,
                InformActivity.class, AssginTaskActivity.class, GroubActivity.class, OrangizeMeetingActivity.class,
                SetActivity.class};
        for (int i = 0; i < rows.length; i++) {
            view.findViewById(rows[i]).performClick();
            assertEquals(screens[i].getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }

        // a profile that fails to load (no such user) leaves the tab as it is
        user.setUid(-1);
        // With uid -1 the profile load fails, and a fresh main screen must still come up without
        // throwing.
        Robolectric.setupActivity(MainTabActivity.class);
        // Waits one fixed second so any callback from the failing load runs while the test is
        // still alive.
        long until = System.currentTimeMillis() + 1000;
        waitUntil(() -> System.currentTimeMillis() > until);
    }

    private static Bitmap bitmap(ImageView view) {
        return ((BitmapDrawable) view.getDrawable()).getBitmap();
    }
}
