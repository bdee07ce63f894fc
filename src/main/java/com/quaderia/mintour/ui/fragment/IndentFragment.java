/*
 * Shows the user's orders in a paged list, first from a per-user cache and then from the server,
 * 10 at a time. Stopping a scroll at the bottom requests the next page from offset
 * adapter.getCount(), with a footer shown meanwhile. A broadcast on the calendar's action reloads
 * the first page, and onDestroy writes the adapter's orders back to the cache.
 */
package com.quaderia.mintour.ui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.quaderia.mintour.R;
import com.quaderia.mintour.adapter.OrderAdapter;
import com.quaderia.mintour.config.MyApp;
import com.quaderia.mintour.model.Order;
import com.quaderia.mintour.model.User;
import com.quaderia.mintour.util.DSUtil;
import com.quaderia.mintour.util.Logger;
import com.quaderia.mintour.widget.TitleBar;

import java.util.ArrayList;

/**
 * <pre>
 *     desc   : 订单碎片
 * </pre>
 */
public class IndentFragment extends BaseFragment implements AbsListView.OnScrollListener {

    TextView tipView;
    ProgressBar progressBar;
    SwipeRefreshLayout refreshLayout;
    ListView listView;
    OrderAdapter adapter;
    View footerView;

    private TitleBar titleBar;

    /**
     * Set by onScroll and read by onScrollStateChanged. It is true only while the last list item
     * is visible and the list is longer than one screen.
     */
    private Boolean reachedEnd = false;
    boolean loading;

    // 是否正在加载更多
    boolean loadingMore = false;
    /**
     * Captured when the fragment is created. onDestroy saves the cache under this user, while the
     * cache read and requests use the current user at that moment.
     */
    private User session = MyApp.getInstance().getCurrentUser();
    Boolean hasMore = true;
    String loadCompleteText = "加载完成";

    private DSUtil<ArrayList<Order>> cache;
    /**
     * 广播接收者
     */
    private IndentReceiver receiver;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_indent;
    }

    @Override
    protected void initView(View view) {
        receiver = new IndentReceiver();
        // Same action that CalendarFragment registers, so a calendar update broadcast reaches this
        // list too.
        getActivity().registerReceiver(receiver, new IntentFilter("com.quaderia.mintour.ui.fragment.CalendarFragment"));

        progressBar = ((ProgressBar) view.findViewById(R.id.probar_fragment_indent));
        tipView = ((TextView) view.findViewById(R.id.tv_tip_fragment_indent));
        refreshLayout = ((SwipeRefreshLayout) view.findViewById(R.id.srl_fragment_indent));
        refreshLayout.setColorSchemeResources(R.color.color_colorPrimary);
        titleBar = (TitleBar) view.findViewById(R.id.titlebar_fragment_indent);
        titleBar.setTitleText("订单");
        footerView = LayoutInflater.from(getContext()).inflate(R.layout.include_footer_view_for_more,
                null, false);
        listView = (ListView) view.findViewById(R.id.lv_fragment_indent);
        // The footer is added before setAdapter and marked not selectable; it stays hidden until
        // loadMore shows it.
        listView.addFooterView(footerView, null, false);
        footerView.setVisibility(View.GONE);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        cache = new DSUtil<>(getContext());
        // The cache key is the user id plus _Indent. A null result leaves the adapter empty until
        // the server answers.
        ArrayList<Order> orders = cache.get(MyApp.getInstance().getCurrentUser().getUserId() + "_Indent");

        initListView();
        adapter = new OrderAdapter(getActivity());

        if (orders != null) {
            adapter.updateOrders(orders);

        }
        // The first page is requested right away, while any cached rows are already in the
        // adapter.
        loadOrders(0, 10);
        //设置适配器
        listView.setAdapter(adapter);
        //适配器滑动监听
        listView.setOnScrollListener(this);
        //下拉刷新
        refreshLayout.setOnRefreshListener(new OrderRefreshListener(this));
    }

    //加载订单信息
    void loadOrders(int skip, int count) {
        // skip is the offset and count is the page size; count is also handed to the callback.
        MyApp.getInstance().getGuideApi().listOrdersWithPage(
                MyApp.getInstance().getCurrentUser().getUserId(), MyApp.getInstance().getCurrentUser().getSessionId(),
                skip, count, new OrderLoadCallback(this, count));
    }

    @Override
    public void onDestroy() {
        // Saves whatever the adapter holds at destruction, so the next start shows it before the
        // network reply.
        cache.put(session.getUserId() + "_Indent", adapter.getOrders());
        super.onDestroy();
        getActivity().unregisterReceiver(receiver);
    }

    private void initListView() {
        listView.setItemsCanFocus(true);
        listView.setOnItemClickListener(new OrderItemClickListener(this));
    }

    /**
     * A load starts only once scrolling stops at the bottom.
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // 滑到底部并停止滚动后，还有更多且不在加载中时自动加载更多
        if (reachedEnd && scrollState == SCROLL_STATE_IDLE) {
            // loadingMore is set before the request, so further idle events at the bottom do not
            // start a second one.
            if (hasMore && !loadingMore) {
                loadingMore = true;
                // 加载更多
                loadMore();
            }
        }
    }

    //加载更多订单数据
    private void loadMore() {
        footerView.setVisibility(View.VISIBLE);
        long start = System.currentTimeMillis();
        // The offset is the number of orders already held. The footer belongs to the ListView, not
        // to this adapter, so it is not counted. start is the request time in milliseconds.
        MyApp.getInstance().getGuideApi().listOrdersWithPage(
                MyApp.getInstance().getCurrentUser().getUserId(), MyApp.getInstance().getCurrentUser().getSessionId(),
                adapter.getCount(), 10, new MoreOrdersCallback(this, start));
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Example: 10 rows plus the footer, 6 visible, first visible 5 gives 5 + 6 == 11 and marks
        // the end. If all 11 fit on screen, the second test fails and no page is loaded.
        if (firstVisibleItem + visibleItemCount == totalItemCount && totalItemCount > visibleItemCount) {
            // 滑到底部
            reachedEnd = true;
        } else {
            reachedEnd = false;
        }
    }


    /**
     * 广播接收者
     */
    private class IndentReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Every broadcast on the shared action reloads the first 10 orders, whatever its
            // extras are.
            loadOrders(0, 10);
            Logger.logError("IndentFragment", "订单界面更新广播执行了");
        }
    }
}
