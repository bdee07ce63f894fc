/*
 * Request filter that accepts every request, so cancelAll on the queue cancels everything the
 * queue holds. The requester field is only stored.
 */
package com.quaderia.mintour.util;

import com.android.volley.Request;
import com.android.volley.RequestQueue;

class CancelAllFilter implements RequestQueue.RequestFilter {
    final VolleyRequester requester;

    CancelAllFilter(VolleyRequester requester) {
        this.requester = requester;
    }

    @Override
    public boolean apply(Request<?> request) {
        return true;
    }
}
