/*
 * A vertical wheel picker that draws a list of strings around a centre line: the item at
 * selectedIndex sits in the middle and the others stack above and below it, shrinking and fading
 * with distance. Dragging moves offset and rotates the list itself each time the offset passes
 * half an item, so the wheel wraps around. On release a ScrollTask on a Timer posts ticks to
 * PickerHandler, which eases offset back to zero and then calls notifySelected.
 */
package com.quaderia.mintour.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 自定义选择器
 *
 */
public class PickerView extends View {
    /**
     * Receives the string that ends at the centre when a snap-back finishes.
     */
    public interface ValueChangeListener {
        void onSelect(String value);
    }

    private ValueChangeListener listener;
    private Paint paint;

    private int viewWidth;
    private int viewHeight;

    // 需要显示的条目
    private List<String> items;
    /**
     * Fixed index into items; scrolling rotates the list under it rather than moving the index.
     * setData puts it at size / 2, e.g. 2 for five items.
     */
    private int selectedIndex;

    private float maxTextSize = 80;
    private float minTextSize = 40;

    private float maxAlpha = 255;
    private float minAlpha = 120;

    private int textColor = 0x333333;

    private float lastY;
    private Timer timer;

    // The scroll offset with respect to center
    float offset = 0.0f;
    ScrollTask scrollTask;
    /**
     * Stays false until onMeasure has set the sizes, and onDraw draws nothing before that.
     */
    private boolean measured = false;

    public PickerView(Context context) {
        super(context);
        init();
    }

    public PickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * ScrollTask runs on the Timer's thread and only posts here, so every offset change happens on
     * the thread that built the view.
     */
    Handler handler = new PickerHandler(this);

    public void setOnSelectListener(ValueChangeListener listener) {
        this.listener = listener;
    }

    final void notifySelected() {
        if (listener != null) {
            listener.onSelect(items.get(selectedIndex));
        }
    }

    /**
     * Keeps the caller's list itself, so the wheel rotates that list in place as the user drags.
     */
    public void setData(List<String> data) {
        items = data;
        selectedIndex = data.size() / 2;
        invalidate();
    }

    public void setSelected(int selected) {
        selectedIndex = selected;
    }

    private void moveFirstToLast() {
        String firstItem = items.get(0);
        items.remove(0);
        items.add(firstItem);
    }

    private void moveLastToFirst() {
        String lastItem = items.get(items.size() - 1);
        items.remove(items.size() - 1);
        items.add(0, lastItem);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        viewHeight = getMeasuredHeight();
        viewWidth = getMeasuredWidth();

        // Determine the max text size and min text size based on the view size
        maxTextSize = viewHeight / 5.5f;
        // With a view 330 pixels high, the largest text is 60 and the smallest 50, which also puts
        // items 100 pixels apart.
        minTextSize = maxTextSize / 1.2f;
        measured = true;

        invalidate();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A new timer after a detach, which resumes the snap-back the detach stopped.
        if (timer == null) {
            timer = new Timer();
            endDrag(null);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Ends the timer's thread, which would otherwise outlive the view.
        timer.cancel();
        timer = null;
        super.onDetachedFromWindow();
    }

    private void init() {
        timer = new Timer();
        items = new ArrayList<>();

        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setColor(textColor);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (measured) {
            drawCenterItem(canvas);
        }
    }

    private void drawCenterItem(Canvas canvas) {
        float scaleFactor = getScaleFactor(viewHeight / 4.0f, offset);

        float textSize = scaleFactor * (maxTextSize - minTextSize) + minTextSize;
        paint.setTextSize(textSize);

        int alpha = (int) ((maxAlpha - minAlpha) * scaleFactor + minAlpha);
        paint.setAlpha(alpha);

        float y = (float) (viewHeight / 2.0 + offset);
        float x = (float) (viewWidth / 2.0);

        Paint.FontMetricsInt fmi = paint.getFontMetricsInt();
        // Font top is negative and bottom positive, so subtracting their midpoint from y centres
        // the glyphs vertically on y.
        float baseline = (float) (y - (fmi.bottom / 2.0 + fmi.top / 2.0));

        canvas.drawText(items.get(selectedIndex), x, baseline, paint);
        for (int i = 1; (selectedIndex - i) >= 0; i++) {
            drawItem(canvas, i, -1);
        }
        for (int i = 1; (selectedIndex + i) < items.size(); i++) {
            drawItem(canvas, i, 1);
        }
    }

    private void drawItem(Canvas canvas, int step, int order) {
        // Distance of this item from the centre: the shared offset plus step times the spacing of
        // 2 * minTextSize, signed so that it grows away from the centre on either side.
        float offsetItem = order * offset + 2 * minTextSize * step;
        float scaleFactor = getScaleFactor(viewHeight / 4.0f, offsetItem);

        float textSize = (maxTextSize - minTextSize) * scaleFactor + minTextSize;
        paint.setTextSize(textSize);

        int alpha = (int) ((maxAlpha - minAlpha) * scaleFactor + minAlpha);
        paint.setAlpha(alpha);

        float y = (float) (viewHeight / 2.0 + order * offsetItem);
        float x = (float) (viewWidth / 2.0);

        // Correct text line position
        Paint.FontMetricsInt fmi = paint.getFontMetricsInt();
        float baseline = (float) (y - (fmi.bottom / 2.0 + fmi.top / 2.0));

        canvas.drawText(items.get(selectedIndex + order * step), x, baseline, paint);
    }

    /**
     * A parabola that is 1 at the centre, falls to 0 at sizeThreshold and is clamped there. With a
     * threshold of 82.5 and a distance of 30 it gives about 0.87, so text between 50 and 60 is
     * drawn at about 58.7.
     */
    private float getScaleFactor(float sizeThreshold, float y) {
        float val = (float) (1.0 - Math.pow(y / sizeThreshold, 2.0));
        if (val < 0.0f) {
            return 0.0f;
        }
        return val;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startDrag(event);
                break;
            case MotionEvent.ACTION_MOVE:
                moveDrag(event);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                endDrag(event);
                break;
            default:
                break;
        }
        // Claims every event, so the MOVE and UP (or CANCEL) after a DOWN reach this view.
        return true;
    }

    private void startDrag(MotionEvent event) {
        // User intends to drag picker manually,
        // cancel outstanding scrollTask
        if (scrollTask != null) {
            scrollTask.cancel();
            scrollTask = null;
        }
        lastY = event.getY();
    }

    private void moveDrag(MotionEvent event) {
        offset += (event.getY() - lastY);
        // The threshold is half of one spacing, i.e. minTextSize. With minTextSize 50, an offset
        // of 55 rotates the last item to the front and leaves -45, so the new centre item keeps
        // moving smoothly.
        if (offset > 2 * minTextSize / 2) {
            moveLastToFirst();
            offset -= 2 * minTextSize;
        } else if (offset < -2 * minTextSize / 2) {
            moveFirstToLast();
            offset += 2 * minTextSize;
        }
        lastY = event.getY();
        invalidate();
    }

    /**
     * event is not read here, which lets onAttachedToWindow call it with null. A release exactly
     * at the centre starts no ticks and so reports no selection.
     */
    private void endDrag(MotionEvent event) {
        // User lifts finger during drag, we should correct the position
        if (Math.abs(offset) < 0.0001) {
            offset = 0.0f;
        } else {
            if (scrollTask != null) {
                scrollTask.cancel();
                scrollTask = null;
            }
            // Ticks start at once and repeat every 10 ms; an earlier task is cancelled first so
            // only one chain eases the offset.
            scrollTask = new ScrollTask(handler);
            timer.schedule(scrollTask, 0, 10);
        }
    }

    class ScrollTask extends TimerTask {
        Handler handler;

        public ScrollTask(Handler h) {
            handler = h;
        }

        @Override
        public void run() {
            handler.sendMessage(handler.obtainMessage());
        }
    }
}
