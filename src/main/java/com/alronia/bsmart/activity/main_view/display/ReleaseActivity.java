/*
 * Composes and publishes a post of text plus up to NUM_IMAGE images. dataList holds the chosen
 * image entries, followed by the "camera_default" placeholder while fewer than NUM_IMAGE are
 * chosen. GridImageAdapter shows that list, and tapping any cell opens AlbumActivity with the list
 * minus the placeholder. AlbumActivity's result replaces dataList. The release button sends the
 * text and the real images to DynamicInfoController and closes the screen when the callback
 * reports state 0.
 */
package com.alronia.bsmart.activity.main_view.display;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.alronia.bsmart.R;
import com.alronia.bsmart.adapter.GridImageAdapter;
import com.alronia.bsmart.domain.context.ContextCallback;
import com.alronia.bsmart.domain.context.DynamicInfoController;

import java.util.ArrayList;
import java.util.List;

public class ReleaseActivity extends Activity {
    private TextView tv_release;
    private EditText et_content;
    private GridView gridView;
    private ProgressDialog progressDialog;
    /**
     * Shared with gridImageAdapter by reference; it is cleared and refilled in place, so the
     * adapter always sees the same list object.
     */
    private ArrayList<String> dataList = new ArrayList<String>();
    private GridImageAdapter gridImageAdapter;
    private DynamicInfoController dynamicInfoController;
    /**
     * Cap on chosen images; once this many are chosen, the placeholder cell is dropped.
     */
    public static final  int NUM_IMAGE = 9;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_display_release);
        init();
        initListener();
    }

    private void init(){
        progressDialog = new ProgressDialog(this);

        gridView = (GridView)findViewById(R.id.myGrid);
        tv_release = (TextView)findViewById(R.id.tv_release);
        et_content = (EditText)findViewById(R.id.et_content);


        // Starts with the placeholder alone, so the grid first shows a single cell for picking
        // images.
        dataList.add("camera_default");
        gridImageAdapter = new GridImageAdapter(this, dataList);
        gridView.setAdapter(gridImageAdapter);
        dynamicInfoController = new DynamicInfoController();
    }

    private void initListener(){
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                 Intent intent = new Intent(ReleaseActivity.this, AlbumActivity.class);
                Bundle bundle = new Bundle();
                bundle.putStringArrayList("dataList", getIntentArrayList(dataList));
                intent.putExtras(bundle);
                // Request code 0 is the code that onActivityResult checks for.
                startActivityForResult(intent, 0);
            }
        });
        tv_release.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is shown before validation, so the empty-content branch has to
                // dismiss it as well.
                progressDialog.show();
                String content = et_content.getText().toString();
                if(content.isEmpty()){
                    Toast.makeText(ReleaseActivity.this, "请填写内容", Toast.LENGTH_SHORT).show();
                    progressDialog.dismiss();
                }else{

                    List<String> imgfiles = new ArrayList<String>();
                    // A copy is edited so that dataList, and with it the grid, keeps the
                    // placeholder if publishing fails.
                    imgfiles.addAll(dataList);
                    // 去掉占位的默认图片（已选满时没有）
                    imgfiles.remove("camera_default");
                    dynamicInfoController.releaseDynamicInfo(content, imgfiles, new ContextCallback() {
                        @Override
                        public void response(int state, Object data) {
                            Toast.makeText(ReleaseActivity.this, ""+data, Toast.LENGTH_SHORT).show();
                            progressDialog.dismiss();
                            // Any other state leaves the screen open with the returned message
                            // shown, so the user can try again.
                            if(state == 0)
                                ReleaseActivity.this.finish();
                        }
                    });
                }

            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if(requestCode == 0 && resultCode == RESULT_OK) {  //接收从AlbumActivity返回来的信息
            // The album returns its list under the same "dataList" key that the list was sent
            // with.
            ArrayList<String> tDataList = (ArrayList<String>) data.getExtras().getSerializable("dataList");
            if(tDataList != null) {
                // Worked case: 3 images come back and the placeholder makes 4 cells; 9 come back
                // and no add cell is appended.
                if (tDataList.size() < NUM_IMAGE) {
                    tDataList.add("camera_default");
                }
                // Clearing and refilling keeps the adapter's list object, which
                // notifyDataSetChanged then redraws.
                dataList.clear();
                dataList.addAll(tDataList);
                gridImageAdapter.notifyDataSetChanged();
                Log.i("image", dataList.toString());
            }
        }
    }

    /**
     * 移除默认图片"camera_default"
     * 再传递dataList 给AlbumActivity
     */
    private ArrayList<String> getIntentArrayList(ArrayList<String> dataList){
        // Every placeholder entry is skipped, not just the first, and order is kept; the list
        // passed in is left unchanged.
        ArrayList<String> tDataList = new ArrayList<String>();
        for(String s: dataList){
            if(!s.equals("camera_default")){
                tDataList.add(s);
            }
        }
        return tDataList;
    }

    public void back(View view){
        finish();
    }

}
