/*
 * Shows a list of Title items in a RecyclerView, one row per title, with an action button whose
 * label and tag follow the title's state and a delete button shown only for downloaded titles.
 * Each view holder keeps its row's SKU, so its click listeners pass the button's tag (or "DELETE")
 * and that SKU to the ItemClickListener the owner sets.
 */
package com.talsalio.RAD.adapters

import android.content.Context
import android.os.Handler
import android.support.v7.widget.AppCompatTextView
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import com.talsalio.RAD.R
import com.talsalio.RAD.models.Title

class TitlesAdapter(private val context: Context) : RecyclerView.Adapter<TitlesAdapter.TitlesViewHolder>() {

    /**
     * A null list counts as empty. The adapter reads this reference directly, so changes show only
     * after the adapter is notified.
     */
    var titles: List<Title>? = null
    var itemClickListener: ItemClickListener? = null

    /**
     * The row is inflated with attachToRoot false because RecyclerView attaches it itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TitlesViewHolder {
        val context = parent.context
        val inflater = LayoutInflater.from(context)
        val view = inflater.inflate(R.layout.title_list_item, parent, false)

        return TitlesViewHolder(view)
    }

    override fun getItemCount(): Int {
        return titles?.count() ?: 0
    }

    override fun onBindViewHolder(holder: TitlesViewHolder, position: Int) {
        val title = titles?.get(position) ?: return
        holder.sku = title.ID
        holder.titleText?.text = title.description
        holder.titlePrice?.text = title.price
        // Re-enabled on every bind because a recycled holder may still be disabled from a
        // downloading row or a recent tap.
        holder.titleAction?.isEnabled = true
        // State priority is downloaded, then downloading, then purchased, then not purchased. For
        // example, a title that is both purchased and downloaded shows play and the delete button.
        // The tag set here is the action string the listener later receives.
        if (title.downloaded) {
            holder.titleAction?.text = context.getString(R.string.play)
            holder.titleAction?.tag = "PLAY"
            holder.titleDelete?.visibility = View.VISIBLE
        } else {
            holder.titleDelete?.visibility = View.GONE
            if (title.downloading) {
                holder.titleAction?.text = context.getString(R.string.downloading)
                holder.titleAction?.tag = "DOWNLOADING"
                // Disabled so a title that is already downloading cannot be tapped again.
                holder.titleAction?.isEnabled = false
            } else if (title.purchased) {
                holder.titleAction?.text = context.getString(R.string.download)
                holder.titleAction?.tag = "DOWNLOAD"
            } else {
                holder.titleAction?.text = context.getString(R.string.purchase)
                holder.titleAction?.tag = "PURCHASE"
            }
        }
        // Drawable resource names cannot contain dots, so the SKU is mapped to an underscore form
        val imageName = title.ID.replace(".", "_")
        // The drawable is looked up by name at runtime, so an ID "a.b" looks for drawable "a_b" in
        // the app's own package.
        val imageId: Int = context.resources.getIdentifier(imageName, "drawable", context.packageName)
        holder.titleImage?.setImageResource(imageId)
    }

    inner class TitlesViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        val titleText = view.findViewById<AppCompatTextView>(R.id.title_cell_title)
        val titleImage = view.findViewById<ImageView>(R.id.title_cell_image)
        val titlePrice = view.findViewById<AppCompatTextView>(R.id.title_cell_price)
        val titleAction = view.findViewById<AppCompatTextView>(R.id.title_cell_action)
        val titleDelete = view.findViewById<AppCompatTextView>(R.id.title_cell_delete)
        /**
         * Set on each bind before the row can be tapped. The listeners read it at click time, so a
         * recycled holder reports the title it currently shows.
         */
        lateinit var sku: String

        init {

            // Delete always reports "DELETE", whatever tag the action button carries.
            titleDelete?.setOnClickListener {
                itemClickListener?.onItemClicked("DELETE", sku)
            }


            titleAction?.setOnClickListener { v ->
                titleAction?.let {
                    // Sends the tag string set in onBindViewHolder, such as "DOWNLOAD" or
                    // "PURCHASE".
                    itemClickListener?.onItemClicked(it.tag.toString(), sku)
                }
                // Disable the button briefly to prevent repeated taps
                v.isEnabled = false
                // The Handler uses the looper of the thread running the click, and re-enables the
                // button after 10,000 ms unless a rebind re-enables it first.
                Handler().postDelayed({ v.isEnabled = true }, 10000L)
            }
        }
    }

    /**
     * The action is a tag string from onBindViewHolder, or "DELETE".
     */
    interface ItemClickListener {
        fun onItemClicked(action: String, sku: String)
    }
}
