/*
 * Detail screen for one Thoroughbred chosen by the "index" extra. initData fetches it from
 * InfoProvider, and its uid then drives asynchronous loads: interests, job skills and personal
 * traits go to text views, and interview and offer companies go to two three-column grids.
 * tv_expend opens a popup with message, pay and share entries. Each entry uses the loaded
 * thoroughbred to build an intent for chat, ConfirmOrderActivity, or a share chooser. findViews
 * must run before initData, because the callbacks write straight into the views.
 */
package com.alronia.bsmart.activity.main_view.explore;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Matrix;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.alronia.bsmart.R;
import com.alronia.bsmart.activity.letter.ChatActivity;
import com.alronia.bsmart.adapter.AddEduAdapter;
import com.alronia.bsmart.adapter.AddJobAdapter;
import com.alronia.bsmart.adapter.RLVTextAdapter;
import com.alronia.bsmart.domain.context.ContextCallback;
import com.alronia.bsmart.domain.context.InfoProvider;
import com.alronia.bsmart.domain.enity.Experience;
import com.alronia.bsmart.domain.enity.Inherit;
import com.alronia.bsmart.domain.enity.Interest;
import com.alronia.bsmart.domain.enity.JobsSkill;
import com.alronia.bsmart.domain.enity.PersonalChar;
import com.alronia.bsmart.domain.enity.Thoroughbred;

import java.util.List;

public class HorseItemActivity extends Activity implements View.OnClickListener
{
    /**
     * A single InfoProvider handles every lookup on this screen, including the one clickToPay
     * makes through getDataManager.
     */
    InfoProvider personalInfoController;

    ListView lv_education, lv_experience;
    RecyclerView rlv_interview, rlv_offer;
    AddEduAdapter eduAdapter;
    AddJobAdapter jobAdapter;
    RLVTextAdapter rlvTextAdapter_interview, rlvTextAdapter_offer;
    private RelativeLayout rl_img;
    private ScrollView sv;
    TextView tv_back, tv_expend, tv_intro, tv_special, tv_englishLevel, tv_computerLevel, tv_certificate, tv_softSkill, tv_interest;
    ImageView im_head;
    private Experience experience;
    int index;
    List<String> interviewList, offerList;
    Thoroughbred thoroughbred;
    List<Interest> interestList;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_explore_horse_item);
        findViews();
        setListeners();
        initData();
    }

    private void setListeners()
    {
        tv_back.setOnClickListener(this);
        tv_expend.setOnClickListener(this);
    }

    private void findViews()
    {
        sv = (ScrollView) findViewById(R.id.sv);
        rl_img = (RelativeLayout) findViewById(R.id.rl_img);
        lv_education = (ListView) findViewById(R.id.lv_education);
        lv_experience = (ListView) findViewById(R.id.lv_experience);
        rlv_interview = (RecyclerView) findViewById(R.id.rlv_interview);
        rlv_offer = (RecyclerView) findViewById(R.id.rlv_offer);
        tv_back = (TextView) findViewById(R.id.tv_back);
        tv_expend = (TextView) findViewById(R.id.tv_expend);
        im_head = (ImageView) findViewById(R.id.im_head);
        tv_intro = (TextView) findViewById(R.id.tv_intro);
        tv_special = (TextView) findViewById(R.id.tv_special);
        tv_englishLevel = (TextView) findViewById(R.id.tv_englishLevel);
        tv_computerLevel = (TextView) findViewById(R.id.tv_computerLevel);
        tv_certificate = (TextView) findViewById(R.id.tv_certificate);
        tv_softSkill = (TextView) findViewById(R.id.tv_softSkill);
        tv_interest = (TextView) findViewById(R.id.tv_interest);
    }

    private void initData()
    {
        // -1 when the extra is absent; it is passed to getThoroghbred as is.
        index = getIntent().getIntExtra("index", -1);
        personalInfoController = new InfoProvider();
        // Loaded synchronously, because the uid is needed right away for all the loads that
        // follow.
        thoroughbred = personalInfoController.getThoroghbred(index);
        initOtherData(thoroughbred.getUid());
        initListData(thoroughbred.getUid());

        // These calls only change the heights if an adapter is set; setListViewHeightBasedOnChild
        // returns untouched for a list without one.
        setListViewHeightBasedOnChild(lv_education);
        setListViewHeightBasedOnChild(lv_experience);
    }

    private void initOtherData(long id)
    {
        personalInfoController.getOtherInterests(id, new ContextCallback()
        {
            @Override
            public void response(int state, Object data)
            {
                // Each of these callbacks fills its views only on state 0; on any other state the
                // text set by the layout stays.
                if (state == 0)
                {
                    Interest interest = (Interest) data;
                    tv_interest.setText(interest.getAll());
                }
            }
        });

        personalInfoController.getOtherJobSkill(id, new ContextCallback()
        {
            @Override
            public void response(int state, Object data)
            {
                if (state == 0)
                {
                    JobsSkill jobsSkill = (JobsSkill) data;
                    tv_englishLevel.setText(jobsSkill.getEnglishlevel());
                    tv_computerLevel.setText(jobsSkill.getAllComLevel());
                    tv_certificate.setText(jobsSkill.getAllCertificate());
                    tv_softSkill.setText(jobsSkill.getAllSoftSkill());
                }
            }
        });
        personalInfoController.getOtherPersonalChar(id, new ContextCallback()
        {
            @Override
            public void response(int state, Object data)
            {
                if (state == 0)
                {
                    PersonalChar personalChar = (PersonalChar) data;
                    tv_special.setText(personalChar.getAll());
                }
            }
        });
    }

    private void initListData(long id)
    {
        // getExperience returns an Experience immediately, and its lists feed the grids below. The
        // callback redraws both grids, and its null check covers a response that arrives before
        // the adapters are created.
        experience = personalInfoController.getExperience(id, new ContextCallback()
        {
            @Override
            public void response(int state, Object data)
            {
                if (rlvTextAdapter_interview != null && rlvTextAdapter_offer != null)
                {
                    rlvTextAdapter_interview.notifyDataSetChanged();
                    rlvTextAdapter_offer.notifyDataSetChanged();
                }
            }
        });
        interviewList = experience.getInterviewCom();
        offerList = experience.getOfferCom();
        // Three columns per grid, for both the interview and the offer lists.
        GridLayoutManager layoutManager_interview = new GridLayoutManager(this, 3);
        rlvTextAdapter_interview = new RLVTextAdapter(this, interviewList);
        rlv_interview.setLayoutManager(layoutManager_interview);
        rlv_interview.setAdapter(rlvTextAdapter_interview);
        GridLayoutManager layoutManager_offer = new GridLayoutManager(this, 3);
        rlvTextAdapter_offer = new RLVTextAdapter(this, offerList);
        rlv_offer.setLayoutManager(layoutManager_offer);
        rlv_offer.setAdapter(rlvTextAdapter_offer);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        switch(event.getAction()){
            case MotionEvent.ACTION_DOWN:
                event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                event.getY();
                new Matrix();
                break;
            default:
                break;
        }
        // The value returned is always the one from Activity's default handling.
        return super.onTouchEvent(event);
    }

    @Override
    public void onClick(View view)
    {
        switch (view.getId())
        {
            case R.id.tv_back:
                finish();
                break;
            case R.id.tv_expend:
                showPopupWindow(view);
                break;
            default:
                break;
        }
    }

    private void showPopupWindow(View view)
    {
        View contentView = LayoutInflater.from(this).inflate(R.layout.popup_window_expend_inherit, null);
        // Passing true makes the popup focusable. Setting a ColorDrawable background lets taps
        // outside it dismiss it.
        PopupWindow popupWindow = new PopupWindow(contentView
                , ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setTouchable(true);
        popupWindow.setTouchInterceptor(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                // Returning false lets every touch continue to the popup's normal handling.
                return false;
            }
        });
        popupWindow.setBackgroundDrawable(new ColorDrawable());
        LinearLayout ll_message = (LinearLayout) contentView.findViewById(R.id.ll_message);
        LinearLayout ll_pay = (LinearLayout) contentView.findViewById(R.id.ll_pay);
        LinearLayout ll_share = (LinearLayout) contentView.findViewById(R.id.ll_share);
        // One listener serves all three entries.
        ExpendListener expendListener = new ExpendListener(popupWindow);
        ll_message.setOnClickListener(expendListener);
        ll_pay.setOnClickListener(expendListener);
        ll_share.setOnClickListener(expendListener);

        // Anchored below the tapped view, which is tv_expend.
        popupWindow.showAsDropDown(view);
    }

    private void onClick_bt_price2()
    {

    }

    /**
     * Gives a ListView enough height to show all of its rows at once. It measures each row, sums
     * the heights, and adds one divider between each pair of rows. For example, three rows of 100
     * px with a 2 px divider give 300 + 2 × 2 = 304.
     */
    public void setListViewHeightBasedOnChild(ListView listView)
    {
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null)
        {
            return;
        }

        int totalHeight = 0;
        for (int i = 0; i < listAdapter.getCount(); i++)
        {
            View listItem = listAdapter.getView(i, null, listView);
            // measure(0, 0) passes MeasureSpec UNSPECIFIED with size 0 for both dimensions, so
            // each row reports its natural height.
            listItem.measure(0, 0);
            totalHeight += listItem.getMeasuredHeight();
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
        listView.setLayoutParams(params);
    }

    private class ExpendListener implements View.OnClickListener
    {
        PopupWindow popupWindow;

        public ExpendListener(PopupWindow popupWindow)
        {
            this.popupWindow = popupWindow;
        }

        @Override
        public void onClick(View v)
        {
            // Dismissing first keeps the popup from staying over the activity that the chosen
            // action opens.
            popupWindow.dismiss();
            int id = v.getId();
            switch (id)
            {
                case R.id.ll_pay:
                    clickToPay();
                    break;
                case R.id.ll_message:
                    clickToCommunicate();
                    break;
                case R.id.ll_share:
                    clickToShare();
                    break;
            }
        }
    }

    private void clickToCommunicate()
    {
        Intent intent = new Intent(this, ChatActivity.class);
        // The uid, account and name go under ChatActivity's own key constants.
        intent.putExtra(ChatActivity.USERID, thoroughbred.getUid());
        intent.putExtra(ChatActivity.ACCOUNT, thoroughbred.getAccount());
        intent.putExtra(ChatActivity.NAME, thoroughbred.getName());
        startActivity(intent);
    }

    private void clickToShare()
    {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        // The shared text is the name, a full-width colon, then the intro; createChooser makes the
        // system show the app picker every time.
        intent.putExtra(Intent.EXTRA_TEXT, thoroughbred.getName() + "：" + thoroughbred.getIntro());
        startActivity(Intent.createChooser(intent, "分享到"));
    }

    /**
     * Sets a GridView's height from its items, assuming three columns. An empty adapter gives a
     * height of one vertical spacing. Otherwise it measures the first count/3 + 1 items and adds
     * spacing × (count/3 − 1). For example, 7 items gives count/3 = 2, so items 0 to 2 are
     * measured and one spacing is added.
     */
    public void setGridViewHeightBasedOnChild(GridView gridView)
    {
        // 获取GridView对应的Adapter
        ListAdapter listAdapter = gridView.getAdapter();
        ViewGroup.LayoutParams params = gridView.getLayoutParams();
        if (listAdapter == null)
        {
            return;
        }
        int totalHeight = 0;
        if (listAdapter.getCount() == 0)
        {
            params.height = gridView.getVerticalSpacing();
        } else
        {
            for (int i = 0; i < listAdapter.getCount() / 3 + 1; i++)
            { // listAdapter.getCount()
                // 返回数据项的数目
                View listItem = listAdapter.getView(i, null, gridView);
                listItem.measure(0, 0); // 计算子项View的宽高
                totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
            }
            params.height = totalHeight + gridView.getVerticalSpacing()
                    * (listAdapter.getCount() / 3 - 1);
        }
        gridView.setLayoutParams(params);
    }

    /**
     * "inherit" and "index" match ConfirmOrderActivity's INHERIT and INDEX keys, which it reads to
     * load the PayItem: the index is the talent's own entry in the provider list.
     */
    private void clickToPay()
    {
        // Scans the inherit users in order for the first one whose uid equals this talent's uid.
        // If none matches, a toast is shown and nothing is opened.
        List<Inherit> inherits = personalInfoController.getDataManager().getInheritUsers();
        for (int i = 0; i < inherits.size(); i++)
        {
            if (inherits.get(i).getUid() == thoroughbred.getUid())
            {
                Intent intent=new Intent(this,ConfirmOrderActivity.class);
                intent.putExtra("type","inherit");
                // i is the position in getInheritUsers; ConfirmOrderActivity hands it to
                // getPayItem with serviceId 0, since no SERVICE_ID extra is sent.
                intent.putExtra("index",i);
                startActivity(intent);
                return;
            }
        }
        Toast.makeText(this, "此用户没有可购买的服务", Toast.LENGTH_SHORT).show();
    }
}
