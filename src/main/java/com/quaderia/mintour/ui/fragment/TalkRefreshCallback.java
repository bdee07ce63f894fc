/*
 * Runs on each resume of MeFragment to keep the top of the talk list current without reloading the
 * whole page. It advances the recorded first id, so the same talk is not prepended twice.
 */
package com.quaderia.mintour.ui.fragment;

import com.quaderia.mintour.callback.DataCallbacks;
import com.quaderia.mintour.model.Talk;
import com.quaderia.mintour.util.Logger;

import java.util.List;

/**
 * Handles the single-talk check from onResume(). It prepends the newest talk when it differs from the
 * current first one.
 */
class TalkRefreshCallback implements DataCallbacks.ListCallback<Talk>  {

    final MeFragment meFragment;

    TalkRefreshCallback(MeFragment fragment) {
        meFragment=fragment;
    }

    @Override
    public void onSuccess(List<Talk> list) {
        Logger.logDebug(this.getClass().getName(),"firstItem:"+ meFragment.talkAdapter.getFirstItemId());
        // Nothing is added while the first id is -1 or the reply is empty. Example: with a first
        // id of 42 and a newest id of 43, talk 43 goes in at index 0 and 43 is recorded.
        if (list.size() > 0&& meFragment.talkAdapter.getFirstItemId() != -1) {
            if(meFragment.talkAdapter.getFirstItemId()!=list.get(0).getId()){
                if(meFragment.talkAdapter!=null){
                    meFragment.talks.add(0,list.get(0));
                    meFragment.talkAdapter.notifyDataSetChanged();
                    meFragment.talkAdapter.setFirstItemId(list.get(0).getId());
                }
            }
        }
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onFailure(String message) {
        meFragment.showToast("加载失败"+message);
    }
}
