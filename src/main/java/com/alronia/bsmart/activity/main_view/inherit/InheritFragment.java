/*
 * Shows a pull-to-refresh list of inherit records and lets the user narrow it by school, interview
 * or offer. All loading goes through one InfoProvider. Refresh, the searches and the school picker
 * call updateInheritUsers with a filter kind and a text, and load-more calls getOldProvide with
 * the last record's service id. Each callback only calls notifyDataSetChanged on the one adapter.
 * School filtering first fetches provinces and schools from a ClassificationInfoProvider into a
 * two-wheel picker, which reports back through the IPicker methods below. The view is built once
 * and kept across onCreateView calls.
 */
package com.alronia.bsmart.activity.main_view.inherit;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.alronia.bsmart.R;
import com.alronia.bsmart.adapter.InheritAdapter;
import com.alronia.bsmart.domain.context.ClassificationInfoProvider;
import com.alronia.bsmart.domain.context.ContextCallback;
import com.alronia.bsmart.domain.context.InfoProvider;
import com.alronia.bsmart.domain.enity.Inherit;
import com.alronia.bsmart.ui.XListView;
import com.alronia.bsmart.ui.custom.WheelDoublePickerView;
import com.alronia.bsmart.util.DensityUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 继承列图
 */

public class InheritFragment extends Fragment implements WheelDoublePickerView.IPicker {

    /**
     * Inflated once and then reused; findView binds the fields below to it, and it must run before
     * init and setListener read them.
     */
    View view;
    TextView tv_filter;
    XListView lv_inherit;
    InheritAdapter adapter;
    InfoProvider inheritProvider;
    /**
     * A new picker is built on each school pick in clickToSchool, and the provider callbacks and
     * onFirstSelected write into whichever picker this field holds when they run.
     */
    WheelDoublePickerView doublePickerView;
    private ClassificationInfoProvider classificationInfoProvider;
    LinearLayout ll_jobService;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflation and wiring run only on the first call, so listeners and providers are not set
        // up twice when the fragment's view is recreated.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_inherit, null);
            findView();
            init();
            setListener();

        }
        // A cached view may still be attached to the container from an earlier call; Android lets
        // a view have only one parent, so returning it while attached would make the caller's
        // addView throw.
        ViewGroup parent = (ViewGroup) view.getParent();

        if (parent != null) {
            parent.removeView(view);
        }
        return view;
    }

    private void setListener() {
        ll_jobService.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), ComServicesActivity.class);
                startActivity(intent);
            }
        });
        lv_inherit.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                // Filter kind 0 with empty text asks for the unfiltered list, the same request
                // init makes at startup.
                inheritProvider.updateInheritUsers(new ContextCallback() {

                    @Override
                    public void response(int state, Object data) {
                        adapter.notifyDataSetChanged();
                        lv_inherit.stopRefresh();
                    }
                }, 0, "");
            }

            @Override
            public void onLoadMore() {
                Log.i("haclog", "onLoadMore");
                List<Inherit> tempList = inheritProvider.getDataManager().getInheritUsers();
                // nothing loaded yet, so there is no last item to page from
                if (tempList.isEmpty()) {
                    lv_inherit.stopLoadMore();
                    return;
                }
                // Asks for records older than the last one shown, keyed by that record's service
                // id; the spinner stops only in the callback, so it stays visible until the
                // provider answers.
                inheritProvider.getOldProvide(new ContextCallback() {
                    @Override
                    public void response(int state, Object data) {
                        adapter.notifyDataSetChanged();
                        lv_inherit.stopLoadMore();
                    }
                }, tempList.get(tempList.size()-1).getServiceId());

            }
        });
    }

    List<String> inheritList = new ArrayList<String>();

    private void init() {
        classificationInfoProvider = new ClassificationInfoProvider();
        inheritProvider = new InfoProvider();
        // The adapter holds the list returned at this moment, and the callback only calls
        // notifyDataSetChanged, so later results appear only if the provider fills that same list.
        adapter = new InheritAdapter(getActivity(), inheritProvider.getInheritUsers(new ContextCallback() {
            @Override
            public void response(int state, Object data) {

                adapter.notifyDataSetChanged();
            }
        }, 0, ""));
        lv_inherit.setAdapter(adapter);
        lv_inherit.setPullRefreshEnable(true);

        lv_inherit.setPullLoadEnable(true);

        lv_inherit.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                Intent intent = new Intent(getActivity(), InheritActivity.class);
                // The listener's position is lowered by one before it becomes INDEX; a tap that
                // reports position 3 opens index 2.
                intent.putExtra(InheritActivity.INDEX, position - 1);
                intent.putExtra(InheritActivity.TYPE, InheritActivity.INHERIT);
                startActivity(intent);

            }
        });
        tv_filter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showPopupWindow(view);
            }
        });
    }


    private void findView() {
        lv_inherit = (XListView) view.findViewById(R.id.lv_inherit);
        tv_filter = (TextView) view.findViewById(R.id.tv_filter);
        ll_jobService = (LinearLayout) view.findViewById(R.id.ll_jobService);
    }

    /**
     * 显示popupwindow(继承筛选)
     */
    private void showPopupWindow(View v) {
        View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.popup_window_filter_inherit, null);

        // The last argument makes the popup focusable, so it takes key events such as back while
        // it is open.
        final PopupWindow popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setTouchable(true);
        // Returning false leaves every touch to the popup's normal handling.
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
        //使popupwindow能够被back键消失
        popupWindow.setBackgroundDrawable(new ColorDrawable());

        LinearLayout ll_school = (LinearLayout) contentView.findViewById(R.id.ll_school);
        LinearLayout ll_interview = (LinearLayout) contentView.findViewById(R.id.ll_interview);
        LinearLayout ll_offer = (LinearLayout) contentView.findViewById(R.id.ll_offer);

        FilterListener filterListener = new FilterListener(popupWindow);
        ll_school.setOnClickListener(filterListener);
        ll_interview.setOnClickListener(filterListener);
        ll_offer.setOnClickListener(filterListener);

        // Anchored to tv_filter, which is also the view the filter click passes in.
        popupWindow.showAsDropDown(tv_filter);
    }

    /**
     * 点击下拉列表的item
     */
    private class FilterListener implements View.OnClickListener {

        PopupWindow popupWindow;

        public FilterListener(PopupWindow window) {
            this.popupWindow = window;
        }

        /**
         * Only the school branch receives the popup, and it dismisses it there; 2 and 3 are the
         * filter kinds sent with the typed text for interview and offer.
         */
        @Override
        public void onClick(View view) {
            int id = view.getId();
            switch (id) {
                case R.id.ll_school:
                    clickToSchool(view, popupWindow);
                    break;

                case R.id.ll_interview:
                    clickToInterviewOffer(2);
                    break;
                case R.id.ll_offer:
                    clickToInterviewOffer(3);
                    break;
            }
        }
    }

    /**
     * 按面试/offer搜索
     */
    public void clickToInterviewOffer(final int choice) {
        final Dialog searchDialog = new Dialog(getActivity());
        searchDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        searchDialog.setContentView(R.layout.dialog_search);
        searchDialog.show();
        TextView tv_search = (TextView) searchDialog.findViewById(R.id.tv_search);
        TextView tv_cancel = (TextView) searchDialog.findViewById(R.id.tv_cancel);

        final EditText et_search = (EditText) searchDialog.findViewById(R.id.et_search);


        tv_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The typed text goes out with the choice passed in (2 or 3 from FilterListener);
                // the dialog stays open until the provider answers, and only then is the keyboard
                // hidden and the dialog dismissed.
                inheritProvider.updateInheritUsers(new ContextCallback() {
                    @Override
                    public void response(int state, Object data) {
                        adapter.notifyDataSetChanged();
                        // data is shown through toString, so the provider has to pass a non-null
                        // message here; a null would throw.
                        Toast.makeText(getActivity(), data.toString(), Toast.LENGTH_SHORT).show();

                        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(et_search.getWindowToken(), 0);

                        searchDialog.dismiss();

                    }
                }, choice, et_search.getText().toString());
            }
        });

        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchDialog.dismiss();
            }
        });
    }

    /**
     * 按学校搜索
     */
    public void clickToSchool(View view, PopupWindow window) {
        // Full width with bottom gravity places the picker along the bottom edge of the activity's
        // content area once addContentView adds it.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.BOTTOM;
        doublePickerView = new WheelDoublePickerView(view.getContext(), WheelDoublePickerView.TYPE_DOUBLE_FULL);
        doublePickerView.setConnected(true);
        doublePickerView.setIPicker(this);
        doublePickerView.setRightTextSize(DensityUtil.dip2px(view.getContext(), 20));
        // Provinces are fetched first and the school list after them. The picker is added and the
        // popup closed right away, so the picker shows before its wheels have data, and
        // setPickersData fills both wheels only after the second request succeeds.
        classificationInfoProvider.getProvinces(new GetListCallback() {
            @Override
            public void response(int state, Object data) {
                if (state != ClassificationInfoProvider.GET_SUCC) {
                    // On failure the base callback shows the load-failed toast, and the return
                    // skips casting data to a list.
                    super.response(state, data);
                    return;
                }
                final List<String> provinces = (List<String>) data;
                // 38 is the same value onFirstSelected builds for wheel position 0, so the second
                // wheel starts with the list that matches the first wheel's top row.
                classificationInfoProvider.getSchools(38, new GetListCallback() {
                    @Override
                    public void response(int state, Object data) {
                        if (state != ClassificationInfoProvider.GET_SUCC) {
                            super.response(state, data);
                            return;
                        }
                        doublePickerView.setPickersData(provinces, (List) data);
                    }
                });
            }
        });
        getActivity().addContentView(doublePickerView, params);
        window.dismiss();
    }

    @Override
    public void onSelected(String data1, String data2) {
        // The message joins both wheel values with no separator; only data2 is sent as the search
        // text, with filter kind 1.
        Snackbar snackbar = Snackbar.make(view, data1 + data2, Snackbar.LENGTH_SHORT);
        snackbar.show();


        inheritProvider.updateInheritUsers(new ContextCallback() {
            @Override
            public void response(int state, Object data) {
                adapter.notifyDataSetChanged();
            }
        }, 1, data2);
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onFirstSelected(String data1, int position) {
        // Reloads the second wheel when the first one moves; position 2, for example, requests
        // schools for 40.
        classificationInfoProvider.getSchools(position + 38, new GetListCallback() {
            @Override
            public void response(int state, Object data) {
                if (state != ClassificationInfoProvider.GET_SUCC) {
                    super.response(state, data);
                    return;
                }
                doublePickerView.setSecondPickerData((List) data);
            }
        });
    }


    /**
     * Only state 1 is treated here, as a load failure with a toast. Every other state is ignored.
     * The overrides above hand any state but 0 to it before reading the data as a list.
     */
    private class GetListCallback implements ContextCallback {

        public GetListCallback() {
        }

        @Override
        public void response(int state, Object data) {
            switch (state) {
                case ClassificationInfoProvider.GET_FAIL:
                    Toast.makeText(getActivity(), "加载失败", Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    }
}
