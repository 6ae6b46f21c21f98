/*
 * Shows a row of history filters, each with a label and an icon that switches between a normal and
 * a selected drawable. The index pos marks the selected filter and starts at 0, or at 1 when fav
 * is passed as true. Tapping a filter whose id is not empty selects it, sends a local
 * "FilterPopup" broadcast carrying that id and redraws every row.
 */
package com.cs.oregano.Adapters

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.RecyclerView
import com.cs.oregano.R
import java.util.ArrayList

/**
 * filter_icon_list, filter_icon_selected_list and filter_id_list are read at the same index as
 * filter_list. Each needs at least as many entries as filter_list, or binding or tapping that row
 * throws IndexOutOfBoundsException.
 */
class HistoryFilterAdapter(
    var context: Context,
    var filter_list: ArrayList<String> = ArrayList(),
    var filter_icon_list: ArrayList<Int> = ArrayList(),
    var filter_icon_selected_list: ArrayList<Int> = ArrayList(),
    filter_id_list: ArrayList<String> = ArrayList(),
    fav: Boolean,
    activity: Activity
) : RecyclerView.Adapter<HistoryFilterAdapter.MyViewHolder>() {

    var activity: Activity
    var pos = 0
    var fav = false
    var filter_id_list = ArrayList<String>()
    var inflater: LayoutInflater


    init {
        this.activity = activity
        this.fav = fav
        this.filter_id_list = filter_id_list
        this.filter_icon_selected_list = filter_icon_selected_list
        this.filter_icon_list = filter_icon_list
        this.filter_list = filter_list
        inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val mHolder: MyViewHolder
        val root = LayoutInflater.from(parent.context).inflate(
            R.layout.history_filter_list,
            parent, false
        )
        mHolder = MyViewHolder(root)
        return mHolder
    }

    @SuppressLint("RecyclerView")
    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        // On the first bind with fav set, the second filter starts selected
        if (fav) {
            // fav is cleared at once, so later binds, including those after a tap, keep the tapped
            // selection instead of forcing index 1 again.
            fav = false
            pos = 1
        }

        holder.txt_filter_name.setText("" + filter_list.get(position).toString())

        // The selected row takes its icon from filter_icon_selected_list and the others from
        // filter_icon_list, both holding drawable resource ids at that row's index.
        if (pos == position) {
            holder.filter_layout_bg.background =
                context.resources.getDrawable(R.drawable.cat_selected_bg)
            holder.img_filter.setImageDrawable(
                context.resources.getDrawable(filter_icon_selected_list.get(position))
            )
        } else {
            holder.filter_layout_bg.background =
                context.resources.getDrawable(R.drawable.cat_unselected_bg)
            holder.img_filter.setImageDrawable(
                context.resources.getDrawable(filter_icon_list.get(position))
            )
        }

        holder.itemView.setOnClickListener {
            // An empty id makes the tap do nothing: the selection stays and no broadcast is sent.
            if (!filter_id_list.get(position).equals("")) {
                pos = position
                // Receivers registered with LocalBroadcastManager for the "FilterPopup" action get
                // the filter id in the "id" extra.
                val intent = Intent("FilterPopup")
                intent.putExtra("id", filter_id_list.get(pos))
                LocalBroadcastManager.getInstance(context)
                    .sendBroadcast(intent)
                // Redraws all rows, so the old selection returns to the unselected background and
                // icon while the tapped row takes the selected ones.
                notifyDataSetChanged()
            }
        }

    }

    inner class MyViewHolder : RecyclerView.ViewHolder {

        var txt_filter_name: TextView
        var filter_layout: LinearLayout
        var filter_layout_bg: RelativeLayout
        var img_filter: ImageView

        constructor(convertView: View) : super(convertView) {

            txt_filter_name =
                convertView.findViewById<View>(R.id.txt_filter_name) as TextView
            filter_layout =
                convertView.findViewById<View>(R.id.filter_layout) as LinearLayout
            filter_layout_bg =
                convertView.findViewById<View>(R.id.filter_layout_bg) as RelativeLayout
            img_filter =
                convertView.findViewById<View>(R.id.img_filter) as ImageView
        }
    }

    /**
     * The row count comes from filter_list alone.
     */
    override fun getItemCount(): Int {
        return filter_list.size
    }

}
