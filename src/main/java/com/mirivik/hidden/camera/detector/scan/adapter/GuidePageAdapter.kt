/*
 * Binds a list of drawable ids and a parallel list of string ids into guide pages, one
 * RecyclerView item per entry of the first list. onCreateViewHolder inflates a page layout, and
 * onBindViewHolder takes the image and title for the same position and pushes both into the
 * holder. The title list is read at the same indices as the image list.
 */
package com.mirivik.hidden.camera.detector.scan.adapter

import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.mirivik.hidden.camera.detector.scan.R

/**
 * Both lists may be null. mTitleDatas needs at least as many entries as mDatas, since each bound
 * position indexes it directly and an out-of-range index throws.
 */
class GuidePageAdapter(
    private val mDatas: List<Int>?,
    private val mTitleDatas: List<Int>?
) : RecyclerView.Adapter<GuidePageAdapter.ImageHolder>() {

    private var mOnItemChildClickListener: OnItemChildClickListener? = null

    class ImageHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var ivPage: ImageView = itemView.findViewById(R.id.ivPage)
        var tvSplashTitle: TextView = itemView.findViewById(R.id.tv_splash_page_title)
        private val extraViews = SparseArray<View>()

        // Looks up a child view once and caches it by id.
        @Suppress("UNCHECKED_CAST")
        fun <T : View> getView(id: Int): T {
            // SparseArray returns null for an id not seen yet, so the first call falls through to
            // findViewById. A null lookup result is stored too, so the next call with that id
            // searches again.
            var view = extraViews[id]
            if (view == null) {
                view = itemView.findViewById(id)
                extraViews.put(id, view)
            }
            // Unchecked cast: asking for the wrong view type fails with ClassCastException where
            // the caller uses the result.
            return view as T
        }

        fun setImageResource(resId: Int) {
            ivPage.setImageResource(resId)
        }

        fun setTitleRes(resId: Int) {
            tvSplashTitle.setText(resId)
        }
    }

    interface OnItemChildClickListener {
        fun onClick(v: View?, position: Int)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ImageHolder {
        return ImageHolder(LayoutInflater.from(parent.context).inflate(R.layout.gp_guide_page_item, parent, false))
    }

    override fun getItemCount(): Int {
        // A null image list yields zero pages, so neither getItem nor getTitle is reached.
        return mDatas?.size ?: 0
    }

    override fun onBindViewHolder(holder: ImageHolder, position: Int) {
        holder.setImageResource(getItem(position))
        holder.setTitleRes(getTitle(position))
    }

    private fun getItem(position: Int): Int {
        return mDatas?.get(position) ?: 0
    }

    /**
     * With a null title list this returns 0, which onBindViewHolder then passes to setText as a
     * resource id.
     */
    private fun getTitle(position: Int): Int {
        return mTitleDatas?.get(position) ?: 0
    }

    fun setOnItemChildClickListener(onItemChildClickListener: OnItemChildClickListener?) {
        this.mOnItemChildClickListener = onItemChildClickListener
    }

}
