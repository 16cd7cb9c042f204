/*
 * Fragment listing recommendations, with pull-to-refresh and filtering through wheel pickers. init
 * builds the adapter from an unfiltered getPrecommends call, loads three option lists from asset
 * XML files and prepares bottom-anchored layout params. The filter popup opens one of three
 * pickers (address, field or function), adds it over the activity's content, and records the
 * choice in type. When the user confirms, onSelected uses type to swap the adapter's list for a
 * filtered getFindPrecommends result. Both refresh gestures go through reload, which brings back
 * the full unfiltered list.
 */
package com.alronia.bsmart.activity.main_view.explore;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alronia.bsmart.R;
import com.alronia.bsmart.adapter.BoleAdapter;
import com.alronia.bsmart.domain.context.ClassificationInfoProvider;
import com.alronia.bsmart.domain.context.ContextCallback;
import com.alronia.bsmart.domain.context.PrecommendController;
import com.alronia.bsmart.ui.LeftTopPopupWindow;
import com.alronia.bsmart.ui.XListView;
import com.alronia.bsmart.ui.custom.WheelDoublePickerView;
import com.alronia.bsmart.util.DensityUtil;
import com.alronia.bsmart.util.SimpleItemXMLParser;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class BoleFragment extends Fragment implements WheelDoublePickerView.IPicker {

    private XListView lv_bole;
    private TextView tv_provide, tv_filter;
    private BoleAdapter boleAdapter;

    /**
     * The view is inflated once and kept, so later onCreateView calls return the same layout.
     */
    View view;
    /**
     * These static lists are shared by every instance. Each init replaces them with freshly parsed
     * lists rather than appending to them.
     */
    public static List<String> salaryList = new ArrayList<>();
    public static List<String> functionList = new ArrayList<>();
    public static List<String> fieldList = new ArrayList<>();
    private PrecommendController precommendController;

    /**
     * One set of params is shared by all three pickers: full width, height fitted to content,
     * attached at the bottom.
     */
    FrameLayout.LayoutParams params;
    private WheelDoublePickerView doublePickerView;
    private ClassificationInfoProvider classificationInfoProvider;
    /**
     * The type codes differ from the popup order. Popup index 1 opens the field picker (TYPE_FIELD
     * = 2), and index 2 opens the function picker (TYPE_FUNCTION = 1).
     */
    private final int TYPE_ADDR = 0;
    private final int TYPE_FUNCTION = 1;
    private final int TYPE_FIELD = 2;

    /**
     * Set by the popup listener and by each onClick_tv_* method. onSelected reads it to decide
     * which filter to apply.
     */
    private int type;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        if (view == null) {
            view = inflater.inflate(R.layout.fragment_bole, null);
        }

        // A kept view can still be attached to the previous container, and Android throws if a
        // view that already has a parent is added again, so it is detached first.
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }

        // These run on every onCreateView, so a reused view gets a new controller, adapter and set
        // of listeners each time.
        findView();
        setListener();
        init();
        return view;

    }

    private void init() {
        List<String> ls = new ArrayList<>();
        for (int i = 0; i < 4; i++) {
            ls.add("asd");
        }
        lv_bole.setPullLoadEnable(true);
        lv_bole.setPullRefreshEnable(true);
        // The controller is kept in a field because the item listener, reload and onSelected must
        // all use the instance that built the adapter's list.
        precommendController = new PrecommendController();

        boleAdapter = new BoleAdapter(getActivity(), precommendController.getPrecommends(new ContextCallback() {
            @Override
            public void response(int state, Object data) {
                boleAdapter.notifyDataSetChanged();
            }
        }, 0, ""));
        lv_bole.setAdapter(boleAdapter);


        // The three assets are read in order: salary, field, function. An IOException stops the
        // sequence, so lists after the failing file keep their earlier contents.
        SimpleItemXMLParser parser = new SimpleItemXMLParser();
        try {
            InputStream inputStream = getActivity().getAssets().open("salary.xml");
            salaryList = parser.parse(inputStream);
            inputStream.close();
            inputStream = getActivity().getAssets().open("field.xml");
            fieldList = parser.parse(inputStream);
            inputStream.close();
            inputStream = getActivity().getAssets().open("function.xml");
            functionList = parser.parse(inputStream);
            inputStream.close();

        } catch (IOException e) {
            e.printStackTrace();
        }
        classificationInfoProvider = new ClassificationInfoProvider();
        params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        // Bottom gravity places each picker at the foot of the activity's content frame.
        params.gravity = Gravity.BOTTOM;

    }

    private void setListener() {
        tv_provide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), ProviderPositionActivity.class);
                startActivity(intent);
            }
        });

        lv_bole.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), BoleItemActivity.class);
                // the list header occupies position 0; "find" tells a filtered row from an unfiltered one
                intent.putExtra("pindex", position-1);
                // getItemAtPosition takes the raw position, header included, while pindex has the
                // header removed. For the first data row, position 1 gives pindex 0.
                intent.putExtra("find", precommendController.getDataManager().getFindPrecommends().contains(parent.getItemAtPosition(position)));
                startActivity(intent);

            }
        });

        lv_bole.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                reload();
            }

            @Override
            public void onLoadMore() {
                reload();
            }
        });
        tv_filter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                LeftTopPopupWindow popupWindow = new LeftTopPopupWindow(getActivity(), view, R.layout.popup_window_filter_bole);
                popupWindow.setListener(new LeftTopPopupWindow.ILeftTopPopupItemClickListener() {
                    @Override
                    public void onItemClick(int index) {
                        switch (index) {
                            case 0:
                                // Each onClick_tv_* method also sets type itself, so the
                                // assignment after it only repeats that value.
                                onClick_tv_address(view);
                                type = TYPE_ADDR;
                                break;
                            case 1:
                                onClick_tv_field(view);
                                type = TYPE_FIELD;
                                break;
                            case 2:
                                onClick_tv_function(view);
                                type = TYPE_FUNCTION;
                                break;
                            default:
                                break;
                        }

                    }
                });
                popupWindow.show();

            }
        });

    }


    /**
     * Both gestures reload every recommendation (there is no paging) and close their indicator once
     * the list is back.
     */
    private void reload() {
        // Because this always calls getPrecommends with 0 and "", a refresh also drops any filter
        // applied through onSelected.
        boleAdapter.setList(precommendController.getPrecommends(new ContextCallback() {
            @Override
            public void response(int state, Object data) {
                boleAdapter.notifyDataSetChanged();
                lv_bole.stopRefresh();
                lv_bole.stopLoadMore();
            }
        }, 0, ""));
    }

    private void findView() {
        lv_bole = (XListView) view.findViewById(R.id.lv_bole);
        tv_provide = (TextView) view.findViewById(R.id.tv_provide_position);
        tv_filter = (TextView) view.findViewById(R.id.tv_filter);
    }

    /**
     * Equal to the literal key that the item listener writes and that BoleItemActivity reads.
     */
    public static final String PINDEX = "pindex";


    @Override
    public void onSelected(String data1, String data2) {
        switch (type) {
            case TYPE_ADDR:
                boleAdapter.setList(precommendController.getFindPrecommends(new ContextCallback() {
                    @Override
                    public void response(int state, Object data) {
                        boleAdapter.notifyDataSetChanged();
                    }
                }, 1, data2));
                // Redraws at once so the swapped-in list shows before the callback fires.
                boleAdapter.notifyDataSetChanged();
                break;
            case TYPE_FUNCTION:
                boleAdapter.setList(precommendController.getFindPrecommends(new ContextCallback() {
                    @Override
                    public void response(int state, Object data) {
                        boleAdapter.notifyDataSetChanged();
                    }
                }, 3, data1));
                boleAdapter.notifyDataSetChanged();
                break;
            case TYPE_FIELD:
                boleAdapter.setList(precommendController.getFindPrecommends(new ContextCallback() {
                    @Override
                    public void response(int state, Object data) {
                        boleAdapter.notifyDataSetChanged();
                    }
                }, 2, data1));
                boleAdapter.notifyDataSetChanged();
                break;
        }

    }

    @Override
    public void onFirstSelected(String data1, int position) {
        classificationInfoProvider.getCities(position + 38, new GetListCallback() {
            @Override
            public void response(int state, Object data) {
                // Any state other than success goes to GetListCallback's toast handling, and the
                // data is not cast to a list.
                if (state != ClassificationInfoProvider.GET_SUCC) {
                    super.response(state, data);
                    return;
                }
                doublePickerView.setSecondPickerData((List<String>) data);

            }
        });


    }

    @Override
    public void onCancel() {

    }

    public void onClick_tv_address(View view) {
        // Each tap builds a new picker and stores it in the field, so onFirstSelected always
        // updates the picker added most recently.
        doublePickerView = new WheelDoublePickerView(getActivity(), WheelDoublePickerView.TYPE_DOUBLE_FULL);
        doublePickerView.setConnected(true);
        doublePickerView.setIPicker(this);
        // The 30dp size is converted to pixels for the current screen density.
        doublePickerView.setRightTextSize(DensityUtil.dip2px(getActivity(), 30));
        classificationInfoProvider.getProvinces(new GetListCallback() {
            @Override
            public void response(int state, Object data) {
                if (state != ClassificationInfoProvider.GET_SUCC) {
                    super.response(state, data);
                    return;
                }
                final List<String> provinces = (List<String>) data;
                // Cities are requested only after provinces arrive, so both columns are set
                // together.
                classificationInfoProvider.getCities(38, new GetListCallback() {
                    @Override
                    public void response(int state, Object data) {

                        if (state != ClassificationInfoProvider.GET_SUCC) {
                            super.response(state, data);
                            return;
                        }
                        doublePickerView.setPickersData(provinces, (List<String>) data);

                    }
                });
            }
        });
        // The picker is added right away, before either list arrives; its columns stay empty until
        // the nested callbacks fill them.
        getActivity().addContentView(doublePickerView, params);
        type = TYPE_ADDR;
    }

    public void onClick_tv_function(View view) {
        // Only one column is used, so setConnected(false) keeps the first wheel from driving a
        // second one.
        doublePickerView = new WheelDoublePickerView(getActivity(), WheelDoublePickerView.TYPE_SINGLE_POP_BOTTOM);
        doublePickerView.setConnected(false);
        doublePickerView.setIPicker(this);

        // This shows the list loaded in init. If the function.xml read failed or never ran, it
        // holds whatever the static field held before.
        doublePickerView.setFirstPickerData(functionList);
        getActivity().addContentView(doublePickerView, params);
        type = TYPE_FUNCTION;
    }

    public void onClick_tv_field(View view) {
        doublePickerView = new WheelDoublePickerView(getActivity(), WheelDoublePickerView.TYPE_SINGLE_FULL);
        doublePickerView.setConnected(false);
        doublePickerView.setIPicker(this);
        // This uses the field list from field.xml, with the TYPE_SINGLE_FULL style rather than the
        // bottom pop-up style used for function.
        doublePickerView.setFirstPickerData(fieldList);
        getActivity().addContentView(doublePickerView, params);
        type = TYPE_FIELD;
    }

    /**
     * State 1 shows a load-failure toast. Other states are ignored. The overrides above hand any
     * state but 0 to it before reading the data as a list.
     */
    private class GetListCallback implements ContextCallback {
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
