/*
 * A view that draws a bitmap under a square crop frame, centred vertically with side padding,
 * darkens everything outside the frame's shape and lets the user drag the image. One matrix holds
 * the scale and offset: fit sets it so the image covers the frame, each drag post-translates it,
 * and keepInFrame pulls it back so the frame stays covered. addFrame supplies the shape for the
 * shade, the border and the clipped output alike, so a subclass changes all three by overriding
 * it.
 */
package com.quaderia.mintour.clip.circle;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

/**
 * 圆形裁剪：图片铺满圆框，可拖动，取圆框内的部分
 */
public class ClipImageLayout extends View {

    private final int mHorizontalPadding;
    private final Matrix matrix = new Matrix();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final Paint shadePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Bitmap bitmap;
    private float lastX, lastY;

    public ClipImageLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 20dp is converted to pixels once, at construction.
        mHorizontalPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20,
                getResources().getDisplayMetrics());
        shadePaint.setColor(0xaa000000);
        borderPaint.setColor(Color.WHITE);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        // Before layout the width is 0 and fit returns early; onSizeChanged calls it again once
        // the view has a size.
        fit();
        invalidate();
    }

    public int getmHorizontalPadding() {
        return mHorizontalPadding;
    }

    // 裁剪框：左右留边的正方形，垂直居中
    private RectF frame() {
        // Example: width 1080 and padding 60 give side 960, and the top is (height - 960) / 2.
        float side = getWidth() - 2 * mHorizontalPadding;
        float top = (getHeight() - side) / 2;
        return new RectF(mHorizontalPadding, top, mHorizontalPadding + side, top + side);
    }

    // 图片短边铺满裁剪框并居中
    private void fit() {
        if (bitmap == null || getWidth() == 0) {
            return;
        }
        RectF frame = frame();
        // The larger factor lets the shorter side fill the frame: a 2000x1000 bitmap in a 960
        // frame gives max(0.48, 0.96) = 0.96, so it becomes 1920x960 and overflows sideways.
        float scale = Math.max(frame.width() / bitmap.getWidth(), frame.height() / bitmap.getHeight());
        matrix.setScale(scale, scale);
        matrix.postTranslate(frame.centerX() - bitmap.getWidth() * scale / 2,
                frame.centerY() - bitmap.getHeight() * scale / 2);
    }

    // 图片始终盖住裁剪框
    private void keepInFrame() {
        RectF frame = frame();
        RectF image = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
        // Maps the bitmap bounds through the current matrix to get where the image sits on screen
        // now.
        matrix.mapRect(image);
        float dx = 0, dy = 0;
        if (image.left > frame.left) {
            // Example: if the image's left edge is dragged 30px inside the frame, dx is -30 and
            // moves it back flush.
            dx = frame.left - image.left;
        } else if (image.right < frame.right) {
            dx = frame.right - image.right;
        }
        if (image.top > frame.top) {
            dy = frame.top - image.top;
        } else if (image.bottom < frame.bottom) {
            dy = frame.bottom - image.bottom;
        }
        matrix.postTranslate(dx, dy);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fit();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap == null) {
            return;
        }
        canvas.drawBitmap(bitmap, matrix, paint);
        RectF frame = frame();
        Path shade = new Path();
        // EVEN_ODD with the full view rectangle plus the frame shape leaves the frame as a hole,
        // so only the outside is shaded.
        shade.setFillType(Path.FillType.EVEN_ODD);
        shade.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
        addFrame(shade, frame);
        canvas.drawPath(shade, shadePaint);
        Path border = new Path();
        addFrame(border, frame);
        canvas.drawPath(border, borderPaint);
    }

    // 裁剪框的形状
    protected void addFrame(Path path, RectF frame) {
        path.addCircle(frame.centerX(), frame.centerY(), frame.width() / 2, Path.Direction.CW);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                // Returning true on the press makes the view receive the following move events.
                return true;
            case MotionEvent.ACTION_MOVE:
                // Moves by the finger's travel since the last event, then keepInFrame undoes any
                // gap this opened.
                matrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
                keepInFrame();
                lastX = event.getX();
                lastY = event.getY();
                invalidate();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    /**
     * @return 圆框内的图片，圆外透明
     */
    public Bitmap getClipBitmap() {
        RectF frame = frame();
        // The side is truncated to whole pixels for the output bitmap.
        int side = (int) frame.width();
        Bitmap clip = Bitmap.createBitmap(side, side, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(clip);
        Path shape = new Path();
        // The shape is built at the new bitmap's origin, and the translate shifts drawing so the
        // frame's top-left lands at 0,0; a bitmap must already be set before this is called.
        addFrame(shape, new RectF(0, 0, side, side));
        canvas.clipPath(shape);
        canvas.translate(-frame.left, -frame.top);
        canvas.drawBitmap(bitmap, matrix, paint);
        return clip;
    }
}
