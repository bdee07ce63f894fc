/*
 * Handles the first contact load for MessageFragment: on success, the shared contacts list is
 * rebuilt in place with the fixed customer-service entry first, and the adapter is notified.
 */
package com.quaderia.mintour.ui.fragment;

import com.quaderia.mintour.callback.DataCallbacks;
import com.quaderia.mintour.model.ImContact;

import java.util.List;

class ContactListCallback implements DataCallbacks.ListCallback<ImContact> {

    final MessageFragment owner;

    ContactListCallback(MessageFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onSuccess(List<ImContact> data) {
        // Clearing first stops the service entry already in the cached or seeded list from
        // appearing twice.
        owner.contacts.clear();
        ImContact imContact = new ImContact();
        imContact.setNickName("客服");
        imContact.setImUserId("123456");
        owner.contacts.add(0, imContact);
        owner.contacts.addAll(data);
        owner.adapter.notifyDataSetChanged();
    }

    /**
     * A failure changes nothing, so the cached or seeded list stays shown.
     */
    @Override
    public void onFailure(String msg) {

    }
}
