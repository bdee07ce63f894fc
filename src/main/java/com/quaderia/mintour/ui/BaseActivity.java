/*
 * Base class for the app's activities. onCreate locks the screen to portrait and sets the layout
 * from getLayoutId, then calls initViews before setupView, so subclasses find their views before
 * configuring them. The shake-feedback manager is registered in onResume and unregistered in
 * onPause. The remaining helpers show toasts and a one-button alert, or stack a progress bar,
 * loading view or reload view on top of the content frame.
 */
package com.quaderia.mintour.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.quaderia.mintour.R;
import com.quaderia.mintour.util.DialogUtil;
import com.quaderia.mintour.util.Logger;
import com.pgyersdk.activity.FeedbackActivity;
import com.pgyersdk.feedback.PgyFeedbackShakeManager;

public abstract class BaseActivity extends android.support.v7.app.AppCompatActivity {
	/**
	 * Holds the activity itself, so helpers and listeners can pass it anywhere a Context is
	 * needed.
	 */
	public Context context = this;
	private FrameLayout refreshLayout;
	/**
	 * Each overlay helper sets this to the android.R.id.content frame. ReloadClickListener removes
	 * its view from here, so it relies on ShowReLoadView having set the field.
	 */
	public FrameLayout rootContainer;
	protected String TAG;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 设置屏幕固定为竖屏
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(getLayoutId());
		initViews();
		setupView(savedInstanceState);
		// TAG is assigned only after initViews and setupView have returned.
		TAG = getClass().getSimpleName();
		Logger.logError(TAG, "启动");
	}

	public void showToast(String text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}

	public void showToast(int stringId) {
		Toast.makeText(context, stringId, Toast.LENGTH_SHORT).show();
	}

	@Override
	protected void onResume() {
		super.onResume();
		initPgyFeedBack();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// 取消注册activity
		PgyFeedbackShakeManager.unregister();
	}

	public abstract int getLayoutId();

	public abstract void initViews();

	public abstract void setupView(Bundle savedInstanceState);

	public void addRefreshLayout() {
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
	}

	public interface ReloadListener {
		public void onReload();
	}

	// 刷新界面
	public void onRefreshClick(View view) {
	}

	// 获取根布局
	public View getContentView() {
		ViewGroup view = (ViewGroup) getWindow().getDecorView();
		// getChildAt returns null when the decor view has no children.
		return view.getChildAt(0);
	}

	// 创建进度条
	public ProgressBar createProgressBar(Context context, Drawable progressDrawable, int style) {
		rootContainer = (FrameLayout) findViewById(android.R.id.content);
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
		ProgressBar pb = null;
		// A style of 0 selects android.R.attr.progressBarStyle. Any other value is passed as the
		// style attribute unchanged.
		if (style == 0) {
			pb = new ProgressBar(context, null, android.R.attr.progressBarStyle);
		} else {
			pb = new ProgressBar(context, null, style);
		}
		pb.setLayoutParams(params);
		if (progressDrawable != null)
			pb.setIndeterminateDrawable(progressDrawable);
		// The bar is centered on top of the content frame and is not removed here; the caller
		// keeps the returned view to take it away.
		rootContainer.addView(pb);
		return pb;
	}

	// 加载中界面
	public View createLoadingView(Context context) {
		rootContainer = (FrameLayout) findViewById(android.R.id.content);
		View loadingView = View.inflate(context, R.layout.include_loading_layout, null);
		rootContainer.addView(loadingView);
		return loadingView;
	}

	// 在顶层显示重新加载界面
	public void ShowReLoadView(final ReloadListener reloadListener) {
		rootContainer = (FrameLayout) findViewById(android.R.id.content);
		final View view = View.inflate(context, R.layout.include_refresh_layout, null);
		// The view covers everything already in the content frame until its reload button is
		// clicked.
		rootContainer.addView(view);
		// 重新加载
		TextView reLoadButton = (TextView) view.findViewById(R.id.tv_onreload);
		reLoadButton.setOnClickListener(new ReloadClickListener(this, reloadListener, view));
	}

	// 初始化PgyFeedBack组件
	private void initPgyFeedBack() {
		// 设置摇晃的敏感度
		PgyFeedbackShakeManager.setShakingThreshold(950);
		PgyFeedbackShakeManager.register(context, false);
		// 设置标题栏的颜色
		FeedbackActivity.setBarBackgroundColor("#1FA886");
		// 设置标题栏右侧按钮按下的颜色
		FeedbackActivity.setBarButtonPressedColor("#1F9486");
		// 设置颜色选择器中 用来标记选中状态的对勾颜色
		FeedbackActivity.setColorPickerBackgroundColor("#1F9486");
	}

	/**
	 * 弹出提示框
	 * 
	 * @param msg
	 *            提示信息
	 */
	public void showMessageDialog(String msg) {
		Dialog dialog = DialogUtil.createNonCancelableDialog(context, "提醒", msg, "确定",
				new BaseDialogDismissListener(this));
		dialog.show();
	}
}
