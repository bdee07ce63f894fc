/*
 * Composes a talk post with text and up to four pictures. initViews binds UpLoadImageService and
 * wires four image slots. setupView seeds the first picture from the "url" extra, and onResume
 * redraws the slots from bitmapList after each return from the picker or preview. pathList and
 * bitmapList stay index-aligned: a pick appends to both, and a delete from the preview removes the
 * same index from both. submitTalk uploads the bitmaps through the service binder, and publishTalk
 * sends the talk with AddTalkCallback.
 */
package com.quaderia.mintour.ui;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.quaderia.mintour.R;
import com.quaderia.mintour.config.MyApp;
import com.quaderia.mintour.model.Talk;
import com.quaderia.mintour.service.UpLoadImageService;
import com.quaderia.mintour.util.BitmapUtil;
import com.quaderia.mintour.util.DialogUtil;
import com.quaderia.mintour.util.Logger;
import com.quaderia.mintour.util.PathUtil;
import com.quaderia.mintour.widget.ActionSheet;
import com.quaderia.mintour.widget.TitleBar;

import java.util.ArrayList;
import java.util.List;

public class PublishTalkActivity extends BaseActivity implements View.OnClickListener {

	@Override
	public int getLayoutId() {
		return R.layout.activity_publish_talk;
	}
	
	// TextView
	TextView countText;
	// 说说内容
	EditText contentEdit;
	
	/**
	 * Four slots with a parallel checked flag; a slot is checked when it holds a picture.
	 */
	private ImageView[] imageViews;
	private boolean[] imageChecked;
	private ArrayList<String> pathList;
	private List<Bitmap> bitmapList;
	/**
	 * Path read for the camera result; it must be set before request 2 returns.
	 */
	String cameraPath;
	/**
	 * Album, camera and preview results use the distinct codes 1, 2 and 5 so onActivityResult can
	 * tell them apart.
	 */
	int galleryRequestCode = 1;
	int cameraRequestCode = 2;
	private int previewRequestCode = 5;
	UpLoadImageService.TaskBinder uploadBinder;
	
	
	
	@Override
	public void initViews() {
		
		//绑定服务
		Intent serviceIntent = new Intent(context, UpLoadImageService.class);
		bindService(serviceIntent, uploadConnection, Context.BIND_AUTO_CREATE);
		
		bitmapList = new ArrayList<Bitmap>();
		pathList = new ArrayList<String>();
		imageViews = new ImageView[4];
		imageChecked = new boolean[4];
		countText = (TextView) findViewById(R.id.text_numbers_activity_publish);
		
		contentEdit = (EditText) findViewById(R.id.et_content_activity_publish);
		
		imageViews[0] = (ImageView) findViewById(R.id.imv_1_activity_publish);
		imageViews[1] = (ImageView) findViewById(R.id.imv_2_activity_publish);
		imageViews[2] = (ImageView) findViewById(R.id.imv_3_activity_publish);
		imageViews[3] = (ImageView) findViewById(R.id.imv_4_activity_publish);
		
		imageViews[0].setOnClickListener(this);
		imageViews[1].setOnClickListener(this);
		imageViews[2].setOnClickListener(this);
		imageViews[3].setOnClickListener(this);
		
		TitleBar titleBar = (TitleBar) findViewById(R.id.titlebar_activity_publish);
		
		titleBar.setLeftText("取消");
		titleBar.setRightText("发布");
		
		titleBar.setLeftButtonClickListener( new PublishBackListener(this));
		
		titleBar.setRightButtonClickListener(new PublishSubmitListener(this));
		
		contentEdit.addTextChangedListener(new TalkTextWatcher(this));
	}
	
	
	protected void submitTalk() {
		final Talk talk = new Talk();
		
		String content = contentEdit.getText().toString().trim();
		// The trimmed text must be non-empty and at least one picture present before any upload
		// starts.
		if (content == null || content.equals("")) {
			showToast("您还未输入说说内容");
			
		} else {
			if (bitmapList.size() == 0) {
				showToast("您还没选择图片");
			} else {
				talk.setContent(content);
				final ProgressDialog progressDialog = new ProgressDialog(context);
				progressDialog.setMessage("图片上传中...");
				// The dialog is not cancelable while uploads run; the upload callback receives it.
				progressDialog.setCancelable(false);
				progressDialog.show();
					
					if (uploadBinder != null) {
						// The task is reset and given a fresh listener before anything is queued;
						// then each non-null bitmap, at most four, is uploaded in list order.
						uploadBinder.resetTask();
						uploadBinder.getTask().setListener(new UploadCompletionCallback(this, talk,  progressDialog));
						for (int i = 0; i < 4; i++) {
							if (i < bitmapList.size()) {
								if (bitmapList.get(i) != null) {
									uploadBinder.uploadBitmap(bitmapList.get(i));
								}
							}
						}
					} else {
						// Not bound yet: reported as a failed upload, which closes the dialog.
						new UploadCompletionCallback(this, talk, progressDialog).onUploadError();
					}
			}
		}

	}
	

	final void publishTalk(Dialog dialog, Talk talk) {

		MyApp.getInstance().getCurrentUser().publishTalk(talk,
				new AddTalkCallback(this, dialog));
	}

	
	
	@Override
	public void setupView(Bundle savedInstanceState) {
		String url = getIntent().getStringExtra("url");
		// The path and its decoded bitmap start both lists at index 0, and only slot 0 is marked
		// checked.
		Bitmap bitmap = BitmapUtil.decodeSampledBitmap(url, 150, 200);
		pathList.add(url);
		bitmapList.add(bitmap);
		for (int i = 0; i < 4; i++) {
			imageChecked[i] = false;
		}
		imageChecked[0] = true;
	}
	
	@Override
	public void onClick(View v) {
		for (int i = 0; i < 4; i++) {
			if (v == imageViews[i]) {
				// An unchecked visible slot is the add slot and opens the picker. A checked slot
				// opens the preview with option 1, the full path list and this index. An invisible
				// slot does nothing.
				if (!imageChecked[i] && imageViews[i].getVisibility() == View.VISIBLE) {
					showPickDialog();
				} else if (imageChecked[i]) {
					Intent intent = new Intent(context, PictureLookActivity.class);
					intent.putExtra("option", 1);
					intent.putExtra("paths", pathList);
					intent.putExtra("position", i);
					startActivityForResult(intent, previewRequestCode);
				}
					
			} 
		}
	}
	
	@Override
	protected void onResume() {
		Logger.logDebug(getClass().getName(),"onResume"+ bitmapList.size());
		super.onResume();
		// Android delivers onActivityResult before onResume, so additions and deletions are
		// already in the list here. Count 2 fills slots 0 and 1, shows the add image in slot 2 and
		// hides slot 3; count 4 fills all four and shows no add slot.
		int count = bitmapList.size();
		for (int i = 0; i < 4; i++) {
			if (i < count) {
				imageViews[i].setImageBitmap(bitmapList.get(i));
				imageChecked[i] = true;
			} else if (i == count) {
				imageViews[i].setImageResource(R.drawable.bg_publish_talk_add_photo);
				imageViews[i].setVisibility(View.VISIBLE);
				imageChecked[i] = false;
			} else {
				imageViews[i].setVisibility(View.INVISIBLE);
				imageChecked[i] = false;
			}
		}
	}


	private void showPickDialog() {
		ActionSheet actionSheet = new ActionSheet(context);
		actionSheet.addItem("拍照");
		actionSheet.addItem("从手机相册选择");
		actionSheet.show();
		actionSheet.setOnItemSelectListener(new PublishPhotoChooser(this));
	}
	

	private ServiceConnection uploadConnection = new UploadServiceConnection(this);
	
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			
			if (requestCode == galleryRequestCode || requestCode == cameraRequestCode) {
				String path = null;
				if (requestCode == galleryRequestCode) {
					Uri uri = data.getData();
					path = PathUtil.getPath(context, uri);
					
				} 
				if (requestCode == cameraRequestCode){
						
					path = cameraPath;
				}
				// A null path, such as an album Uri that cannot be resolved, adds nothing.
				if (path != null) {
					Bitmap bitmap = BitmapUtil.decodeSampledBitmap(path, 150, 200);
					
					bitmapList.add(bitmap);
					pathList.add(path);
				}
			} 
			if (requestCode == previewRequestCode) {
				
				int option = data.getIntExtra("option", -1);
				// Option 4 from the preview means a deletion at "position"; -1 means no index was
				// sent, otherwise that index is removed from both lists.
				if (option == 4) {
					int position = data.getIntExtra("position", -1);
					if (position != -1) {
						
						bitmapList.remove(position);
						pathList.remove(position);
					}
					Logger.logDebug(getClass().getName(),"删除了");
				}
				
							
			}
		}
			
	}

	
	
	
	
	@Override
	public void onBackPressed() {
		DialogUtil.createDialogWithTwoButtons(context, "提醒", "退出本次编辑？",
				"确定", "取消", new ExitDialogConfirmListener(this),
				new DialogDismissListener(this)).show();
	}


	@Override
	protected void onDestroy() {
		// Unbinds the connection bound in initViews before teardown.
		unbindService(uploadConnection);
		super.onDestroy();
	}
	
}
