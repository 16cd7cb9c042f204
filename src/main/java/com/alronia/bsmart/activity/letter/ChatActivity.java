/*
 * Shows one conversation and sends new messages in it. The caller's intent supplies a user id, an
 * account or both. initData picks an IMManager from them and loads its chat log into lt_data,
 * which chatMessageAdapter shows in the ListView. The send button and the IMManager's
 * ContextCallback replies both refresh that adapter and scroll to the last row; a reply with state
 * -1 is shown as a toast instead. The Back key first closes the face panel if it is open.
 */
package com.alronia.bsmart.activity.letter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alronia.bsmart.R;
import com.alronia.bsmart.domain.context.ContextCallback;
import com.alronia.bsmart.domain.context.IMManager;
import com.alronia.bsmart.domain.enity.chatMessageEntity;

import java.util.Calendar;
import java.util.List;

public class ChatActivity extends Activity implements View.OnClickListener, ContextCallback {

	private ListView lv_content;
	private EditText et_content;
	private Button bt_send;
	TextView tv_title;
	private List<chatMessageEntity> lt_data;

	private chatMessageAdapter cm_dapter;

	private IMManager imManager;
	private long uid;
	private String account;
	private String name;

	public static final String ACCOUNT = "ACCOUNT";
	public static final String USERID = "id";
	public static final String NAME = "name";

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		FaceConversionUtil.getInstace().getFileText(getApplication());
		setContentView(R.layout.activity_chat);
		// Keeps the soft keyboard hidden whenever this window gains focus, so the screen opens on
		// the message list rather than on the input field.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		// initView must run first, because initData writes the title into tv_title and attaches
		// the adapter to lv_content.
		initView();
		initData();

	}

	public void initView() {

		lv_content = (ListView) findViewById(R.id.listview);
		bt_send = (Button) findViewById(R.id.btn_send);
		bt_send.setOnClickListener(this);
		et_content = (EditText) findViewById(R.id.et_sendmessage);
		tv_title = (TextView) findViewById(R.id.tv_title);

	}

	public void initData() {
		// 获得上一个界面传来的ID和account
		Intent intent = getIntent();
		// -1 marks a missing id; the check below and the branch in onClick both rely on that
		// value.
		uid = intent.getLongExtra(USERID, -1);
		account = intent.getStringExtra(ACCOUNT);
		name = intent.getStringExtra(NAME);
		tv_title.setText(name);

		// 如果没有从上一个界面获得ID或者account，则输出“未存在此用户”
		if (uid == -1 && account == null) {

			// The screen closes only when both id and account are missing; either one alone is
			// enough to open a chat.
			Toast.makeText(this, "未存在此用户", Toast.LENGTH_SHORT).show();
			finish();
		} else {
			if (uid != -1) {
				imManager = new IMManager(uid, this);
				lt_data = imManager.getChatLogs(uid);
			}
			// This is checked after the id, so when both are given, the account-based IMManager
			// and chat log replace the id-based ones.
			if (account != null) {
				imManager = new IMManager(account, this);
				lt_data = imManager.getChatLogs(account);
			}
			// The adapter reads lt_data directly, so later notifyDataSetChanged calls show
			// whatever that list holds at the time.
			cm_dapter = new chatMessageAdapter(this, lt_data);
			lv_content.setAdapter(cm_dapter);

			// 设置默认显示的聊天信息为最新发送过来的东西。
			lv_content.setSelection(cm_dapter.getCount() - 1);

		}

	}

	@Override
	public void onClick(View v) {
		if (!et_content.getText().toString().isEmpty()) {

			chatMessageEntity entity = new chatMessageEntity();
			entity.setText(et_content.getText().toString());
			// With no id, the text alone is sent through the account-based manager; otherwise the
			// whole entity is sent to uid.
			if (uid == -1)
				imManager.sendMessage(entity.getText(), this);
			else
				imManager.sendMessage(uid, entity, this);
			// Clearing the field also keeps a second tap from resending the same text, since empty
			// input is ignored above.
			et_content.setText("");
			cm_dapter.notifyDataSetChanged();
			// 刷新ListView
			lv_content.setSelection(cm_dapter.getCount() - 1);

		}

	}

	// 处理Back键，表情面板打开时先将其隐藏
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// A true from hideFaceView consumes the key so the activity stays open; otherwise the
		// default Back handling runs.
		if ((keyCode == event.KEYCODE_BACK)) {
			if (((FacerelativeLayout) findViewById(R.id.FaceRelativeLayout)).hideFaceView())
				return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void response(int state, Object data) {

		// State -1 marks a failure, and data is shown as its message; "" + data turns a null into
		// the text null.
		if (state == -1) {
			Toast.makeText(this, "" + data, Toast.LENGTH_SHORT).show();
		} else {
			cm_dapter.notifyDataSetChanged();
			// 刷新ListView
			lv_content.setSelection(cm_dapter.getCount() - 1);
		}

	}

	private String getDate() {

		Calendar c = Calendar.getInstance();
		String year = String.valueOf(c.get(Calendar.YEAR));
		String month = String.valueOf(c.get(Calendar.MONTH) + 1);
		String day = String.valueOf(c.get(Calendar.DAY_OF_MONTH));
		String hour = String.valueOf(c.get(Calendar.HOUR_OF_DAY));
		String mins = String.valueOf(c.get(Calendar.MINUTE));

		StringBuffer sbBuffer = new StringBuffer();
		sbBuffer.append(year + "-" + month + "-" + day + " " + hour + ":" + mins);

		return sbBuffer.toString();

	}

	public void back(View view) {
		finish();
	}

}
