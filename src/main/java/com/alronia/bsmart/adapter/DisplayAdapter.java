/*
 * Renders a feed of DynamicInfo posts. Each row shows the poster's name, head image, position, a
 * shortened time, the text and a grid of attached images, and has two taps that open the poster's
 * profile or a chat. getView builds a fresh row on every call rather than reusing convertView and
 * gives it its own DisplayGVAdapter for the post's image files. It then sizes the grid by hand so
 * the grid shows all its rows inside the list item. The head image comes from the item and is
 * refreshed through DynamicInfoController's callback from a bitmap cache keyed by the head URL.
 */
package com.alronia.bsmart.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.alronia.bsmart.R;
import com.alronia.bsmart.activity.letter.ChatActivity;
import com.alronia.bsmart.activity.main_view.inherit.InheritActivity;
import com.alronia.bsmart.domain.context.ContextCallback;
import com.alronia.bsmart.domain.context.DynamicInfoController;
import com.alronia.bsmart.domain.enity.DynamicInfo;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.List;

public class DisplayAdapter extends BaseAdapter{
    private List<DynamicInfo> dynamicInfos;
    private Context context;
    private DynamicInfoController dynamicInfoController;
    DisplayImageOptions options;

    public DisplayAdapter(Context context,List<DynamicInfo> list){
        this.context = context;
        dynamicInfos = list;
        dynamicInfoController = new DynamicInfoController();
        options = new DisplayImageOptions.Builder().showStubImage(R.drawable.camera_default).showImageForEmptyUri(R.drawable.camera_default)
                .showImageOnFail(R.drawable.camera_default).cacheInMemory(true)
                .cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565).build();
    }
    public void setDynamicInfoList(List<DynamicInfo> list){
        this.dynamicInfos = list;
    }
    @Override
    public int getCount() {
        return dynamicInfos.size() ;
    }

    @Override
    public Object getItem(int position) {
        return dynamicInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder viewHolder = new ViewHolder();
        View view = LayoutInflater.from(context).inflate(R.layout.item_lv_display,null);
        viewHolder.tv_name = (TextView) view.findViewById(R.id.tv_name);
        viewHolder.tv_content = (TextView) view.findViewById(R.id.tv_content);
        viewHolder.tv_time = (TextView) view.findViewById(R.id.tv_time);
        viewHolder.im_photo = (ImageView)view.findViewById(R.id.im_head);
        viewHolder.img_message = (ImageView)view.findViewById(R.id.img_message);
        viewHolder.gv_imgs = (GridView) view.findViewById(R.id.gv_image);
        viewHolder.tv_position = (TextView)view.findViewById(R.id.tv_position);
        viewHolder.displayGVAdapter = new DisplayGVAdapter(context,dynamicInfos.get(position).getImageFiles());
        Log.i("imageFiles",dynamicInfos.get(position).getImageFiles().toString());
        viewHolder.gv_imgs.setAdapter(viewHolder.displayGVAdapter);
        // The height must be set after the adapter is attached, because the sizing method returns
        // early when the grid has no adapter.
        setGridViewHeightBasedOnChild(viewHolder.gv_imgs);
        // The callback's index belongs to whichever row started the download (the lists may have
        // been refilled since), so the row sets its own poster's head, cached by its URL.
        final DynamicInfo info = dynamicInfos.get(position);
        dynamicInfoController.getHeadImg(dynamicInfos, position, new ContextCallback() {
            @Override
            public void response(int state, Object data) {
                viewHolder.im_photo.setImageBitmap(dynamicInfoController.getBitmapFromCache(info.getIm_url()));
            }
        });

        view.setTag(viewHolder);

        String time = dynamicInfos.get(position).getTime();
        viewHolder.tv_name.setText(dynamicInfos.get(position).getName());
        viewHolder.tv_content.setText(dynamicInfos.get(position).getContent());
        // Only the text after the first dash is shown; with no dash, indexOf gives -1, so the
        // whole string is kept. For example, a-b-c shows b-c.
        viewHolder.tv_time.setText(time.substring(time.indexOf("-")+1));
        viewHolder.tv_position.setText(dynamicInfos.get(position).getPosition());
        // This sets the head bitmap already held on the item; the controller callback above,
        // whenever it runs, replaces it with the cached bitmap for the poster's URL.
        viewHolder.im_photo.setImageBitmap(dynamicInfos.get(position).getIm_head());
        viewHolder.im_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The profile screen is opened with index -1, the poster's uid and the NORMAL
                // type; the uid is read from the current list at tap time.
                final Intent intent = new Intent(context, InheritActivity.class);
                intent.putExtra(InheritActivity.INDEX, -1);
                intent.putExtra(InheritActivity.ID, dynamicInfos.get(position).getUid());
                intent.putExtra(InheritActivity.TYPE, InheritActivity.NORMAL);
                context.startActivity(intent);
            }
        });
        viewHolder.img_message.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The chat screen receives the poster's uid, account and name under the extras
                // keys id, ACCOUNT and name.
                Intent intent = new Intent(context, ChatActivity.class);
                intent.putExtra("id",dynamicInfos.get(position).getUid());
                intent.putExtra("ACCOUNT",(dynamicInfos.get(position).getAccount()));
                intent.putExtra("name",dynamicInfos.get(position).getName());
                context.startActivity(intent);
            }
        });
        return view;
    }
    /**
     * Sets the grid's height to fit every row, assuming three columns: rows is the item count
     * divided by 3, rounded up. Row i is measured from item i alone, so each row's height comes
     * from one item. For example, 4 images of 100 px with 10 px vertical spacing give 2 rows and a
     * height of 100 + 100 + 10 = 210. An empty grid gets just the spacing as its height.
     */
    public void setGridViewHeightBasedOnChild(GridView gridView) {
// 获取GridView对应的Adapter
        ListAdapter listAdapter = gridView.getAdapter();
        ViewGroup.LayoutParams params = gridView.getLayoutParams();

        if (listAdapter == null) {
            return;
        }
        int rows;
        //判断数据的个数除以每行显示的个数余数是否为0，如果不为0则加一，为0则不加
        if((listAdapter.getCount()%3)!=0){
            rows=listAdapter.getCount()/3+1;
        }else{
            rows=listAdapter.getCount()/3;
        }
        int totalHeight = 0;
        if (listAdapter.getCount() != 0) {
            for (int i = 0; i < rows; i++) {
                View listItem = listAdapter.getView(i, null, gridView);
                // measure(0, 0) passes an UNSPECIFIED spec on both axes, so the item reports its
                // natural size.
                listItem.measure(0, 0);
                totalHeight +=listItem.getMeasuredHeight();

            }
            params.height =totalHeight+gridView.getVerticalSpacing()*(rows-1);
        }else {
            params.height=gridView.getVerticalSpacing();
        }

        // 设置GridView布局参数,将计算好的高度赋值给GridView
        gridView.setLayoutParams(params);
    }
    class ViewHolder {
        TextView tv_name, tv_content,tv_time,tv_position;
        ImageView im_photo,img_message;
        GridView gv_imgs;
        DisplayGVAdapter displayGVAdapter;

    }
}
