/*
 * Base for list adapters that keeps the list the caller passes in and serves count, item and id
 * from it by position, while subclasses build each row in getItemView. getView only forwards to
 * getItemView, so each subclass handles convertView reuse itself. It also offers a short toast and
 * an avatar loader that falls back to a default picture.
 */
package com.quaderia.mintour.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.Toast;

import com.quaderia.mintour.R;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * 列表适配器基类，持有调用方传入的列表（不复制），行视图由 getItemView 生成
 */
public abstract class BaseListAdapter<T> extends BaseAdapter {
    protected Context context;
    protected LayoutInflater inflater;
    /**
     * Subclasses may replace this list outright, and getCount and getItem then follow the new
     * list; a null list makes getCount throw.
     */
    public List<T> items;

    public BaseListAdapter(Context context, List<T> items) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the row position, so ids move when rows are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getItemView(position, convertView, parent);
    }

    public void showToast(String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    // 头像：无地址时显示默认头像
    protected void showAvatar(ImageView view, String url) {
        // A null or empty address skips the network load and sets the default picture at once.
        if (TextUtils.isEmpty(url)) {
            view.setImageResource(R.drawable.default_persion_small);
        } else {
            // The default picture shows while loading and on failure, so a recycled row does not
            // keep the previous row's avatar.
            Picasso.with(context).load(url).placeholder(R.drawable.default_persion_small)
                    .error(R.drawable.default_persion_small).into(view);
        }
    }

    public abstract View getItemView(int position, View convertView, ViewGroup parent);
}
