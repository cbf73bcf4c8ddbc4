/*
 * A row holder that caches each child view by id, so rebinding a recycled row skips findViewById.
 * All the setters go through getView. setOnClickListener wraps the callback in a
 * ListenerWithPosition, so a click reports the holder's adapter position at click time rather than
 * at bind time.
 */
package com.mirivik.hidden.camera.detector.scan.adapter.base;

import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public class CommonHolder4RecyclerView extends RecyclerView.ViewHolder {
    private final SparseArray<View> mViews = new SparseArray<>();

    public CommonHolder4RecyclerView(View itemView) {
        super(itemView);
    }

    /** Looks up a child view once and caches it by id. */
    public View getView(int id) {
        View view = mViews.get(id);
        // A lookup that finds nothing stores null, and SparseArray.get also gives null for a
        // missing key, so the search runs again each time and the setters below throw
        // NullPointerException.
        if (view == null) {
            view = itemView.findViewById(id);
            mViews.put(id , view);
        }
        return view;
    }

    public void setViewVisibility(int id , int visibility) {
        getView(id).setVisibility(visibility);
    }

    public void setImageViewImage(int id , int resId) {
        ((ImageView) getView(id)).setImageResource(resId);
    }

    public void setTextViewText(int id , CharSequence text) {
        ((TextView) getView(id)).setText(text);
    }

    public void setOnClickListener(ListenerWithPosition.OnClickWithPositionListener listener , int... ids) {
        // All the given ids share one listener object; passing no ids sets nothing.
        ListenerWithPosition clickListener = new ListenerWithPosition(this , listener);
        for (int id : ids) {
            getView(id).setOnClickListener(clickListener);
        }
    }
}
