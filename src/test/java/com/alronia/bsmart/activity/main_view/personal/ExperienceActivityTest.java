/*
 * Tests ExperienceActivity. openAndSave() logs in and caches the experience and job skills before
 * opening the screen. It then fills the service, price and company lists and saves them. The tests
 * add and delete a certificate, a computer skill and an English level, check that everything
 * survives a new login, and check that a failed server delete keeps the company. The activity
 * field holds the screen that field(), list(), longPress() and toastAfter() act on, so it must be
 * set before they run.
 */
package com.alronia.bsmart.activity.main_view.personal;

import android.widget.EditText;
import android.widget.ListView;

import com.alronia.bsmart.R;
import com.alronia.bsmart.Service.Http.RemoteApi;
import com.alronia.bsmart.TestSupport;
import com.alronia.bsmart.domain.context.InfoProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static com.alronia.bsmart.TestSupport.text;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class ExperienceActivityTest {

    private ExperienceActivity activity;

    /** Logs in, opens the screen, adds companies and saves them with the services and price. */
    private String openAndSave() throws Exception {
        String account = TestSupport.loggedIn();
        int[] loaded = {0};   // cached first, so the screen shows them at once
        new InfoProvider().getExperience((s, d) -> loaded[0]++);
        new InfoProvider().getJobsSkill((s, d) -> loaded[0]++);
        TestSupport.waitUntil(() -> loaded[0] == 2);
        activity = Robolectric.setupActivity(ExperienceActivity.class);
        field(R.id.et_service1).setText("简历修改");
        field(R.id.et_price).setText("99");
        field(R.id.et_interview).setText("腾讯");
        activity.findViewById(R.id.tv_add_interview).performClick();
        field(R.id.et_offer).setText("阿里");
        activity.findViewById(R.id.tv_add_offer).performClick();
        field(R.id.et_interview).setText("百度");
        activity.findViewById(R.id.tv_add_interview).performClick();
        // Position 1 is 百度, the second interview entry, so only 腾讯 is saved.
        longPress(R.id.lv_interview, 1);                      // not saved yet: only leaves the list
        activity.findViewById(R.id.tv_save).performClick();
        assertEquals("保存成功", TestSupport.waitForToast());
        return account;
    }

    @Test
    public void experienceIsSavedSkillsAddedAndBothDeleted() throws Exception {
        String account = openAndSave();
        ListView cer = list(R.id.lv_cer);
        field(R.id.et_skill_name).setText("CET");
        assertEquals("修改成功", toastAfter(R.id.tv_add_cer));
        cer.getAdapter().getView(0, null, cer).findViewById(R.id.tv_delete).performClick();   // has its new id
        TestSupport.waitUntil(() -> cer.getAdapter().getCount() == 0);
        field(R.id.et_skill_name).setText("Java");
        field(R.id.et_skill_level).setText("精通");
        // A computer skill takes both name and level, and both fields are empty again after it is
        // added.
        assertEquals("修改成功", toastAfter(R.id.tv_add_com));
        assertEquals("", text(field(R.id.et_skill_name)) + text(field(R.id.et_skill_level)));
        field(R.id.et_skill_level).setText("六级");
        // The English level is taken from et_skill_level alone.
        assertEquals("修改成功", toastAfter(R.id.tv_add_english));

        // Logging in again makes the new screen fetch everything from the server, so the wait
        // covers both the skills adapter and the service field.
        TestSupport.login(account, "secret1");
        activity = Robolectric.setupActivity(ExperienceActivity.class);
        ListView skills = activity.findViewById(R.id.lv_com);
        TestSupport.waitUntil(() -> skills.getAdapter() != null && text(field(R.id.et_service1)).equals("简历修改"));
        // A skill shows as name, " - ", then level.
        assertEquals("Java - 精通", skills.getAdapter().getItem(0));
        assertEquals("六级", text(activity.findViewById(R.id.tv_english)));
        assertEquals(0, list(R.id.lv_cer).getAdapter().getCount());
        assertEquals("99", text(field(R.id.et_price)));
        assertEquals("阿里", list(R.id.lv_offer).getAdapter().getItem(0));
        // One interview company is left because 百度 was removed before the save.
        assertEquals(1, list(R.id.lv_interview).getAdapter().getCount());

        // A long press on a saved company deletes it on the server.
        longPress(R.id.lv_interview, 0);
        TestSupport.waitUntil(() -> list(R.id.lv_interview).getAdapter().getCount() == 0);
        skills.getAdapter().getView(0, null, skills).findViewById(R.id.tv_delete).performClick();
        TestSupport.waitUntil(() -> skills.getAdapter().getCount() == 0);
        field(R.id.et_skill_name).setText("PMP");   // this screen fetched the skills, none were cached
        assertEquals("修改成功", toastAfter(R.id.tv_add_cer));
    }

    @Test
    public void failedDeleteKeepsTheCompany() throws Exception {
        openAndSave();
        long uid = new InfoProvider().getDataManager().getMasterUser().getUid();
        // The saved offer 阿里 is deleted directly through RemoteApi first, so the screen's own
        // delete of it fails.
        int id = new InfoProvider().getExperience().getOfferId().get(0);
        PersonalSupport.reply(listener -> RemoteApi.del_Enroll(uid, id, listener));   // gone elsewhere
        ShadowToast.reset();
        longPress(R.id.lv_offer, 0);
        assertEquals("删除失败", TestSupport.waitForToast());
        assertEquals("阿里", list(R.id.lv_offer).getAdapter().getItem(0));
    }

    /**
     * Toasts are reset so only the toast this click causes is returned.
     */
    private String toastAfter(int button) throws Exception {
        ShadowToast.reset();
        activity.findViewById(button).performClick();
        return TestSupport.waitForToast();
    }

    private EditText field(int id) {
        return activity.findViewById(id);
    }

    private ListView list(int id) {
        return activity.findViewById(id);
    }

    /**
     * Calls the long-click listener directly, with a null view and the position also passed as the
     * id.
     */
    private void longPress(int id, int position) {
        ListView lv = list(id);
        lv.getOnItemLongClickListener().onItemLongClick(lv, null, position, position);
    }
}
