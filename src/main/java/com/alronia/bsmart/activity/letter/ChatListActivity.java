package com.alronia.bsmart.activity.letter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.alronia.bsmart.R;

import java.util.ArrayList;
import java.util.List;

/**
 * List of conversations. Each row opens ChatActivity.
 */
public class ChatListActivity extends Activity implements
		AdapterView.OnItemClickListener {
	private ListView lv_chatMenu;
	private List<ChatList> list;
	private ChatListAdapter chatListAdapter;
	private TextView tv_back;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chat_listview);
		lv_chatMenu = (ListView) findViewById(R.id.lv_chatMenu);
		lv_chatMenu.setOnItemClickListener(this);
		tv_back = (TextView) findViewById(R.id.BackButton);
		tv_back.setOnClickListener(new OnClickButton());
		initData();

	}

	/**
	 * Fills the list with ten identical rows: a fixed name, greeting, timestamp and the launcher
	 * icon.
	 */
	public void initData() {

		list = new ArrayList<ChatList>();
		for (int i = 0; i < 10; i++) {
			ChatList ch = new ChatList();
			ch.setName("Nimbo");
			ch.setContent("欢迎你加入Nimbo大家庭");
			ch.setTime("2015-03-15 11:00");
			ch.setTouxiang(R.drawable.ic_launcher);
			list.add(ch);
		}
		chatListAdapter = new ChatListAdapter(this, list);
		lv_chatMenu.setAdapter(chatListAdapter);

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent(this, ChatActivity.class);
		startActivity(intent);
	}

	/**
	 * Only the back button id is handled here. Any other id does nothing.
	 */
	class OnClickButton implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.BackButton:
				ChatListActivity.this.finish();
				break;
			default:
				break;
			}

		}

	}
}
