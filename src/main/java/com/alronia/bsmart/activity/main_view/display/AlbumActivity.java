package com.alronia.bsmart.activity.main_view.display;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Toast;

import com.alronia.bsmart.R;
import com.alronia.bsmart.domain.context.BSmartContext;

import java.util.ArrayList;
import java.util.List;

/**
 * 相册：列出设备里的图片，勾选后通过 "dataList" 返回所选图片的路径。
 * The paths already chosen come in under the same key.
 */
public class AlbumActivity extends Activity {

    private GridView gv_album;
    private List<String> allPaths = new ArrayList<String>();
    private ArrayList<String> dataList;
    private AlbumAdapter albumAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_album);
        gv_album = (GridView) findViewById(R.id.gv_album);
        dataList = getIntent().getStringArrayListExtra("dataList");
        if (dataList == null) {
            dataList = new ArrayList<String>();
        }
        loadImages();
        albumAdapter = new AlbumAdapter();
        gv_album.setAdapter(albumAdapter);
        gv_album.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String path = allPaths.get(position);
                if (dataList.contains(path)) {
                    dataList.remove(path);
                } else if (dataList.size() < ReleaseActivity.NUM_IMAGE) {
                    dataList.add(path);
                } else {
                    Toast.makeText(AlbumActivity.this, "最多选择" + ReleaseActivity.NUM_IMAGE + "张图片", Toast.LENGTH_SHORT).show();
                }
                albumAdapter.notifyDataSetChanged();
            }
        });
        findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putStringArrayList("dataList", dataList);
                intent.putExtras(bundle);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    // 查询设备里的图片，最新的在前
    private void loadImages() {
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null,
                MediaStore.Images.Media.DATE_ADDED + " DESC");
        if (cursor != null) {
            while (cursor.moveToNext()) {
                allPaths.add(cursor.getString(0));
            }
            cursor.close();
        }
    }

    public void back(View view) {
        finish();
    }

    private class AlbumAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return allPaths.size();
        }

        @Override
        public Object getItem(int position) {
            return allPaths.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(AlbumActivity.this).inflate(R.layout.item_album, parent, false);
            }
            ImageView img = (ImageView) convertView.findViewById(R.id.img);
            CheckBox cb = (CheckBox) convertView.findViewById(R.id.cb);
            String path = allPaths.get(position);
            BSmartContext.getBaseContext().getImageLoader().displayImage("file://" + path, img);
            cb.setChecked(dataList.contains(path));
            return convertView;
        }
    }
}
