/*
 * Binds a list of ItemSearch records to RecyclerView rows. Each row shows the item's name and
 * description in English or Arabic, following the stored language preference. While binding, the
 * adapter checks the file name of ItemImage: a video is played on a loop through a proxy URL, and
 * anything else is shown as an image. Tapping a row starts AdditionalActivity with the store id
 * and the item's fields, using a shared-element transition for the name, description and image
 * views. The list, store id and host activity are kept from construction and read both by the
 * click listener and by binding.
 */
package com.cs.oregano.Adapters

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.core.app.ActivityOptionsCompat
import androidx.recyclerview.widget.RecyclerView

import cn.jzvd.JZDataSource
import cn.jzvd.Jzvd

import com.bumptech.glide.Glide
import com.cs.oregano.Activities.AdditionalActivity
import com.cs.oregano.BasicApplication
import com.cs.oregano.Models.ItemSearch
import com.cs.oregano.R
import com.cs.oregano.Utils.JZMediaExo
import com.cs.oregano.Utils.JzvdStdTikTok
import com.cs.oregano.Utils.LanguagePreferences
import com.google.android.exoplayer2.ExoPlayerFactory
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.google.android.exoplayer2.util.Util

import java.net.URLConnection

/**
 * items_list must be non-null once the adapter is attached, because getItemCount and binding
 * dereference it with !!.
 */
class ItemSearchListAdapter (var context: Context, items_list: List<ItemSearch>?, store_id: Int, activity: Activity)
    : RecyclerView.Adapter<ItemSearchListAdapter.MyViewHolder>() {


    /**
     * Holds the player most recently created by a video bind; each new video bind releases the
     * previous one first, so this adapter keeps at most one such player alive.
     */
    lateinit var absPlayerInternal: SimpleExoPlayer
    lateinit var madapter: TagListAdapter

    var pos: Int = 0
    var inflater: LayoutInflater
    var activity: Activity
    var store_id: Int
    var items_list: List<ItemSearch>?

    init {
            this.activity = activity
            this.store_id = store_id
            this.items_list = items_list
        inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
    }
    /**
     * Views are looked up once per holder. The click listener reads adapterPosition when the tap
     * happens, so a recycled holder opens the item it currently shows.
     */
    inner class MyViewHolder(convertView: View) : RecyclerView.ViewHolder(convertView) {
        var txt_item_name: TextView
        var txt_item_desc: TextView
        var txt_out_of_stock: TextView
        var item_img: ImageView
        var video_view: JzvdStdTikTok

        init {
            txt_item_name = convertView.findViewById(R.id.txt_item_name)
            txt_item_desc = convertView.findViewById(R.id.cat_names)
            txt_out_of_stock = convertView.findViewById(R.id.txt_out_of_stock)
            item_img = convertView.findViewById(R.id.menu_img)
            video_view = convertView.findViewById(R.id.video_view)
            convertView.setOnClickListener {
                val i_activity =  Intent(context, AdditionalActivity::class.java)
                i_activity.putExtra("store_id",store_id)
                i_activity.putExtra("item_id", items_list!!.get(adapterPosition).ItemMasterId)
                val language = LanguagePreferences(context)
                // The match is exact and case-sensitive, so any value other than "En" sends the
                // Arabic name and description.
                if (language.Language().equals("En",false))
                {
                    i_activity.putExtra("item_name",items_list!!.get(adapterPosition).ItemNameEn)
                    i_activity.putExtra("item_desc",items_list!!.get(adapterPosition).DescEn)
                    i_activity.putExtra("item_img",items_list!!.get(adapterPosition).ItemImage)
                }
                else{
                    i_activity.putExtra("item_name",items_list!!.get(adapterPosition).ItemNameAr)
                    i_activity.putExtra("item_desc",items_list!!.get(adapterPosition).DescAr)
                    i_activity.putExtra("item_img",items_list!!.get(adapterPosition).ItemImage)
                }

                // These transition names tie each view to its counterpart in the started activity;
                // the target layout must use the same names for the shared-element animation to
                // match.
                var p1: androidx.core.util.Pair<View, String> =androidx.core.util.Pair.create(
                        txt_item_name,
                        "nametransition"
                )

                var p2: androidx.core.util.Pair<View, String> = androidx.core.util.Pair.create(
                        txt_item_desc,
                        "desctransition"
                )
                var p3: androidx.core.util.Pair<View, String> = androidx.core.util.Pair.create(
                        item_img,
                        "imgtransition"
                )




                // A scene transition needs an Activity rather than a plain Context, which is why
                // the host activity is kept separately.
                val activity_option = ActivityOptionsCompat.makeSceneTransitionAnimation(
                        activity,p1,p2,p3);
                context.startActivity(i_activity, activity_option.toBundle())
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        var v: View
        val language = LanguagePreferences(context)
        if (language.Language().equals("En",true)) {
            // Passing false for attachToRoot leaves it to RecyclerView to add the row to the
            // parent.
            v = LayoutInflater.from(parent.context).inflate(R.layout.viewall_item_list, parent, false)
        } else {
            v = LayoutInflater.from(parent.context).inflate(R.layout.viewall_item_list, parent, false)
        }

        return MyViewHolder(v)
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        val language = LanguagePreferences(context)
        if (language.Language().equals("En",false))
        {
            holder.txt_item_name.text = items_list!!.get(position).ItemNameEn
            holder.txt_item_desc.text = items_list!!.get(position).DescEn
        }
        else{
            holder.txt_item_name.text = items_list!!.get(position).ItemNameAr
            holder.txt_item_desc.text = items_list!!.get(position).DescAr
        }

        // Holders are reused, so out-of-stock visibility and image alpha are reset here; otherwise
        // a previous item's state could carry over.
        holder.txt_out_of_stock.visibility = View.GONE
        holder.item_img.alpha = 1F
        if(isVideoFile(items_list!!.get(position).ItemImage))
        {
            holder.item_img.visibility = View.GONE
            val trackSelector = DefaultTrackSelector()
            // The isInitialized check avoids touching the lateinit field before the first video
            // bind.
            if (this::absPlayerInternal.isInitialized) absPlayerInternal.release()
            absPlayerInternal = ExoPlayerFactory.newSimpleInstance(activity, trackSelector)
            val userAgent = Util.getUserAgent(activity, activity.getString(R.string.app_name))
            val mediaDataSourceFactory = DefaultDataSourceFactory(activity, userAgent)
            val proxy = BasicApplication.getProxy(context)
            // The proxy must be non-null. The item's URL is swapped for the proxy's URL, and that
            // URL is what the video view plays.
            val proxyUrl = proxy!!.getProxyUrl(items_list!!.get(position).ItemImage)
            // Stops any video that is already playing, so that only the row bound most recently
            // keeps playing.
            Jzvd.releaseAllVideos()
            val jzDataSource = JZDataSource(proxyUrl, "")
            jzDataSource.looping=true
            holder.video_view.visibility = View.VISIBLE
            holder.video_view.setUp(jzDataSource, Jzvd.SCREEN_NORMAL, JZMediaExo::class.java)
            holder.video_view.startVideo()
        }
        else
        {
            holder.item_img.visibility = View.VISIBLE
            holder.video_view.visibility = View.GONE
        }
        // The image is loaded for every row, including video rows where the image view has just
        // been hidden.
        Glide.with(context).load(items_list!!.get(position).ItemImage).into(holder.item_img)
        Log.d("TAG","searchitemim: "+items_list!!.get(position).ItemImage)
    }

    /**
     * A null player is ignored through the safe call. A non-null one keeps playing at zero volume.
     */
    fun mutePlayer(absPlayerInternal: SimpleExoPlayer?) {
        absPlayerInternal?.volume = 0f
    }

    /**
     * The guess comes from the name's extension. For example, a name ending in ".mp4" maps to
     * "video/mp4" and returns true, while ".jpg" maps to "image/jpeg" and an unknown extension
     * gives null, and both of those return false.
     */
    fun isVideoFile(path: String?): Boolean {
        val mimeType = URLConnection.guessContentTypeFromName(path)
        return mimeType != null && mimeType.startsWith("video")
    }

    override fun getItemCount(): Int {
        return items_list!!.size
    }

}
