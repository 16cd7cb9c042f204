/*
 * Checks the school picker in SCHOOLLIST mode. It lists the provinces and the first province's
 * schools, switches the school list when another province is picked, and returns the chosen
 * province and school as a RESULT_OK result.
 */
package com.alronia.bsmart.activity.main_view.personal;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.alronia.bsmart.R;
import com.alronia.bsmart.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.alronia.bsmart.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ClassificationListActivityTest {

    @Test
    public void provinceThenSchoolIsReturned() throws Exception {
        TestSupport.backend();
        Intent intent = new Intent().putExtra(ClassificationListActivity.TYPE, ClassificationListActivity.SCHOOLLIST);
        ClassificationListActivity activity = Robolectric.buildActivity(ClassificationListActivity.class, intent).setup().get();
        ListView provinces = activity.findViewById(R.id.lv_addr_province);
        ListView schools = activity.findViewById(R.id.lv_addr_city);
        // The backend prepared by TestSupport.backend() gives three provinces. The first province
        // has two schools, the first of which is 中山大学.
        TestSupport.waitUntil(() -> provinces.getCount() == 3 && schools.getCount() == 2);
        assertEquals("中山大学", schools.getItemAtPosition(0));

        // Position 1 is the second province, and the title switches to its name.
        provinces.performItemClick(null, 1, 1);
        assertEquals("北京", text(activity.findViewById(R.id.tv_title)));
        TestSupport.waitUntil(() -> "北京大学".equals(schools.getItemAtPosition(0)));
        // Picking the school at position 1 finishes the picker with "province" and "school"
        // extras.
        schools.performItemClick(null, 1, 1);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("北京", shadowOf(activity).getResultIntent().getStringExtra("province"));
        assertEquals("清华大学", shadowOf(activity).getResultIntent().getStringExtra("school"));
    }
}
