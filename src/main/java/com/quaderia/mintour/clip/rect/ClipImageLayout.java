/*
 * The same draggable crop view as the circular one, except that its frame shape is the full
 * square, so the shade, border and clipped result are all square.
 */
package com.quaderia.mintour.clip.rect;

import android.content.Context;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

/**
 * 方形裁剪：图片铺满方框，可拖动，取方框内的部分
 */
public class ClipImageLayout extends com.quaderia.mintour.clip.circle.ClipImageLayout {

    public ClipImageLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void addFrame(Path path, RectF frame) {
        path.addRect(frame, Path.Direction.CW);
    }
}
