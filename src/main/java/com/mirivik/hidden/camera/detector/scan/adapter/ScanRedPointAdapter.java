/*
 * Binds scan-type rows in a RecyclerView list, each drawn either as an icon-and-label entry or as
 * a native ad in the same slot. convert picks the variant per item and toggles two views, and taps
 * on an entry reach onClick through the adapter itself.
 */
package com.mirivik.hidden.camera.detector.scan.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;

import com.mirivik.hidden.camera.detector.scan.R;
import com.mirivik.hidden.camera.detector.scan.ad.NativeAdManager;
import com.mirivik.hidden.camera.detector.scan.adapter.base.CommonAdapter4RecyclerView;
import com.mirivik.hidden.camera.detector.scan.adapter.base.CommonHolder4RecyclerView;
import com.mirivik.hidden.camera.detector.scan.adapter.base.ListenerWithPosition;
import com.mirivik.hidden.camera.detector.scan.data.RedPointTypeBean;
import com.mirivik.hidden.camera.detector.scan.redscan.ScanActivity;

import java.util.ArrayList;
import java.util.Objects;

public class ScanRedPointAdapter extends CommonAdapter4RecyclerView<RedPointTypeBean> implements ListenerWithPosition.OnClickWithPositionListener {
    public ScanRedPointAdapter(Context mContext , ArrayList<RedPointTypeBean> mListData , int mLayoutResId) {
        super(mContext , mListData , mLayoutResId);
    }

    @Override
    public void convert(CommonHolder4RecyclerView holder , RedPointTypeBean bean , int position) {
        // Entries without icon or text are placeholders for a native ad
        if (bean.icon == 0 || Objects.equals(bean.text , "")) {
            // The ad is rendered into the row's own fl_native frame, so each ad placeholder item
            // carries its own ad view.
            NativeAdManager.INSTANCE.showItemNative((FrameLayout) holder.getView(R.id.fl_native));
            // Both branches set both visibilities because holders are recycled; a holder reused
            // after showing an ad would otherwise keep the ad visible.
            holder.setViewVisibility(R.id.cl_scan_type , View.GONE);
            holder.setViewVisibility(R.id.fl_native , View.VISIBLE);
        } else {
            holder.setImageViewImage(R.id.iv_icon , bean.icon);
            holder.setTextViewText(R.id.tv_text , bean.text);
            // Registering this adapter as the listener routes taps on the entry container to
            // onClick.
            holder.setOnClickListener(this , R.id.cl_scan_type);
            holder.setViewVisibility(R.id.cl_scan_type , View.VISIBLE);
            holder.setViewVisibility(R.id.fl_native , View.GONE);
        }
    }

    @Override
    public void onClick(View v , int position , Object o) {
        switch (v.getId()) {
            case R.id.cl_scan_type: {
                // Position and item are ignored, so every entry opens the same ScanActivity.
                mContext.startActivity(new Intent(mContext , ScanActivity.class));
                break;
            }
        }
    }
}
