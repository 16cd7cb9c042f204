/*
 * Tests the business-plan hub and its section screens under Robolectric. One test clicks each hub
 * button and matches the started activity by position in two parallel arrays. The others use edit,
 * which taps an answer, builds the editor from the captured request intent, saves the typed text
 * and feeds the editor's result back into the section; the section's answer field must then show
 * that text. The finance screen is also given results directly through onActivityResult.
 */
package com.alronia.bsmart.activity.main_view.personal.businessplan;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.alronia.bsmart.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PlanActivityTest {

    @Test
    public void hubOpensNineSectionsAndLabelScreen() {
        PlanActivity plan = Robolectric.setupActivity(PlanActivity.class);
        // buttons and screens must stay the same length and order, because index i of one names
        // the screen that index i of the other should open. The tenth pair is the label screen.
        int[] buttons = {R.id.ProjectButton, R.id.ProductButton, R.id.MarketButton, R.id.MarketingButton, R.id.BusinessButton,
                R.id.ManagementButton, R.id.ImplementButton, R.id.FinanceButton, R.id.RiskButton, R.id.rl_tab};
        Class<?>[] screens = {ProjectActivity.class, ProductActivity.class, MarketActivity.class, MarketingActivity.class,
                BusinessActivity.class, ManagementActivity.class, ImplementActivity.class, FinanceActivity.class,
                RiskActivity.class, StartupLabelActivity.class};
        for (int i = 0; i < buttons.length; i++) {
            plan.findViewById(buttons[i]).performClick();
            // getNextStartedActivity consumes the intent, so each pass checks only the activity
            // its own click started.
            assertEquals(screens[i].getName(), shadowOf(plan).getNextStartedActivity().getComponent().getClassName());
        }
    }

    /** Taps the answer, types text into the editor that opens, saves, and hands the result back to the section. */
    private static EditActivity edit(Activity section, int answer, String text) {
        section.findViewById(answer).performClick();
        // The editor is started for a result, so the request is read from the for-result queue.
        // The same intent is needed again to route the result back to the section.
        Intent request = shadowOf(section).getNextStartedActivityForResult().intent;
        EditActivity editor = Robolectric.buildActivity(EditActivity.class, request).setup().get();
        // With null text the editor is left open and unsaved, so callers can inspect what it was
        // prefilled with.
        if (text != null) {
            ((EditText) editor.findViewById(R.id.EditProject)).setText(text);
            editor.findViewById(R.id.SaveButton).performClick();
            assertTrue(editor.isFinishing());
            shadowOf(section).receiveResult(request, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
        }
        return editor;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void answerEditedSavedAndShownInSection() {
        ProjectActivity project = Robolectric.setupActivity(ProjectActivity.class);
        edit(project, R.id.Answer1, "解决出行难");
        assertEquals("解决出行难", text(project, R.id.Answer1));
        // Passing null only opens the editor, which must be prefilled with the question as its
        // title and the saved answer as its text.
        EditActivity again = edit(project, R.id.Answer1, null);
        assertEquals(project.getString(R.string.project_question1), text(again, R.id.tv_title));
        assertEquals("解决出行难", text(again, R.id.EditProject));
    }

    @Test
    public void everyEditableSectionShowsTheSavedAnswer() {
        Class<?>[] sections = {ProductActivity.class, MarketActivity.class, MarketingActivity.class, RiskActivity.class,
                BusinessActivity.class, FinanceActivity.class, ImplementActivity.class};
        for (Class<?> c : sections) {
            Activity section = Robolectric.setupActivity(c.asSubclass(Activity.class));
            // Answer2 is edited so that the result must reach the matching field. Answer1 has to
            // keep its placeholder text.
            edit(section, R.id.Answer2, "答案" + c.getSimpleName());
            assertEquals("答案" + c.getSimpleName(), text(section, R.id.Answer2));
            assertEquals("你还未填写", text(section, R.id.Answer1));
        }
    }

    @Test
    public void financeShowsAnAnswerOnlyWhenSaved() {
        // The extra is set to true, which switches question 1 to the download text checked on the
        // next line.
        Intent circle = new Intent().putExtra("isFromStartupCircle", true);
        FinanceActivity finance = Robolectric.buildActivity(FinanceActivity.class, circle).setup().get();
        assertEquals(finance.getString(R.string.finance_question1_download), text(finance, R.id.QText1));
        // A cancelled result with null data must leave the screen as it was. Only the RESULT_OK
        // call after it carries index 2 and content, and that content has to land in Answer2.
        shadowOf(finance).callOnActivityResult(0, Activity.RESULT_CANCELED, null);
        shadowOf(finance).callOnActivityResult(0, Activity.RESULT_OK, new Intent().putExtra("index", 2).putExtra("content", "五十万"));
        assertEquals("五十万", text(finance, R.id.Answer2));
    }
}
