/*
 * Holds a context and a list for BaseAdapter subclasses, which still supply getView. Both setters
 * return the adapter, so calls chain as setContext(c).setT(list). The count and items come
 * straight from the list, and each row's id is its position.
 */
package com.ez.go.adapter;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * 列表适配器基类: setContext 与 setT 可链式调用
 */
public abstract class LBaseAdapter<T extends List> extends BaseAdapter {

    Context context;
    T t;

    public Context getContext() {
        return context;
    }

    public LBaseAdapter<T> setContext(Context context) {
        this.context = context;
        return this;
    }

    public T getT() {
        return t;
    }

    public LBaseAdapter<T> setT(T t) {
        this.t = t;
        return this;
    }

    @Override
    public int getCount() {
        // The list is read without a null check, so setT must run before the adapter is attached
        // to a list view.
        return t.size();
    }

    @Override
    public Object getItem(int position) {
        return t.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the row index, so it follows position rather than the item when the list
        // changes.
        return position;
    }
}
