/*
 * Shows car brands in a RecyclerView list and reports the chosen brand to a CarInfoListener. Each
 * bind picks nameEn when the saved language is exactly En and nameAr otherwise. Tapping the name
 * sends the brand id together with that same localized name to CarBrand. A divider view separates
 * the rows and is hidden only on the last one.
 */
package com.cs.oregano.Adapters

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.cs.oregano.Models.SubOrderTypeList
import com.cs.oregano.R
import com.cs.oregano.Utils.LanguagePreferences
import com.cs.oregano.Widgets.CarInfoListener

class CarBrandAdapter(var context: Context,
                           var carBrandList: ArrayList<SubOrderTypeList.CarBrandsEntity>? =

                               ArrayList(), var carInfoListener: CarInfoListener): RecyclerView.Adapter<CarBrandAdapter.MyViewHolder>() {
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
        var view= LayoutInflater.from(parent.context).inflate(R.layout.car_brand_list,parent,false)
        return MyViewHolder(view)
    }

    override fun onBindViewHolder(holder: MyViewHolder, @SuppressLint("RecyclerView") position: Int) {

        if (LanguagePreferences(context!!).Language().equals("En", false)) {

            holder.txt_country_code.text=""+ carBrandList!![position]!!.nameEn
        }else
        {
            holder.txt_country_code.text=""+ carBrandList!![position]!!.nameAr
        }

        // The listener captures the position from this bind and reads the language again on click,
        // so the list must be rebound after it changes or a tap reports the wrong brand.
        holder.txt_country_code.setOnClickListener(View.OnClickListener {
            if (LanguagePreferences(context!!).Language().equals("En", false)) {

                  carInfoListener.CarBrand(carBrandList!![position]!!.id,carBrandList!![position]!!.nameEn)
            }else
            {

                carInfoListener.CarBrand(carBrandList!![position]!!.id,carBrandList!![position]!!.nameAr)
           }
        })
        // With three brands, positions 0 and 1 show the divider and position 2 hides it, and the
        // else branch makes it visible again on recycled views.
        if(position==carBrandList!!.size-1){
            holder.view.visibility=View.GONE
        }else{
            holder.view.visibility=View.VISIBLE
        }

    }

    override fun getItemCount(): Int {
        return carBrandList!!.size
    }
}
