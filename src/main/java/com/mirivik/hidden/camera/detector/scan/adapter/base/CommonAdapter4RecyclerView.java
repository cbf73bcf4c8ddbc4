/*
 * A generic RecyclerView adapter that gives every row the same layout in a
 * CommonHolder4RecyclerView. Binding passes the holder, the list item and its position to the
 * abstract convert, which subclasses fill in. The list is kept by reference, so edits to it show
 * only after the caller notifies the adapter.
 */
package com.mirivik.hidden.camera.detector.scan.adapter.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/** A RecyclerView adapter that inflates one item layout and lets subclasses bind each row. */
public abstract class CommonAdapter4RecyclerView<T> extends RecyclerView.Adapter<CommonHolder4RecyclerView> {
    protected final Context mContext;
    protected final List<T> mListData;
    private final int mLayoutResId;

    public CommonAdapter4RecyclerView(Context context , List<T> listData , int layoutResId) {
        mContext = context;
        mListData = listData;
        mLayoutResId = layoutResId;
    }

    public abstract void convert(CommonHolder4RecyclerView holder , T bean , int position);

    @Override
    public CommonHolder4RecyclerView onCreateViewHolder(ViewGroup parent , int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; the parent only supplies
        // the layout params.
        return new CommonHolder4RecyclerView(LayoutInflater.from(mContext).inflate(mLayoutResId , parent , false));
    }

    @Override
    public void onBindViewHolder(CommonHolder4RecyclerView holder , int position) {
        convert(holder , mListData.get(position) , position);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so onBindViewHolder is never called and never reads from
        // the null list.
        return mListData == null ? 0 : mListData.size();
    }
}
