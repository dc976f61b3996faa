/*
 * Shows a vertical list of videos that comes either from the local database, when the "mCat"
 * argument is "DB", or from paged server requests. In DB mode loadAllFromDb reads the rows at
 * creation, after a swipe refresh, and whenever a Response_Bus event arrives on the shared bus. In
 * server mode the list stays empty until a swipe refresh resets paging and calls requestPage. Each
 * reply reaches update, which appends rows, advances page and reopens paging, and scrolling near
 * the end then requests the next page. The fields items, adapter, page and hasMore are shared by
 * these paths, and a tap on any row opens YoutubeActivity with that row as the "data" extra.
 */
package com.renbevo.base.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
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
import com.renbevo.base.response.Response_Bus;
import com.renbevo.base.response.Response_DataBase;
import com.renbevo.base.response.Response_YoutubeList;
import com.renbevo.base.util.InstanceHolder;
import com.renbevo.base.volley.ResultObservable;
import com.renbevo.hanfood.R;

import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;

@SuppressLint("ValidFragment")
public class FavoritesFragment extends BaseFragment implements Observer {

    private RecyclerView recycler;
    private SwipeRefreshLayout refreshLayout;
    /**
     * Number of the next server page to ask for. A refresh resets it to 0, and update raises it by
     * one only when a reply succeeds.
     */
    private int page = 0;
    private LinearLayoutManager layoutManager;
    private ArrayList<Response_DataBase> items;
    private VideoListAdapter adapter;
    private String category;
    /**
     * Filled from the layout manager on each onScrolled call and compared there against the 90%
     * threshold.
     */
    private int visibleCount, totalCount, firstVisiblePosition;
    /**
     * Gate for loading more pages. It is cleared just before a page request, so further scroll
     * events send no duplicate while that request is pending. update sets it again on every reply
     * and clears it when the reply status is not the success value.
     */
    private boolean hasMore = true;
    private View emptyView;
    @SuppressLint("ValidFragment")
    public FavoritesFragment() {

    }


    /**
     * Stores the category under "mCat", which onCreate reads; passing "DB" selects database mode.
     */
    public static FavoritesFragment newInstance(String param1) {
        FavoritesFragment fragment = new FavoritesFragment();
        Bundle args = new Bundle();
        args.putString("mCat", param1);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        category = getArguments().getString("mCat");

    }
    /**
     * Replaces both items and adapter with a fresh read of the "data" rows, using the limit string
     * "500", so each call rebuilds the whole list instead of appending to it. It then shows the
     * empty view or the list by row count and stops the refresh spinner, since the read finishes
     * before this method returns.
     */
    private void loadAllFromDb(){
        items = activity.mDatabase.DataSelect("data", "500");
        Log.d("Size", "Size:"+items.size());
        for(int i=0; i<items.size(); i++){
            Log.d("Result","DATA:"+items.get(i).getPidx());
        }
        // A tap passes the clicked Response_DataBase to YoutubeActivity as a serializable extra
        // under "data".
        adapter = new VideoListAdapter(activity, 1,items, new VideoListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, Response_DataBase mPos) {
                Intent mIntent = new Intent(activity, YoutubeActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("data", mPos);
                mIntent.putExtras(bundle);
                startActivity(mIntent);
            }
        });
        recycler.setAdapter(adapter);
        if(items.size() == 0){
            Log.d("Fail","Fail");
            emptyView.setVisibility(View.VISIBLE);
            recycler.setVisibility(View.GONE);
        }else{
            emptyView.setVisibility(View.GONE);
            recycler.setVisibility(View.VISIBLE);
            Log.d("Size","Size++");
        }
        try {
            refreshLayout.setRefreshing(false);
        }catch (Exception e){

        }
    }
    /**
     * Sends one list request for the given order at the current page, passed as a decimal string.
     * This fragment is passed to SetPost as the observer, so the reply comes back through update
     * with the request object as arg.
     */
    private void requestPage(String mOrder){
        YoutubeListRequest mRequest = new YoutubeListRequest(activity);
        mRequest.setOrder(mOrder);
        mRequest.setPage(page+"");
        activity.VolleyParser.SetPost(this, mRequest, mRequest.getUrl(), mRequest.GetParams());
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_list, container, false);
        recycler = (RecyclerView) rootView.findViewById(R.id.recyclerView);
        refreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_refresh_layout);
        emptyView = (View) rootView.findViewById(R.id.include);
        refreshLayout.setColorSchemeColors(getResources().getColor(R.color.colorPrimary),getResources().getColor(R.color.colorPrimary),getResources().getColor(R.color.colorPrimary));
        // Registers with the bus held by InstanceHolder so that BusResult receives Response_Bus
        // posts; onDestroy undoes this.
        InstanceHolder.getInstance().register(this);
        layoutManager = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
        recycler.setLayoutManager(layoutManager);
        recycler.addItemDecoration(new GridSpacingItemDecoration(1, 0, true));
        recycler.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // The refresh gesture is allowed only when no child is attached or the first
                // attached child's top is at or below the list's top edge, so a pull in mid-list
                // scrolls instead of refreshing.
                int topRowVerticalPosition = (recyclerView == null || recyclerView.getChildCount() == 0) ? 0 : recyclerView.getChildAt(0).getTop();
                refreshLayout.setEnabled(topRowVerticalPosition >= 0);
                visibleCount = layoutManager.getChildCount();
                totalCount = layoutManager.getItemCount();
                firstVisiblePosition = layoutManager.findFirstVisibleItemPosition();
                // For example, with 20 items the threshold is (int)(20 * 0.9) = 18, so 5 visible
                // rows starting at position 13 reach it and trigger a request.
                if (hasMore) {
                    // request the next page once 90% of the list has been scrolled
                    if (visibleCount + firstVisiblePosition >= (int) (totalCount * .9f)) {
                        hasMore = false;
                        try {
                            // In DB mode, or with 3 or fewer items, no request is sent and hasMore
                            // stays false, so paging stays off until update() or a refresh resets
                            // it. Outside DB mode, items is still null before the first refresh;
                            // the catch absorbs that.
                            if (items.size() > 3 && !category.equals("DB")) {
                                requestPage("Pdate");
                            }
                        } catch (Exception e) {

                        }
                    }
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

            }
        });
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The reset and reload run after a 1000 ms delay, so the spinner shows for at
                // least that second. It stops when loadAllFromDb returns or when update receives
                // the reply.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // A refresh restarts at page 0 with a new empty list and adapter, and
                        // later responses append to that new list.
                        page = 0;
                        hasMore = true;
                        items = new ArrayList<>();
                        adapter = new VideoListAdapter(activity, 1,items, new VideoListAdapter.OnItemClickListener() {
                            @Override
                            public void onItemClick(View view, int position, Response_DataBase mPos) {
                                Intent mIntent = new Intent(activity, YoutubeActivity.class);
                                Bundle bundle = new Bundle();
                                bundle.putSerializable("data", mPos);
                                mIntent.putExtras(bundle);
                                startActivity(mIntent);
                            }
                        });
                        recycler.setAdapter(adapter);
                        if (category.equals("DB")) {
                            loadAllFromDb();
                        } else {
                            requestPage("Pdate");
                        }
                    }
                }, 1000);

            }
        });
        // Only DB mode loads here; a server list is first requested by a swipe refresh.
        if(category.equals("DB")){
            loadAllFromDb();
        }
        return rootView;
    }
    @Override
    public void update(Observable o, Object arg) {
        // The observable carries the raw reply text, which is logged and then parsed with Gson
        // into a Response_YoutubeList.
        String mResult = ((ResultObservable) o).getResult();
        DbUtils.Log("Json",mResult);
        try{
            refreshLayout.setRefreshing(false);
        }catch (Exception e){

        }
        // Set before parsing, so any reply, even one whose parse throws, lets the next scroll near
        // the end try again.
        hasMore = true;
        try{
            if(arg instanceof YoutubeListRequest){
                Response_YoutubeList mResponse = (Response_YoutubeList) activity.GsonObject(mResult, Response_YoutubeList.class);
                // Only this exact status string counts as success. New rows go into the same items
                // list the adapter holds, so notifyDataSetChanged shows them without a new
                // adapter. For example, after a refresh page is 0; the first success makes it 1,
                // and the next scroll request sends "1".
                if(mResponse.getStatus().equals("SUCESS")){
                    emptyView.setVisibility(View.GONE);
                    recycler.setVisibility(View.VISIBLE);
                    ArrayList<Response_DataBase> mData = mResponse.getList();
                    items.addAll(mData);
                    page++;
                    adapter.notifyDataSetChanged();
                }else{
                    // Any other status ends paging until a refresh. The empty view appears only if
                    // no rows have been loaded at all, so earlier pages stay visible.
                    hasMore = false;
                    if(items.size() == 0){
                        emptyView.setVisibility(View.VISIBLE);
                        recycler.setVisibility(View.GONE);
                    }
                }
            }
        }catch (Exception e){
            // Any exception while parsing or updating the list, such as a missing status or list,
            // is shown as the network error toast.
            Toast.makeText(activity,activity.getResources().getString(R.string.network_error),Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onDestroy() {
        InstanceHolder.getInstance().unregister(this);
        super.onDestroy();
    }
    @Subscribe
    public void BusResult(Response_Bus mResult){
        // The event's contents are not read; it only triggers a reload.
        Log.d("DataBase","Insert");
        // Only database mode shows the saved rows; a server list keeps its pages.
        if (category.equals("DB")) {
            loadAllFromDb();
        }
    }
}
