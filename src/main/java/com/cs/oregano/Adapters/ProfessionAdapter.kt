/*
 * Shows a list of standard professions in a RecyclerView, one row per entry, reusing the
 * country-code row layout. Each row shows the English or Arabic name depending on the stored
 * language. Tapping the text sends a local broadcast with action "Profession" carrying that same
 * name and the profession id, so a receiver registered elsewhere can take the selection. A divider
 * view is hidden on the last row only.
 */
package com.cs.oregano.Adapters

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.RecyclerView
import com.cs.oregano.Models.EditProfileList
import com.cs.oregano.R
import com.cs.oregano.Utils.LanguagePreferences
import java.util.ArrayList

class ProfessionAdapter(
    var context: Context,
    var professionList: ArrayList<EditProfileList.StandardProfessions>? = ArrayList()
):RecyclerView.Adapter<ProfessionAdapter.MyViewHolder>() {
    var inflater: LayoutInflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

    class MyViewHolder(convertView: View): RecyclerView.ViewHolder(convertView){
        var txt_profession: TextView = convertView.findViewById(R.id.txt_country_code)
        var view: View = convertView.findViewById(R.id.view)

        init {
            convertView.setOnClickListener{

            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {

        val view: View = LayoutInflater.from(parent.context).inflate(R.layout.country_code_list, parent, false)
        return MyViewHolder(view)

    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        // The check is exact and case-sensitive, so every value other than "En" shows the Arabic
        // name.
        if(LanguagePreferences(context).Language() == "En")
        {
            holder.txt_profession.text = ""+professionList!![position].nameEn
        }
        else
        {
            holder.txt_profession.text = ""+professionList!![position].nameAr
        }

        holder.txt_profession.setOnClickListener {
            var intent = Intent("Profession")
            if(LanguagePreferences(context).Language() == "En")
            {
                intent.putExtra("profession",professionList!![position].nameEn)

            }
            else
            {
                intent.putExtra("profession",professionList!![position].nameAr)

            }
            // The id is sent in both languages, so a receiver can match the choice without relying
            // on the localized name.
            intent.putExtra("profession_id",professionList!![position].id)
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent)
        }
        // With 3 professions only position 2 hides the divider; the else branch is needed because
        // a recycled holder may still carry GONE from an earlier last-row bind.
        if(position == professionList!!.size-1)
        {
            holder.view.visibility = View.GONE
        }
        else
        {
            holder.view.visibility = View.VISIBLE
        }

    }

    override fun getItemCount(): Int {
        // Requires professionList to be non-null; the default empty list gives zero rows.
        return professionList!!.size
    }

}
