/*
 * Builds a title bar in code: a left button of icon plus text, a centred title, and a right button
 * of icon plus text, all 48dp tall on the primary color. Every part but the title starts GONE, and
 * each setter makes visible the part it fills, so an icon or label never set takes no space. Click
 * listeners and the enabled state apply to a whole button row, never to its icon or text alone.
 * The views are made once in the constructor and only changed by the setters after that.
 */
package com.quaderia.mintour.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quaderia.mintour.R;

/**
 * 标题栏：左边按钮（图标+文字），居中标题，右边按钮（文字或图标）
 */
public class TitleBar extends RelativeLayout {

    private LinearLayout leftButton;
    private ImageView leftImage;
    private TextView leftText;
    private TextView titleText;
    private LinearLayout rightButton;
    private ImageView rightImage;
    private TextView rightText;

    public TitleBar(Context context) {
        // Passes null attrs so both constructors share one build path. No XML attributes are read
        // in either case.
        this(context, null);
    }

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(getResources().getColor(R.color.color_colorPrimary));
        // 48dp becomes pixels once here. At xhdpi (density 2) this is 96px, the fixed height of
        // all three parts.
        int height = dp(48);

        leftButton = createButton(context);
        leftImage = createImage(context);
        leftText = createText(context, 15);
        leftButton.addView(leftImage);
        leftButton.addView(leftText);
        // The width wraps the content, and the fixed height lets the row's CENTER_VERTICAL gravity
        // centre the icon and text.
        RelativeLayout.LayoutParams leftParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, height);
        leftParams.addRule(ALIGN_PARENT_LEFT);
        addView(leftButton, leftParams);

        titleText = createText(context, 18);
        // Unlike the button texts, the title is visible from the start, so setTitleText alone is
        // enough to show it.
        titleText.setVisibility(VISIBLE);
        titleText.setGravity(Gravity.CENTER);
        RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, height);
        // Centred on the bar itself, not between the two buttons, so its place does not shift with
        // their widths.
        titleParams.addRule(CENTER_HORIZONTAL);
        addView(titleText, titleParams);

        rightButton = createButton(context);
        rightImage = createImage(context);
        rightText = createText(context, 15);
        rightButton.addView(rightImage);
        rightButton.addView(rightText);
        RelativeLayout.LayoutParams rightParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, height);
        rightParams.addRule(ALIGN_PARENT_RIGHT);
        addView(rightButton, rightParams);
    }

    private int dp(int value) {
        // The cast drops the fraction: dp(12) at density 1.5 gives 18px, and dp(15) at 1.5 gives
        // 22 from 22.5.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    private LinearLayout createButton(Context context) {
        LinearLayout button = new LinearLayout(context);
        button.setOrientation(LinearLayout.HORIZONTAL);
        button.setGravity(Gravity.CENTER_VERTICAL);
        // The 12dp side padding widens the tap area past the icon and text.
        button.setPadding(dp(12), 0, dp(12), 0);
        return button;
    }

    private ImageView createImage(Context context) {
        ImageView image = new ImageView(context);
        // Starts GONE so an unset image takes no width in its row.
        image.setVisibility(GONE);
        return image;
    }

    private TextView createText(Context context, int size) {
        TextView text = new TextView(context);
        text.setTextColor(Color.WHITE);
        // SP units make the size follow the user's font scale, while the white color suits the
        // primary background.
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
        text.setSingleLine(true);
        // Hidden until a setter supplies text.
        text.setVisibility(GONE);
        return text;
    }

    public void setTitleText(String title) {
        titleText.setText(title);
    }

    public void setLeftText(String text) {
        leftText.setText(text);
        // Also makes the label visible. No method here hides it again.
        leftText.setVisibility(VISIBLE);
    }

    public void setLeftImage(int resId) {
        leftImage.setImageResource(resId);
        leftImage.setVisibility(VISIBLE);
    }

    public void setRightText(String text) {
        rightText.setText(text);
        rightText.setVisibility(VISIBLE);
    }

    public void setRightImage(int resId) {
        rightImage.setImageResource(resId);
        rightImage.setVisibility(VISIBLE);
    }

    public void setLeftButtonClickListener(View.OnClickListener listener) {
        // The listener sits on the whole row, so taps on the icon, the text or the padding all
        // reach it.
        leftButton.setOnClickListener(listener);
    }

    public void setRightButtonClickListener(View.OnClickListener listener) {
        rightButton.setOnClickListener(listener);
    }

    public void setRightButtonEnable(boolean enable) {
        rightButton.setEnabled(enable);
        // setEnabled(false) stops the row's clicks, and half alpha is the only visual sign, since
        // a plain LinearLayout draws no disabled state.
        rightButton.setAlpha(enable ? 1f : 0.5f);
    }
}
