/*
 * Shows a store's items in a RecyclerView, picking English or Arabic row layouts and names from
 * LanguagePreferences. Each bound row is dimmed and gets an out-of-stock label when no price is in
 * stock. A row plays its media as a looping video through a caching proxy when the file name looks
 * like a video, and shows it as an image otherwise. Tapping a row opens AdditionalActivity with
 * the store id and the item's id, localized name, description and image.
 */
package com.cs.oregano.Adapters

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.core.util.Pair
import androidx.recyclerview.widget.RecyclerView

import cn.jzvd.JZDataSource
import cn.jzvd.Jzvd

import com.bumptech.glide.Glide
import com.cs.oregano.Activities.AdditionalActivity
import com.cs.oregano.BasicApplication
import com.cs.oregano.Constants
import com.cs.oregano.Models.StoreItemsList
import com.cs.oregano.R
import com.cs.oregano.Utils.JZMediaExo
import com.cs.oregano.Utils.JzvdStdTikTok
import com.cs.oregano.Utils.LanguagePreferences
import com.danikula.videocache.HttpProxyCacheServer
import com.gmail.samehadar.iosdialog.CamomileSpinner
import com.google.android.exoplayer2.ExoPlayerFactory
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.trackselection.TrackSelector
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.google.android.exoplayer2.util.Util

import java.net.URLConnection

class ItemListAdapter(context: Context, items_list: ArrayList<StoreItemsList.Items>?,store_id:Int,activity: Activity): RecyclerView.Adapter<ItemListAdapter.MyViewHolder>() {
    var context: Context = context
    var items_list = items_list
    var pos = 0
    /**
     * Starts at 0, is replaced by the constructor's store_id in init, and is sent with every click
     * intent.
     */
    var store_id = 0
    var activity = activity
    /**
     * Holds the player made during the most recent video bind; because it is lateinit, it is
     * checked with isInitialized before being released.
     */
    lateinit var absPlayerInternal: SimpleExoPlayer

    var inflater: LayoutInflater

    init {
        this.items_list = items_list
        this.store_id = store_id
        inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
    }

    inner class MyViewHolder(convertView: View) : RecyclerView.ViewHolder(convertView) {

        var txt_item_name = convertView.findViewById<View>(R.id.txt_item_name) as TextView
        var txt_out_of_stock = convertView.findViewById<View>(R.id.txt_out_of_stock) as TextView
        var menu_img = convertView.findViewById<View>(R.id.menu_img) as ImageView
        var video_view = convertView.findViewById<View>(R.id.video_view) as JzvdStdTikTok
        var videoLoadingSpinner = convertView.findViewById<View>(R.id.video_loading_spinner) as CamomileSpinner

        init {
            // Reads adapterPosition when the row is tapped, so the extras come from the item at
            // the row's current position, not from when the holder was created.
            convertView.setOnClickListener(View.OnClickListener {
                val intent = Intent(context, AdditionalActivity::class.java)
                intent.putExtra("store_id", store_id)
                intent.putExtra("item_id", items_list!![adapterPosition].id)
                // This is an exact, case-sensitive match on "En"; any other value sends the Arabic
                // name and description, while the image extra is the same either way.
                if (LanguagePreferences(context).Language().equals("En")) {
                    intent.putExtra("item_name", items_list!![adapterPosition].nameEn)
                    intent.putExtra("item_desc", items_list!![adapterPosition].itemDescEn)
                    intent.putExtra("item_img", items_list!![adapterPosition].image)
                } else {
                    intent.putExtra("item_name", items_list!![adapterPosition].nameAr)
                    intent.putExtra("item_desc", items_list!![adapterPosition].itemDescAr)
                    intent.putExtra("item_img", items_list!![adapterPosition].image)
                }
                val p1 = Pair.create(txt_item_name, "nametransition")
                val p2 = Pair.create(menu_img, "imgtransition")
                context!!.startActivity(intent)
            })

        }
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        var mInflater: View

        // The match here ignores case, so "en" also gets the English layout.
        if (LanguagePreferences(context).Language().equals("En", true)) {

            mInflater = LayoutInflater.from(parent.context).inflate(R.layout.menu_item_list, parent, false)

        }
        else {
                mInflater =
                    LayoutInflater.from(parent.context).inflate(R.layout.menu_item_list_ar, parent, false)
        }

        return MyViewHolder(mInflater)
    }

    override fun getItemCount(): Int {
        return items_list!!.size
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {

        if (LanguagePreferences(context).Language().equals("En", false)) {
            holder.txt_item_name.text = items_list!!.get(position).nameEn
        }else
        {
            holder.txt_item_name.text = items_list!!.get(position).nameAr
        }

        // The item counts as out of stock only when none of its prices is in stock
        var out_of_stock_prices = 1

        // The flag starts at 1 and drops to 0 on any price with isOutOfStock == 0. For example,
        // flags [1,1] keep it at 1 and show the label, while [1,0] set it to 0. An empty prices
        // list also leaves it at 1, so such an item shows as out of stock.
        for (i in 0 until items_list!!.get(position).prices!!.size) {

            if(items_list!!.get(position).prices!!.get(i).isOutOfStock==0)
            {
                out_of_stock_prices = 0
            }
        }

        // Both views are set to half opacity so the row looks disabled whether the video or the
        // image is visible.
        if(out_of_stock_prices != 0){
            holder.txt_out_of_stock.visibility = View.VISIBLE
            holder.video_view.alpha=0.5f
            holder!!.menu_img.alpha=0.5f
        }else
        {
            holder.txt_out_of_stock.visibility = View.GONE
            holder.video_view.alpha=1f
            holder.menu_img.alpha=1f
        }

        // The choice rests only on the file name's extension, checked after Constants.IMAGE_URL is
        // prefixed.
        if (isVideoFile(Constants.IMAGE_URL+items_list!!.get(position).image)){

            holder.video_view.visibility=View.VISIBLE
            holder!!.menu_img.visibility=View.GONE

            //Player for video
            val trackSelector: TrackSelector = DefaultTrackSelector()
            val absPlayerInternal =
                ExoPlayerFactory.newSimpleInstance(this.activity, trackSelector)
            // Releases the player from the previous video bind before keeping the new one, so the
            // adapter holds only one at a time.
            if (this::absPlayerInternal.isInitialized) this.absPlayerInternal.release()
            this.absPlayerInternal = absPlayerInternal
            val userAgent = Util.getUserAgent(this.activity, activity.getString(R.string.app_name))
            val dataSourceFactory = DefaultDataSourceFactory( this.activity, userAgent)

            var proxy: HttpProxyCacheServer? = BasicApplication.getProxy(context)
            // getProxyUrl returns a local URL served by the cache server, so repeated binds of the
            // same video can reuse cached data; the proxy is asserted non-null.
            val proxyUrl = proxy!!.getProxyUrl(Constants.IMAGE_URL+items_list!!.get(position).image)
            // Stops every Jzvd player before this row starts, so only the most recently bound
            // video plays.
            Jzvd.releaseAllVideos()

            var data_source_video = JZDataSource(proxyUrl,"")
            data_source_video.looping=true
            // Sets up the looping source with JZMediaExo as the media engine, and startVideo then
            // plays it as soon as the row is bound.
            holder!!.video_view.setUp(data_source_video,Jzvd.SCREEN_NORMAL,JZMediaExo::class.java)
            holder!!.video_view.startVideo()

        }else
        {
            holder.video_view.visibility=View.GONE
            holder!!.menu_img.visibility=View.VISIBLE
        }


        // This runs for every row, so the image is loaded into menu_img even when that view is
        // hidden and a video is shown.
        Glide.with(context).load(Constants.IMAGE_URL+items_list!!.get(position).image).into(holder.menu_img)
    }

    /**
     * Sets the volume of the given player to zero; a null player is ignored.
     */
    fun mutePlayer(player: SimpleExoPlayer?) {
        if (player != null) {
            player.volume = 0f
        }
    }

    fun isVideoFile(path: String?): Boolean {
        // guessContentTypeFromName maps the extension to a MIME type. "a.mp4" gives "video/mp4"
        // and true, "a.jpg" gives "image/jpeg" and false, and an unknown or missing extension
        // gives null and false.
        val type = URLConnection.guessContentTypeFromName(path)
        return type != null && type.startsWith("video")
    }
}
