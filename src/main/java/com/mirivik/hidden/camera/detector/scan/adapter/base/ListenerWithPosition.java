package com.mirivik.hidden.camera.detector.scan.adapter.base;

import android.view.View;

/** A click listener that hands on the position its holder has when the click happens. */
public class ListenerWithPosition implements View.OnClickListener {
    private final CommonHolder4RecyclerView mHolder;
    private final OnClickWithPositionListener mListener;

    public ListenerWithPosition(CommonHolder4RecyclerView holder , OnClickWithPositionListener listener) {
        mHolder = holder;
        mListener = listener;
    }

    @Override
    public void onClick(View v) {
        // Read at click time. This is RecyclerView.NO_POSITION (-1) while the row is unbound or an
        // update is pending.
        mListener.onClick(v , mHolder.getAdapterPosition() , mHolder);
    }

    public interface OnClickWithPositionListener {
        void onClick(View v , int position , Object o);
    }
}
