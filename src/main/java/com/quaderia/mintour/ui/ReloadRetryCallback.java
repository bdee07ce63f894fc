/*
 * Retry action of the reload view shown after an order-detail fetch fails. It calls loadOrder on
 * the same activity.
 */
package com.quaderia.mintour.ui;

class ReloadRetryCallback implements BaseActivity.ReloadListener {
    final OrderFinishDetailCallback callback;

    ReloadRetryCallback(OrderFinishDetailCallback callbackRef) {
        callback = callbackRef;
    }

    @Override
    public void onReload() {
        callback.activity.loadOrder();
    }
}
