package com.alronia.bsmart.activity.main_view.explore;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alronia.bsmart.TestSupport;
import com.alronia.bsmart.domain.context.BSmartContext;
import com.alronia.bsmart.domain.context.InfoProvider;
import com.alronia.bsmart.domain.enity.Experience;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

import static org.robolectric.Shadows.shadowOf;

/** What the explore tests share. */
class ExploreSupport {

    /**
     * Registers and logs in another account with an education at the school and a service with one interview
     * company (so it is both a talent and a provider); returns its uid. Log in as the viewer afterwards.
     */
    static long talent(String school) throws Exception {
        TestSupport.login(TestSupport.register("secret1"), "secret1");
        InfoProvider provider = new InfoProvider();
        final int[] done = {-100, -100, -100};
        provider.genEducation();
        provider.addEdu(school, "工学 - 计算机科学与技术", "2012-9-1", "2016-6-30", "广东", "广州", "本科", (s, d) -> done[0] = s);
        Experience experience = provider.getExperience((s, d) -> done[1] = s);
        TestSupport.waitUntil(() -> done[0] == 0 && done[1] == 0);
        experience.getInterviewCom().add("腾讯");
        provider.setExperience("简历修改", "模拟面试", "内推", 99, (s, d) -> done[2] = s);
        TestSupport.waitUntil(() -> done[2] == 0);
        return new BSmartContext().getDataManager().getMasterUser().getUid();
    }

    static FragmentActivity host(Fragment fragment) {
        FragmentActivity activity = Robolectric.setupActivity(FragmentActivity.class);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return activity;
    }

    /** The view with this id in the popup window shown last. */
    static View popupView(int id) {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(id);
    }

    /** Taps "done" on the wheel picker once the province and first city lists are in. */
    static void pickFirst(android.app.Activity activity) throws Exception {
        pickFirst(activity, () -> new BSmartContext().getDataManager().getCities(38) != null);
    }

    static void pickFirst(android.app.Activity activity, Callable<Boolean> ready) throws Exception {
        TestSupport.waitUntil(ready);
        activity.findViewById(com.alronia.bsmart.R.id.tv_rightText).performClick();
    }

    /** Text of the view with this id in the list's row at this position (0 is the header). */
    static String cell(ListView list, int position, int id) {
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
    }
}
