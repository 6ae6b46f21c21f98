package com.cs.oregano.Adapters

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.cs.oregano.R
import com.cs.oregano.Utils.LanguagePreferences

/**
 * Shows nutrition names with their values, index for index. The last row also lists the
 * comma-separated allergens below it when there are any; the nutrition dialog switches its header
 * to the allergen title when that row reaches the top.
 */
class NutritionItemAdapter(
    var context: Context,
    var nutirtion_name_list: ArrayList<String>,
    var nutirtion_value_list: ArrayList<String>,
    var allergens: String,
    var activity: Activity
    ) : RecyclerView.Adapter<NutritionItemAdapter.MyViewHolder>() {
    var inflater: LayoutInflater

    init {
        inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        var view: View
        // Every language other than "En" (in any case) gets the Arabic layout.
        if (LanguagePreferences(context).Language().equals("En",true)){
             view =
                LayoutInflater.from(parent.context).inflate(R.layout.nutrition_info_items, parent, false)
        }else{
             view =
                LayoutInflater.from(parent.context).inflate(R.layout.nutrition_info_items_ar, parent, false)
        }
        return MyViewHolder(view)
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
            holder.nutrition_name.text = ""+nutirtion_name_list[position]
            holder.nutrition_value.text = ""+nutirtion_value_list[position]

            // Only the last row carries the allergen list, and only when allergens is not empty.
            // Other rows hide it again because a recycled holder keeps its previous visibility.
            if (position == nutirtion_name_list.size - 1 && allergens.length != 0) {
                holder.allergens_list.visibility = View.VISIBLE
                holder.allergens_list.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
                holder.allergens_list.adapter = AllergensAdapter(context, allergens.split(","))
            } else {
                holder.allergens_list.visibility = View.GONE
            }
        }

    override fun getItemCount(): Int {
        return nutirtion_name_list.size
    }

    class MyViewHolder(convertView: View) :
        RecyclerView.ViewHolder(convertView) {
            var nutrition_name :TextView
            var nutrition_value :TextView
            var allergens_list :RecyclerView
        init {
            nutrition_name = convertView.findViewById<View>(R.id.nutrition_name) as TextView
            nutrition_value = convertView.findViewById<View>(R.id.nutrition_value) as TextView
            allergens_list = convertView.findViewById<View>(R.id.allergens_list) as RecyclerView
            // An empty listener still makes the row clickable, so taps are consumed here and do
            // nothing.
            convertView.setOnClickListener{}
        }
    }



}
