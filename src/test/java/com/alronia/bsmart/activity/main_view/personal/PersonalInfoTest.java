/*
 * Covers the profile hub and the editors it opens. This includes saving the interest and character
 * sections, picking and uploading a new head image from the album, and adding, editing and
 * removing education and work entries. It also covers the error toasts shown when the picker lists
 * cannot load. Most tests log in through TestSupport, drive real activities and check the outcome
 * through toasts, list adapters and direct RemoteApi replies. The static DataManager is shared by
 * every test, so the test that empties its province list puts it back before it ends.
 */
package com.alronia.bsmart.activity.main_view.personal;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alronia.bsmart.R;
import com.alronia.bsmart.Service.Http.HttpListener;
import com.alronia.bsmart.Service.Http.RemoteApi;
import com.alronia.bsmart.TestSupport;
import com.alronia.bsmart.activity.main_view.display.AlbumActivity;
import com.alronia.bsmart.domain.context.InfoProvider;
import com.alronia.bsmart.domain.enity.DataManager;
import com.alronia.bsmart.domain.enity.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import static com.alronia.bsmart.TestSupport.text;
import static com.alronia.bsmart.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PersonalInfoTest {

    /**
     * One DataManager held for the whole class; the tests wait on its cached school, major and
     * city lists, and the last test clears and restores its provinces.
     */
    private static final DataManager data = new InfoProvider().getDataManager();

    private static String toastAfter(Runnable click) throws Exception {
        // Clears earlier toasts first, so the wait returns one raised by this click.
        ShadowToast.reset();
        click.run();
        return TestSupport.waitForToast();
    }

    /** Picks the first item of each wheel once its second list is loaded. */
    private static void wheel(Activity activity, int field, Callable<Boolean> loaded) throws Exception {
        // Opens the picker, waits for the list that the wheel needs, then confirms with the shared
        // title button.
        activity.findViewById(field).performClick();
        waitUntil(loaded);
        activity.findViewById(R.id.tv_rightText).performClick();
    }

    private static void date(Activity activity, int field, int year) {
        activity.findViewById(field).performClick();
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Month 8 is September because DatePicker months count from zero; between calls only the
        // year changes.
        dialog.updateDate(year, 8, 1);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs posted main-thread work so the chosen date is written to the field before the
        // caller goes on.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static <T extends Activity> T open(Activity from, Class<T> type) {
        // Builds the next screen from the intent the hub just started, so whatever extras the hub
        // put in that intent reach it.
        return Robolectric.buildActivity(type, shadowOf(from).getNextStartedActivity()).setup().get();
    }

    private static String remove(ListView lv) throws Exception {
        return toastAfter(() -> {
            // Calls the long-click listener directly for the first row, then confirms the delete
            // dialog, and returns the toast the delete raises.
            lv.getOnItemLongClickListener().onItemLongClick(lv, null, 0, 0);
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        });
    }

    @Test
    public void profileHubShowsAndSavesProfile() throws Exception {
        String account = TestSupport.loggedIn();
        User user = data.getMasterUser();
        user.setName("小华" + account);
        // -1 means no reply yet; the save callback writes 0 on success.
        int[] saved = {-1};
        new InfoProvider().saveInfo((s, d) -> saved[0] = s);
        waitUntil(() -> saved[0] == 0);
        ActivityController<PersonalInfoActivity> controller = Robolectric.buildActivity(PersonalInfoActivity.class).setup();
        PersonalInfoActivity hub = controller.get();
        TextView name = (TextView) hub.findViewById(R.id.tv_name);
        // Waits for both the name and the skill line, so the screen has finished loading before
        // its fields are edited.
        waitUntil(() -> text(name).equals("小华" + account)
                && text((TextView) hub.findViewById(R.id.tv_skill)).startsWith("英语"));
        ((EditText) hub.findViewById(R.id.et_movies)).setText("电影");
        assertEquals("保存成功", toastAfter(() -> hub.findViewById(R.id.tv_save_interest).performClick()));
        ((EditText) hub.findViewById(R.id.et_label1)).setText("乐观");
        assertEquals("保存成功", toastAfter(() -> hub.findViewById(R.id.tv_save_char).performClick()));
        // Only checks which activity is started; the base-info screen itself is tested in
        // PersonalBaseInfoActivityTest.
        hub.findViewById(R.id.ll_base).performClick();
        assertEquals(PersonalBaseInfoActivity.class.getName(),
                shadowOf(hub).getNextStartedActivity().getComponent().getClassName());

        // a new head from the album is shown, also when the screen resumes before the upload answers, and uploaded
        Bitmap before = user.getImage_bm();
        assertNotNull(before);
        hub.findViewById(R.id.im_head).performClick();
        Intent album = shadowOf(hub).getNextStartedActivity();
        assertEquals(AlbumActivity.class.getName(), album.getComponent().getClassName());
        ArrayList<String> chosen = new ArrayList<>();
        chosen.add("src/main/res/drawable/ic_launcher.png");
        // The album result arrives while the hub is paused, as on a real return from the album.
        // The resume after it must keep the picked image.
        controller.pause();
        shadowOf(hub).receiveResult(album, Activity.RESULT_OK, new Intent().putStringArrayListExtra("dataList", chosen));
        controller.resume();
        // The view holds a different bitmap at once, without waiting for the upload to answer.
        assertNotSame(before, ((BitmapDrawable) ((ImageView) hub.findViewById(R.id.im_head)).getDrawable()).getBitmap());
        // Polls the stored profile until the upload has given it a non-empty image URL.
        waitUntil(() -> new InfoProvider().getBaseInfo((s, d) -> { }).getImage_url().length() > 0);

        // A new hub instance must load the saved interest and character values.
        PersonalInfoActivity again = Robolectric.setupActivity(PersonalInfoActivity.class);
        waitUntil(() -> text((EditText) again.findViewById(R.id.et_movies)).equals("电影"));
        assertEquals("乐观", text((EditText) again.findViewById(R.id.et_label1)));
    }

    @Test
    public void educationAndWorkEntriesAreAddedEditedAndRemoved() throws Exception {
        TestSupport.loggedIn();
        ActivityController<PersonalInfoActivity> controller =
                Robolectric.buildActivity(PersonalInfoActivity.class).setup();
        PersonalInfoActivity hub = controller.get();
        ListView lv_edu = (ListView) hub.findViewById(R.id.lv_edu);
        ListView lv_job = (ListView) hub.findViewById(R.id.lv_job);

        // Adds an education entry with the first school, major and city and a span from 2010 to
        // 2014.
        hub.findViewById(R.id.tv_add_edu).performClick();
        EduActivity edu = open(hub, EduActivity.class);
        // Each wheel waits for its own list: schools and cities under key 38, majors under key 1.
        wheel(edu, R.id.tv_school, () -> data.getSchools(38) != null);
        wheel(edu, R.id.tv_major, () -> data.getMajors(1) != null);
        wheel(edu, R.id.tv_address, () -> data.getCities(38) != null);
        date(edu, R.id.tv_time_begin, 2010);
        date(edu, R.id.tv_time_end, 2014);
        // Adds one row of extra info, after which the editor's list must hold exactly one row.
        edu.findViewById(R.id.tv_add_info).performClick();
        assertEquals(1, ((ListView) edu.findViewById(R.id.lv_add_info)).getAdapter().getCount());
        assertEquals("添加成功", toastAfter(() -> edu.findViewById(R.id.tv_save).performClick()));
        // A successful save closes the editor.
        assertTrue(edu.isFinishing());
        // Pausing and resuming the hub makes it show the new entry in its list.
        controller.pause().resume();
        assertEquals(1, lv_edu.getAdapter().getCount());
        // The first school wheel item is 中山大学, so the new row must show it.
        assertEquals("中山大学", text((TextView) lv_edu.getAdapter().getView(0, null, lv_edu).findViewById(R.id.tv_school)));

        // Clicking the row opens the editor filled with that entry, as the next assertion checks.
        lv_edu.performItemClick(null, 0, 0);
        EduActivity edit = open(hub, EduActivity.class);
        assertEquals("中山大学", text((TextView) edit.findViewById(R.id.tv_school)));
        date(edit, R.id.tv_time_begin, 2011);
        assertEquals("修改成功", toastAfter(() -> edit.findViewById(R.id.tv_save).performClick()));
        // changed to the other degree, the entry is stored under that degree
        InfoProvider provider = new InfoProvider();
        provider.getEducation(0);
        int[] changed = {-1};
        // Status 0 from the callback ends the wait; -1 means no reply yet.
        provider.changeEdu("中山大学", "", "2011", "2014", "", "", "研究生", (s, d) -> changed[0] = s);
        waitUntil(() -> changed[0] == 0);
        long uid = data.getMasterUser().getUid();
        // Reads the graduate list straight from the server, so the check does not depend on the
        // hub's cached lists.
        assertTrue(PersonalSupport.reply(l -> RemoteApi.getP_Graduate(uid, l)).contains("中山大学"));

        hub.findViewById(R.id.tv_add_job).performClick();
        JobResumeActivity job = open(hub, JobResumeActivity.class);
        // Saving an empty work form is refused with a toast asking for complete information.
        assertEquals("请将信息填写完整", toastAfter(() -> job.findViewById(R.id.tv_save).performClick()));
        ((EditText) job.findViewById(R.id.et_company)).setText("腾讯");
        ((EditText) job.findViewById(R.id.et_position)).setText("工程师");
        // The city list was loaded for the education editor above, so this wheel needs no wait.
        wheel(job, R.id.tv_address, () -> true);
        date(job, R.id.tv_time_begin, 2014);
        date(job, R.id.tv_time_end, 2016);
        assertEquals("添加成功", toastAfter(() -> job.findViewById(R.id.tv_save).performClick()));
        assertTrue(job.isFinishing());
        controller.pause().resume();
        lv_job.performItemClick(null, 0, 0);
        JobResumeActivity jobEdit = open(hub, JobResumeActivity.class);
        assertEquals("腾讯", text((EditText) jobEdit.findViewById(R.id.et_company)));
        ((EditText) jobEdit.findViewById(R.id.et_company)).setText("阿里");
        assertEquals("修改成功", toastAfter(() -> jobEdit.findViewById(R.id.tv_save).performClick()));
        assertTrue(jobEdit.isFinishing());
        controller.pause().resume();
        assertEquals("阿里", text((TextView) lv_job.getAdapter().getView(0, null, lv_job).findViewById(R.id.tv_company)));

        // Removing the only education entry succeeds and empties that list.
        assertEquals("删除成功", remove(lv_edu));
        assertEquals(0, lv_edu.getAdapter().getCount());
        // removed elsewhere meanwhile: the server refuses and the row stays
        boolean[] gone = {false};
        // Takes the first entry of the master user's cached job list, the one lv_job shows in its
        // first row.
        RemoteApi.del_WorkExp(data.getMasterUser().getUid(), data.getMasterUser().getJobresumes().get(0).getJid(),
                new HttpListener() {
                    public void succToRequire(String msg, String d) { gone[0] = true; }
                    public void failToRequire(String msg, String d) { }
                    public void netWorkError(String msg, String d) { }
                });
        // Waits for the server to confirm the delete before the same entry is removed from the
        // list.
        waitUntil(() -> gone[0]);
        assertEquals("删除失败", remove(lv_job));
        assertEquals(1, lv_job.getAdapter().getCount());
        // edited after that, the change fails and says so
        lv_job.performItemClick(null, 0, 0);
        JobResumeActivity stale = open(hub, JobResumeActivity.class);
        // The editor opens on the row that is still shown, though its server record is gone.
        assertEquals("修改失败", toastAfter(() -> stale.findViewById(R.id.tv_save).performClick()));
    }

    @Test
    public void addressAndSchoolPickersTellWhenTheListsFailToLoad() throws Exception {
        // Both screens are set up before the list is cleared and the network is cut, so only the
        // picker clicks meet the empty, offline state.
        JobResumeActivity job = Robolectric.setupActivity(JobResumeActivity.class);
        EduActivity edu = Robolectric.setupActivity(EduActivity.class);
        // A copy is taken before clear() so that the provinces can be put back at the end.
        List<String> provinces = new ArrayList<>(data.getProvinces());
        data.getProvinces().clear();
        TestSupport.offline();
        // With no cached provinces and no network, each picker click must end in the 加载失败 toast.
        assertEquals("加载失败", toastAfter(() -> job.findViewById(R.id.tv_address).performClick()));
        assertEquals("加载失败", toastAfter(() -> edu.findViewById(R.id.tv_school).performClick()));
        data.setProvinces(provinces); // as loaded, for the tests after this one
    }
}
