/*
 * Shows a list of car colours in a RecyclerView, each row with a tinted swatch, a colour name and
 * a divider. onCreateViewHolder chooses the layout from the stored language, and onBindViewHolder
 * fills the row from carColorList. Tapping the name sends that colour's id and displayed name to
 * carInfoListener.
 */
package com.cs.oregano.Adapters

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.cs.oregano.Constants
import com.cs.oregano.Models.SubOrderTypeList
import com.cs.oregano.R
import com.cs.oregano.Utils.LanguagePreferences
import com.cs.oregano.Widgets.CarInfoListener

class CarColorAdapter (
    var context: Context, var carColorList: ArrayList<SubOrderTypeList.CarColorsEntity>? = arrayListOf(), var carInfoListener: CarInfoListener) : RecyclerView.Adapter<CarColorAdapter.MyViewHolder>() {

    var inflater: LayoutInflater
    init {
        inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
    }

    class MyViewHolder(convertView: View) : RecyclerView.ViewHolder(convertView)
    {
        var img_car_color:ImageView = convertView.findViewById(R.id.img_car_color)
        var txt_country_code:TextView=convertView.findViewById(R.id.txt_country_code)
        var view:View=convertView.findViewById(R.id.view)
        init {
            convertView.setOnClickListener {  }
        }


    }
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val view: View
        // This check ignores case, so "En", "en" and "EN" all inflate car_color_list; any other
        // value inflates car_color_list_ar.
        if (LanguagePreferences(context).Language().equals("En", ignoreCase = true)) {

            view = LayoutInflater.from(parent.context)
                .inflate(R.layout.car_color_list, parent, false)
        }
        else
        {
            view = LayoutInflater.from(parent.context)
                .inflate(R.layout.car_color_list_ar, parent, false)

        }
        return MyViewHolder(view)
    }

    override fun getItemCount(): Int {
        // Throws if carColorList has been set to null.
        return carColorList!!.size
    }



    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
            // This check is case-sensitive, so only exactly "En" shows nameEn; any other value,
            // including "en", shows nameAr.
            if (LanguagePreferences(context).Language().equals("En", ignoreCase = false)) {
                holder.txt_country_code.text=""+carColorList!![position].nameEn
            }
            else
            {
                holder.txt_country_code.text=""+carColorList!![position].nameAr
            }
        // Color.parseColor throws IllegalArgumentException unless colorCode is a format it
        // accepts, such as "#RRGGBB" or "#AARRGGBB".
        holder.img_car_color.setImageDrawable(Constants.changeDrawableColor(
            context,
            R.drawable.change_color,
            Color.parseColor(carColorList!![position].colorCode)
        ))

        // Only the name text is clickable. The lambda uses the position captured at bind time, so
        // rows that move without being rebound report the old index.
        holder.txt_country_code.setOnClickListener {
            if (LanguagePreferences(context).Language().equals("En", ignoreCase = false)) {
                carInfoListener.CarColor(carColorList!![position].id,carColorList!![position].nameEn)
            }
            else
            {
                carInfoListener.CarColor(carColorList!![position].id,carColorList!![position].nameAr)
            }
        }
        // Hide the divider after the last item
        if (position == carColorList!!.size - 1) {
            (holder.view).setVisibility(View.GONE)
        } else {
            (holder.view).setVisibility(View.VISIBLE)
        }

    }

}
