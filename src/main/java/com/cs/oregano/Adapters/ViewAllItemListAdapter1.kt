/*
 * Adapts a list of store items into rows that show the item name for the saved language, dim
 * out-of-stock items, and either play a looping video or show an image. During binding,
 * onBindViewHolder checks the item's image path with isVideoFile to choose between them. Video
 * rows go through a caching proxy into the row's Jzvd player, and every other Jzvd player is
 * released first. A tap starts AdditionalActivity with the item's id, name, description and image
 * path. The player field is shared by all rows, so each video bind releases the previous instance
 * before creating a new one.
 */
package com.cs.oregano.Adapters

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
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
import com.google.android.exoplayer2.upstream.DataSource
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.google.android.exoplayer2.util.Util

import java.net.URLConnection

class ViewAllItemListAdapter1(
        var context: Context,
        var items_list: ArrayList<StoreItemsList.Items>?,
        var store_id:Int
) : RecyclerView.Adapter<ViewAllItemListAdapter1.MyViewHolder>() {
    var inflater: LayoutInflater =
            context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
    lateinit var madapter: ItemListAdapter
    var sub_item_list: ArrayList<StoreItemsList.Items>? = ArrayList()
    var activity: AppCompatActivity = AppCompatActivity()
    var pos: Int = 0

    /**
     * Only one player instance exists for the whole adapter, and it is only assigned when a video
     * row binds.
     */
    lateinit var absPlayerInternal: SimpleExoPlayer

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val v: View
        if (LanguagePreferences(context).Language().equals("En", ignoreCase = true)) {
            v = LayoutInflater.from(parent.context)
                    .inflate(R.layout.viewall_item_list, parent, false)
        } else {
            v = LayoutInflater.from(parent.context)
                    .inflate(R.layout.viewall_item_list, parent, false)
        }
        return MyViewHolder(v)
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {

        // The match is exact, so only "En" gives the English name and any other value, including
        // "en", gives the Arabic one.
        if (LanguagePreferences(context).Language().equals("En", ignoreCase = false)) {
            holder.txt_item_name.setText(items_list!!.get(position).nameEn)
        } else {
            holder.txt_item_name.setText(items_list!!.get(position).nameAr)
        }

        // The flag starts at 1 and is cleared by any price with isOutOfStock 0, so an item reads
        // as out of stock only when all its prices are. For example, flags [1, 0, 1] give 0. An
        // empty prices list leaves it at 1.
        var isOutofStock = 1
        for (i in 0 until items_list!!.get(position).prices!!.size) {
            if (items_list!!.get(position).prices!!.get(i).isOutOfStock == 0) {
                isOutofStock = 0
            }
        }
        Log.d("TAG", "getItemCount: "+items_list!!.get(position).nameEn)
        if (isOutofStock == 1) {
            holder.txt_out_of_stock.visibility = View.VISIBLE
            holder.video_view.alpha = 0.5f
            holder.menu_img.alpha = 0.5f
        } else {
            holder.txt_out_of_stock.visibility = View.GONE
            holder.video_view.alpha = 1.0f
            holder.menu_img.alpha = 1.0f
        }

        // The type is guessed from the file name of the full URL, so the result depends on the
        // extension alone.
        if (isVideoFile(Constants.IMAGE_URL + items_list!!.get(position).image)) {
            holder.video_view.visibility = View.VISIBLE
            holder.menu_img.visibility = View.GONE
            val trackSelector: TrackSelector = DefaultTrackSelector()
            // The lateinit field cannot be read before its first assignment, so it is released
            // only if an earlier bind created it.
            if (::absPlayerInternal.isInitialized) {
                absPlayerInternal.release()
            }
            absPlayerInternal =
                    ExoPlayerFactory.newSimpleInstance(
                            context,
                            trackSelector
                    )
            val dataSourceFactory: DataSource.Factory = DefaultDataSourceFactory(
                    context, Util.getUserAgent(context, context.getString(
                    R.string.app_name
            ))
            )
            // The video URL is rewritten to the proxy's address so the stream can be served from
            // its cache. The !! throws if getProxy returns null.
            val proxy: HttpProxyCacheServer = BasicApplication.getProxy(context)!!
            var videoURL = proxy.getProxyUrl(Constants.IMAGE_URL + items_list!!.get(position).image)
            // Other Jzvd players are released before this row's video is set up and started.
            Jzvd.releaseAllVideos()
            val source1 =
                    JZDataSource(videoURL, "")
            source1.looping = true
            holder.video_view.setUp(source1, Jzvd.SCREEN_NORMAL, JZMediaExo::class.java)
            holder.video_view.startVideo()
        } else {
            holder.video_view.visibility = View.GONE
            holder.menu_img.visibility = View.VISIBLE
        }
        // The image is loaded on every bind, even for video rows whose image view was just hidden.
        Glide.with(context).load(Constants.IMAGE_URL + items_list!!.get(position).image)
                .into(holder.menu_img)

        // The lambda captures the position passed to this bind, so the extras come from that index
        // in items_list at tap time.
        holder.itemView.setOnClickListener {
            var intent = Intent(context, AdditionalActivity::class.java)
            intent.putExtra("store_id", store_id)
            intent.putExtra("item_id", items_list!!.get(position).id)
            // This uses the same exact "En" test as the name, so the name and description sent
            // match the language shown in the row.
            if (LanguagePreferences(context).Language().equals("En", ignoreCase = false)) {
                intent.putExtra("item_name", items_list!!.get(position).nameEn)
                intent.putExtra("item_desc", (items_list!!.get(position).itemDescEn))
                intent.putExtra("item_img", (items_list!!.get(position).image))
            } else {
                intent.putExtra("item_name", items_list!!.get(position).nameAr)
                intent.putExtra("item_desc", (items_list!!.get(position).itemDescAr))
                intent.putExtra("item_img", (items_list!!.get(position).image))
            }


            val p1 = Pair.create<View, String>(holder.txt_item_name, "nametransition")
            val p2 = Pair.create<View, String>(holder.menu_img, "imgtransition")
            context.startActivity(intent)
        }
    }

    override fun getItemCount(): Int {
        // The !! makes this throw if items_list is null.
        Log.d("TAG", "getItemCount: "+items_list!!.size)
        return items_list!!.size
    }

    inner class MyViewHolder(convertView: View) :
            RecyclerView.ViewHolder(convertView) {
        var txt_item_name: TextView = convertView.findViewById<View>(R.id.txt_item_name) as TextView
        var txt_out_of_stock: TextView = convertView.findViewById<View>(R.id.txt_out_of_stock) as TextView
        var menu_img: ImageView = convertView.findViewById<View>(R.id.menu_img) as ImageView
        var video_view: JzvdStdTikTok = convertView.findViewById<View>(R.id.video_view) as JzvdStdTikTok
        var videoLoadingSpinner: CamomileSpinner = convertView.findViewById<View>(R.id.video_loading_spinner) as CamomileSpinner

        init {

            // On an exact "Ar" match the whole row is flipped around the Y axis to mirror it.
            if (LanguagePreferences(context).Language().equals("Ar", ignoreCase = false)) {
                convertView.rotationY = 180f
            }

            // onBindViewHolder calls setOnClickListener on the same itemView, and that call
            // replaces this listener once the row is bound.
            convertView.setOnClickListener {

                notifyDataSetChanged()
            }


        }
    }

    /**
     * The result is true only when a type is found and it begins with "video", matched
     * case-sensitively.
     */
    fun isVideoFile(path: String?): Boolean {
        val mimeType: String? = URLConnection.guessContentTypeFromName(path)
        return mimeType != null && mimeType.startsWith("video", false)
    }
}
