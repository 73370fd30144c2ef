/*
 * Shows one image per list entry in the flyer carousel. A null entry binds no bitmap until the
 * caller fills its slot and notifies that position. A tap reports the item's position to the
 * optional listener.
 */
package app.flyer

import android.graphics.Bitmap
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.imageview.ShapeableImageView
import res.R

/**
 * Simple adapter that shows all provided bitmaps
 */
class PageAdapter(val images: List<Bitmap?>, val listener: ProgressCallback? = null) :
    RecyclerView.Adapter<PageAdapter.PageViewHolder>() {

    private fun bindPage(holder: PageViewHolder, position: Int) {
        holder.imageView.setImageBitmap(images[position])
        holder.imageView.setOnClickListener {
            // The position is read when the tap happens, not when the item is bound, so it follows
            // later moves. It is RecyclerView.NO_POSITION if the item has left the adapter.
            listener?.onProgress(holder.bindingAdapterPosition);
        }
        holder.imageView.importantForAccessibility =
            View.IMPORTANT_FOR_ACCESSIBILITY_NO
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PageViewHolder {
        // The cast requires the root of row_flyer_image to be a ShapeableImageView.
        val imageView: ShapeableImageView = LayoutInflater.from(parent.context).inflate(
            R.layout.row_flyer_image, parent, false
        ) as ShapeableImageView
        return PageViewHolder(imageView)
    }

    override fun getItemCount(): Int {
        return images.size
    }

    override fun onBindViewHolder(holder: PageViewHolder, position: Int) {
        bindPage(holder, position)
    }

    class PageViewHolder(itemView: ShapeableImageView) : RecyclerView.ViewHolder(itemView) {
        val imageView: ShapeableImageView = itemView.findViewById(R.id.page_img)
    }
}
