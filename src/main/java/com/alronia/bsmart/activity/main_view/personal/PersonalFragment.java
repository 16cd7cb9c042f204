/*
 * Personal tab that shows the user's name and avatar and opens a separate activity for each menu
 * row. onCreateView inflates the layout once, binds the views, attaches one shared click handler
 * and loads the profile through an InfoProvider. Later calls return the same cached view. onResume
 * reads the provider's master user again, so changes made in the opened screens appear on return.
 * Logging out asks for confirmation, calls logout, starts LogActivity and finishes the host
 * activity.
 */
package com.alronia.bsmart.activity.main_view.personal;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alronia.bsmart.R;
import com.alronia.bsmart.activity.main_view.personal.businessplan.PlanActivity;
import com.alronia.bsmart.activity.start_view.LogActivity;
import com.alronia.bsmart.domain.context.ContextCallback;
import com.alronia.bsmart.domain.context.InfoProvider;
import com.alronia.bsmart.domain.enity.User;

/**
 * 个人信息界面
 * 
 */
public class PersonalFragment extends Fragment {

	private TextView tv_name;
	/**
	 * Root view cached across onCreateView calls, so the views, listeners and provider are created
	 * only the first time.
	 */
	private View view;
	private ImageView im_head;
	private LinearLayout ll_message;
	private LinearLayout ll_upgrade;
	private LinearLayout ll_personal_experience;
	private LinearLayout ll_personal_info;
	private LinearLayout ll_set;
	private TextView tv_logout;
	private LinearLayout ll_record;
	private LinearLayout ll_contact;

	private InfoProvider infoController;

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		if (view == null) {
			view = inflater.inflate(R.layout.fragment_person, null);
			findView();
			setListener();
			initData();

		}
		// A cached view can still be attached to the container from an earlier call, and a View
		// may have only one parent. It is therefore detached before being returned, so the
		// fragment manager can add it again.
		ViewGroup parent = (ViewGroup) view.getParent();
		if (parent != null) {
			parent.removeView(view);
		}

		return view;
	}

	private void initData() {
		infoController = new InfoProvider();
		infoController.getBaseInfo(new ContextCallback() {
			@Override
			public void response(int state, Object data) {
				// Only a loaded profile carries a User; a failure leaves the name and head shown.
				if (state == 0) {
					tv_name.setText(((User) data).getName());
					im_head.setImageBitmap(((User) data).getImage_bm());
				}
			}
		});
	}

	/**
	 * The profile screens change the same user, so its name and avatar are shown again on return.
	 */
	@Override
	public void onResume() {
		super.onResume();
		// infoController is set by initData during the first onCreateView, which the fragment
		// lifecycle runs before onResume. The name is always overwritten, but the image only when
		// the user has one, so an existing avatar otherwise stays.
		User user = infoController.getDataManager().getMasterUser();
		tv_name.setText(user.getName());
		if (user.getImage_bm() != null) {
			im_head.setImageBitmap(user.getImage_bm());
		}
	}

	private void findView() {
		tv_name = (TextView) view.findViewById(R.id.tv_name);
		im_head = (ImageView) view.findViewById(R.id.im_head);
		ll_message = (LinearLayout) view.findViewById(R.id.ll_message);
		ll_upgrade = (LinearLayout) view.findViewById(R.id.ll_upgrade);
		ll_personal_experience = (LinearLayout) view
				.findViewById(R.id.ll_item_experience);
		ll_personal_info = (LinearLayout) view
				.findViewById(R.id.ll_item_me);
		ll_set = (LinearLayout) view.findViewById(R.id.ll_set);
		ll_record = (LinearLayout) view.findViewById(R.id.ll_record);
		ll_contact = (LinearLayout) view.findViewById(R.id.ll_contact);
		
		tv_logout = (TextView) view.findViewById(R.id.tv_logout);

	}

	/**
	 * A single instance serves every row. It dispatches on the clicked view's id, and each id
	 * leads to exactly one click method.
	 */
	private class OnClickEvent implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.ll_upgrade:
				clickUpgrade();
				break;
			case R.id.ll_item_me:
				clickItemMe();
				break;
			case R.id.ll_message:
				clickMessage();
				break;
			case R.id.ll_contact:
				clickContact();
				break;
			case R.id.ll_record:
				clickRecord();
				break;
			case R.id.ll_item_experience:
				clickItemExperience();
				break;
			case R.id.ll_set:
				clickSet();
				break;
			case R.id.tv_logout:
				clickLogout();
				break;
			case R.id.rl_plan:
				clickPlan();
				break;
			case R.id.rl_inform:
				clickItemInform();
				break;
			case R.id.rl_assign_task:
				clickItemAssignTask();
				break;
			case R.id.rl_create_groub:
				clickItemCreateGroub();
				break;
			case R.id.rl_organize_meeting:
				clickItemOrganizeMeeting();
				break;
			}
		}

	}

	private void clickLogout() {
		// The negative button has no listener, so Cancel only dismisses the dialog.
		AlertDialog dialog = new AlertDialog.Builder(getActivity())
				.setTitle("提示")
				.setMessage("确定要返回登录界面吗？")
				.setPositiveButton("确定",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								// Logout runs before the login screen starts. The host activity is
								// finished afterwards, so Back from the login screen does not
								// return here.
								infoController.logout();

								Intent intent = new Intent(getActivity(),
										LogActivity.class);
								startActivity(intent);
								getActivity().finish();
							}
						}).setNegativeButton("取消", null).create();
		dialog.show();
	}

	/**
	 * This and the following click methods each start one activity with an explicit intent and no
	 * extras, leaving the host activity on the back stack.
	 */
	private void clickUpgrade() {
		Intent intent = new Intent(getActivity(), UpgradeActivity.class);
		startActivity(intent);
	}

	private void clickContact() {
		Intent intent = new Intent(getActivity(), ContactActivity.class);
		startActivity(intent);
	}

	private void clickRecord() {
		Intent intent = new Intent(getActivity(), RecordActivity.class);
		startActivity(intent);
	}

	private void clickSet() {
		Intent intent = new Intent(getActivity(), SetActivity.class);
		startActivity(intent);
	}

	private void clickMessage() {
		Intent intent = new Intent(getActivity(), DynamicActivity.class);
		startActivity(intent);
	}

	private void clickPlan() {
		Intent intent = new Intent(getActivity(), PlanActivity.class);
		startActivity(intent);
	}

	private void clickItemExperience() {
		Intent intent = new Intent(getActivity(), ExperienceActivity.class);
		startActivity(intent);
	}

	private void clickItemInform() {
		Intent intent = new Intent(getActivity(), InformActivity.class);
		startActivity(intent);
	}

	private void clickItemAssignTask() {
		Intent intent = new Intent(getActivity(), AssginTaskActivity.class);
		startActivity(intent);
	}

	private void clickItemMe() {
		Intent intent = new Intent(getActivity(), PersonalInfoActivity.class);
		startActivity(intent);
	}

	private void clickItemCreateGroub() {
		Intent intent = new Intent(getActivity(), GroubActivity.class);
		startActivity(intent);
	}

	private void clickItemOrganizeMeeting() {
		Intent intent = new Intent(getActivity(), OrangizeMeetingActivity.class);
		startActivity(intent);
	}

	/**
	 * Uses the fields filled by findView, so it must run after it. The five rl_ rows are looked up
	 * directly in the view and never stored.
	 */
	private void setListener() {
		OnClickEvent onClickEvent = new OnClickEvent();
		this.ll_message.setOnClickListener(onClickEvent);
		this.tv_logout.setOnClickListener(onClickEvent);
        this.ll_upgrade.setOnClickListener(onClickEvent);
        this.ll_personal_experience.setOnClickListener(onClickEvent);
        this.ll_personal_info.setOnClickListener(onClickEvent);
        this.ll_set.setOnClickListener(onClickEvent);
        
        this.ll_record.setOnClickListener(onClickEvent);
        this.ll_contact.setOnClickListener(onClickEvent);
        view.findViewById(R.id.rl_plan).setOnClickListener(onClickEvent);
        view.findViewById(R.id.rl_inform).setOnClickListener(onClickEvent);
        view.findViewById(R.id.rl_assign_task).setOnClickListener(onClickEvent);
        view.findViewById(R.id.rl_create_groub).setOnClickListener(onClickEvent);
        view.findViewById(R.id.rl_organize_meeting).setOnClickListener(onClickEvent);
	}

}
