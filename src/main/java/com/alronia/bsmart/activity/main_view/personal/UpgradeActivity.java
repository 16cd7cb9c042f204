/*
 * A form for an upgrade application, with a company name, a certificate number and a three-column
 * grid of picture paths. The grid starts with the placeholder entry "camera_default". Tapping any
 * tile opens AlbumActivity with the real paths, and its result replaces the list. Submit checks
 * the fields and passes name, number and the first path to InfoProvider.addApplyPrecommend.
 * imgList is the one list shared by the activity and RLVImageAdapter, so the adapter must be
 * notified after each change to it.
 */
package com.alronia.bsmart.activity.main_view.personal;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alronia.bsmart.R;
import com.alronia.bsmart.activity.main_view.display.AlbumActivity;
import com.alronia.bsmart.domain.context.BSmartContext;
import com.alronia.bsmart.domain.context.ContextCallback;
import com.alronia.bsmart.domain.context.InfoProvider;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;
import java.util.List;

public class UpgradeActivity extends Activity {
    RecyclerView rlv;
    TextView tv_commit;
    RLVImageAdapter adapter;
    /**
     * Holds picture paths, or the single placeholder "camera_default" while nothing is picked.
     * Submit is refused while the placeholder is present.
     */
    ArrayList<String> imgList=new ArrayList<String>();
    TextInputLayout et_comName,et_num;
    InfoProvider infoController;

    public final int NUM_IMAGE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upgrade);
        // findViews must run first, because initData dereferences tv_commit, rlv and both input
        // layouts.
        findViews();
        initData();
    }

    private void initData() {
        infoController = new InfoProvider();

        //初始为相机图片
        imgList.add("camera_default");
        // The adapter keeps this same list object rather than a copy, so edits to imgList show in
        // the grid once the adapter is notified.
        adapter=new RLVImageAdapter(imgList);
        tv_commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //列表只有一张图片，所以直接拿第一张
                final String comName=et_comName.getEditText().getText().toString();
                String comNum=et_num.getEditText().getText().toString();
                // Any empty field, or only the placeholder in place of a picture, brings the prompt.
                if(comName.equals("")||comNum.equals("")||imgList.contains("camera_default")){
                    Toast.makeText(UpgradeActivity.this,"请填写完整",Toast.LENGTH_SHORT).show();
                }else{
                    // Only the first entry is sent.
                    infoController.addApplyPrecommend(comName, comNum, imgList.get(0), new ContextCallback() {
                        @Override
                        public void response(int state, Object info) {
                            // Concatenation turns a null info into the text "null" instead of
                            // throwing.
                            Toast.makeText(UpgradeActivity.this, info + "", Toast.LENGTH_SHORT).show();
                            // State 0 closes the screen; any other state leaves the form open so
                            // it can be sent again.
                            if(state == 0){
                                finish();
                            }
                        }
                    });

                }

            }
        });
        // Three tiles per row.
        GridLayoutManager gridLayoutManager=new GridLayoutManager(this,3);
        rlv.setLayoutManager(gridLayoutManager);
        adapter.setOnRecyclerViewItemClickListener(new OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClicked(View view, int position) {
                //点击图片，调出相册
                Intent intent_Gallery = new Intent(UpgradeActivity.this, AlbumActivity.class);
                Bundle bundle = new Bundle();
                // The album gets only real selections; for example, a list of just
                // ["camera_default"] is sent as an empty list.
                bundle.putStringArrayList("dataList",getIntentArrayList(imgList));
                intent_Gallery.putExtras(bundle);
                // Request code 0 is the one onActivityResult checks for.
                startActivityForResult(intent_Gallery,0);
            }
        });
        rlv.setAdapter(adapter);
    }

    private void findViews() {
        rlv= (RecyclerView) findViewById(R.id.rlv);
        tv_commit= (TextView) findViewById(R.id.tv_submit);
        et_comName = (TextInputLayout) findViewById(R.id.til_companyName);
        et_num = (TextInputLayout) findViewById(R.id.til_certificateNumber);
    }

    /**
     * Closes the screen without sending anything.
     */
    public void back(View view) {
        finish();
    }

    //获取列表数据（去掉默认的相机图片）
    private ArrayList<String> getIntentArrayList(ArrayList<String> dataList) {
        ArrayList<String> tDataList = new ArrayList<String>();
        for (String s : dataList) {
            // This is a substring match, so any path containing "default" is left out along with
            // the placeholder.
            if (s.contains("default")) {
            } else {
                tDataList.add(s);
            }
        }
        return tDataList;
    }


    /**
     * The album must return its list under "dataList" as a Serializable extra; results with
     * another request code, or without RESULT_OK, are ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        //调用相册返回的数据
        if (requestCode == 0 && resultCode == RESULT_OK) {
            //获取返回集合的数据
            Bundle bundle = data.getExtras();
            //图片地址的集合
            ArrayList<String> tDataList = (ArrayList<String>) bundle.getSerializable("dataList");
            if (tDataList != null) {
                // An empty selection brings back the placeholder, so the grid still shows one tile
                // to tap and submit stays blocked.
                if (tDataList.size() < 1) {
                    tDataList.add("camera_default");
                }
                // The list is cleared and refilled in place, not replaced, because the adapter
                // holds this reference.
                imgList.clear();
                imgList.addAll(tDataList);
                adapter.notifyDataSetChanged();
                Log.i("image", imgList.toString());
            }
        }

    }
    /**
     * Callback for a tap on one grid tile, with the tile's adapter position.
     */
    interface OnRecyclerViewItemClickListener {
        void onItemClicked(View view, int position);
    }
    //RecyclerView Adapter
    private class RLVImageAdapter extends RecyclerView.Adapter<RLVImageAdapter.MyViewHolder> {
        List<String> list;
        OnRecyclerViewItemClickListener listener;
        DisplayImageOptions options;
//imageview的一般设置
        public RLVImageAdapter(List<String> list){

            // Loading, empty and failed images all show the camera drawable, so an entry that
            // cannot be loaded as a file, such as the placeholder, appears as the camera tile.
            // RGB_565 uses two bytes per pixel and has no alpha.
            options = new DisplayImageOptions.Builder()
                    //设置加载中显示的图片
                    .showStubImage(R.drawable.camera_default)
                    //设置图片Uri为空或是错误的时候显示的图片
                    .showImageForEmptyUri(R.drawable.camera_default)
                    .showImageOnFail(R.drawable.camera_default)
                    .cacheInMemory(true)
                    .cacheOnDisc(true)
                    .bitmapConfig(Bitmap.Config.RGB_565)
                    .build();
            this.list=list;

        }
        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_rlv_img,parent,false));
        }

        @Override
        public void onBindViewHolder(final MyViewHolder holder, final int position) {
            Log.i("haclog", list.get(position));
            BSmartContext.getBaseContext().getImageLoader().displayImage("file:///"+list.get(position), holder.img, options, null);
            holder.img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // The position is captured at bind time; UpgradeActivity's handler ignores
                        // it and opens the album for any tile.
                        listener.onItemClicked(v, position);
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return list.size();
        }
        class MyViewHolder extends RecyclerView.ViewHolder{
            ImageView img;
            public MyViewHolder(View itemView) {
                super(itemView);
                img=(ImageView)itemView.findViewById(R.id.img);
            }
        }
        /**
         * Must be set before tiles are tapped; until then, taps do nothing.
         */
        public void setOnRecyclerViewItemClickListener(OnRecyclerViewItemClickListener listener) {

            this.listener = listener;
        }
    }
}
