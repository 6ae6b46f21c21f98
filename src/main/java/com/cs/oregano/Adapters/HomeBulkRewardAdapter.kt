/*
 * Shows the dashboard's stories banners as a horizontal list of cards. The init block copies the
 * constructor arguments into the fields and looks up an inflater. onBindViewHolder then prefixes
 * each stored image name with Constants.IMAGE_URL and loads it with Glide. The banner image and
 * icon text are chosen by the stored language, while the icon is the same for both languages. Rows
 * share one layout, so only the bound content changes with the language.
 */
package com.cs.oregano.Adapters

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.cs.oregano.Constants
import com.cs.oregano.Models.DashboardList
import com.cs.oregano.R
import com.cs.oregano.Utils.LanguagePreferences

/**
 * One row per stories banner of the dashboard: the banner image with its icon and icon text, in
 * the active language.
 */
class HomeBulkRewardAdapter(context: Context, stories_banner_list: ArrayList<DashboardList.StoriesBannersEntity>, activity: Activity) :
    RecyclerView.Adapter<HomeBulkRewardAdapter.MyViewHolder>() {
    var context: Context
    var inflater: LayoutInflater
    var activity: Activity
    var stories_banner_list: ArrayList<DashboardList.StoriesBannersEntity>

    inner class MyViewHolder(convertView: View) :
        RecyclerView.ViewHolder(convertView) {
        var img_reward: ImageView = convertView.findViewById(R.id.img_reward)
        var img_reward_icon: ImageView = convertView.findViewById(R.id.img_reward_icon)
        var text_reward_text: TextView = convertView.findViewById(R.id.text_reward_text)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val view: View = LayoutInflater.from(parent.context).inflate(R.layout.bulk_reward_list_adapter, parent, false)
        return MyViewHolder(view)
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        Glide.with(context).load(Constants.IMAGE_URL + stories_banner_list[position].icon).into(holder.img_reward_icon)
        // With ignoreCase false only the exact value "En" selects the English banner and text.
        if (LanguagePreferences(context).Language().equals("En", ignoreCase = false)) {
            Glide.with(context).load(Constants.IMAGE_URL + stories_banner_list[position].bannerimageen).into(holder.img_reward)
            // String concatenation turns a null icontexten into the visible text "null".
            holder.text_reward_text.text = "" + stories_banner_list[position].icontexten
        } else {
            Glide.with(context).load(Constants.IMAGE_URL + stories_banner_list[position].bannerimagear).into(holder.img_reward)
            holder.text_reward_text.text = "" + stories_banner_list[position].icontextar
        }
    }

    override fun getItemCount(): Int {
        // An empty list shows no rows.
        return stories_banner_list.size
    }

    init {
        this.context = context
        inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        this.activity = activity
        this.stories_banner_list = stories_banner_list
    }
}
