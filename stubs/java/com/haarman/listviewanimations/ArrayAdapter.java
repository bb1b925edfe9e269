/*
 * Stand-in for com.haarman.listviewanimations.ArrayAdapter (ListViewAnimations under its old
 * package, not served here): a BaseAdapter over its own list of items. Each change notifies
 * the list. Subclasses supply getView.
 */
package com.haarman.listviewanimations;

import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class ArrayAdapter<T> extends BaseAdapter {

    private final List<T> mItems = new ArrayList<T>();

    public ArrayAdapter() {
    }

    @Override
    public int getCount() {
        return mItems.size();
    }

    @Override
    public T getItem(int position) {
        return mItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public void add(T item) {
        mItems.add(item);
        notifyDataSetChanged();
    }

    public void clear() {
        mItems.clear();
        notifyDataSetChanged();
    }

    public T remove(int position) {
        T item = mItems.remove(position);
        notifyDataSetChanged();
        return item;
    }
}
