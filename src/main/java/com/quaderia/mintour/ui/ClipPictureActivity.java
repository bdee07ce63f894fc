/*
 * A full-screen crop screen. It uses the bitmap from the "bitmap" extra, or else decodes the file
 * at "path" and shrinks it to fit the display. The result goes to ClipImageLayout. The cancel and
 * crop texts get ClipPictureBackListener and ClipPictureUploadListener in setupView.
 */
package com.quaderia.mintour.ui;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.TextView;

import com.quaderia.mintour.R;
import com.quaderia.mintour.clip.circle.ClipImageLayout;
import com.quaderia.mintour.util.BitmapUtil;

public class ClipPictureActivity extends BaseActivity {

    private ProgressDialog progressDialog;
    private TextView clipView, cancelView;
    ClipImageLayout clipLayout;

    @Override
    public int getLayoutId() {
        return R.layout.activity_clip_picture;
    }

    @Override
    public void initViews() {

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        cancelView = (TextView) findViewById(R.id.tv_cancel_activity_clip_picture);
        clipView = (TextView) findViewById(R.id.tv_clip_activity_clip_picture);
        progressDialog = new ProgressDialog(context);
        String path = getIntent().getStringExtra("path");
        clipLayout = (ClipImageLayout) findViewById(R.id.layout_clipimage_activity_clip_picture);
        Bitmap bm = getIntent().getParcelableExtra("bitmap");
        // Only a bitmap decoded from the file is scaled; a bitmap passed in the Intent is used at
        // its own size.
        if (bm == null) {
            Point point = new Point();
            getWindow().getWindowManager().getDefaultDisplay().getSize(point);
            bm = BitmapFactory.decodeFile(path);
            // A missing or undecodable file closes the screen with nothing chosen.
            if (bm == null) {
                showToast("图片读取失败");
                finish();
                return;
            }
            if (bm.getWidth() > point.x || bm.getHeight() > point.y) {

                // Width and then height are fitted with equal x and y factors, keeping the aspect
                // ratio. For example, a 2000x1000 image on a 1000x1800 display scales by 0.5 to
                // 1000x500, and the height check then passes.
                if (bm.getWidth() > point.x) {
                    float scaleX = point.x * 1.0f / bm.getWidth();
                    float scaleY = scaleX;
                    bm = BitmapUtil.scaleBitmap(bm, scaleX, scaleY);
                }
                if (bm.getHeight() > point.y) {
                    float scaleY = point.y * 1.0f / bm.getHeight();
                    float scaleX = scaleY;
                    bm = BitmapUtil.scaleBitmap(bm, scaleX, scaleY);
                }

            }
        }
        clipLayout.setBitmap(bm);
    }

    @Override
    public void setupView(Bundle savedInstanceState) {
        cancelView.setOnClickListener(new ClipPictureBackListener(this));
        clipView.setOnClickListener(new ClipPictureUploadListener(this));
    }
}
