/*
 * A rectangular crop screen. setupView decodes the image at the "url" extra. If the image's
 * shorter side exceeds the screen width minus the clip layout's horizontal padding on both sides,
 * it is scaled down uniformly. The image is then given to ClipImageLayout.
 */
package com.quaderia.mintour.ui;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.TextView;

import com.quaderia.mintour.R;
import com.quaderia.mintour.clip.rect.ClipImageLayout;
import com.quaderia.mintour.config.MyApp;
import com.quaderia.mintour.util.BitmapUtil;

public class ClipRectActivity extends BaseActivity {
    ClipImageLayout clipLayout;
    private TextView cancelView;
    private TextView clipView;
    private Bitmap bitmap;

    @Override
    public int getLayoutId() {
        return R.layout.activity_clip_rect;
    }

    @Override
    public void initViews() {
        clipLayout = (ClipImageLayout) findViewById(R.id.clipimage_activity_clip_rect);
        cancelView = (TextView) findViewById(R.id.tv_cancel_activity_clip_rect);
        clipView = (TextView) findViewById(R.id.tv_clip_activity_clip_rect);
        clipView.setOnClickListener(new ClipRectConfirmListener(this));
        cancelView.setOnClickListener(new ClipRectCloseListener(this));
    }

    @Override
    public void setupView(Bundle savedInstanceState) {
        String url = getIntent().getStringExtra("url");
        bitmap = BitmapUtil.decodeSampledFile(url, 1);
        // For example, with a 1080-pixel screen and 40-pixel padding, maxLength is 1000. A
        // 1200x900 image has length 900 and is not scaled. A 1600x1200 image has length 1200 and
        // is scaled by 1000/1200 to about 1333x1000.
        int length = (bitmap.getWidth() < bitmap.getHeight()) ? bitmap.getWidth() : bitmap.getHeight();
        int maxLength = MyApp.getInstance().getDisplayMetrics().widthPixels - clipLayout.getmHorizontalPadding() * 2;
        //图片过大时，需要缩放
        if (length > maxLength) {
            float scale = (float) (maxLength * 1.0 / length);
            bitmap = BitmapUtil.scaleBitmap(bitmap, scale, scale);
        }
        clipLayout.setBitmap(bitmap);
    }
}
