/*
 * Fragment for the explore entry screen, with three tappable layouts that each start a different
 * activity. The root view is inflated only on the first onCreateView and reused after that. Before
 * it is returned it is detached from any earlier parent. Each call looks the views up again and
 * gives them one shared OnClickEvent, which dispatches on the view id.
 */
package com.alronia.bsmart.activity.main_view.explore;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.alronia.bsmart.R;

public class ExploreFragment extends Fragment
{
    private View view;
    private  RelativeLayout ll_talent, ll_service, ll_position;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        // Caches the inflated view so later onCreateView calls return the same hierarchy instead
        // of inflating a new one.
        if(view==null){
            view = inflater.inflate(R.layout.fragment_explore, null);
        }
        ViewGroup parent =(ViewGroup) view.getParent();
        // A view that still has a parent cannot be added to another one; removing it first lets
        // the cached view be attached to the new container.
        if(parent!=null){
            parent.removeView(view);
        }
        // These run on every onCreateView, so listeners are re-attached to the cached views each
        // time.
        findView();
        setListener();
        return view;
    }

    private void findView()
    {
        ll_talent=(RelativeLayout)view.findViewById(R.id.ll_talent);
        ll_service=(RelativeLayout)view.findViewById(R.id.ll_service);
        ll_position=(RelativeLayout)view.findViewById(R.id.ll_position);
    }

    private void setListener()
    {
        OnClickEvent onClickEvent=new OnClickEvent();
        ll_talent.setOnClickListener(onClickEvent);
        ll_service.setOnClickListener(onClickEvent);
        ll_position.setOnClickListener(onClickEvent);
    }

    class OnClickEvent implements View.OnClickListener{
        @Override
        public void onClick(View v)
        {
            // One listener serves all three layouts, and the view id picks the target activity.
            switch (v.getId())
            {
                case R.id.ll_service:
                    clickService();
                    break;
                case R.id.ll_talent:
                    clickTalent();
                    break;
                case R.id.ll_position:
                    clickPosition();
            }
        }
    }

    private void clickService()
    {
        Intent intent=new Intent(getActivity(), PublishServiceActivity.class);
        startActivity(intent);
    }

    private void clickTalent()
    {
        Intent intent=new Intent(getActivity(), ThoroughbredActivity.class);
        startActivity(intent);
    }

    private void clickPosition()
    {
        Intent intent=new Intent(getActivity(), ProviderPositionActivity.class);
        startActivity(intent);
    }
}
