/*
 * Drives the shine on SlideView's text: each message 1 shifts the gradient's matrix by
 * shineOffset, redraws, advances shineOffset by 5 * density (10 pixels at density 2), wraps it to
 * 0 once past slidableLength and posts itself again after 50 ms, so the loop runs until message 1
 * is removed. Other codes are ignored.
 */
package com.quaderia.mintour.widget;

import android.os.Handler;
import android.os.Message;

    class SlideHandler extends Handler {

        final SlideView slideView;

        SlideHandler(SlideView slideView) {
            this.slideView = slideView;
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    // 平移矩阵，形成光线划过文字的效果
                    slideView.matrix.setTranslate(slideView.shineOffset, 0);
                    // 把移动矩阵应用到线性渐变着色器上面
                    slideView.gradient.setLocalMatrix(slideView.matrix);
                    slideView.invalidate();

                    // 每隔50豪秒重新绘制, 刚好显示为后一帧
                    slideView.shineOffset += 5 * slideView.density;
                    if (slideView.shineOffset > slideView.slidableLength) {
                        slideView.shineOffset = 0;
                    }
                    slideView.handler.sendEmptyMessageDelayed(1, 50);

                    break;
                default:
                    break;
            }
        }
    }
