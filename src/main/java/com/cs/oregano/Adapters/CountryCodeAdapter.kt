/*
 * Lists countries as "name(+code)" rows and, when a row's text is tapped, publishes that country's
 * dial code and digit limits both to shared fields in Constants and to the CountryCodeListener.
 * The name comes from countryNameEn when the stored language is exactly "En" and from
 * countryNameAr otherwise. The divider view is hidden only on the last row.
 */
package com.cs.oregano.Adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.cs.oregano.Constants
import com.cs.oregano.Models.CountryList
import com.cs.oregano.R
import com.cs.oregano.Utils.LanguagePreferences
import com.cs.oregano.Widgets.CountryCodeListener

class CountryCodeAdapter(var context: Context, var countryList : ArrayList<CountryList.DataEntity>? = arrayListOf(), var country_code_listener : CountryCodeListener) : RecyclerView.Adapter<CountryCodeAdapter.MyViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {

        var viewGroup = LayoutInflater.from(parent.context).inflate(R.layout.country_code_list, parent, false)


        return MyViewHolder(viewGroup)
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        if (LanguagePreferences(context).Language().equals("En"))
        {
            // With countryNameEn "Kuwait" and mobileCode 965 the text is "Kuwait(+965)".
            holder.txt_country_code.text = countryList!!.get(position)!!.countryNameEn + "(+" +  countryList!!.get(position)!!.mobileCode + ")"
        }else{
            holder.txt_country_code.text = countryList!!.get(position)!!.countryNameAr + "(+" +  countryList!!.get(position)!!.mobileCode + ")"
        }


        holder.txt_country_code.setOnClickListener {

            // Constants is written before the listener runs, so listener code reading Constants
            // already sees the new code and limits; the values stay after the list is gone.
            Constants.country_Code = "+" + countryList!!.get(position)!!.mobileCode
            Constants.num_of_digit = countryList!!.get(position)!!.maxLength
            Constants.min_no_of_digit = countryList!!.get(position)!!.minLength

            country_code_listener.CountryCode("+" + countryList!!.get(position)!!.mobileCode, countryList!!.get(position)!!.maxLength , countryList!!.get(position)!!.minLength)
        }

        // With 5 countries only position 4 hides its divider; the else branch is needed because a
        // recycled holder may still be GONE from an earlier last-row binding.
        if (position == countryList!!.size-1)
        {
            holder.view.visibility = View.GONE

        }else{
            holder.view.visibility = View.VISIBLE

        }


    }

    override fun getItemCount(): Int {
       // Throws if countryList was set to null.
       return countryList!!.size

    }

    var inflater: LayoutInflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater


    /**
     * Nested rather than inner, so holders keep no reference to the adapter.
     */
    class MyViewHolder(convertView: View) : RecyclerView.ViewHolder(convertView) {

        var txt_country_code : TextView = convertView.findViewById(R.id.txt_country_code)
        var view : View= convertView.findViewById(R.id.view)



        init {

            // Row itself takes clicks without doing anything
            convertView.setOnClickListener { }


        }


    }

}
