/*
 * Shows the details of one recommendation. The "pindex" extra gives its index, and the "find"
 * extra chooses between the controller data manager's filtered list and getPrecommend. The
 * activity builds its own PrecommendController and reads the entry synchronously, with no
 * callback. It therefore shows only what that controller can return at the moment of creation.
 * Each detail field is copied into one text view, and back closes the screen.
 */
package com.alronia.bsmart.activity.main_view.explore;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.alronia.bsmart.R;
import com.alronia.bsmart.domain.context.PrecommendController;
import com.alronia.bsmart.domain.enity.Precommend;

public class BoleItemActivity extends Activity {
    private TextView tv_pname;
    private TextView tv_comname;
    private TextView tv_addr;
    private TextView tv_pdescribe;
    private TextView tv_function;
    private TextView tv_industry;
    private TextView tv_salary;
    private TextView tv_enddate;
    private TextView tv_comdescribe;
    private PrecommendController precommendController;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_explore_bole_item);
        findView();
        setListener();
        initData();
    }

    private void findView() {
        tv_pname = (TextView) findViewById(R.id.tv_pname);
        tv_comname = (TextView) findViewById(R.id.tv_comname);
        tv_addr = (TextView) findViewById(R.id.tv_addr);
        tv_pdescribe = (TextView) findViewById(R.id.tv_pdescribe);
        tv_function = (TextView) findViewById(R.id.tv_function);
        tv_industry = (TextView) findViewById(R.id.tv_industry);
        tv_salary = (TextView) findViewById(R.id.tv_salary);
        tv_enddate = (TextView) findViewById(R.id.tv_enddate);
        tv_comdescribe = (TextView) findViewById(R.id.tv_comdescribe);
    }

    private void setListener() {

    }

    private void initData() {
        // -1 is both the default when the extra is missing and the value a tap on the header row
        // produces (position 0 minus 1). Either way every view keeps its layout text.
        int index=getIntent().getIntExtra("pindex", -1);
        precommendController = new PrecommendController();
        if(index!=-1){
            // index is the list position minus the header row, in the filtered list when "find" is
            // set. The getters below use the returned entry and its getWaddr() result without any
            // null checks.
            Precommend precommend = getIntent().getBooleanExtra("find", false)
                    ? precommendController.getDataManager().getFindPrecommends().get(index)
                    : precommendController.getPrecommend(index);
            tv_pname.setText(precommend.getPname());
            tv_comname.setText(precommend.getComname());
            // Only the city part of the work address is shown.
            tv_addr.setText(precommend.getWaddr().getCity());
            tv_pdescribe.setText(precommend.getPdescribe());
            tv_function.setText(precommend.getFunction());
            tv_industry.setText(precommend.getIndustry());
            tv_salary.setText(precommend.getSalary());
            tv_enddate.setText(precommend.getEndate());
            tv_comdescribe.setText(precommend.getComdescribe());
        }



    }


    public void back(View view) {
        finish();
    }

}
