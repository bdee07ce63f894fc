/*
 * Handles the server reply to the agreement-edition check started by LoginActivity.checkEdition.
 * It compares the stored edition, the isFirst preference and the static firstLaunch flag with
 * current_version, and saves the agreement text and edition into the activity's prefs. It then
 * posts a Message to loginHandler or protocolHandler. A what of 1 carries a title and the
 * agreement text to show, and a what of 0 tells loginHandler to go straight on. When afterLogin is
 * true, each outcome, whether parsed, unparsable or a network error, posts one message to
 * loginHandler, so login never waits without an answer.
 */
package com.quaderia.mintour.logister;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Message;

import com.quaderia.mintour.util.Logger;
import com.quaderia.mintour.util.VolleyRequester;

import org.json.JSONException;
import org.json.JSONObject;

class EditionCheckCallback implements VolleyRequester.ResponseListener {
    final LoginActivity activity;
    /**
     * Edition read from prefs before the request, or 0 when none was stored. A larger
     * current_version in the reply is treated as a new agreement after login.
     */
    final int edition;
    /**
     * True when EmLoginCallback runs the check after a successful login. Only then does a reply
     * reach loginHandler, which is what moves on to MainActivity.
     */
    final boolean afterLogin;

    EditionCheckCallback(LoginActivity activity, int edition, boolean afterLogin) {
        this.activity = activity;
        this.edition = edition;
        this.afterLogin = afterLogin;
    }

    @Override
    public void onSuccess(JSONObject response) {
        // Defaults to true, so an install with no saved prefs counts as the first run.
        boolean isFirst = activity.prefs.getBoolean("isFirst", true);
        Logger.logError("用户协议", response.toString());

        try {
            int currentVersion = response.getInt("current_version");
            Logger.logError("editionIsStart", "" + LoginActivity.firstLaunch);
            // Only a reply on a fresh install, in a process where no reply has yet been handled,
            // shows the first-run agreement. Because firstLaunch is static and cleared at the end
            // of this method, the login-time check later in the same run falls through to the
            // edition comparison.
            if (isFirst && LoginActivity.firstLaunch) {
                Message msg = new Message();
                Bundle bundle = new Bundle();
                bundle.putString("title", "用户协议");
                bundle.putString("protocol", response.getString("item"));
                msg.setData(bundle);
                msg.what = 1;

                // Storing isFirst false and the received edition means later checks only show an
                // agreement again when the server reports a higher current_version.
                SharedPreferences.Editor editor = activity.prefs.edit();
                editor.putBoolean("isFirst", false);
                editor.putString("item", response.getString("item"));
                editor.putInt("edition", response.getInt("current_version"));
                editor.commit();
                // 登录后的检查由loginHandler进入主界面
                (afterLogin ? activity.loginHandler : activity.protocolHandler).sendMessage(msg);
            } else {
                // Example: with a stored edition of 2 and a current_version of 3 after login, the
                // new agreement is shown and 3 is saved. The same reply at the startup check
                // (afterLogin false) posts nothing and leaves prefs unchanged.
                if (edition < currentVersion && afterLogin) {
                    Message msg = new Message();
                    Bundle bundle = new Bundle();
                    bundle.putString("title", "新用户协议");
                    bundle.putString("protocol", response.getString("item"));
                    msg.setData(bundle);
                    msg.what = 1;

                    SharedPreferences.Editor editor = activity.prefs.edit();
                    editor.putString("item", response.getString("item"));
                    editor.putInt("edition", response.getInt("current_version"));
                    editor.commit();
                    activity.loginHandler.sendMessage(msg);
                } else if (afterLogin) {
                    Message msg = new Message();
                    msg.what = 0;
                    activity.loginHandler.sendMessage(msg);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // A malformed reply still lets login finish, since a what of 0 sends loginHandler
            // straight to MainActivity.
            if(afterLogin) {
                Message msg = new Message();
                msg.what = 0;
                activity.loginHandler.sendMessage(msg);
            }
            Logger.logError("用户协议", "获取用户协议失败");
        }
        // Cleared after a reply whether or not it parsed, but not in onError. A failed request
        // therefore leaves the first-run notice pending for the next check.
        LoginActivity.firstLaunch = false;
    }

    @Override
    public void onError(VolleyRequester.ErrorReport error) {
        // A network error does not block entry after login. At the startup check it is only
        // logged.
        if(afterLogin) {
            Message msg = new Message();
            msg.what = 0;
            activity.loginHandler.sendMessage(msg);
        }
        Logger.logError("用户协议", "获取用户协议失败 code: " + error.toString());
    }
}
