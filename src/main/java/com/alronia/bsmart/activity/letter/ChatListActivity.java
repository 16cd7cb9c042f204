/*
 * Lists the saved conversations and opens ChatActivity for the one tapped. initData turns each
 * chat log from InfoProvider into a ChatList row for ChatListAdapter. chatlogs and list are filled
 * in the same order, so a row's position also indexes its chat log in onItemClick. The back text
 * view closes the screen.
 */
package com.alronia.bsmart.activity.letter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.alronia.bsmart.R;
import com.alronia.bsmart.domain.context.InfoProvider;
import com.alronia.bsmart.domain.enity.chatMessageEntity;

import java.util.ArrayList;
import java.util.List;

public class ChatListActivity extends Activity implements
		AdapterView.OnItemClickListener {
	private ListView lv_chatMenu;
	private List<ChatList> list;
	private List<chatMessageEntity> chatlogs;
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
	 * One row per conversation of the master user, newest first: the other's name, the last
	 * message, its time and the launcher icon. The logs are copied so rows keep their positions.
	 */
	public void initData() {

		chatlogs = new ArrayList<chatMessageEntity>(new InfoProvider().getChatLogList());
		list = new ArrayList<ChatList>();
		for (chatMessageEntity chatlog : chatlogs) {
			ChatList ch = new ChatList();
			ch.setName(chatlog.getName());
			ch.setContent(chatlog.getText());
			ch.setTime(chatlog.getDate());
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
		// Only account and name are passed, so ChatActivity reads the id as -1 and takes its
		// account-based path.
		intent.putExtra(ChatActivity.ACCOUNT, chatlogs.get(position).getAccount());
		intent.putExtra(ChatActivity.NAME, chatlogs.get(position).getName());
		startActivity(intent);
	}

	/**
	 * Finishes the activity only for the BackButton id; any other view this listener is attached
	 * to is ignored.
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
