/*
 * Shows inbox filter chips and highlights the one whose id equals the static
 * InboxActivity.filterId. Because the selection lives in that shared field and not in the adapter,
 * any screen that changes it affects this list on its next rebind. Chip labels come from filterEn
 * or filterAr depending on the saved language.
 */
package com.cs.oregano.Adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.cs.oregano.Activities.InboxActivity
import com.cs.oregano.Models.InboxFilterList
import com.cs.oregano.R
import com.cs.oregano.Utils.LanguagePreferences

class InboxFilterListAdapter(context: Context, filter_list: ArrayList<InboxFilterList>?) :
    RecyclerView.Adapter<InboxFilterListAdapter.MyViewHolder>() {
    var context: Context
    var inflater: LayoutInflater
    var pos = 0
    /**
     * Must be non-null before the RecyclerView asks for a count or binds a row; otherwise the !!
     * calls throw.
     */
    var filter_list: ArrayList<InboxFilterList>? = null
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.menu_header, parent, false)
        return MyViewHolder(view)
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        // Every rebind re-checks the shared id. Only rows whose id equals filterId get the
        // selected background and white text; all others get the unselected style and black text.
        if (InboxActivity.filterId == filter_list!![position].id) {
            holder.header_name.background = context.resources.getDrawable(R.drawable.cat_selected_bg)
            holder.header_name.setTextColor(context.resources.getColor(R.color.white))
        } else {
            holder.header_name.background =
                context.resources.getDrawable(R.drawable.menu_unselected_bg)
            holder.header_name.setTextColor(context.resources.getColor(R.color.black))
        }
        holder.itemView.setOnClickListener(View.OnClickListener {
            // Sets the shared selection, then rebinds all rows so the old highlight clears. The
            // inbox reloads from its first page only when context is an InboxActivity.
            InboxActivity.filterId = filter_list!![position].id
            notifyDataSetChanged()
            // If the adapter was created with some other context, a tap only changes filterId and
            // the highlight; no reload starts.
            if (context is InboxActivity) {
                (context as InboxActivity).inboxSearchList.clear()
                (context as InboxActivity).page_no = 1
                (context as InboxActivity).serviceCall()
            }
        })
        // Unlike the check in HomeViewAdapter, this one is case-sensitive: "en" falls through to
        // the Arabic label.
        if (LanguagePreferences(context).Language().equals("En", ignoreCase = false)) {
            holder.header_name.setText("" + filter_list!![position].filterEn)
        } else {
            holder.header_name.setText("" + filter_list!![position].filterAr)
        }
    }

    override fun getItemCount(): Int {
        // Gives one row per filter. An empty list shows nothing, and a null list throws.
        return filter_list!!.size
    }

    inner class MyViewHolder(convertView: View) :
        RecyclerView.ViewHolder(convertView) {
        var header_name: TextView
        var main_layout: LinearLayout

        init {
            header_name = convertView.findViewById(R.id.header_name)
            main_layout = convertView.findViewById(R.id.main_layout)
            // Turns the whole row upside down when the language is exactly "Ar"; any other value,
            // even "ar", leaves it upright.
            if (LanguagePreferences(context).Language()
                    .equals("Ar", ignoreCase = false)
            ) {

                convertView.rotation = 180.toFloat()
            }
            convertView.setOnClickListener(View.OnClickListener { notifyDataSetChanged() })
        }
    }

    /**
     * Holds on to the caller's context because onBindViewHolder needs it to fetch drawables,
     * colours and the language setting, and to check whether the host is an InboxActivity.
     */
    init {
        this.context = context
        inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        this.filter_list = filter_list
    }
}
