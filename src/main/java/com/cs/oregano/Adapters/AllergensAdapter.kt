/*
 * Shows a list of allergen names using the rows built for nutrition info, with the value column
 * left empty. Each view holder gets its row layout from the language setting at creation time, and
 * binding only writes the name text.
 */
package com.cs.oregano.Adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.cs.oregano.Dialogs.CustomNutritionDialog
import com.cs.oregano.R
import com.cs.oregano.Utils.LanguagePreferences

class AllergensAdapter(
    var context: Context,
    var allergens: List<String>
    ) : RecyclerView.Adapter<AllergensAdapter.MyViewHolder>() {
    var pos :Int = 0
    var add_pos :Int = 0
    var inflater: LayoutInflater
    lateinit var customNutritionDialog: CustomNutritionDialog

    init {
        inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        var view: View
        // The comparison ignores case, so "en" and "EN" also select the English row; any other
        // value gets the Arabic variant.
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
            // The value column is always set empty, since each entry is a bare name with no
            // amount.
            holder.nutrition_name.text = ""+allergens[position]
            holder.nutrition_value.text = ""
        }

    override fun getItemCount(): Int {
        return allergens.size
    }

    class MyViewHolder(convertView: View) :
        RecyclerView.ViewHolder(convertView) {
            var nutrition_name :TextView
            var nutrition_value :TextView
        init {
            nutrition_name = convertView.findViewById<View>(R.id.nutrition_name) as TextView
            nutrition_value = convertView.findViewById<View>(R.id.nutrition_value) as TextView
            // An empty listener makes the whole row clickable while taps do nothing.
            convertView.setOnClickListener{}
        }
    }



}
