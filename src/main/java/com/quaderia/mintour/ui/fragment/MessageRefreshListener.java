/*
 * Forwards a pull-to-refresh gesture to MessageFragment.refreshContacts, whose callback later
 * stops the spinner.
 */
package com.quaderia.mintour.ui.fragment;

import android.support.v4.widget.SwipeRefreshLayout;

class MessageRefreshListener implements SwipeRefreshLayout.OnRefreshListener {

    final MessageFragment owner;

    MessageRefreshListener(MessageFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onRefresh() {
        owner.refreshContacts();
    }
}
