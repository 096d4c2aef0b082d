/*
 * Shows one encyclopedia category's articles in a two-column staggered grid, paged from the server
 * and opened in a web view on tap. initData sends a list request for the current page, mHandler
 * takes the reply on the thread that built the fragment, and the shared encycloArticleList backs
 * the adapter. Pull-to-refresh resets page to 0 and reloads. Scrolling to the last item while idle
 * asks for page + 1. The page, loading and noMore fields are the state that ties the scroll
 * listener, the request and the reply together.
 */
package com.zenrotra.xxy.ui.encyclopedia;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.Log;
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

public class EncycloShieldEyeSchoolFragment extends BaseFragment {
    /**
     * f_recno is the category key from the fragment arguments and is sent with every list request;
     * when it is null or empty, initData sends nothing.
     */
    private String f_recno, name;

    private RecyclerView mRecyclerView;
    private EncycloRecyclerAdapter mAdapter;
    private StaggeredGridLayoutManager mLayoutManager;

    private Context mContext;
    private List<EncycloArticle> encycloArticleList = new ArrayList<EncycloArticle>();

    private SwipeRefreshLayout swipeRefreshWidget;
    /**
     * Page index sent with the request. It starts at 0, is set back to 0 by a refresh, goes up by
     * one per scroll-load, and goes down again when that page fails or comes back empty.
     */
    private int page;
    /**
     * Highest adapter position visible in either grid column, kept current by onScrolled and
     * compared to the item count to spot the end of the list.
     */
    private int lastVisibleItem = 0;
    private RelativeLayout loadingMoreLayout;
    private TextView loadingMore;
    private LinearLayout loadingIng;
    /**
     * Starts true and turns false once an empty page arrives; while false, a scroll-load still
     * fires but shows no "加载中..." toast.
     */
    private boolean noMore = true;
    // True while a list request is out, so that a scroll to the bottom does not send another.
    private boolean loading;
    // Its own requester: the three tabs load at once, and one shared requester would cancel the others.
    private ProgressActivity pa = new ProgressActivity();

    /**
     * Created with the no-argument Handler, so replies are handled on the main thread and may
     * touch views directly.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            ProgressActivity.getInstance().dismissDialog();
            // Every reply ends the request and the refresh spinner. A failed page is asked again on
            // the next scroll, and the footer leaves its loading state.
            loading = false;
            swipeRefreshWidget.setRefreshing(false);
            // Any reply other than a list rolls the page back so the same page is asked again.
            // Example: the request for page 2 fails, page becomes 1, and the next scroll's page++
            // asks page 2 again.
            if (msg.what != 1011) {
                if (page > 0) page--;
                loadingMore.setVisibility(View.VISIBLE);
                loadingIng.setVisibility(View.GONE);
            }
            // Codes other than those listed only go through the reset above and show nothing.
            switch (msg.what) {
                // network failure codes
                case 0:
                case 1:
                case 2:
                case 3:
                    ToastManager.showToast(mContext, "网络错误");
                    break;

                case 1008:
                    ToastManager.showToast(mContext, "请求失败");

                    break;
                // article list received
                case 1011:
                    // The reply object is the parsed article list; a null or empty list means the
                    // server has no more articles for this page.
                    List<EncycloArticle> articles = (List<EncycloArticle>) msg.obj;
                    if ((articles == null) || (articles.size() == 0)) {
                        loadingMoreLayout.setVisibility(View.GONE);
                        ToastManager.showToast(mContext, "没有更多内容...");
                        noMore = false;
                        // The next scroll asks this page again, not the one after it.
                        if (page > 0) page--;

                        return;
                    } else {
                        loadingMoreLayout.setVisibility(View.VISIBLE);
                        loadingMore.setVisibility(View.VISIBLE);
                        loadingIng.setVisibility(View.GONE);
                        // Page 0 replaces the whole list, so a refresh drops old articles; later
                        // pages append to what is shown.
                        if (page == 0) {
                            encycloArticleList.clear();
                            encycloArticleList.addAll(articles);
                        } else {
                            encycloArticleList.addAll(articles);
                        }
                        mAdapter.refresh();
                    }
                    break;
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments must return a Bundle here, or the next line throws, so the fragment has to
        // be created with arguments.
        Bundle bundle = getArguments();
        f_recno = bundle.getString("f_recno");
        name = bundle.getString("name");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.encyclo_shield_eye_school, container, false);

        mContext = getActivity();
        // Two columns, so findLastVisibleItemPositions gives two entries, which is what getMax
        // expects.
        mLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        initView(view);
        initRecycle();
        initData();

        return view;
    }

    private void initView(View view) {
        swipeRefreshWidget = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh_widget);
        swipeRefreshWidget.setOnRefreshListener(new MyOnRefreshListener());
        // Puts the refresh spinner's resting position 24 dp below the top, converted to pixels for
        // the current screen density.
        swipeRefreshWidget.setProgressViewOffset(false, 0, (int) TypedValue
                .applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics()));

        mRecyclerView = (RecyclerView) view.findViewById(R.id.encyclo_recycler);
        loadingMoreLayout = (RelativeLayout) view.findViewById(R.id.loading_more_layout);
        loadingMore = (TextView) view.findViewById(R.id.loading_more);
        loadingIng = (LinearLayout) view.findViewById(R.id.loading_ing);
    }

    /**
     * Returns the larger of the first two entries, one per column, or 0 for null. Example: columns
     * ending at 18 and 19 give 19.
     */
    private int getMax(int[] arr) {
        int max = 0;
        if (arr != null) {
            if (arr[0] > arr[1]) {
                max = arr[0];
            } else {
                max = arr[1];
            }
        }
        return max;
    }

    private void initRecycle() {
        mAdapter = new EncycloRecyclerAdapter(mContext, encycloArticleList);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.addOnScrollListener(new MyOnScrollListener());
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        // Clicks on cards come back through els, which opens the article.
        mAdapter.addEListener(els);
    }

    private String uid = "";

    /**
     * Reads the uid again on each call, so a login made after the fragment opened is used for the
     * next article URL.
     */
    private void initData() {
        UserInfo data = SharedPreferencesUtil.getUserInfo(mContext);
        if (data != null) {
            uid = data.getUid();
        }

        // Without a category key no request goes out and loading stays false.
        if (f_recno != null && !f_recno.equals("")) {
            List<NameValuePair> parameterOne = RequestEntityFactory.getInstance().encycloArticleListEntity(f_recno,
                    page, ConnectionConstant.PAGESIZE);
            // 1004: article list request
            loading = true;
            pa.startNetRequest(parameterOne, ConnectionConstant.ENCYCLO_ARTICLE_LIST_REQUEST,
                    mHandler, mContext);
        }
    }

    private class MyOnRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
        @Override
        public void onRefresh() {
            swipeRefreshWidget.setRefreshing(true);
            // Resetting page before the request makes the 1011 reply clear the list instead of
            // appending.
            page = 0;
            initData();
        }
    }

    private class MyOnScrollListener extends RecyclerView.OnScrollListener {
        @SuppressLint("LongLogTag")
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            Log.e("-------------------------onScrollStateChanged:", "StaticValues = " + page);
            Log.e("-------------------------onScrollStateChanged:", "newState = " + newState);
            // Loads only once scrolling has stopped on the very last item and no request is
            // pending. Example: 20 items with lastVisibleItem 19 gives 19 + 1 == 20, so page is
            // raised and the next page is asked.
            if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisibleItem + 1 == mAdapter.getItemCount() && !loading) {
                loadingMore.setVisibility(View.GONE);
                loadingIng.setVisibility(View.VISIBLE);
                if (noMore) {
                    ToastManager.showToast(mContext, "加载中...");
                }
                page++;
                initData();
            }
        }

        @SuppressLint("LongLogTag")
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // Passing null lets the layout manager allocate the array, one entry per column.
            int[] visibleResult = mLayoutManager.findLastVisibleItemPositions(null);
            if (visibleResult.length > 0) {
                lastVisibleItem = getMax(visibleResult);
                Log.e("=============================onScrolled:", "lastVisibleItem = " + lastVisibleItem);
            }
        }
    }

    E_Listener els = new E_Listener() {
        @Override
        public void clickEvent(E_Event e) {

            // Only events whose source reads "f_recno" open an article; the event object's text is
            // that article's key, used both as an extra and in the detail URL together with the
            // current uid.
            if (e.getSource().toString().equals("f_recno")) {
                String item = e.getObject().toString();
                Intent intent = new Intent(mContext, WebViewActivity.class);
                intent.putExtra("isFromEncyclo", true);
                intent.putExtra("f_recno", item);
                intent.putExtra("url", NetWorkUtil.geneEncycloDetailUrl(item, uid));
                startActivity(intent);
            }
        }
    };
}
