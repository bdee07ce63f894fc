/*
 * Shows the user's chat contacts, starting from a per-user cache and then reloading them from the
 * server. The same contacts list object goes to the adapter and is rebuilt in place by
 * ContactListCallback and ContactRefreshCallback, which then only call notifyDataSetChanged.
 * Pull-to-refresh goes through MessageRefreshListener, a tap opens a chat through
 * ContactClickListener, and onDestroy writes the list back to the cache.
 */
package com.quaderia.mintour.ui.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ListView;

import com.quaderia.mintour.R;
import com.quaderia.mintour.adapter.MessageAdapter;
import com.quaderia.mintour.config.MyApp;
import com.quaderia.mintour.model.ImContact;
import com.quaderia.mintour.model.User;
import com.quaderia.mintour.util.DSUtil;
import com.quaderia.mintour.widget.TitleBar;

import java.util.ArrayList;

/**
 * <pre>
 *     desc   : 通讯碎片
 * </pre>
 */
public class MessageFragment extends BaseFragment {

    SwipeRefreshLayout refreshLayout;

    MessageAdapter adapter;
    ArrayList<ImContact> contacts;

    private DSUtil<ArrayList<ImContact>> cache;
    private ListView listView;
    /**
     * The user is captured at field initialisation. onDestroy() writes the cache under this user's
     * id, while loadContacts reads under the user current at that moment.
     */
    private User userInfo = MyApp.getInstance().getCurrentUser();

    /**
     * A message with what 1111 sent to this handler makes MessageHandler call refreshAdapter.
     */
    public Handler handler = new MessageHandler(this);

    @Override
    public int getLayoutId() {
        return R.layout.fragment_community;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView(View view) {
        TitleBar titleBar = (TitleBar) view.findViewById(R.id.titlebar_fragment_community);
        titleBar.setTitleText("通讯");
        listView = (ListView) view.findViewById(R.id.lv_message_fragment_community);
        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.srl_fragment_community);
        refreshLayout.setColorSchemeResources(R.color.color_colorPrimary);
        // loadContacts creates the adapter that refreshAdapter, onResume and onHiddenChanged
        // dereference, so it must run before any of them.
        loadContacts();
        refreshLayout.setOnRefreshListener(new MessageRefreshListener(this));
    }

    public void refreshAdapter() {
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onResume() {
        super.onResume();
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

        // Set here rather than in initView; listView must already have been found there.
        listView.setOnItemClickListener(new ContactClickListener(this));
    }

    private void loadContacts() {
        cache = new DSUtil<>(getContext());
        contacts = cache.get(MyApp.getInstance().getCurrentUser().getUserId() + "_IM_Contract");
        // A missing or empty cache still gets the customer-service entry, so the list starts with
        // at least that one item.
        if (contacts == null || contacts.isEmpty()) {
            contacts = new ArrayList<>();
            ImContact imContact = new ImContact();
            imContact.setNickName("客服");
            imContact.setImUserId("123456");
            contacts.add(0, imContact);

        }
        // The adapter is given the contacts list itself, and the callbacks later change that list
        // instead of replacing it.
        adapter = new MessageAdapter(getActivity(), contacts);
        listView.setAdapter(adapter);
        // The asynchronous load goes through ContactListCallback, which rebuilds contacts on
        // success.
        MyApp.getInstance().getCurrentUser().loadContacts(new ContactListCallback(this));
    }

    /**
     * 刷新联系人
     */
    final void refreshContacts() {
        // Unlike the first load, this callback also ends the refresh spinner and shows a toast.
        MyApp.getInstance().getCurrentUser().loadContacts(new ContactRefreshCallback(this));
    }

    @Override
    public void onDestroy() {
        // The list is saved before super.onDestroy() runs.
        cache.put(userInfo.getUserId() + "_IM_Contract", contacts);
        super.onDestroy();
    }
}
