/*
 * Hosts the dynamic-info feed: an XListView of DynamicInfo posts fed by DisplayAdapter, with a
 * search entry and a release bar above it. Data comes from DynamicInfoController, whose
 * ContextCallback replies tell the adapter to redraw. Pulling down refreshes, pulling up loads
 * older posts, and returning from ReleaseActivity reloads. A long press offers to share a post's
 * text to WeChat through the IWXAPI created in initData. The inflated view is kept across
 * onCreateView calls, and the global-layout listener added there is removed in onDestroyView.
 */
package com.alronia.bsmart.activity.main_view.display;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alronia.bsmart.R;
import com.alronia.bsmart.adapter.DisplayAdapter;
import com.alronia.bsmart.domain.context.ContextCallback;
import com.alronia.bsmart.domain.context.DynamicInfoController;
import com.alronia.bsmart.domain.enity.DynamicInfo;
import com.alronia.bsmart.ui.XListView;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXTextObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.List;

public class DisplayFragment extends Fragment implements View.OnTouchListener{
    private LinearLayout ll_display;
    private TextView tv_search;
    private RelativeLayout rl_relaese, rl_title;
    private XListView lv_display;
    private List<DynamicInfo> ls_display;
    private View view;
    private boolean isHide = false;
    /**
     * Title height plus release bar height in pixels, filled in by the layout listener; it stays 0
     * until the first layout pass.
     */
    private float initListY = 0;
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener;

    private DisplayAdapter displayAdapter;
    private DynamicInfoController dynamicInfoController;
    /**
     * Request code for ReleaseActivity, matched again in onActivityResult.
     */
    private final int RELEASEACTIVITY = 0;

    private IWXAPI wxApi;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated once and reused whenever the fragment's view is created again.
        if(view == null)
            view = inflater.inflate(R.layout.fragment_display, null);

        // A reused view may still be attached to its old container, so it is detached first;
        // Android throws when a view that already has a parent is added again.
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }
        // findView must run before initData and setListener, which use the views it looks up; each
        // pass creates a new controller and adapter.
        findView();
        initData();
        setListener();
        // Heights are known only after layout, so initListY is recomputed on every layout pass as
        // title height plus release bar height. onDestroyView removes the listener again.
        layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                initListY = getResources().getDimension(R.dimen.title_height) + rl_relaese.getHeight();
            }
        };
        rl_relaese.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);

        return view;
    }

    private void initData(){
        wxApi = WXAPIFactory.createWXAPI(getActivity(), "YOUR_WX_APP_ID");
        dynamicInfoController = new DynamicInfoController();
        // The adapter wraps the list that getDynamicInfos returns right away; the callback does
        // not swap lists, it only redraws the adapter over the list it already holds.
        displayAdapter = new DisplayAdapter(getActivity(), dynamicInfoController.getDynamicInfos(new ContextCallback() {
            @Override
            public void response(int state, Object data) {
                displayAdapter.notifyDataSetChanged();
            }
        }));
        lv_display.setAdapter(displayAdapter);
        // Both pull directions are enabled here; their handlers are set in setListener.
        lv_display.setPullLoadEnable(true);
        lv_display.setPullRefreshEnable(true);

    }

    private void findView(){
        lv_display = (XListView) view.findViewById(R.id.lv_display);
        rl_relaese = (RelativeLayout) view.findViewById(R.id.rl_release);
        rl_title = (RelativeLayout) view.findViewById(R.id.rl_title);
        ll_display = (LinearLayout) view.findViewById(R.id.ll_display);
        tv_search = (TextView)view.findViewById(R.id.tv_search);
    }

    private void setListener(){
        final OnClickEvent onClickEvent = new OnClickEvent();
        rl_relaese.setOnClickListener(onClickEvent);
        tv_search.setOnClickListener(onClickEvent);
        lv_display.setOnTouchListener(this);
        lv_display.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
        lv_display.setXListViewListener(new XListView.IXListViewListener() {

            @Override
            public void onRefresh() {
                Log.i("haclog", "onRefresh");
                // After a search, the adapter is pointed back at a fresh feed list and the flag is
                // cleared; otherwise the controller is asked to update and the adapter is redrawn.
                if(isSearch){
                    displayAdapter.setDynamicInfoList(dynamicInfoController.getDynamicInfos(new ContextCallback() {
                        @Override
                        public void response(int state, Object data) {
                            displayAdapter.notifyDataSetChanged();
                        }
                    }));
                    isSearch = false;
                }else {
                    dynamicInfoController.updateDynamicInfos(new ContextCallback() {
                        @Override
                        public void response(int state, Object data) {
                            displayAdapter.notifyDataSetChanged();
                            // stopRefresh runs only inside the callback, so the header keeps its
                            // refreshing state until the controller replies.
                            lv_display.stopRefresh();
                        }
                    });
                }
            }

            @Override
            public void onLoadMore() {
                Log.i("haclog", "onLoadMore");
                dynamicInfoController.getDataManager().getDynamicInfos();
                dynamicInfoController.getOldDynamicInfos(new ContextCallback() {
                    @Override
                    public void response(int state, Object data) {
                        displayAdapter.notifyDataSetChanged();
                        // In the same way, stopLoadMore runs from the callback, once the older
                        // posts have been handled.
                        lv_display.stopLoadMore();
                    }
                });
            }
        });
        lv_display.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // Each long press builds a new dialog. Both options share the pressed post's name and
                // content, to WeChat Moments or to a chat.
                final DynamicInfo info = (DynamicInfo) parent.getItemAtPosition(position);
                final Dialog dialog = new Dialog(getActivity());
                View dialog_contview = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_share, null);
                View.OnClickListener share = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        // The shared text is the poster's name, a full-width colon, then the
                        // content; it is used both as the text and as the description.
                        String content = info.getName() + "：" + info.getContent();
                        WXTextObject textObject = new WXTextObject();
                        textObject.text = content;
                        WXMediaMessage wxMsg = new WXMediaMessage();
                        wxMsg.mediaObject = textObject;
                        wxMsg.description = content;
                        SendMessageToWX.Req req = new SendMessageToWX.Req();
                        req.transaction = buildTransaction("text");
                        req.message = wxMsg;
                        // The tapped view picks the target: ll_session sends to a chat, and any
                        // other view (here ll_timeLine) posts to Moments.
                        req.scene = v.getId() == R.id.ll_session ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
                        // The failure toast appears only when sendReq returns false.
                        if (!wxApi.sendReq(req)) {
                            Toast.makeText(getActivity(), "分享失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                };
                dialog_contview.findViewById(R.id.ll_timeLine).setOnClickListener(share);
                dialog_contview.findViewById(R.id.ll_session).setOnClickListener(share);
                dialog.setTitle("分享到");
                dialog.setContentView(dialog_contview);
                // Touching outside the dialog dismisses it without sharing.
                dialog.setCanceledOnTouchOutside(true);
                dialog.show();
                // Returning true consumes the long press, so no item click follows it.
                return true;
            }
        });
    }

    float startY = 0, newY = 0;
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return false;
    }

    private class OnClickEvent implements View.OnClickListener{
        @Override
        public void onClick(View v) {
            // Only the search text and the release bar are routed here; any other id falls through
            // with no action.
            switch (v.getId()){
                case R.id.tv_search:
                    onClickTv_search();
                    break;
                case R.id.rl_release:
                    onClickTv_release();
                    break;
            }
        }
    }

    private void onClickTv_search(){
        Intent intent = new Intent(getActivity(), SearchActivity.class);
        startActivity(intent);
    }

    private void onClickTv_release(){
        Intent intent = new Intent(getActivity(), ReleaseActivity.class);
        // Started for a result so that onActivityResult can reload the feed afterwards.
        startActivityForResult(intent, RELEASEACTIVITY);
    }

    boolean isProcessing = false, isSearch =false;
    private void showTar(){
        System.out.println("showTar");
        Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.zoomin);
        animation.setFillAfter(true);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                rl_relaese.setVisibility(view.VISIBLE);
                rl_title.setVisibility(view.VISIBLE);
                isHide = false;
                isProcessing = false;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        rl_relaese.startAnimation(animation);
        rl_title.startAnimation(animation);
    }

    private void hideTar(){
        System.out.println("hideTar");
        Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.zoomout);
        animation.setFillAfter(true);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                rl_relaese.setVisibility(view.GONE);
                rl_title.setVisibility(view.GONE);
                isHide = true;
                isProcessing = false;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        rl_relaese.startAnimation(animation);
        rl_title.startAnimation(animation);
    }


    /**
     * Builds a time-based transaction string: type "text" at 123456 ms gives "text123456", and a
     * null type gives only the millisecond digits.
     */
    private String buildTransaction(final String type){
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : (type + System.currentTimeMillis());
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result code is not checked, so the feed reloads even when the user backs out of
        // ReleaseActivity without posting.
        if (requestCode == RELEASEACTIVITY) {
            dynamicInfoController.updateDynamicInfos(new ContextCallback() {
                @Override
                public void response(int state, Object data) {
                    displayAdapter.notifyDataSetChanged();
                }
            });
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with addOnGlobalLayoutListener in onCreateView, so listeners do not pile up on the
        // reused view each time the view is recreated.
        rl_relaese.getViewTreeObserver().removeGlobalOnLayoutListener(layoutListener);
    }

}
