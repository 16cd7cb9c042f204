/*
 * Lists chat logs from an InfoProvider in an XListView and opens ChatActivity for the tapped
 * entry. onCreate binds the list, sets the item click handling and only then loads the logs into a
 * DynamicAdapter. chatlogs is therefore filled before any tap can read it. A tapped row is mapped
 * back to its log, and the log's account and name are passed on as the ACCOUNT and name extras.
 */
package com.alronia.bsmart.activity.main_view.personal;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.alronia.bsmart.R;
import com.alronia.bsmart.activity.letter.ChatActivity;
import com.alronia.bsmart.adapter.DynamicAdapter;
import com.alronia.bsmart.domain.context.InfoProvider;
import com.alronia.bsmart.domain.enity.chatMessageEntity;
import com.alronia.bsmart.ui.XListView;

import java.util.List;

public class DynamicActivity extends Activity {
    private InfoProvider infoController;

    private XListView lv_dynamic;

    private DynamicAdapter dynamicAdapter;
    private List<chatMessageEntity> chatlogs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dynamic);

        findView();

        setListener();

        init();
    }

    private void findView() {
        lv_dynamic = (XListView) findViewById(R.id.lv_dynamic);
    }

    private void setListener() {
        lv_dynamic.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                Intent intent = new Intent(DynamicActivity.this, ChatActivity.class);
                startActivity(intent);
            }
        });

        lv_dynamic.setOnItemClickListener(
                new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                        // position 0 is the list header
                        if (position >= 1 && position <= chatlogs.size()) {
                            // Row positions are one ahead of list indices: tapping position 3
                            // opens chatlogs.get(2). Position 0 and any position beyond
                            // chatlogs.size() open nothing.
                            chatMessageEntity chatlog = chatlogs.get(position - 1);
                            // A null entry is skipped, so no chat opens without an account.
                            if (chatlog != null) {
                                Intent intent = new Intent(DynamicActivity.this, ChatActivity.class);
                                intent.putExtra("ACCOUNT", chatlog.getAccount());
                                intent.putExtra("name", chatlog.getName());
                                startActivity(intent);
                            }
                        }
                    }
                }

        );

    }

    private void init() {
        infoController = new InfoProvider();
        // This list is what the adapter displays and also what the click handler indexes into.
        chatlogs = infoController.getChatLogList();

        dynamicAdapter = new DynamicAdapter(this, chatlogs);
        lv_dynamic.setAdapter(dynamicAdapter);
    }

    /**
     * Closes the screen.
     */
    public void back(View view) {
        finish();
    }
}
