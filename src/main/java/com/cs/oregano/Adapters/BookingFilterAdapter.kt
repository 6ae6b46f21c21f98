/*
 * Lists booking-history filter names in a RecyclerView, one event_filter_list row per
 * FiltersEntity. Each bind reads the saved language and shows nameEn when it is exactly En,
 * otherwise nameAr, so any other language value falls back to Arabic. Row taps and text taps are
 * wired to empty listeners, so selecting a row does nothing in this adapter.
 */
package com.cs.oregano.Adapters

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.cs.oregano.Models.BetaBookingHistory
import com.cs.oregano.R
import com.cs.oregano.Utils.LanguagePreferences

class BookingFilterAdapter(var context: Context,
                               var countryList: ArrayList<BetaBookingHistory.FiltersEntity>? =

                                   ArrayList()): RecyclerView.Adapter<BookingFilterAdapter.MyViewHolder>() {
    var inflater=context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
    class MyViewHolder(convertView: View):RecyclerView.ViewHolder(convertView){
        var txt_country_code:TextView
        var view:View
        init {
            txt_country_code=convertView.findViewById(R.id.txt_country_code)
            view=convertView.findViewById(R.id.view)
            convertView.setOnClickListener { v:View->

            }

        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        var view= LayoutInflater.from(parent.context).inflate(R.layout.event_filter_list,parent,false)
        return MyViewHolder(view)
    }

    override fun onBindViewHolder(holder: MyViewHolder, @SuppressLint("RecyclerView") position: Int) {

        // The check is case-sensitive, and the empty-string prefix turns a null name into the text
        // null instead of throwing.
        if (LanguagePreferences(context!!).Language().equals("En", false)) {

            holder.txt_country_code.text=""+countryList!![position]!!.nameEn
        }else
        {
            holder.txt_country_code.text=""+countryList!![position]!!.nameAr
        }

        holder.txt_country_code.setOnClickListener(View.OnClickListener {

        })
        if(position==countryList!!.size-1){
            holder.view.visibility=View.GONE
        }else{
            holder.view.visibility=View.GONE
        }

    }

    /**
     * A null countryList makes this throw instead of reporting zero rows.
     */
    override fun getItemCount(): Int {
        return countryList!!.size
    }
}
