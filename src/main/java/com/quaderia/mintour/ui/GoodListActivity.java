/*
 * Lets the user pick goods types from a list fetched by GuideApi.getGoodsTypes, with
 * GoodListCallback handling the reply. The list view gets GoodListAdapter and an item-click
 * listener, and the title bar gets back and confirm listeners. Each callback and listener receives
 * this activity. goods, adapter, selectedNames and progressBar are left package-visible.
 */
package com.quaderia.mintour.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.quaderia.mintour.R;
import com.quaderia.mintour.adapter.GoodListAdapter;
import com.quaderia.mintour.config.MyApp;
import com.quaderia.mintour.model.GoodItem;
import com.quaderia.mintour.util.GuideApi;
import com.quaderia.mintour.widget.TitleBar;

import java.util.ArrayList;
import java.util.List;

public class GoodListActivity extends BaseActivity {
    private GuideApi apiClient;
    private TitleBar titleBar;
    List<GoodItem> goods;
    private ListView listView;
    GoodListAdapter adapter;
    ProgressBar progressBar;

    @Override
    public int getLayoutId() {
        return R.layout.activity_good_list;
    }

    @Override
    public void initViews() {
        progressBar = createProgressBar(context, null, 0);
        // The progress bar is visible from creation, since setupView starts loading the goods
        // right away.
        progressBar.setVisibility(View.VISIBLE);

        titleBar = (TitleBar) findViewById(R.id.tb_activity_good_list);
        listView = (ListView) findViewById(R.id.lv_activity_good_list);
        titleBar.setLeftText("评价");
        titleBar.setLeftImage(R.drawable.icon_back_white);
        titleBar.setTitleText("请选择商品类型");
        titleBar.setRightText("完成");
        titleBar.setLeftButtonClickListener(new GoodListBackListener(this));
        titleBar.setRightButtonClickListener(new GoodListConfirmListener(this));

    }

    @Override
    public void setupView(Bundle savedInstanceState) {
        apiClient = MyApp.getInstance().getGuideApi();
        adapter = new GoodListAdapter(context);
        goods = new ArrayList<GoodItem>();
        // The collections are created before the adapter is attached and before loading starts, so
        // they exist by the time a click or reply arrives.
        selectedNames = new ArrayList<String>();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new GoodListItemClickListener(this));
        loadGoods();
    }

    ArrayList<String> selectedNames;

    private void loadGoods() {
        apiClient.getGoodsTypes(new GoodListCallback(this));
    }
}
