/*
 * Lists city names for picking: onCreateViewHolder inflates the shared country-code row,
 * onBindViewHolder fills in the name in the language read from LanguagePreferences and wires the
 * tap, and getItemCount follows the English list alone, so that list sets how many rows appear.
 */
package com.cs.oregano.Adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.cs.oregano.R
import com.cs.oregano.Utils.LanguagePreferences
import com.cs.oregano.Widgets.CityListener

/**
 * Lists city names in the country-code row layout. cityList_en and cityList_ar are parallel, and
 * tapping a name passes both names of that city to the listener.
 */
class CityNameAdapter(var context: Context, var cityList_en : ArrayList<String>? = arrayListOf(), var cityList_ar : ArrayList<String>? = arrayListOf(), var city_listener : CityListener) : RecyclerView.Adapter<CityNameAdapter.MyViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {

        var viewGroup = LayoutInflater.from(parent.context).inflate(R.layout.country_code_list, parent, false)


        return MyViewHolder(viewGroup)
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        // The check is case-sensitive, so only exactly "En" gets English names and every other
        // value gets Arabic ones.
        if (LanguagePreferences(context).Language().equals("En"))
        {
            holder.txt_city_name.text = cityList_en!!.get(position)
        }else{
            holder.txt_city_name.text = cityList_ar!!.get(position)
        }


        holder.txt_city_name.setOnClickListener {

            // Both names are indexed by the same position, so cityList_ar must have at least as
            // many entries as cityList_en or this tap throws.
            city_listener.CityName(cityList_en!!.get(position), cityList_ar!!.get(position))
        }

        // The divider is hidden under the last row only; the else branch restores it because a
        // recycled holder keeps its earlier visibility.
        if (position == cityList_en!!.size-1)
        {
            holder.view.visibility = View.GONE

        }else{
            holder.view.visibility = View.VISIBLE

        }


    }

    override fun getItemCount(): Int {
       return cityList_en!!.size

    }

    var inflater: LayoutInflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater


    class MyViewHolder(convertView: View) : RecyclerView.ViewHolder(convertView) {

        var txt_city_name : TextView = convertView.findViewById(R.id.txt_country_code)
        var view : View= convertView.findViewById(R.id.view)



        init {

            // Row itself takes clicks without doing anything
            convertView.setOnClickListener { }


        }


    }

}
