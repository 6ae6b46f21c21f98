/*
 * Supplies a ViewPager with one page per store item, each showing the item's localized name, a
 * stock or coming-soon badge, and either a looping video or an image. instantiateItem inflates an
 * English or Arabic layout, fills it from items_list at that position, adds it to the container
 * and returns the view itself as the page key. isViewFromObject and destroyItem rely on that key
 * being the view. Video pages replace a shared ExoPlayer field and call Jzvd.releaseAllVideos
 * before starting their own playback. Tapping any page opens AdditionalActivity with the store and
 * item details as extras.
 */
package com.cs.core.Adapters

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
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
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.cs.oregano.Activities.AdditionalActivity
import com.cs.oregano.Constants
import com.cs.oregano.Models.StoreItemsList
import com.cs.oregano.R
import com.cs.oregano.Utils.JZMediaExo
import com.cs.oregano.Utils.JzvdStdTikTok
import com.cs.oregano.Utils.LanguagePreferences
import com.gmail.samehadar.iosdialog.CamomileSpinner
import com.google.android.exoplayer2.ExoPlayerFactory
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.trackselection.TrackSelector
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.google.android.exoplayer2.util.Util

import java.net.URLConnection

@Suppress("DEPRECATION", "NAME_SHADOWING")
class ItemsListAdapter(
    var context: Context,
    var items_list: ArrayList<StoreItemsList.Items>?, var store_id: Int, var activity: Activity
) : PagerAdapter() {
    lateinit var absPlayerInternal: SimpleExoPlayer
    /**
     * Identity comparison works because instantiateItem returns the inflated view itself as the
     * key object.
     */
    override fun isViewFromObject(v: View, `object`: Any): Boolean {
        return v === `object`
    }

    override fun getCount(): Int {
        // items_list must be non-null by the time the pager asks for a count, or the !! throws.
        return items_list!!.size
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val itemView: View
        // Only the exact value "En" selects the English layout; any other language value,
        // including an unexpected one, falls through to the Arabic layout.
        if (LanguagePreferences(
                context
            ).Language() == "En"
        ) {

            itemView = LayoutInflater.from(container.context)
                .inflate(R.layout.menu_item_list_new, container, false)
        } else {
            itemView = LayoutInflater.from(container.context)
                .inflate(R.layout.menu_item_list_ar, container, false)
        }
        Log.i("TAG", "instantiateItem: " + items_list!!.size)
        val txt_item_name = itemView.findViewById<TextView>(R.id.txt_item_name)
        val txt_out_of_stock = itemView.findViewById<TextView>(R.id.txt_out_of_stock)
        val img = itemView.findViewById<ImageView>(R.id.menu_img)
        val jzvdStd: JzvdStdTikTok = itemView.findViewById(R.id.video_view)
        val video_loading_spinner: CamomileSpinner =
            itemView.findViewById<CamomileSpinner>(R.id.video_loading_spinner)
        if (LanguagePreferences(
                context
            ).Language() == "En"
        ) {
            txt_item_name.text = items_list!![position].nameEn
        } else {
            txt_item_name.text = items_list!![position].nameAr
        }
        // The item counts as out of stock unless at least one price is in stock
        var hide = 1
        var i = 0
        // For example, prices flagged isOutOfStock [1, 0, 1] clear hide at index 1 and it stays 0,
        // so the item is in stock; an empty prices list leaves hide at 1, so the item shows as out
        // of stock.
        val n: Int = items_list!![position].prices!!.size
        while (i < n) {
            if (items_list!![position].prices!![i].isOutOfStock == 0) {
                hide = 0
            }
            i++
        }
        if (hide != 0) {
            txt_out_of_stock.visibility = View.VISIBLE
            jzvdStd.alpha = 0.5f
            img.alpha = 0.5f
        } else {
            txt_out_of_stock.visibility = View.GONE
            jzvdStd.alpha = 1f
            img.alpha = 1f
        }
        // Coming soon takes precedence over stock, so a coming-soon item gets the coming-soon
        // badge and dimmed media even when one of its prices is in stock. The badge text and
        // colour set here overwrite the visibility chosen just above.
        if (items_list!![position].comingSoon) {
            if (LanguagePreferences(activity).Language() == "En") {
                txt_out_of_stock.text = context.resources.getString(R.string.coming_soon)
            } else {
                txt_out_of_stock.text = context.resources.getString(R.string.coming_soon_ar)
            }
            txt_out_of_stock.setTextColor(Color.parseColor("#5B7EAF"))
            txt_out_of_stock.visibility = View.VISIBLE
            jzvdStd.alpha = 0.5f
            img.alpha = 0.5f
        } else if (hide != 0) {
            if (LanguagePreferences(activity).Language() == "En") {
                txt_out_of_stock.text = context.resources.getString(R.string.out_of_stock)
            } else {
                txt_out_of_stock.text = context.resources.getString(R.string.out_of_stock_ar)
            }
            txt_out_of_stock.setTextColor(Color.parseColor("#A6FF0000"))
            txt_out_of_stock.visibility = View.VISIBLE
            jzvdStd.alpha = 0.5f
            img.alpha = 0.5f
        } else {
            txt_out_of_stock.visibility = View.GONE
            jzvdStd.alpha = 1f
            img.alpha = 1f
        }
        // The choice rests only on the MIME type guessed from the URL's file extension: a name
        // ending in .mp4 maps to a video type and gets the player, while .jpg maps to an image
        // type and gets the ImageView.
        if (isVideoFile(Constants.IMAGE_URL + items_list!![position].image)) {
            jzvdStd.visibility = View.VISIBLE
            img.visibility = View.GONE

            val trackSelector: TrackSelector = DefaultTrackSelector()
            // This is reassigned for every video page, so it holds only the player from the most
            // recently built video page. Reading it before any video page exists throws, because
            // it is lateinit. The previous page's player is released before it is replaced.
            if (this::absPlayerInternal.isInitialized) absPlayerInternal.release()
            // The new player is built for the activity with a default track selector; the previous
            // one has already been released above.
            absPlayerInternal = ExoPlayerFactory.newSimpleInstance(activity, trackSelector)
            val userAgent = Util.getUserAgent(
                activity,
                activity.getString(com.daasuu.ei.R.string.app_name)
            )
            val dataSourceFactory = DefaultDataSourceFactory(activity, userAgent)
            Log.d("TAG", "imageurl: " + Constants.IMAGE_URL + items_list!![position].image)
            // Stops any Jzvd playback already running, so starting this page's video does not
            // overlap another.
            Jzvd.releaseAllVideos()
            val jzDataSource = JZDataSource(
                Constants.IMAGE_URL + items_list!![position].image,
                ""
            )
            // Looping makes the video restart at its end instead of stopping on the last frame.
            jzDataSource.looping = true
            // JZMediaExo is passed as the media engine class that the player view instantiates for
            // playback.
            jzvdStd.setUp(jzDataSource, Jzvd.SCREEN_NORMAL, JZMediaExo::class.java)
            jzvdStd.startVideo()
        } else {
            jzvdStd.setVisibility(View.GONE);

            img.setVisibility(View.VISIBLE);
        }


        // This load runs for both video and image pages; on video pages the ImageView is already
        // hidden.
        Glide.with(activity)
            .load(Constants.IMAGE_URL + items_list!![position].image)
            .transition(DrawableTransitionOptions.withCrossFade(900))
            .into(img)
        // The listener reads items_list at the captured position when tapped, so the extras
        // reflect the list contents at click time.
        itemView.setOnClickListener {
            val intent = Intent(context, AdditionalActivity::class.java)
            intent.putExtra("store_id", store_id)
            intent.putExtra("item_id", items_list!![position].id)
            if (LanguagePreferences(
                    context
                ).Language() == "En"
            ) {
                intent.putExtra("item_name", items_list!![position].nameEn)
                intent.putExtra("item_desc", items_list!![position].itemDescEn)
                // The image extra is the raw path from the item, without the IMAGE_URL prefix used
                // for display.
                intent.putExtra("item_img", items_list!![position].image)
            } else {
                intent.putExtra("item_name", items_list!![position].nameAr)
                intent.putExtra("item_desc", items_list!![position].itemDescAr)
                intent.putExtra("item_img", items_list!![position].image)
            }
            Pair(txt_item_name, "nametransition")
            Pair(img, "imgtransition")
            context.startActivity(intent)
        }
        // The view must be added to the container before it is returned, since the pager only
        // displays children of the container.
        container.addView(itemView)
        return itemView
    }

    override fun destroyItem(parent: ViewGroup, position: Int, `object`: Any) {
        // Removes the same view that instantiateItem added and returned for this position.
        parent.removeView(`object` as View)
    }

    /**
     * Mutes the given player.
     *
     * @param simpleExoPlayer the simple exo player
     */
    fun mutePlayer(simpleExoPlayer: SimpleExoPlayer?) {
        if (simpleExoPlayer != null) {
            simpleExoPlayer.volume = 0f
        }
    }

    fun isVideoFile(path: String?): Boolean {
        val mimeType: String? = URLConnection.guessContentTypeFromName(path)
        // An unrecognized extension or a null path yields no MIME type, which is treated as not a
        // video.
        return mimeType?.startsWith("video") ?: false
    }

    // Each page takes up 43% of the pager width
    override fun getPageWidth(position: Int): Float {
        return 0.43f
    }
}
