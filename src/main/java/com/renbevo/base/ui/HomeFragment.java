/*
 * Fills a home screen with three horizontal video lists. One comes from a server request ordered
 * "Pview", one from a request ordered "Pdate", both for page 0, and one from up to ten local
 * "view" rows. onCreateView sends both requests and loads the local rows at once, and update
 * routes each reply to the first or second list by the order of the request that produced it. A
 * Response_HomeView bus event reloads only the local list. Each list shows its own empty view when
 * it has no rows, and a tap on any row opens YoutubeActivity with that row as the "data" extra.
 */
package com.renbevo.base.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.squareup.otto.Subscribe;
import com.renbevo.base.BaseFragment;
import com.renbevo.base.adapter.GridSpacingItemDecoration;
import com.renbevo.base.adapter.VideoListAdapter;
import com.renbevo.base.database.DbUtils;
import com.renbevo.base.request.YoutubeListRequest;
import com.renbevo.base.response.Response_DataBase;
import com.renbevo.base.response.Response_HomeView;
import com.renbevo.base.response.Response_YoutubeList;
import com.renbevo.base.util.InstanceHolder;
import com.renbevo.base.volley.ResultObservable;
import com.renbevo.hanfood.R;

import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;

@SuppressLint("ValidFragment")
public class HomeFragment extends BaseFragment implements Observer {
    /**
     * The three lists are independent: each gets a new adapter whenever its data arrives, and
     * include1View to include3View are their matching empty views.
     */
    private RecyclerView recyclerMenu1;
    private RecyclerView recyclerMenu2;
    private RecyclerView recyclerMenu3;
    private LinearLayoutManager layoutManager1,layoutManager2,layoutManager3;
    private View include1View,include2View,include3View;
    @SuppressLint("ValidFragment")
    public HomeFragment() {

    }

    /**
     * Holds an empty argument bundle; this fragment reads no argument values.
     */
    public static HomeFragment newInstance() {
        HomeFragment fragment = new HomeFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_home, container, false);
        recyclerMenu1 = (RecyclerView) rootView.findViewById(R.id.recyclerView_Menu1);
        recyclerMenu2 = (RecyclerView) rootView.findViewById(R.id.recyclerView_Menu2);
        recyclerMenu3 = (RecyclerView) rootView.findViewById(R.id.recyclerView_Menu3);
        include1View = (View) rootView.findViewById(R.id.include1);
        include2View = (View) rootView.findViewById(R.id.include2);
        include3View = (View) rootView.findViewById(R.id.include3);
        // Each list needs its own LinearLayoutManager, because a layout manager can be attached to
        // only one RecyclerView.
        layoutManager1 = new LinearLayoutManager(activity,LinearLayoutManager.HORIZONTAL,false);
        layoutManager2 = new LinearLayoutManager(activity,LinearLayoutManager.HORIZONTAL,false);
        layoutManager3 = new LinearLayoutManager(activity,LinearLayoutManager.HORIZONTAL,false);
        recyclerMenu1.setLayoutManager(layoutManager1);
        recyclerMenu1.addItemDecoration(new GridSpacingItemDecoration(1, 0, true));
        recyclerMenu2.setLayoutManager(layoutManager2);
        recyclerMenu2.addItemDecoration(new GridSpacingItemDecoration(1, 0, true));
        recyclerMenu3.setLayoutManager(layoutManager3);
        recyclerMenu3.addItemDecoration(new GridSpacingItemDecoration(1, 0, true));
        // Registers with the InstanceHolder bus before the loads start, so that BusResult can
        // refresh the local list; onDestroy unregisters.
        InstanceHolder.getInstance().register(this);
        // The two requests run independently and their replies may arrive in either order. update
        // tells them apart by the request's order, not by which arrives first.
        requestOrder("Pview");
        requestOrder("Pdate");
        loadLocalItems();
        return rootView;
    }
    /**
     * Always asks for page 0, so each home list shows only the first page of its order. The reply
     * comes back through update with this request as arg.
     */
    private void requestOrder(String mOrder){
        YoutubeListRequest mRequest = new YoutubeListRequest(activity);
        mRequest.setOrder(mOrder);
        mRequest.setPage("0");
        activity.VolleyParser.SetPost(HomeFragment.this, mRequest, mRequest.getUrl(), mRequest.GetParams());
    }
    /**
     * Reads "view" rows with the limit "10" and builds a new adapter on each call, so a reload
     * replaces the list instead of adding to it. An empty result hides the list and shows
     * include3View.
     */
    private void loadLocalItems(){
        ArrayList<Response_DataBase> mData = new ArrayList<>();
        String mLimit = "10";
        mData = activity.mDatabase.DataSelect("view",mLimit);
        if(mData.size() > 0) {
            include3View.setVisibility(View.GONE);
            recyclerMenu3.setVisibility(View.VISIBLE);
            VideoListAdapter mAdapter = new VideoListAdapter(activity, 0,mData, new VideoListAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position, Response_DataBase mPos) {
                    Intent mIntent = new Intent(activity, YoutubeActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("data", mPos);
                    mIntent.putExtras(bundle);
                    startActivity(mIntent);
                }
            });
            recyclerMenu3.setAdapter(mAdapter);
        }else{
            include3View.setVisibility(View.VISIBLE);
            recyclerMenu3.setVisibility(View.GONE);
        }
    }
    @Override
    public void update(Observable o, Object arg) {
        String mResult = ((ResultObservable) o).getResult();
        DbUtils.Log("Json",mResult);
        try{
            if(arg instanceof YoutubeListRequest){
                Response_YoutubeList mResponse = (Response_YoutubeList) activity.GsonObject(mResult, Response_YoutubeList.class);
                ArrayList<Response_DataBase> mData = mResponse.getList();
                // A request ordered "Pview" fills the first list. Any other order, and "Pdate" is
                // the only other one sent here, fills the second.
                if(((YoutubeListRequest) arg).getOrder().equals("Pview")) {
                    // Unlike the paged lists, the status field is not checked here. An empty list
                    // shows the matching empty view, and a null list throws and is caught below.
                    if(mData.size() > 0) {
                        include1View.setVisibility(View.GONE);
                        recyclerMenu1.setVisibility(View.VISIBLE);
                        // Each reply builds a fresh adapter over its own rows, so a second reply
                        // for the same order replaces the earlier rows.
                        VideoListAdapter mAdapter = new VideoListAdapter(activity, 0,mData, new VideoListAdapter.OnItemClickListener() {
                            @Override
                            public void onItemClick(View view, int position, Response_DataBase mPos) {
                                Intent mIntent = new Intent(activity, YoutubeActivity.class);
                                Bundle bundle = new Bundle();
                                bundle.putSerializable("data", mPos);
                                mIntent.putExtras(bundle);
                                startActivity(mIntent);
                            }
                        });
                        recyclerMenu1.setAdapter(mAdapter);
                    }else{
                        include1View.setVisibility(View.VISIBLE);
                        recyclerMenu1.setVisibility(View.GONE);
                    }
                }else{
                    if(mData.size() > 0) {
                        include2View.setVisibility(View.GONE);
                        recyclerMenu2.setVisibility(View.VISIBLE);
                        VideoListAdapter mAdapter = new VideoListAdapter(activity, 0,mData, new VideoListAdapter.OnItemClickListener() {
                            @Override
                            public void onItemClick(View view, int position, Response_DataBase mPos) {
                                Intent mIntent = new Intent(activity, YoutubeActivity.class);
                                Bundle bundle = new Bundle();
                                bundle.putSerializable("data", mPos);
                                mIntent.putExtras(bundle);
                                startActivity(mIntent);
                            }
                        });
                        recyclerMenu2.setAdapter(mAdapter);
                    }else{
                        include2View.setVisibility(View.VISIBLE);
                        recyclerMenu2.setVisibility(View.GONE);
                    }
                }
            }
        }catch (Exception e){
            // A parse failure or any other exception shows the network error toast and leaves both
            // server lists as they were.
            Toast.makeText(activity,activity.getResources().getString(R.string.network_error),Toast.LENGTH_SHORT).show();
        }
    }
    @Subscribe
    public void BusResult(Response_HomeView mResult){
        // The event's contents are not read; it only re-reads the local rows for the third list.
        loadLocalItems();
    }
    @Override
    public void onDestroy() {
        InstanceHolder.getInstance().unregister(this);
        super.onDestroy();
    }
}
