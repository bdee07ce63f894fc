/*
 * Callback shapes for async work: ActionCallback and ListCallback report a start and then success
 * or a failure message, while DataCallback skips the start and hands over one result.
 */
package com.quaderia.mintour.callback;

import java.util.List;

/**
 * 数据回调
 */
public interface DataCallbacks {

    interface ActionCallback {
        void onStart();

        void onSuccess();

        void onFailure(String message);
    }

    interface ListCallback<T> {
        void onStart();

        void onSuccess(List<T> list);

        void onFailure(String message);
    }

    interface DataCallback<T> {
        void onSuccess(T result);

        void onFailure(String message);
    }
}
