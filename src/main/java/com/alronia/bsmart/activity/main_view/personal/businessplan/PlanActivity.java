/*
 * Serves as the hub screen of a business plan: it inflates the startup layout, looks up a tab row,
 * a back label, nine section buttons and nine toggles, then attaches their listeners. Every
 * section button shares the activity's own onClick, which maps the tapped view's id to the
 * matching section activity and starts it. The tab row opens StartupLabelActivity and the back
 * label finishes this screen. findViews must run before setListeners, because the listeners are
 * attached through the fields it fills.
 */
package com.alronia.bsmart.activity.main_view.personal.businessplan;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.alronia.bsmart.R;

public class PlanActivity extends Activity implements View.OnClickListener {
	/**
	 * Section buttons. All nine are routed through this activity's onClick and told apart there by
	 * view id.
	 */
	private Button projectButton;
	private Button productButton;
	private Button marketButton;
	private Button marketingButton;
	private Button managementButton;
	private Button financeButton;
	private Button implementButton;
	private Button businessButton;
	private Button riskButton;
	/**
	 * Row that opens StartupLabelActivity when tapped.
	 */
	private RelativeLayout rl_tab;
	private TextView tv_back;
	/**
	 * Toggles looked up by id. Field names don't all match their ids; for example,
	 * tb_opportunities is bound to R.id.tb_risk and tb_financing to R.id.tb_finance.
	 */
	private ToggleButton tb_project;
	private ToggleButton tb_produce;
	private ToggleButton tb_market;
	private ToggleButton tb_marketing;
	private ToggleButton tb_management;
	private ToggleButton tb_financing;
	private ToggleButton tb_implementation;
	private ToggleButton tb_bussiness;
	private ToggleButton tb_opportunities;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before findViews, since findViewById searches only the inflated
		// content and would otherwise return null.
		setContentView(R.layout.tab_me_startup);

		findViews();
		setListeners();

	}

	/**
	 * Each result is cast to its widget type, so a view that has one of these ids but is of
	 * another type fails here with a ClassCastException.
	 */
	private void findViews() {
		rl_tab = (RelativeLayout) findViewById(R.id.rl_tab);
		tv_back = (TextView) findViewById(R.id.tv_back);
		projectButton = (Button) findViewById(R.id.ProjectButton);
		productButton = (Button) findViewById(R.id.ProductButton);
		marketButton = (Button) findViewById(R.id.MarketButton);
		marketingButton = (Button) findViewById(R.id.MarketingButton);
		managementButton = (Button) findViewById(R.id.ManagementButton);
		financeButton = (Button) findViewById(R.id.FinanceButton);
		implementButton = (Button) findViewById(R.id.ImplementButton);
		businessButton = (Button) findViewById(R.id.BusinessButton);
		riskButton = (Button) findViewById(R.id.RiskButton);
		tb_project = (ToggleButton) findViewById(R.id.tb_project);
		tb_produce = (ToggleButton) findViewById(R.id.tb_produce);
		tb_market = (ToggleButton) findViewById(R.id.tb_market);
		tb_marketing = (ToggleButton) findViewById(R.id.tb_marketing);
		tb_bussiness = (ToggleButton) findViewById(R.id.tb_business);
		tb_management = (ToggleButton) findViewById(R.id.tb_management);
		tb_implementation = (ToggleButton) findViewById(R.id.tb_implement);
		tb_financing = (ToggleButton) findViewById(R.id.tb_finance);
		tb_opportunities = (ToggleButton) findViewById(R.id.tb_risk);

	}

	private void setListeners() {
		rl_tab.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(PlanActivity.this, StartupLabelActivity.class);
				startActivity(intent);

			}
		});
		// The activity itself is the listener, so one switch in onClick serves all nine section
		// buttons.
		projectButton.setOnClickListener(this);
		productButton.setOnClickListener(this);
		marketButton.setOnClickListener(this);
		managementButton.setOnClickListener(this);
		marketingButton.setOnClickListener(this);
		implementButton.setOnClickListener(this);
		businessButton.setOnClickListener(this);
		financeButton.setOnClickListener(this);
		riskButton.setOnClickListener(this);
		// The back label closes this screen, returning to whatever started it.
		tv_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();

			}
		});
		tb_project.setOnCheckedChangeListener(new SwitchListener());
		tb_produce.setOnCheckedChangeListener(new SwitchListener());
		tb_market.setOnCheckedChangeListener(new SwitchListener());
		tb_marketing.setOnCheckedChangeListener(new SwitchListener());
		tb_bussiness.setOnCheckedChangeListener(new SwitchListener());
		tb_management.setOnCheckedChangeListener(new SwitchListener());
		tb_implementation.setOnCheckedChangeListener(new SwitchListener());
		tb_financing.setOnCheckedChangeListener(new SwitchListener());
		tb_opportunities.setOnCheckedChangeListener(new SwitchListener());

	}

	@Override
	public void onClick(View v) {
		// Built empty and given its target class by the switch below. Each case pairs one button
		// id with one section screen; for example, a tap on RiskButton sets RiskActivity as the
		// target.
		Intent intent = new Intent();

		switch (v.getId()) {
		case R.id.ProjectButton:
			intent.setClass(this, ProjectActivity.class);
			break;
		case R.id.ProductButton:
			intent.setClass(this, ProductActivity.class);
			break;
		case R.id.MarketButton:
			intent.setClass(this, MarketActivity.class);
			break;
		case R.id.MarketingButton:
			intent.setClass(this, MarketingActivity.class);
			break;
		case R.id.BusinessButton:
			intent.setClass(this, BusinessActivity.class);
			break;
		case R.id.ManagementButton:
			intent.setClass(this, ManagementActivity.class);
			break;
		case R.id.ImplementButton:
			intent.setClass(this, ImplementActivity.class);
			break;
		case R.id.FinanceButton:
			intent.setClass(this, FinanceActivity.class);
			break;
		case R.id.RiskButton:
			intent.setClass(this, RiskActivity.class);
			break;
		default:
			break;
		}

		// Started without a request code, so no result from the section screen comes back here.
		startActivity(intent);

	}

	class SwitchListener implements CompoundButton.OnCheckedChangeListener {

		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

		}

	}
}
