package com.quaderia.mintour.ui;

/**
 * Retry hook for the reload view. It requests the order details again.
 */
class ReloadRetryCallback implements BaseActivity.ReloadListener {
    final OrderDetailCallback2 callback;

    ReloadRetryCallback(OrderDetailCallback2 callbackRef) {
        callback = callbackRef;
    }

    @Override
    public void onReload() {
        callback.activity.loadOrder();
    }
}
