/*
 * Looks up child views of a row and caches each one by id in a SparseArray stored as the row
 * view's tag. Later lookups of the same id on that view then skip findViewById.
 */
package com.quaderia.mintour.adapter;

import android.util.SparseArray;
import android.view.View;

/**
  特殊的findViewById:解决了，每次调用findViewById都会遍历的问题，
  为了得到一个自定义的item，需要调用多次findViewById,但是每次调用这个函数，都相当于从根view
  进行广度搜索，浪费时间。
  事实上这个广度搜索所遍历的view完全相同。所有对于每个item内容view所对应的position
  可以用一个map保存起来，基本思路就是每次找到了某个position:view之后，
  我们就将其存储起来，以便以后再次调用就直接取出即可，不用再搜索了
 */
public class ViewFinder {

    @SuppressWarnings("unchecked")
	public static <T extends View> T findView(View parentView, int viewId) {
        // The tag of parentView is taken over for the cache, so it must hold nothing else.
        SparseArray<View> viewIdMap = (SparseArray<View>) parentView.getTag();
        if (viewIdMap == null) {
            viewIdMap = new SparseArray<View>();
            parentView.setTag(viewIdMap);
        }
        View childView = viewIdMap.get(viewId);
        if (childView == null) {
            childView = parentView.findViewById(viewId);
            // A child that is not found is stored as null, which reads as absent, so it is
            // searched for again on each call.
            viewIdMap.put(viewId, childView);
        }
        return (T) childView;
    }
}
