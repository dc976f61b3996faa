/*
 * Shows search results in a list and fetches further pages as the user scrolls. requestPage sends
 * the keyword, type, date order and current page number. The replies come back in update, which
 * appends successful lists and advances the page. hasMore guards the scroll trigger: scrolling
 * clears it when a request is sent, any reply sets it again, and an unsuccessful reply clears it
 * for good.
 */
package com.renbevo.base.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Toast;

import com.renbevo.base.BaseActivity;
import com.renbevo.base.adapter.GridSpacingItemDecoration;
import com.renbevo.base.adapter.VideoListAdapter;
import com.renbevo.base.database.DbUtils;
import com.renbevo.base.request.YoutubeSearchRequest;
import com.renbevo.base.response.Response_DataBase;
import com.renbevo.base.response.Response_YoutubeList;
import com.renbevo.base.volley.ResultObservable;
import com.renbevo.hanfood.R;

import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;

/**
 * Lists the videos found for the "keyword" extra (a channel when "type" is "channel"), newest
 * first, appending each later page as RecentVideosFragment does.
 */
public class SearchActivity extends BaseActivity implements Observer {
    private RecyclerView recycler;
    private View emptyView;
    private LinearLayoutManager layoutManager;
    private ArrayList<Response_DataBase> items = new ArrayList<>();
    private VideoListAdapter adapter;
    /**
     * Zero-based page to request next; it rises only after a successful reply.
     */
    private int page = 0;
    /**
     * Also prevents duplicate requests: it is false from the time a scroll request goes out until
     * a reply arrives.
     */
    private boolean hasMore = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        setTitle(getIntent().getStringExtra("title"));

        recycler = (RecyclerView) findViewById(R.id.recyclerView);
        emptyView = findViewById(R.id.include);
        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recycler.setLayoutManager(layoutManager);
        recycler.addItemDecoration(new GridSpacingItemDecoration(1, 0, true));
        adapter = new VideoListAdapter(this, 1, items, new VideoListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, Response_DataBase mPos) {
                Intent mIntent = new Intent(SearchActivity.this, YoutubeActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("data", mPos);
                mIntent.putExtras(bundle);
                startActivity(mIntent);
            }
        });
        recycler.setAdapter(adapter);
        recycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // The next page is asked for once 90% of the list has been scrolled.
                if (hasMore && layoutManager.getChildCount() + layoutManager.findFirstVisibleItemPosition() >= (int) (layoutManager.getItemCount() * .9f)) {
                    // Cleared before anything else, so further scroll events do not fire while
                    // this check is pending.
                    hasMore = false;
                    // With three or fewer items, no request is sent, and hasMore stays false, so
                    // scrolling asks for nothing more.
                    if (items.size() > 3) {
                        requestPage();
                    }
                }
            }
        });
        // Loads page 0 on open, whatever the scroll position.
        requestPage();
    }

    private void requestPage() {
        YoutubeSearchRequest mRequest = new YoutubeSearchRequest(this);
        mRequest.setSearch(getIntent().getStringExtra("keyword"));
        mRequest.setType(getIntent().getStringExtra("type"));
        mRequest.setOrder("Pdate");
        mRequest.setPage(page + "");
        // The reply is handled in update, which receives the ResultObservable and the request as
        // arg.
        VolleyParser.SetPost(this, mRequest, mRequest.getUrl(), mRequest.GetParams());
    }

    @Override
    public void update(Observable o, Object arg) {
        String mResult = ((ResultObservable) o).getResult();
        DbUtils.Log("Json", mResult);
        // Set on every reply, so paging reopens even if the branch below ends with a parse
        // failure.
        hasMore = true;
        try {
            // Replies for other request types change nothing except hasMore.
            if (arg instanceof YoutubeSearchRequest) {
                Response_YoutubeList mResponse = (Response_YoutubeList) GsonObject(mResult, Response_YoutubeList.class);
                if (mResponse.getStatus().equals("SUCESS")) {
                    emptyView.setVisibility(View.GONE);
                    recycler.setVisibility(View.VISIBLE);
                    // New results are appended and existing ones stay, so the adapter sees the
                    // whole list so far.
                    items.addAll(mResponse.getList());
                    page++;
                    adapter.notifyDataSetChanged();
                } else {
                    hasMore = false;
                    // A failed later page leaves the pages already shown visible and only stops
                    // paging.
                    if (items.size() == 0) {
                        emptyView.setVisibility(View.VISIBLE);
                        recycler.setVisibility(View.GONE);
                    }
                }
            }
        } catch (Exception e) {
            // Any parse failure or null field, such as a missing status, lands here; hasMore stays
            // true from above.
            Toast.makeText(this, getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
        }
    }
}
