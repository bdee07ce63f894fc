/*
 * Pager adapter that creates one full-screen ImageView per page. Mode 2 loads network addresses
 * through Picasso with a loading placeholder, and any other mode decodes a local file using the
 * screen's pixel size. Each page's view is its own key object: instantiateItem adds it to the
 * container and destroyItem removes it.
 */
package com.quaderia.mintour.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.quaderia.mintour.R;
import com.quaderia.mintour.util.BitmapUtil;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * 全屏图片翻页适配器。模式 2 为网络图片地址，模式 1 为本地文件路径
 */
public class PictureAdapter extends PagerAdapter {

    private Context context;
    private ArrayList<String> pictures;
    private int mode;

    public PictureAdapter(Context context, ArrayList<String> pictures, int mode) {
        this.context = context;
        this.pictures = pictures;
        this.mode = mode;
    }

    public void removeItem(int position) {
        // Removes from the caller's list without notifying; the caller must call
        // notifyDataSetChanged for the pager to update.
        pictures.remove(position);
    }

    @Override
    public int getCount() {
        return pictures.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Pages are keyed by the view itself, which instantiateItem returns.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        if (mode == 2) {
            Picasso.with(context).load(pictures.get(position)).placeholder(R.drawable.loading_picture).into(imageView);
        } else {
            DisplayMetrics metrics = context.getResources().getDisplayMetrics();
            // The screen width and height in pixels are passed as the target size for decoding.
            imageView.setImageBitmap(BitmapUtil.decodeSampledBitmap(pictures.get(position), metrics.widthPixels, metrics.heightPixels));
        }
        container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
