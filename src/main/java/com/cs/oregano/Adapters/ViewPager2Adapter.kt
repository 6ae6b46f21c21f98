/*
 * Shows one pager page per entry in a list of media paths, each put after Constants.IMAGE_URL to
 * make its address. onBindViewHolder uses isVideoFile to choose between a video player and an
 * image view in the same inflated layout. A video page first releases every Jzvd player and then
 * starts its own, so the page bound most recently is the one left playing. Glide loads each path
 * into the image view, and touching the image attaches zoom support.
 */
package com.cs.oregano.Adapters

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.recyclerview.widget.RecyclerView
import cn.jzvd.JZDataSource
import cn.jzvd.Jzvd
import com.bumptech.glide.Glide
import com.cs.oregano.Constants
import com.cs.oregano.R
import com.cs.oregano.Utils.JZMediaExoWithSound
import com.cs.oregano.Utils.JzvdStdTikTok
import com.cs.oregano.Utils.LanguagePreferences
import com.cs.oregano.Widgets.ShowNextPosViewPage
import com.gmail.samehadar.iosdialog.CamomileSpinner
import java.net.URLConnection
import java.util.ArrayList
import uk.co.senab.photoview.PhotoViewAttacher

/**
 * The constructor arguments are stored by the init block at the end of the class, which runs after
 * the property declarations above it.
 */
class ViewPager2Adapter(context: Context?, data: ArrayList<String>, activity:Activity,listner:ShowNextPosViewPage,
                        popup_boolean:Boolean) :
        RecyclerView.Adapter<ViewPager2Adapter.ViewHolder>() {
    var mlistner:ShowNextPosViewPage
    var mpopup_boolean:Boolean

    // data is passed into the constructor
    private val mInflater: LayoutInflater
    /**
     * Holds the caller's list itself, not a copy, so getItemCount and onBindViewHolder read
     * whatever that list holds at the time.
     */
    private val mData: ArrayList<String>
    var mactivity: Activity

    // inflates the cell layout from xml when needed
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = mInflater.inflate(R.layout.multiple_pager_layout, parent, false)
        return ViewHolder(view)
    }

    // binds the image or video to each page
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // The comparison is case-sensitive, so only the exact value "Ar" turns the page layout by
        // 180 degrees.
        if (LanguagePreferences(mactivity).Language().equals("Ar")) {
            holder.main_layout.rotation = 180F
        }
        holder.view1.visibility = View.GONE
        // The choice depends only on the file extension at the end of the full address.
        if (isVideoFile(Constants.IMAGE_URL+mData.get(position))){
            //ur video is here :D
            Jzvd.releaseAllVideos()
            val jzDataSource = JZDataSource(Constants.IMAGE_URL + mData.get(position),"")
            // The video plays once and does not restart when it ends.
            jzDataSource.looping = false
            holder.videoView.setUp(jzDataSource, 0, JZMediaExoWithSound::class.java)
            holder.videoView.startVideo()
            holder.videoView.visibility = View.VISIBLE
            holder.img_banner.visibility = View.GONE

        }
        else{
            holder.videoView.visibility = View.GONE
            holder.img_banner.visibility = View.VISIBLE
        }

        // Glide.with fails on an activity that is being torn down, so loading is skipped then.
        // Video pages also reach this line and load into their hidden image view.
        if (!mactivity.isFinishing) {
            Glide.with(mactivity).load(Constants.IMAGE_URL+mData.get(position)).into(holder.img_banner)
        }
        // attaches zoom support to the image on touch
        holder.img_banner.setOnTouchListener(View.OnTouchListener { view, event ->
            val photoViewAttacher = PhotoViewAttacher(holder.img_banner)
            photoViewAttacher.update()
            false
        })

    }

    /**
     * guessContentTypeFromName looks only at the name's extension. For example, "a.mp4" gives
     * "video/mp4" and so true, "a.jpg" gives "image/jpeg" and so false, and an unknown extension
     * gives null and so false.
     */
    fun isVideoFile(path: String): Boolean {
        val mimeType = URLConnection.guessContentTypeFromName(path)
        return mimeType != null && mimeType.startsWith("video")
    }

    // total number of cells
    override fun getItemCount(): Int {
        return mData.size
    }

    // stores and recycles views as they are scrolled off screen
    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Views are looked up once per inflated layout and reused each time the holder is bound
         * again.
         */
        var videoView: JzvdStdTikTok
        var img_banner: ImageView
        var play: ImageView
        var videoLoadingSpinner: CamomileSpinner
        var main_layout: RelativeLayout
        var view1: View
        
        init {
            videoView = itemView.findViewById(R.id.video_view)
            img_banner = itemView.findViewById(R.id.img_banners)
            play = itemView.findViewById(R.id.play)
            videoLoadingSpinner = itemView.findViewById(R.id.video_loading_spinner)
            main_layout = itemView.findViewById(R.id.main_layout)
            view1 = itemView.findViewById(R.id.view)
        }
    }

    // data is passed into the constructor
    init {
        mInflater = LayoutInflater.from(context)
        mData = data
        mactivity = activity
        mlistner = listner
        mpopup_boolean = popup_boolean
    }
}
