/*
 * Finishes a pull-to-refresh of MessageFragment's contacts. A non-empty result replaces the list
 * in place with the customer-service entry first, and both success and failure stop the spinner
 * and show a toast.
 */
package com.quaderia.mintour.ui.fragment;

import com.quaderia.mintour.callback.DataCallbacks;
import com.quaderia.mintour.model.ImContact;

import java.util.List;

/**
 * <pre>
 *     desc   : 联系人刷新回调
 * </pre>
 */
class ContactRefreshCallback implements DataCallbacks.ListCallback<ImContact> {

    final MessageFragment owner;

    ContactRefreshCallback(MessageFragment owner) {
        this.owner = owner;
    }


    @Override
    public void onStart() {
    }

    @Override
    public void onSuccess(List<ImContact> data) {
        // An empty result keeps the current list but still stops the spinner and reports success.
        if (data.size() > 0) {
            owner.contacts.clear();
            ImContact imContact = new ImContact();
            imContact.setNickName("客服");
            imContact.setImUserId("123456");
            owner.contacts.add(0, imContact);
            owner.contacts.addAll(data);
            owner.adapter.notifyDataSetChanged();
        }
        owner.refreshLayout.setRefreshing(false);
        owner.showToast("刷新成功");
    }

    @Override
    public void onFailure(String msg) {
        owner.refreshLayout.setRefreshing(false);
        owner.showToast("刷新失败");
    }
}
