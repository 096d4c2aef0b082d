/*
 * Shows one encyclopedia category's articles, chosen by the f_recno argument, in a two-column
 * staggered grid that loads one page at a time. onCreateView builds the views and sends the page-0
 * request through initData. Pull-to-refresh resets page to 0, and scrolling to the last item
 * raises page by one before calling initData again. Replies arrive on mHandler, which clears
 * loading and then replaces or extends encycloArticleList and refreshes the adapter, or steps page
 * back when a page fails or comes back empty. Tapping an article opens its detail page in
 * WebViewActivity, using the uid that initData read from stored user info.
 */
package com.zenrotra.xxy.ui.encyclopedia;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenrotra.xxy.R;
import com.zenrotra.xxy.http.connection.ConnectionConstant;
import com.zenrotra.xxy.http.request.RequestEntityFactory;
import com.zenrotra.xxy.http.response.encycloModel.EncycloArticle;
import com.zenrotra.xxy.http.response.loginModel.UserInfo;
import com.zenrotra.xxy.log.ToastManager;
import com.zenrotra.xxy.ui.BaseFragment;
import com.zenrotra.xxy.ui.ProgressActivity;
import com.zenrotra.xxy.ui.webview.WebViewActivity;
import com.zenrotra.xxy.util.E_Event;
import com.zenrotra.xxy.util.E_Listener;
import com.zenrotra.xxy.util.NetWorkUtil;
import com.zenrotra.xxy.util.SharedPreferencesUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;

public class EncycloShieldEyeFoodFragment extends BaseFragment {

    private Context mContext;

    /**
     * Category key read from the arguments and sent with every list request; when it is null or
     * empty, initData sends nothing.
     */
    private String f_recno;
    private String name;
    private SwipeRefreshLayout swipeRefreshWidget;

    private LinearLayout loadingIng;
    private TextView loadingMore;
    private RelativeLayout loadingMoreLayout;
    private RecyclerView mRecyclerView;
    private EncycloRecyclerAdapter mAdapter;
    private StaggeredGridLayoutManager mLayoutManager;
    private List<EncycloArticle> encycloArticleList = new ArrayList<EncycloArticle>();
    /**
     * Zero-based page index sent with each request. A reply for page 0 replaces the list and any
     * higher page appends to it. It is raised before a load-more request and lowered again when
     * that request fails or returns nothing.
     */
    private int page;
    /**
     * Highest adapter position visible across both columns. It is updated on every scroll and
     * compared with the item count to detect the bottom of the list.
     */
    private int lastVisibleItem = 0;
    /**
     * Starts true and is set false by the first empty page; while it is true, a load-more scroll
     * also shows the loading toast.
     */
    private boolean noMore = true;
    // True while a list request is out, so that a scroll to the bottom does not send another.
    private boolean loading;
    // Its own requester: the three tabs load at once, and one shared requester would cancel the others.
    private ProgressActivity pa = new ProgressActivity();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() must return a Bundle here, or these calls throw; both values are read
        // once per fragment creation.
        f_recno = getArguments().getString("f_recno");
        name = getArguments().getString("name");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.encyclo_shield_eye_school, container, false);
        mContext = getActivity();
        // Two vertical spans, which is the count getMax relies on when it reads the last visible
        // positions.
        mLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        initView(view);
        initRecycle();
        // The first request goes out with page still 0, so its reply fills the empty list.
        initData();
        return view;
    }

    private void initView(View view) {
        swipeRefreshWidget = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh_widget);
        //设置刷新监听事件
        swipeRefreshWidget.setOnRefreshListener(new MyOnRefreshListener());
        //设置刷新图标初始显示的位置
        int px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics());
        // The end offset is 24dp converted to pixels for the screen density, for example 72 px at
        // density 3.0, so the spinner stops at the same physical distance on any screen.
        swipeRefreshWidget.setProgressViewOffset(false, 0, px);

        mRecyclerView = (RecyclerView) view.findViewById(R.id.encyclo_recycler);

        loadingMoreLayout = (RelativeLayout) view.findViewById(R.id.loading_more_layout);
        loadingMore = (TextView) view.findViewById(R.id.loading_more);
        loadingIng = (LinearLayout) view.findViewById(R.id.loading_ing);
    }


    /**
     * Reads only positions[0] and positions[1], which matches the two spans set in onCreateView. A null array
     * yields 0.
     */
    private int getMax(int[] positions) {
        int max = 0;
        if (positions != null) {

            // Example: positions {7, 9} gives 9; equal values such as {5, 5} take positions[1],
            // which is the same number.
            if (positions[0] > positions[1]) {
                max = positions[0];
            } else {
                max = positions[1];
            }
        }
        return max;
    }

    private void initRecycle() {
        // The adapter is built over encycloArticleList; the handler edits that list and then calls
        // mAdapter.refresh() to redraw.
        mAdapter = new EncycloRecyclerAdapter(mContext, encycloArticleList);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.addOnScrollListener(new MyOnScrollListener());
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());

        // Item clicks reach els, which opens the article detail.
        mAdapter.addEListener(els);
    }

    private void initData() {
        // uid is read again on every request, so the detail links that follow use whatever user
        // info is stored at that moment.
        UserInfo userInfo = SharedPreferencesUtil.getUserInfo(mContext);
        if (null != userInfo) {
            uid = userInfo.getUid();
        }

        if (f_recno != null && !f_recno.equals("")) {
            // page is read at call time, so callers set it first: 0 on refresh and page + 1 on
            // scroll.
            List<NameValuePair> parameterOne = RequestEntityFactory.getInstance().encycloArticleListEntity(f_recno, page, ConnectionConstant.PAGESIZE);
            loading = true;
            pa.startNetRequest(parameterOne, ConnectionConstant.ENCYCLO_ARTICLE_LIST_REQUEST,
                    mHandler, mContext);
        }

    }


    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            super.handleMessage(msg);
            // Closes the progress dialog through ProgressActivity.getInstance() rather than
            // through pa.
            ProgressActivity.getInstance().dismissDialog();
            // Every reply ends the request and the refresh spinner. A failed page is asked again on
            // the next scroll, and the footer leaves its loading state.
            loading = false;
            //handler中更新UI，必须在主线程中
            swipeRefreshWidget.setRefreshing(false);
            // Any reply other than 1011 undoes the page++ of a load-more. For example, page 3
            // fails and page drops back to 2, so the next bottom scroll asks for 3 again; a failed
            // page 0 stays at 0.
            if (msg.what != 1011) {
                if (page > 0) page--;
                loadingMore.setVisibility(View.VISIBLE);
                loadingIng.setVisibility(View.GONE);
            }

            switch (msg.what) {
                case 0:
                case 1:
                case 2:
                case 3:
                    ToastManager.showToast(mContext, "网络错误");
                    break;
                case 1008:
                    ToastManager.showToast(mContext, "请求失败");
                    break;
                case 1011:
                    // The 1011 reply carries the page's articles in msg.obj, and this unchecked
                    // cast expects a List of EncycloArticle there.
                    List<EncycloArticle> articles = (List<EncycloArticle>) msg.obj;
                    if (articles != null && articles.size() != 0) {

                        loadingMoreLayout.setVisibility(View.VISIBLE);
                        loadingMore.setVisibility(View.VISIBLE);
                        loadingIng.setVisibility(View.GONE);

                        // Page 0 comes from the first load or a pull-to-refresh, so it replaces
                        // what is shown; a later page of n articles adds n to the end.
                        if (page == 0) {
                            encycloArticleList.clear();
                            encycloArticleList.addAll(articles);
                        } else {
                            encycloArticleList.addAll(articles);
                        }
                        mAdapter.refresh();
                    } else {

                        // An empty or null page hides the footer and leaves the articles already
                        // shown in place.
                        loadingMoreLayout.setVisibility(View.GONE);
                        ToastManager.showToast(mContext, "没有更多内容...");
                        // After this, load-more scrolls skip the loading toast.
                        noMore = false;
                        // The next scroll asks this page again, not the one after it.
                        if (page > 0) page--;
                    }
            }

        }

    };

    private String uid = "";


    /**
     * Acts only on events whose source reads "f_recno". The event object is taken as the tapped
     * article's key, in a local that shadows the field.
     */
    E_Listener els = new E_Listener() {

        @Override
        public void clickEvent(E_Event e) {
            if (e.getSource().toString().equals("f_recno")) {
                String f_recno = e.getObject().toString();
                Intent intent = new Intent(EncycloShieldEyeFoodFragment.this.mContext, WebViewActivity.class);
                intent.putExtra("isFromEncyclo", true);
                intent.putExtra("f_recno", f_recno);
                // The detail URL joins the article key with uid, and uid keeps its initial value
                // when initData found no stored user info.
                intent.putExtra("url", NetWorkUtil.geneEncycloDetailUrl(f_recno, uid));

                EncycloShieldEyeFoodFragment.this.startActivity(intent);
            }


        }

    };

    /**
     * 下拉刷新监听
     */
    private class MyOnRefreshListener implements SwipeRefreshLayout.OnRefreshListener {

        @Override
        public void onRefresh() {
            // Shows the spinner at once; mHandler turns it off when any reply arrives.
            swipeRefreshWidget.setRefreshing(true);
            // Resetting to 0 makes the reply replace the list instead of appending to it.
            page = 0;
            initData();

        }
    }


    private class MyOnScrollListener extends RecyclerView.OnScrollListener {

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);

            // Fires only when scrolling stops with the last item in view and no request out. For
            // example, with 20 items and lastVisibleItem 19, 19 + 1 == 20.
            if (newState == RecyclerView.SCROLL_STATE_IDLE && (lastVisibleItem + 1) == mAdapter.getItemCount() && !loading) {

                // Swaps the footer text for the progress view until mHandler restores it.
                loadingMore.setVisibility(View.GONE);
                loadingIng.setVisibility(View.VISIBLE);
                if (noMore) {
                    ToastManager.showToast(mContext, "加载中...");
                }

                // Raised before the request is sent; mHandler steps it back if the page fails or
                // comes back empty.
                page++;
                initData();

            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);

            // Passing null lets the layout manager allocate the array, with one entry per span,
            // which is two here.
            int[] positions = mLayoutManager.findLastVisibleItemPositions(null);

            if (positions.length > 0) {
                lastVisibleItem = getMax(positions);

            }

        }

    }

}
