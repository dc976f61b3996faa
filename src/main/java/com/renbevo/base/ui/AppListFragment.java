/*
 * Shows a vertical list of apps fetched from the server, and opens the store page of the app the
 * user taps. onCreateView sets up the RecyclerView and sends an AppListRequest. update parses the
 * JSON result into a Response_Channel, then either fills the list through a ChannelAdapter or
 * shows the empty view instead. update uses the view fields set in onCreateView, so it depends on
 * the view having been created first.
 */
package com.renbevo.base.ui;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.renbevo.base.BaseFragment;
import com.renbevo.base.adapter.ChannelAdapter;
import com.renbevo.base.adapter.GridSpacingItemDecoration;
import com.renbevo.base.database.DbUtils;
import com.renbevo.base.request.AppListRequest;
import com.renbevo.base.response.Response_Channel;
import com.renbevo.base.util.InstanceHolder;
import com.renbevo.base.volley.ResultObservable;
import com.renbevo.hanfood.R;

import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;

@SuppressLint("ValidFragment")
public class AppListFragment extends BaseFragment implements Observer {
    private RecyclerView recyclerView;
    private View emptyView;
    private LinearLayoutManager layoutManager;

    @SuppressLint("ValidFragment")
    public AppListFragment() {
    }

    /**
     * Passes this fragment as the first argument to SetPost; update handles a result whose arg is
     * an AppListRequest.
     */
    private void requestAppList() {
        AppListRequest request = new AppListRequest(activity);
        activity.VolleyParser.SetPost(this, request, request.getUrl(), request.GetParams());
    }

    public static AppListFragment newInstance() {
        AppListFragment fragment = new AppListFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_applist, container, false);

        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
        emptyView = (View) rootView.findViewById(R.id.include);

        // The layout manager is kept in a field but only used to lay out the RecyclerView here.
        layoutManager = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(1, 0, true));
        // The request is sent each time the view is created, so the list is fetched again whenever
        // the view is rebuilt.
        requestAppList();
        return rootView;
    }

    @Override
    public void onDestroy() {
        // Removes this fragment from the InstanceHolder before the base class runs its own
        // teardown.
        InstanceHolder.getInstance().unregister(this);
        super.onDestroy();
    }

    @Override
    public void update(Observable o, Object arg) {
        String buffer = ((ResultObservable) o).getResult();
        DbUtils.Log("Json", buffer);
        try {
            // Results for any other request type skip this block and leave the screen unchanged.
            if (arg instanceof AppListRequest) {
                Response_Channel data = (Response_Channel) activity.GsonObject(buffer, Response_Channel.class);

                // Only the exact status string SUCESS shows the list, and any other value shows
                // the empty view. A null status throws here and ends in the toast below.
                if (data.getStatus().equals("SUCESS")) {

                    emptyView.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);

                    ArrayList<Response_Channel.Channel> items = data.getList();

                    // A new adapter is built for each successful result and replaces the previous
                    // one on the RecyclerView.
                    ChannelAdapter adapter = new ChannelAdapter(activity, items, new ChannelAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(View view, int position, Response_Channel.Channel result) {
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + result.getPpackage()));
                            // Without a store app the tap opens nothing.
                            try {
                                startActivity(intent);
                            } catch (ActivityNotFoundException e) {
                            }
                        }
                    });
                    recyclerView.setAdapter(adapter);
                } else {
                    emptyView.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                }

            }
        } catch (Exception e) {
            // Any exception while parsing or binding, such as the NullPointerException from a null
            // status or list, shows the network_error toast instead of crashing.
            Toast.makeText(activity, activity.getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
        }
    }
}
