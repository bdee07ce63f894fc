/*
 * A sliding control: a text label crossed by a moving light gradient, and a thumb bitmap the user
 * drags to the right. SlideHandler runs the shine as a chain of delayed message 1 entries, which a
 * touch pauses and release, reset or reattach restart. A drag that starts on the thumb's resting
 * area moves slideOffset up to slidableLength and fades the text; on release the thumb animates to
 * the end if the drag was long or fast enough, otherwise back to zero. Only the animation to the
 * end gets a SlideFinishListener.
 */
package com.quaderia.mintour.widget;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;

import com.quaderia.mintour.R;

public class SlideView extends View {

    private VelocityTracker velocityTracker;
    private Bitmap normalBitmap;
    private Bitmap pressedBitmap;

    private float downX;
    private float downY;
    private float currentX;
    /**
     * Display density, which scales the shine step, the gradient width and the text fade to the
     * screen.
     */
    float density;

    private String text;
    private int textSize;
    private int textMarginLeft;
    private int textMarginTop;

    private int thumbMarginLeft;
    private int thumbMarginTop;
    /**
     * Hit area for starting a drag: the normal bitmap's size at the thumb margins. It does not
     * move with slideOffset.
     */
    private Rect thumbRect;
    private int thumbResId;

    private int maxFlingVelocity;

    @SuppressLint("HandlerLeak")
    Handler handler = new SlideHandler(this);
    private int[] gradientColors;//定义光线划过时文字的颜色，先暗后亮再暗
    LinearGradient gradient;
    int shineOffset;//控制光线划过的偏移量
    Paint paint;
    Matrix matrix;
    private Interpolator interpolator;

    /**
     * Thumb displacement in pixels, from 0 to slidableLength, added to the bitmap's x in onDraw.
     */
    float slideOffset;
    // 滑动的有效长度
    int slidableLength;
    // 滑动的最小长度，可以展开
    private int effectiveLength;

    private float effectiveVelocity;//可展开的最小滑动速度
    private ValueAnimator animator;
    /**
     * Set on detach when a shine message was pending, so the next attach restarts the loop.
     */
    private boolean shineStopped;

    public SlideView(Context context, AttributeSet attrs) {
        super(context, attrs);
        ViewConfiguration config = ViewConfiguration.get(context);
        maxFlingVelocity = config.getScaledMaximumFlingVelocity();
        interpolator = new AccelerateDecelerateInterpolator();
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        density = metrics.density;

        // Being clickable lets View.onTouchEvent set the pressed state, which onDraw reads to pick
        // the pressed bitmap.
        setClickable(true);
        setFocusable(true);
        setFocusableInTouchMode(true);

        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.SlideView);
        // The text must be set, because onDraw draws it unconditionally.
        text = ta.getString(R.styleable.SlideView_maskText);

        textSize = ta.getDimensionPixelSize(R.styleable.SlideView_maskTextSize, getResources().getDimensionPixelSize(R.dimen.mask_text_size));
        textMarginLeft = ta.getDimensionPixelSize(R.styleable.SlideView_maskTextMarginLeft, getResources().getDimensionPixelSize(R.dimen.mask_text_margin_left));
        textMarginTop = ta.getDimensionPixelSize(R.styleable.SlideView_maskTextMarginTop, getResources().getDimensionPixelSize(R.dimen.mask_text_margin_top));
        thumbResId = ta.getResourceId(R.styleable.SlideView_slider, R.drawable.icon_switch_button_normal);
        thumbMarginLeft = ta.getDimensionPixelSize(R.styleable.SlideView_sliderMarginLeft, getResources().getDimensionPixelSize(R.dimen.slider_margin_left));
        thumbMarginTop = ta.getDimensionPixelSize(R.styleable.SlideView_sliderMarginTop, getResources().getDimensionPixelSize(R.dimen.slider_margin_top));

        normalBitmap = BitmapFactory.decodeResource(getResources(), thumbResId);
        pressedBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.icon_switch_button_pressed);

        thumbRect = new Rect(thumbMarginLeft, thumbMarginTop, thumbMarginLeft + normalBitmap.getWidth(), thumbMarginTop + normalBitmap.getHeight());

        slidableLength = ta.getDimensionPixelSize(R.styleable.SlideView_slidableLength, getResources().getDimensionPixelSize(R.dimen.slidable_length));
        effectiveLength = ta.getDimensionPixelSize(R.styleable.SlideView_effectiveLength, getResources().getDimensionPixelSize(R.dimen.effective_length));
        effectiveVelocity = ta.getDimensionPixelSize(R.styleable.SlideView_effectiveVelocity, getResources().getDimensionPixelSize(R.dimen.effective_velocity));

        ta.recycle();

        gradientColors = new int[]{
                Color.argb(255, 120, 120, 120),
                Color.argb(255, 120, 120, 120),
                Color.argb(255, 255, 255, 255)};
        // The gradient spans 100 * density pixels and MIRROR repeats it back and forth, so the
        // bright band recurs along the whole text.
        gradient = new LinearGradient(0, 0, 100 * density, 0, gradientColors, new float[]{0, 0.7f, 1}, Shader.TileMode.MIRROR);
        shineOffset = 0;//初始偏移为0
        paint = new Paint();
        matrix = new Matrix();

        paint.setTextSize(textSize);

        handler.sendEmptyMessageDelayed(1, 50);

    }
    OnSlideListener slideListener;
    public void setSlideListener(OnSlideListener listener) {
        this.slideListener = listener;
    }

    public interface OnSlideListener {
        void onSlideComplete();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint.setShader(gradient);
        canvas.drawText(text, textMarginLeft, textMarginTop, paint);
        // Text uses the shared paint, whose alpha the drag lowers; the bitmaps are drawn with no
        // paint, so the thumb never fades.
        if (isPressed()) {
            canvas.drawBitmap(pressedBitmap, thumbMarginLeft + slideOffset + 3, thumbMarginTop + 4, null);
        } else {
            canvas.drawBitmap(normalBitmap, thumbMarginLeft + slideOffset + 3, thumbMarginTop + 4, null);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Restarts the shine loop that a detach stopped while it ran.
        if (shineStopped) {
            shineStopped = false;
            handler.sendEmptyMessageDelayed(1, 50);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // If a touch had already paused the loop, no message is pending, and reattaching does not
        // restart it.
        shineStopped = handler.hasMessages(1);
        handler.removeMessages(1);
        super.onDetachedFromWindow();
    }

    public void reset() {
        if (animator != null) {
            animator.cancel();
        }
        slideOffset = 0;
        paint.setAlpha(255);
        // Restart the shine animation
        handler.removeMessages(1);
        // Pending messages are removed first so only one chain of message 1 runs; two chains would
        // each repost and double the shine speed.
        handler.sendEmptyMessage(1);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean consumed;
        // DOWN always takes the thumb branch, so any touch pauses the shine. Later events of a
        // gesture whose DOWN fell outside thumbRect get only View's handling, and their UP or
        // CANCEL restarts the shine.
        if (event.getAction() != MotionEvent.ACTION_DOWN
                && !thumbRect.contains((int) downX, (int) downY)) {
            if (event.getAction() == MotionEvent.ACTION_UP
                    || event.getAction() == MotionEvent.ACTION_CANCEL) {
                handler.sendEmptyMessageDelayed(1, 50);
            }
            consumed = super.onTouchEvent(event);
        } else {
            trackVelocity(event);
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    downX = event.getX();
                    downY = event.getY();
                    currentX = downX;
                    // Pause shiner
                    handler.removeMessages(1);
                    break;
                case MotionEvent.ACTION_MOVE:
                    currentX = event.getX();
                    if (currentX > downX) {
                        // Alpha is related to slide offset instead of velocity
                        int alpha = (int) (255 - (currentX - downX) * 3 / density);
                        // At density 2, a 100 pixel drag gives 255 - 150 = 105; from about 85 *
                        // density pixels on, the text is fully transparent.
                        if (alpha > 1) {
                            paint.setAlpha(alpha);
                        } else {
                            paint.setAlpha(0);
                        }

                        // Clamped so the thumb never passes the end, and currentX is held there so
                        // the release distance is at most slidableLength.
                        if (currentX - downX > slidableLength) {
                            currentX = downX + slidableLength;
                            slideOffset = slidableLength;
                        } else {
                            slideOffset = (int) (currentX - downX);
                        }
                    } else {
                        slideOffset = 0;
                        currentX = downX;
                    }
                    invalidate();
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // Pixels per second, capped at the maximum fling velocity.
                    velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
                    float xVelocity = velocityTracker.getXVelocity();
                    // Animate to the appropriate position with constant velocity
                    if (currentX - downX > effectiveLength
                            || xVelocity > effectiveVelocity) {
                        // Either a drag past effectiveLength or a rightward fling faster than
                        // effectiveVelocity finishes the slide.
                        animateTo(currentX - downX, slidableLength, xVelocity, true);
                    } else {
                        animateTo(currentX - downX, 0f, xVelocity, false);
                        // Slide back, so start shinning
                        handler.sendEmptyMessageDelayed(1, 50);
                    }
                    // Released here; the next DOWN obtains a fresh tracker in trackVelocity.
                    recycleVelocityTracker();
                    break;
            }
            consumed = super.onTouchEvent(event);
        }
        return consumed;
    }

    private void animateTo(float st, float end, float velocity, final boolean finish) {
        final int duration;

        // Fix initial velocity which is lower than effective velocity
        if (velocity < effectiveVelocity) {
            velocity = effectiveVelocity;
        }

        // Fix duration from initial slide position and velocity.
        // velocity always corresponds to 1000ms
        duration = (int) (Math.abs(end - st) * 1000 / velocity);

        // duration is distance over speed: 150 pixels left at 600 pixels per second takes 250 ms,
        // and the interpolator shapes the motion within that time. The update listener gets each
        // value from st to end.
        animator = ValueAnimator.ofFloat(st, end);

        animator.addUpdateListener(new SlideAnimatorUpdateListener(this));
        animator.setDuration(duration);
        animator.setInterpolator(interpolator);
        // Only a slide that reaches the end gets the finish listener; a return to the start ends
        // without one.
        if (finish) {
            animator.addListener(new SlideFinishListener(this));
        }
        animator.start();
    }

    private void trackVelocity(MotionEvent event) {
        // Obtained lazily on the first event of a gesture that starts on the thumb and fed each of
        // its events, so the velocity covers the whole drag.
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
    }

    private void recycleVelocityTracker() {
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }
}
