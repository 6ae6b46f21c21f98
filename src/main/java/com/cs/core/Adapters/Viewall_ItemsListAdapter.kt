/*
 * Turns a list of store items into horizontally paged tiles, each taking 0.4 of the pager's width.
 * For every page, instantiateItem inflates a layout chosen by the saved language and dims items
 * that are out of stock. It then either plays a looping, proxy-cached video or shows the image
 * with Glide. Tapping a tile opens AdditionalActivity with that item's details. One ExoPlayer
 * field is created lazily on the first video page and is then kept across pages.
 */
package com.cs.core.Adapters

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.core.util.Pair
import androidx.viewpager.widget.PagerAdapter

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
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.google.android.exoplayer2.util.Util

import java.net.URLConnection
import java.util.ArrayList

/**
 * items_list must be non-null whenever the pager asks for the count or a page, or the `!!` calls
 * throw; store_id is only forwarded to the click intent.
 */
class Viewall_ItemsListAdapter(var context: Context, var items_list: ArrayList<StoreItemsList.Items>?,
                               var store_id: Int,
                               var activity: Activity) : PagerAdapter() {
    /**
     * Checked with isInitialized before first use, so a player is built only once, when the first
     * video page appears.
     */
    lateinit var absPlayerInternal: SimpleExoPlayer

    /**
     * instantiateItem returns the page view itself as its key, so an identity check is enough
     * here.
     */
    override fun isViewFromObject(v: View, obj: Any): Boolean = v === obj as View
    override fun getCount(): Int {
       return items_list!!.size
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        // Any language value other than "En" selects the Arabic layout, so both layouts must
        // contain the same view ids.
        val view: View = if (LanguagePreferences(context).Language()=="En"){
            LayoutInflater.from(container.context).inflate(R.layout.viewall_item_list, container, false) }else{
            LayoutInflater.from(container.context).inflate(R.layout.menu_item_list_ar, container, false) }
        Log.i("TAG", "instantiateItem: "+items_list!!.size)
        val txt_item_name = view.findViewById<TextView>(R.id.txt_item_name)
        val txt_out_of_stock = view.findViewById<TextView>(R.id.txt_out_of_stock)
        val menu_img = view.findViewById<ImageView>(R.id.menu_img)
        val videoView = view.findViewById<JzvdStdTikTok>(R.id.video_view)
        val loading_view = view.findViewById<CamomileSpinner>(R.id.video_loading_spinner)
        if (LanguagePreferences(context).Language()=="En"){
            txt_item_name.text = items_list!![position].nameEn
        }else{
            txt_item_name.text = items_list!![position].nameAr
        }
        // Item counts as out of stock only when every price entry is out of stock
        var status = 1
        // Example: out-of-stock flags [1, 0, 1] set status to 0 and the item shows as available.
        // An empty prices list keeps status at 1, so the item shows as out of stock. A null prices
        // list throws.
        for (i in 0 until items_list!![position].prices!!.size) {
            if (items_list!![position].prices!![i].isOutOfStock == 0) {
                status = 0
            }
        }

        // Out-of-stock tiles show the label and draw both the video and the image at half opacity.
        if (status == 1) {
            txt_out_of_stock.visibility = View.VISIBLE
            videoView.setAlpha(0.5f);
            menu_img.setAlpha(0.5f);
        } else{
            txt_out_of_stock.visibility = View.GONE
            videoView.setAlpha(1.0f);
            menu_img.setAlpha(1.0f);
        }

        // Only the file extension of the full URL decides this; for example, "…/a.mp4" is guessed
        // as video/mp4 and takes the video branch.
        if (isVideoFile(Constants.IMAGE_URL+items_list!![position].image)){
            videoView.visibility = View.VISIBLE
            menu_img.visibility = View.GONE
            if (!this::absPlayerInternal.isInitialized) {
                val trackSelector = DefaultTrackSelector()
                absPlayerInternal = ExoPlayerFactory.newSimpleInstance(activity, trackSelector)
            }
            val player = absPlayerInternal
            val userAgent = Util.getUserAgent(activity, activity.getString(com.daasuu.ei.R.string.app_name))
            val dataSourceFactory = DefaultDataSourceFactory(activity as Context, userAgent)
            val proxy: HttpProxyCacheServer? = BasicApplication.getProxy(context)
            // The playback URL comes from the caching proxy rather than being the remote address
            // itself. A null proxy throws here.
            val proxyUrl = proxy!!.getProxyUrl(Constants.IMAGE_URL + items_list!![position].image)
            // Stops whichever Jzvd video is active, so the page built most recently becomes the
            // one that plays.
            Jzvd.releaseAllVideos()
            val jzDataSource = JZDataSource(proxyUrl, "")
            jzDataSource.looping = true
            // Screen mode 0 is Jzvd's normal, non-fullscreen mode, and JZMediaExo is used as the
            // playback engine.
            videoView.setUp(jzDataSource, 0, JZMediaExo::class.java)
            videoView.startVideo()
        }else{
            videoView.visibility = View.GONE
            menu_img.visibility = View.VISIBLE
        }
        // This runs for both branches; on video pages menu_img is already hidden.
        Glide.with(context).load(Constants.IMAGE_URL +items_list!![position].image)
            .into(menu_img)

        // The captured position picks the item; the name and description extras follow the
        // language, while the image extra is the same in both cases.
        view.setOnClickListener {
            val intent = Intent(context, AdditionalActivity::class.java)
            intent.putExtra("store_id", store_id);
            intent.putExtra("item_id", items_list!![position].id)
            if (LanguagePreferences(context).Language()=="En"){
                intent.putExtra("item_name", items_list!![position].nameEn)
                intent.putExtra("item_desc", items_list!![position].itemDescEn)
                intent.putExtra("item_img", items_list!![position].image)
            }else{
                intent.putExtra("item_name", items_list!![position].nameAr)
                intent.putExtra("item_desc", items_list!![position].itemDescAr)
                intent.putExtra("item_img", items_list!![position].image)
            }


            val nameTransition: Pair<View, String> =
                Pair.create<View, String>(txt_item_name, "nametransition")
            val imgTransition: Pair<View, String> =
                Pair.create<View, String>(menu_img, "imgtransition")

            context.startActivity(intent)
        }

        // The pager requires the view to be attached to the container before it is returned.
        container.addView(view)
        return view
    }
    override fun destroyItem(parent: ViewGroup, position: Int, obj: Any) {
        parent.removeView(obj as View)
    }
    override fun getPageWidth(position: Int): Float {
        // 1 / 2.5 = 0.4, so about two and a half tiles are visible at once.
        return 1 / 2.5f
    }
    fun mutePlayer(player: SimpleExoPlayer?) {
        // A null player is ignored; setting the volume to 0 mutes without pausing.
        player?.volume = 0f
    }
    fun isVideoFile(path: String?): Boolean {
        // Returns null for unknown extensions, which this method treats as not a video; ".jpg"
        // gives image/jpeg, which is also not a video.
        val mimeType = URLConnection.guessContentTypeFromName(path)
        return mimeType != null && mimeType.startsWith("video")
    }
}
