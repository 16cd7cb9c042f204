/*
 * The grid is filled with a fixed list of nine identical strings. The GpsService is created,
 * initialised and started inside initData, and onDestroy is the only place that stops it. back
 * closes the screen.
 */
package com.alronia.bsmart.activity.main_view.explore;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;

import com.alronia.bsmart.R;
import com.alronia.bsmart.Service.gps.GpsService;
import com.alronia.bsmart.adapter.NeighborAdapter;

import java.util.ArrayList;

/**
 * Shows a grid through NeighborAdapter, starts GPS when the screen is created and stops it when
 * the screen is destroyed.
 */
public class NeighborActivity extends Activity{
    private GridView gv_neighbor;
    private NeighborAdapter neighborAdapter;
    private ArrayList<String> ls_neighbor;
    private GpsService gpsService;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_explore_neigbor);
        findView();
        setListener();
        initData();
    }

    private void findView()
    {
        gv_neighbor=(GridView)findViewById(R.id.gv_neigbor);
    }

    private void setListener()
    {

    }

    private void initData()
    {
        ls_neighbor=new ArrayList<>();
        // The grid always gets exactly nine entries, whatever the location results.
        for (int i=0;i<9;i++){
            ls_neighbor.add("hahah");
        }
        neighborAdapter=new NeighborAdapter(this,ls_neighbor);
        gv_neighbor.setAdapter(neighborAdapter);
        gpsService=new GpsService(this);
        // initLocation is called before startGps, and both are called on the same GpsService
        // instance that onDestroy stops.
        gpsService.initLocation();
        gpsService.startGps();
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // gpsService is assigned during onCreate, so it is already set by the time onDestroy runs.
        gpsService.stopGps();
    }

    public void back(View view){
        finish();
    }

}
