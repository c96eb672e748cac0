/*
 * Fills a RecyclerView with a fixed list of Toy items. Each row is inflated from fragment_toy and
 * shows the toy's image resource, loaded through Glide. Every row click calls the same
 * argument-less onClick, so the listener cannot tell which toy was tapped.
 */
package sk.talberel.babygames.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import sk.talberel.babygames.R
import sk.talberel.babygames.models.Toy

/**
 * Toy adapter
 *
 * @property toys list of toys
 * @property onClickListener click handler
 */
class ToyAdapter(
    private val toys: List<Toy>,
    val onClickListener: OnClickListener
) : RecyclerView.Adapter<ToyAdapter.ToyViewHolder>() {

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): ToyViewHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.fragment_toy, parent, false)
        return ToyViewHolder(view)
    }

    override fun getItemCount() = toys.size

    override fun onBindViewHolder(holder: ToyViewHolder, position: Int) {
        // Rebinds on every scroll, which replaces the image and the click handler of a recycled
        // holder.
        holder.bind(toys[position])
    }

    inner class ToyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind(toy: Toy) {
            // The Toy keeps a reference to this row's image view. When a recycled holder binds
            // another toy, that toy points at the same view.
            toy.imageView = itemView.findViewById(R.id.toy_image)
            Glide.with(itemView.context).load(toy.imageResId).into(
                itemView.findViewById<AppCompatImageView>(R.id.toy_image)
            )
            itemView.setOnClickListener {
                onClickListener.onClick()
            }
        }
    }

    interface OnClickListener {
        fun onClick()
    }
}
