/*
 * Shows a startup project's profile as expandable sections of question rows, where tapping a row
 * reveals its answer text. onCreate binds the layout's views, attaches the click listeners, then
 * groups each section's question rows into titleList and reads the project details from the
 * launching Intent. TitleListener expands or collapses a whole section. Collapsing also hides that
 * section's answers and clears their flags, so a reopened section starts with every answer closed.
 * QuestionListener opens or closes one answer at a time, using per-section boolean arrays it
 * shares with TitleListener. A "more" label opens a popup whose message entry shows either a
 * contact dialog or a toast, depending on the phone and QQ values taken from the Intent.
 */
package com.alronia.bsmart.activity.main_view.explore;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.alronia.bsmart.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps every section header, question row and answer view in its own field. Beside them it keeps
 * show flags that mirror what is on screen, and the click listeners below read and write both. The
 * visibility of a view and its flag must change together, or the next tap takes the wrong branch.
 */
public class StartupActivity extends Activity {
	
	Button back = null;
	
	/**
	 * Scrolled to the end by scrollToBottom when the last section or its last answer opens.
	 */
	ScrollView scrollView = null;
	RelativeLayout rl_tab = null;
	
	TextView project = null;
	LinearLayout ll_projectq1 = null;
	LinearLayout ll_projectq2 = null;
	LinearLayout ll_projectq3 = null;
	LinearLayout ll_projectq4 = null;
	LinearLayout ll_projectq5 = null;
	RelativeLayout projectq1 = null;
	RelativeLayout projectq2 = null;
	RelativeLayout projectq3 = null;
	RelativeLayout projectq4 = null;
	RelativeLayout projectq5 = null;
	TextView projecta1 = null;
	TextView projecta2 = null;
	TextView projecta3 = null;
	TextView projecta4 = null;
	TextView projecta5 = null;
	
	TextView product = null;
	LinearLayout ll_productq1 = null;
	LinearLayout ll_productq2 = null;
	LinearLayout ll_productq3 = null;
	LinearLayout ll_productq4 = null;
	LinearLayout ll_productq5 = null;
	RelativeLayout productq1 = null;
	RelativeLayout productq2 = null;
	RelativeLayout productq3 = null;
	RelativeLayout productq4 = null;
	RelativeLayout productq5 = null;
	TextView producta1 = null;
	TextView producta2 = null;
	TextView producta3 = null;
	TextView producta4 = null;
	TextView producta5 = null;
	
	TextView market = null;
	LinearLayout ll_marketq1 = null;
	LinearLayout ll_marketq2 = null;
	LinearLayout ll_marketq3 = null;
	LinearLayout ll_marketq4 = null;
	LinearLayout ll_marketq5 = null;
	RelativeLayout marketq1 = null;
	RelativeLayout marketq2 = null;
	RelativeLayout marketq3 = null;
	RelativeLayout marketq4 = null;
	RelativeLayout marketq5 = null;
	TextView marketa1 = null;
	TextView marketa2 = null;
	TextView marketa3 = null;
	TextView marketa4 = null;
	TextView marketa5 = null;
	
	TextView marketing = null;
	LinearLayout ll_marketingq1 = null;
	LinearLayout ll_marketingq2 = null;
	LinearLayout ll_marketingq3 = null;
	LinearLayout ll_marketingq4 = null;
	RelativeLayout marketingq1 = null;
	RelativeLayout marketingq2 = null;
	RelativeLayout marketingq3 = null;
	RelativeLayout marketingq4 = null;
	TextView marketinga1 = null;
	TextView marketinga2 = null;
	TextView marketinga3 = null;
	TextView marketinga4 = null;
	
	TextView business = null;
	LinearLayout ll_businessq1 = null;
	LinearLayout ll_businessq2 = null;
	LinearLayout ll_businessq3 = null;
	RelativeLayout businessq1 = null;
	RelativeLayout businessq2 = null;
	RelativeLayout businessq3 = null;
	TextView businessa1 = null;
	TextView businessa2 = null;
	TextView businessa3 = null;
	
	TextView management = null;
	
	TextView implement = null;
	RelativeLayout implementq1 = null;
	RelativeLayout implementq2 = null;
	RelativeLayout implementq3 = null;
	TextView implementa1 = null;
	TextView implementa2 = null;
	TextView implementa3 = null;
	
	TextView finance = null;
	
	TextView risk = null;
	RelativeLayout riskq1 = null;
	RelativeLayout riskq2 = null;
	TextView riska1 = null;
	TextView riska2 = null;
	
	// 项目编号、用户编号、项目名、创始人、开始时间、行业方向、融资阶段、项目介绍、融资额度、所在地区、电话、QQ
	String sid,uid,name,founder,startTime,direction1,direction2,stage,summary,fund,location,phone,qq;
	/**
	 * Photo read as a Parcelable extra under "photo". It is null when the Intent carries no such
	 * extra.
	 */
	Bitmap bitmap;
	/**
	 * Question-row lists per section, in this order: 0 project, 1 product, 2 market, 3 marketing,
	 * 4 business, 5 implement, 6 risk. TitleListener reads these positions directly, so init must
	 * add the lists in exactly this order.
	 */
	List<ArrayList<RelativeLayout>> titleList = new ArrayList<ArrayList<RelativeLayout>>();
	ArrayList<RelativeLayout> projectQList = new ArrayList<RelativeLayout>();
	ArrayList<ImageView> projectArrowList = new ArrayList<ImageView>();
	ArrayList<RelativeLayout> productQList = new ArrayList<RelativeLayout>();
	ArrayList<RelativeLayout> marketQList = new ArrayList<RelativeLayout>();
	ArrayList<RelativeLayout> marketingQList = new ArrayList<RelativeLayout>();
	ArrayList<RelativeLayout> businessQList = new ArrayList<RelativeLayout>();
	ArrayList<RelativeLayout> implementQList = new ArrayList<RelativeLayout>();
	ArrayList<RelativeLayout> riskQList = new ArrayList<RelativeLayout>();
	
	PopupWindow pw_more;
	TextView tv_more;
	
	LinearLayout ll_pop_more;
	/**
	 * One flag per expandable section, true while its question rows are visible. TitleListener
	 * reads it to choose between the expand branch and the collapse branch.
	 */
	boolean isshow_project = false;
	boolean isshow_product = false;
	boolean isshow_market = false;
	boolean isshow_marketing = false;
	boolean isshow_business = false;
	boolean isshow_implement = false;
	boolean isshow_risk = false;
	/**
	 * Per-answer open flags. Their lengths match the answer views of each section: five, five,
	 * five, four, three, three and two. QuestionListener indexes them by row, and TitleListener
	 * clears a whole array when its section collapses.
	 */
	boolean[] isshow_projectq = new boolean[]{false,false,false,false,false};
	boolean[] isshow_productq = new boolean[]{false,false,false,false,false};
	boolean[] isshow_marketq = new boolean[]{false,false,false,false,false};
	boolean[] isshow_marketingq = new boolean[]{false,false,false,false};
	boolean[] isshow_businessq = new boolean[]{false,false,false};
	boolean[] isshow_implementq = new boolean[]{false,false,false};
	boolean[] isshow_riskq = new boolean[]{false,false};
	/**
	 * Nine entries, all false at start. Of these, only entry 0 is read, by the project case of
	 * TitleListener. While it is true, that section's rows stay hidden.
	 */
	boolean[] isPrivate = new boolean[]{false,false,false,false,false,false,false,false,false};
	/**
	 * index holds the last section code that TitleListener passed to getInfoFromNetwork.
	 */
	int tag = 0,index;
	
	/**
	 * Built while the activity is constructed on the main thread, so the runnables it posts run
	 * where views may be touched.
	 */
	Handler handler = new Handler();
	/**
	 * The order matters. setContentView must come first so findViewById can find the views.
	 * findViews must come before setListener and init, because both dereference the view fields
	 * and would throw NullPointerException on null ones.
	 */
	@Override
	public void onCreate(Bundle savedInstanceStat) {
		super.onCreate(savedInstanceStat);
		setContentView(R.layout.activity_startup0);
		findViews();
		setListener();
		init();
	}
	/**
	 * Gathers the question rows into per-section lists and stores the Intent extras in fields.
	 * findViews must have run first, or the lists are filled with nulls and the loops in
	 * TitleListener fail on the first tap.
	 */
	private void init(){
		projectQList.add(projectq1);
		projectQList.add(projectq2);
		projectQList.add(projectq3);
		projectQList.add(projectq4);
		projectQList.add(projectq5);
		productQList.add(productq1);
		productQList.add(productq2);
		productQList.add(productq3);
		productQList.add(productq4);
		productQList.add(productq5);
		marketQList.add(marketq1);
		marketQList.add(marketq2);
		marketQList.add(marketq3);
		marketQList.add(marketq4);
		marketQList.add(marketq5);
		marketingQList.add(marketingq1);
		marketingQList.add(marketingq2);
		marketingQList.add(marketingq3);
		marketingQList.add(marketingq4);
		businessQList.add(businessq1);
		businessQList.add(businessq2);
		businessQList.add(businessq3);
		implementQList.add(implementq1);
		implementQList.add(implementq2);
		implementQList.add(implementq3);
		riskQList.add(riskq1);
		riskQList.add(riskq2);
		
		// The positions here are the ones TitleListener hard-codes with titleList.get(0) through
		// get(6).
		titleList.add(projectQList);
		titleList.add(productQList);
		titleList.add(marketQList);
		titleList.add(marketingQList);
		titleList.add(businessQList);
		titleList.add(implementQList);
		titleList.add(riskQList);
		
		// Each getStringExtra returns null for a key the caller did not put, so any of these
		// fields may be null. The contact check in showPopupWindow is written with that in mind.
		Intent intent = getIntent();
		sid = intent.getStringExtra("projectID");
		uid = intent.getStringExtra("uid");
		name = intent.getStringExtra("name");
		founder = intent.getStringExtra("founder");
		startTime = intent.getStringExtra("startTime");
		direction1 = intent.getStringExtra("direction1");
		direction2 = intent.getStringExtra("direction2");
		stage = intent.getStringExtra("stage");
		summary = intent.getStringExtra("summary");
		bitmap = intent.getParcelableExtra("photo");
		fund = intent.getStringExtra("fund");
		phone = intent.getStringExtra("phone");
		qq = intent.getStringExtra("qq");
		String province = intent.getStringExtra("province");
		String city = intent.getStringExtra("city");
		// Java string concatenation turns a null operand into the text "null". For example,
		// province null and city "Wuhan" give "null Wuhan", and both missing give "null null".
		location = province + " " + city;
	}
	// 尚未实现
	private void getInfoFromNetwork(String sid,int index){
		
	}
	/**
	 * Each cast must match the view type declared in activity_startup0. A mismatch throws
	 * ClassCastException here, while a missing id leaves the field null and fails later in
	 * setListener or init.
	 */
	private void findViews(){
		scrollView = (ScrollView)findViewById(R.id.sv);
		back = (Button)findViewById(R.id.BackButton);
		project = (TextView)findViewById(R.id.Project);
		product = (TextView)findViewById(R.id.Product);
		market = (TextView)findViewById(R.id.Market);
		marketing = (TextView)findViewById(R.id.Marketing);
		business = (TextView)findViewById(R.id.Business);
		management = (TextView)findViewById(R.id.Management);
		implement = (TextView)findViewById(R.id.Implement);
		finance = (TextView)findViewById(R.id.Finance);
		risk = (TextView)findViewById(R.id.Risk);
		
//		project
		projectq1 = (RelativeLayout)findViewById(R.id.ProjectQ1);
		projectq2 = (RelativeLayout)findViewById(R.id.ProjectQ2);
		projectq3 = (RelativeLayout)findViewById(R.id.ProjectQ3);
		projectq4 = (RelativeLayout)findViewById(R.id.ProjectQ4);
		projectq5 = (RelativeLayout)findViewById(R.id.ProjectQ5);
		projecta1 = (TextView)findViewById(R.id.ProjectA1);
		projecta2 = (TextView)findViewById(R.id.ProjectA2);
		projecta3 = (TextView)findViewById(R.id.ProjectA3);
		projecta4 = (TextView)findViewById(R.id.ProjectA4);
		projecta5 = (TextView)findViewById(R.id.ProjectA5);
		
		productq1 = (RelativeLayout)findViewById(R.id.ProductQ1);
		productq2 = (RelativeLayout)findViewById(R.id.ProductQ2);
		productq3 = (RelativeLayout)findViewById(R.id.ProductQ3);
		productq4 = (RelativeLayout)findViewById(R.id.ProductQ4);
		productq5 = (RelativeLayout)findViewById(R.id.ProductQ5);
		producta1 = (TextView)findViewById(R.id.ProductA1);
		producta2 = (TextView)findViewById(R.id.ProductA2);
		producta3 = (TextView)findViewById(R.id.ProductA3);
		producta4 = (TextView)findViewById(R.id.ProductA4);
		producta5 = (TextView)findViewById(R.id.ProductA5);
		
		marketq1 = (RelativeLayout)findViewById(R.id.MarketQ1);
		marketq2 = (RelativeLayout)findViewById(R.id.MarketQ2);
		marketq3 = (RelativeLayout)findViewById(R.id.MarketQ3);
		marketq4 = (RelativeLayout)findViewById(R.id.MarketQ4);
		marketq5 = (RelativeLayout)findViewById(R.id.MarketQ5);
		marketa1 = (TextView)findViewById(R.id.MarketA1);
		marketa2 = (TextView)findViewById(R.id.MarketA2);
		marketa3 = (TextView)findViewById(R.id.MarketA3);
		marketa4 = (TextView)findViewById(R.id.MarketA4);
		marketa5 = (TextView)findViewById(R.id.MarketA5);
		
		marketingq1 = (RelativeLayout)findViewById(R.id.MarketingQ1);
		marketingq2 = (RelativeLayout)findViewById(R.id.MarketingQ2);
		marketingq3 = (RelativeLayout)findViewById(R.id.MarketingQ3);
		marketingq4 = (RelativeLayout)findViewById(R.id.MarketingQ4);
		marketinga1 = (TextView)findViewById(R.id.MarketingA1);
		marketinga2 = (TextView)findViewById(R.id.MarketingA2);
		marketinga3 = (TextView)findViewById(R.id.MarketingA3);
		marketinga4 = (TextView)findViewById(R.id.MarketingA4);
		
		businessq1 = (RelativeLayout)findViewById(R.id.BusinessQ1);
		businessq2 = (RelativeLayout)findViewById(R.id.BusinessQ2);
		businessq3 = (RelativeLayout)findViewById(R.id.BusinessQ3);
		businessa1 = (TextView)findViewById(R.id.BusinessA1);
		businessa2 = (TextView)findViewById(R.id.BusinessA2);
		businessa3 = (TextView)findViewById(R.id.BusinessA3);
		
		implementq1 = (RelativeLayout)findViewById(R.id.ImplementQ1);
		implementq2 = (RelativeLayout)findViewById(R.id.ImplementQ2);
		implementq3 = (RelativeLayout)findViewById(R.id.ImplementQ3);
		implementa1 = (TextView)findViewById(R.id.ImplementA1);
		implementa2 = (TextView)findViewById(R.id.ImplementA2);
		implementa3 = (TextView)findViewById(R.id.ImplementA3);
		
		riskq1 = (RelativeLayout)findViewById(R.id.RiskQ1);
		riskq2 = (RelativeLayout)findViewById(R.id.RiskQ2);
		riska1 = (TextView)findViewById(R.id.RiskA1);
		riska2 = (TextView)findViewById(R.id.RiskA2);
		
		// The inflation on the next line uses a null root, so ll_pop_more belongs to a separate
		// view tree that is never attached to this window.
		tv_more = (TextView)findViewById(R.id.tv_more);  //更多
		//从弹出布局中获取
		ll_pop_more = (LinearLayout) getLayoutInflater().inflate(R.layout.activity_startup_more_popwindow,null).findViewById(R.id.ll_startup_more_pop);
	
	}
	/**
	 * One TitleListener and one QuestionListener instance are shared by all their views, and each
	 * dispatches on the clicked view's id. The management and finance headers get no listener, so
	 * tapping them does nothing.
	 */
	private void setListener(){
		TitleListener titleListener = new TitleListener();
		project.setOnClickListener(titleListener);
		product.setOnClickListener(titleListener);
		market.setOnClickListener(titleListener);
		marketing.setOnClickListener(titleListener);
		business.setOnClickListener(titleListener);
		implement.setOnClickListener(titleListener);
		risk.setOnClickListener(titleListener);
		
		QuestionListener questionListener = new QuestionListener();
		projectq1.setOnClickListener(questionListener);
		projectq2.setOnClickListener(questionListener);
		projectq3.setOnClickListener(questionListener);
		projectq4.setOnClickListener(questionListener);
		projectq5.setOnClickListener(questionListener);
		productq1.setOnClickListener(questionListener);
		productq2.setOnClickListener(questionListener);
		productq3.setOnClickListener(questionListener);
		productq4.setOnClickListener(questionListener);
		productq5.setOnClickListener(questionListener);
		marketq1.setOnClickListener(questionListener);
		marketq2.setOnClickListener(questionListener);
		marketq3.setOnClickListener(questionListener);
		marketq4.setOnClickListener(questionListener);
		marketq5.setOnClickListener(questionListener);
		marketingq1.setOnClickListener(questionListener);
		marketingq2.setOnClickListener(questionListener);
		marketingq3.setOnClickListener(questionListener);
		marketingq4.setOnClickListener(questionListener);
		businessq1.setOnClickListener(questionListener);
		businessq2.setOnClickListener(questionListener);
		businessq3.setOnClickListener(questionListener);
		implementq1.setOnClickListener(questionListener);
		implementq2.setOnClickListener(questionListener);
		implementq3.setOnClickListener(questionListener);
		riskq1.setOnClickListener(questionListener);
		riskq2.setOnClickListener(questionListener);
		
		// finish closes this screen and returns to whatever activity started it.
		back.setOnClickListener(new OnClickListener() {
			
			public void onClick(View v) {
				finish();
			}
		});
		tv_more.setOnClickListener(new PopupWindowListener());
		
	}
	/**
	 * Expands or collapses one section per tap. Expanding shows every question row of that section
	 * and passes the section's code and sid to getInfoFromNetwork. Collapsing hides the rows and
	 * the answers beneath them, then clears that section's answer flags. The list field is
	 * overwritten on every tap and only holds the last section handled.
	 */
	class TitleListener implements OnClickListener{
		ArrayList<RelativeLayout> list;
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.Project:
				list = titleList.get(0);
				// Unlike the other sections, the project case calls getInfoFromNetwork before
				// deciding whether to show anything. The rows appear only when isPrivate[0] is
				// false. If it were true, isshow_project would stay false and every later tap
				// would take this branch again.
				if(!isshow_project){
					index = 1;
					getInfoFromNetwork(sid, index);
					if(!isPrivate[0]){
						for(RelativeLayout r : list){
							r.setVisibility(View.VISIBLE);
						}
						isshow_project = true;
					}
				}
				else{
					// Answers are hidden explicitly because hiding the question rows does not
					// change the answer views' own visibility. Without this, a reopened section
					// would show its old answers already open.
					for(RelativeLayout r : list){
						r.setVisibility(View.GONE);
					}
					projecta1.setVisibility(View.GONE);
					projecta2.setVisibility(View.GONE);
					projecta3.setVisibility(View.GONE);
					projecta4.setVisibility(View.GONE);
					projecta5.setVisibility(View.GONE);
					// Clearing the flags keeps them in step with the hidden answers. Otherwise the
					// first tap on a question after reopening would take the close branch and need
					// a second tap to show the answer.
					for(int i=0;i<isshow_projectq.length;i++) isshow_projectq[i] = false;
					isshow_project = false;
				}
				break;
			case R.id.Product:
				list = titleList.get(1);
				if(!isshow_product){
					for(RelativeLayout r : list){
						r.setVisibility(View.VISIBLE);
					}
					isshow_product = true;
					index = 2;
					getInfoFromNetwork(sid, index);
				}
				else{
					for(RelativeLayout r : list){
						r.setVisibility(View.GONE);
					}
					producta1.setVisibility(View.GONE);
					producta2.setVisibility(View.GONE);
					producta3.setVisibility(View.GONE);
					producta4.setVisibility(View.GONE);
					producta5.setVisibility(View.GONE);
					for(int i=0;i<isshow_productq.length;i++) isshow_productq[i] = false;
					isshow_product = false;
				}
				break;
			case R.id.Market:
				list = titleList.get(2);
				if(!isshow_market){
					for(RelativeLayout r : list){
						r.setVisibility(View.VISIBLE);
					}
					isshow_market = true;
					index = 3;
					getInfoFromNetwork(sid, index);
				}
				else{
					for(RelativeLayout r : list){
						r.setVisibility(View.GONE);
					}
					marketa1.setVisibility(View.GONE);
					marketa2.setVisibility(View.GONE);
					marketa3.setVisibility(View.GONE);
					marketa4.setVisibility(View.GONE);
					marketa5.setVisibility(View.GONE);
					for(int i=0;i<isshow_marketq.length;i++) isshow_marketq[i] = false;
					isshow_market = false;
				}
				break;
			case R.id.Marketing:
				list = titleList.get(3);
				if(!isshow_marketing){
					for(RelativeLayout r : list){
						r.setVisibility(View.VISIBLE);
					}
					isshow_marketing = true;
					index = 4;
					getInfoFromNetwork(sid, index);
				}
				else{
					for(RelativeLayout r : list){
						r.setVisibility(View.GONE);
					}
					marketinga1.setVisibility(View.GONE);
					marketinga2.setVisibility(View.GONE);
					marketinga3.setVisibility(View.GONE);
					marketinga4.setVisibility(View.GONE);
					for(int i=0;i<isshow_marketingq.length;i++) isshow_marketingq[i] = false;
					isshow_marketing = false;
				}
				break;
			case R.id.Business:
				list = titleList.get(4);
				if(!isshow_business){
					for(RelativeLayout r : list){
						r.setVisibility(View.VISIBLE);
					}
					isshow_business = true;
					index = 5;
					getInfoFromNetwork(sid, index);
				}
				else{
					for(RelativeLayout r : list){
						r.setVisibility(View.GONE);
					}
					businessa1.setVisibility(View.GONE);
					businessa2.setVisibility(View.GONE);
					businessa3.setVisibility(View.GONE);
					for(int i=0;i<isshow_businessq.length;i++) isshow_businessq[i] = false;
					isshow_business = false;
				}
				break;
			case R.id.Implement:
				list = titleList.get(5);
				if(!isshow_implement){
					for(RelativeLayout r : list){
						r.setVisibility(View.VISIBLE);
					}
					isshow_implement = true;
					// The code passed to getInfoFromNetwork is not the titleList position:
					// implement sends 7 while reading slot 5, and risk sends 9 while reading slot
					// 6.
					index = 7;
					getInfoFromNetwork(sid, index);
				}
				else{
					for(RelativeLayout r : list){
						r.setVisibility(View.GONE);
					}
					implementa1.setVisibility(View.GONE);
					implementa2.setVisibility(View.GONE);
					implementa3.setVisibility(View.GONE);
					for(int i=0;i<isshow_implementq.length;i++) isshow_implementq[i] = false;
					isshow_implement = false;
				}
				break;
			case R.id.Risk:
				list = titleList.get(6);
				if(!isshow_risk){
					for(RelativeLayout r : list){
						r.setVisibility(View.VISIBLE);
					}
					isshow_risk = true;
					index = 9;
					getInfoFromNetwork(sid, index);
					// Risk is the last section, so its new rows would open below the visible area.
					// The delayed scroll brings them into view.
					scrollToBottom();
				}
				else{
					for(RelativeLayout r : list){
						r.setVisibility(View.GONE);
					}
					riska1.setVisibility(View.GONE);
					riska2.setVisibility(View.GONE);
					for(int i=0;i<isshow_riskq.length;i++) isshow_riskq[i] = false;
					isshow_risk = false;
				}
				break;
			default:
					break;
			}
		}
		
	}
	/**
	 * Opens the "more" popup each time tv_more is tapped, building a new PopupWindow on every tap.
	 */
	class PopupWindowListener implements OnClickListener {
		@Override
		public void onClick(View v) {
			showPopupWindow(v);

		}
	}

	/**
	 * Toggles a single answer under its question row and keeps the matching flag in step. For
	 * example, on the first tap of ProductQ3, isshow_productq[2] is false, so producta3 becomes
	 * VISIBLE and the flag becomes true. A second tap hides it again and resets the flag. Ids not
	 * listed fall through the switch untouched.
	 */
	class QuestionListener implements OnClickListener{
		public void onClick(View v) {
			switch(v.getId()){
			case R.id.ProjectQ1:
				// The flag, not the view's current visibility, decides the branch. Any other code
				// that changes an answer's visibility must update this array too.
				if(!isshow_projectq[0]){
					projecta1.setVisibility(View.VISIBLE);
					isshow_projectq[0] = true;
				}
				else{
					projecta1.setVisibility(View.GONE);
					isshow_projectq[0] = false;
				}
				break;
			case R.id.ProjectQ2:
				if(!isshow_projectq[1]){
					projecta2.setVisibility(View.VISIBLE);
					isshow_projectq[1] = true;
				}
				else{
					projecta2.setVisibility(View.GONE);
					isshow_projectq[1] = false;
				}
				break;
			case R.id.ProjectQ3:
				if(!isshow_projectq[2]){
					projecta3.setVisibility(View.VISIBLE);
					isshow_projectq[2] = true;
				}
				else{
					projecta3.setVisibility(View.GONE);
					isshow_projectq[2] = false;
				}
				break;
			case R.id.ProjectQ4:
				if(!isshow_projectq[3]){
					projecta4.setVisibility(View.VISIBLE);
					isshow_projectq[3] = true;
				}
				else{
					projecta4.setVisibility(View.GONE);
					isshow_projectq[3] = false;
				}
				break;
			case R.id.ProjectQ5:
				if(!isshow_projectq[4]){
					projecta5.setVisibility(View.VISIBLE);
					isshow_projectq[4] = true;
				}
				else{
					projecta5.setVisibility(View.GONE);
					isshow_projectq[4] = false;
				}
				break;
			case R.id.ProductQ1:
				if(!isshow_productq[0]){
					producta1.setVisibility(View.VISIBLE);
					isshow_productq[0] = true;
				}
				else{
					producta1.setVisibility(View.GONE);
					isshow_productq[0] = false;
				}
				break;
			case R.id.ProductQ2:
				if(!isshow_productq[1]){
					producta2.setVisibility(View.VISIBLE);
					isshow_productq[1] = true;
				}
				else{
					producta2.setVisibility(View.GONE);
					isshow_productq[1] = false;
				}
				break;
			case R.id.ProductQ3:
				if(!isshow_productq[2]){
					producta3.setVisibility(View.VISIBLE);
					isshow_productq[2] = true;
				}
				else{
					producta3.setVisibility(View.GONE);
					isshow_productq[2] = false;
				}
				break;
			case R.id.ProductQ4:
				if(!isshow_productq[3]){
					producta4.setVisibility(View.VISIBLE);
					isshow_productq[3] = true;
				}
				else{
					producta4.setVisibility(View.GONE);
					isshow_productq[3] = false;
				}
				break;
			case R.id.ProductQ5:
				if(!isshow_productq[4]){
					producta5.setVisibility(View.VISIBLE);
					isshow_productq[4] = true;
				}
				else{
					producta5.setVisibility(View.GONE);
					isshow_productq[4] = false;
				}
				break;
			case R.id.MarketQ1:
				if(!isshow_marketq[0]){
					marketa1.setVisibility(View.VISIBLE);
					isshow_marketq[0] = true;
				}
				else{
					marketa1.setVisibility(View.GONE);
					isshow_marketq[0] = false;
				}
				break;
			case R.id.MarketQ2:
				if(!isshow_marketq[1]){
					marketa2.setVisibility(View.VISIBLE);
					isshow_marketq[1] = true;
				}
				else{
					marketa2.setVisibility(View.GONE);
					isshow_marketq[1] = false;
				}
				break;
			case R.id.MarketQ3:
				if(!isshow_marketq[2]){
					marketa3.setVisibility(View.VISIBLE);
					isshow_marketq[2] = true;
				}
				else{
					marketa3.setVisibility(View.GONE);
					isshow_marketq[2] = false;
				}
				break;
			case R.id.MarketQ4:
				if(!isshow_marketq[3]){
					marketa4.setVisibility(View.VISIBLE);
					isshow_marketq[3] = true;
				}
				else{
					marketa4.setVisibility(View.GONE);
					isshow_marketq[3] = false;
				}
				break;
			case R.id.MarketQ5:
				if(!isshow_marketq[4]){
					marketa5.setVisibility(View.VISIBLE);
					isshow_marketq[4] = true;
				}
				else{
					marketa5.setVisibility(View.GONE);
					isshow_marketq[4] = false;
				}
				break;
			case R.id.MarketingQ1:
				if(!isshow_marketingq[0]){
					marketinga1.setVisibility(View.VISIBLE);
					isshow_marketingq[0] = true;
				}
				else{
					marketinga1.setVisibility(View.GONE);
					isshow_marketingq[0] = false;
				}
				break;
			case R.id.MarketingQ2:
				if(!isshow_marketingq[1]){
					marketinga2.setVisibility(View.VISIBLE);
					isshow_marketingq[1] = true;
				}
				else{
					marketinga2.setVisibility(View.GONE);
					isshow_marketingq[1] = false;
				}
				break;
			case R.id.MarketingQ3:
				if(!isshow_marketingq[2]){
					marketinga3.setVisibility(View.VISIBLE);
					isshow_marketingq[2] = true;
				}
				else{
					marketinga3.setVisibility(View.GONE);
					isshow_marketingq[2] = false;
				}
				break;
			case R.id.MarketingQ4:
				if(!isshow_marketingq[3]){
					marketinga4.setVisibility(View.VISIBLE);
					isshow_marketingq[3] = true;
				}
				else{
					marketinga4.setVisibility(View.GONE);
					isshow_marketingq[3] = false;
				}
				break;
			case R.id.BusinessQ1:
				if(!isshow_businessq[0]){
					businessa1.setVisibility(View.VISIBLE);
					isshow_businessq[0] = true;
				}
				else{
					businessa1.setVisibility(View.GONE);
					isshow_businessq[0] = false;
				}
				break;
			case R.id.BusinessQ2:
				if(!isshow_businessq[1]){
					businessa2.setVisibility(View.VISIBLE);
					isshow_businessq[1] = true;
				}
				else{
					businessa2.setVisibility(View.GONE);
					isshow_businessq[1] = false;
				}
				break;
			case R.id.BusinessQ3:
				if(!isshow_businessq[2]){
					businessa3.setVisibility(View.VISIBLE);
					isshow_businessq[2] = true;
				}
				else{
					businessa3.setVisibility(View.GONE);
					isshow_businessq[2] = false;
				}
				break;
			case R.id.ImplementQ1:
				if(!isshow_implementq[0]){
					implementa1.setVisibility(View.VISIBLE);
					isshow_implementq[0] = true;
				}
				else{
					implementa1.setVisibility(View.GONE);
					isshow_implementq[0] = false;
				}
				break;
			case R.id.ImplementQ2:
				if(!isshow_implementq[1]){
					implementa2.setVisibility(View.VISIBLE);
					isshow_implementq[1] = true;
				}
				else{
					implementa2.setVisibility(View.GONE);
					isshow_implementq[1] = false;
				}
				break;
			case R.id.ImplementQ3:
				if(!isshow_implementq[2]){
					implementa3.setVisibility(View.VISIBLE);
					isshow_implementq[2] = true;
				}
				else{
					implementa3.setVisibility(View.GONE);
					isshow_implementq[2] = false;
				}
				break;
			case R.id.RiskQ1:
				if(!isshow_riskq[0]){
					riska1.setVisibility(View.VISIBLE);
					isshow_riskq[0] = true;
				}
				else{
					riska1.setVisibility(View.GONE);
					isshow_riskq[0] = false;
				}
				break;
			case R.id.RiskQ2:
				if(!isshow_riskq[1]){
					riska2.setVisibility(View.VISIBLE);
					isshow_riskq[1] = true;
					// RiskQ2 is the last row on the screen, so opening its answer scrolls down to
					// show it. Closing it does not scroll.
					scrollToBottom();
				}
				else{
					riska2.setVisibility(View.GONE);
					isshow_riskq[1] = false;
				}
				break;
			}
		}
	}
	/**
	 * The 200 ms delay gives the layout pass, triggered by the visibility change, a chance to run
	 * first. fullScroll then measures the content at its new height and scrolls to the end.
	 * Without the delay it could stop short of the rows just shown.
	 */
	private void scrollToBottom(){
		handler.postDelayed(new Runnable() {
			
			public void run() {
				scrollView.fullScroll(View.FOCUS_DOWN);
			}
		}, 200);
	}
	/**
	 * Builds a new popup from popup_window_startup and shows it as a drop-down below tv_more. The
	 * parent argument is not used for placement. Its only entry, ll_message, checks the contact
	 * fields and then dismisses the popup.
	 */
	private void showPopupWindow(View parent) {
		View contentView = LayoutInflater.from(this).inflate(R.layout.popup_window_startup, null);  //弹出布局加载
		// WRAP_CONTENT sizes the window to its content, and the final true makes the popup
		// focusable, so it takes key input such as the back press while it is shown.
		final PopupWindow popupWindow = new PopupWindow(contentView,   
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);  //动态计算宽高
		popupWindow.setTouchable(true);  //设置可点击
		//设置触摸监听器
		popupWindow.setTouchInterceptor(new OnTouchListener() {
			// Returning false means the interceptor consumes nothing. Every touch goes on to the
			// popup's normal handling.
			public boolean onTouch(View v, MotionEvent event) {
				return false;
			}
		});
        // A background drawable lets PopupWindow handle touches outside the window and back
        // presses to dismiss it. bt_back_selector also paints the popup's background.
        popupWindow.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.bt_back_selector));
        LinearLayout ll_message = (LinearLayout) contentView.findViewById(R.id.ll_message);
		ll_message.setOnClickListener(new OnClickListener() {
			
			public void onClick(View v) {
				// 未取得的联系方式按未填写处理
				if((phone == null || phone.equals("还未填写")) && (qq == null || qq.equals("还未填写"))){
					Toast.makeText(StartupActivity.this,"对方还未填写联系方式",Toast.LENGTH_SHORT).show();
				}else{
					ContactDialog cd=new ContactDialog(StartupActivity.this, phone, qq);
					cd.setTitle("请选择联系方式");
					cd.show();
				}
				// Dismissing happens in both branches, so the popup closes whether a dialog or a
				// toast follows.
				popupWindow.dismiss();  //popupWindow消失
			}
		});
		//在“更多”下方弹出
		popupWindow.showAsDropDown(tv_more);
	}
	/**
	 * Replaces the literal text "null", such as the result of string concatenation with a null
	 * operand, with an empty-content placeholder, and returns any other string unchanged. A real
	 * null argument throws NullPointerException at s.equals.
	 */
	public String isNull(String s){
		return s.equals("null") ? "(内容为空)":s;
	}
}
