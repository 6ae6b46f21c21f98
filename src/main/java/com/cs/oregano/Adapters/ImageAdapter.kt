/*
 * Shows a ViewPager of media, where each list entry is a path added to the end of
 * Constants.IMAGE_URL. instantiateItem inflates a page and guesses from the file name whether it
 * is a video. A video gets a Jzvd player; anything else gets an image loaded by Glide. The page
 * view itself is returned as the pager's key. setPrimaryItem then controls which page's video
 * actually plays. When popup_boolean is set, an overlay covers each page and a tap on it opens
 * MultipleImgVideoPopup. Without it, touching an image adds zoom handling.
 */
package com.cs.oregano.Adapters

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.fragment.app.FragmentActivity
import androidx.viewpager.widget.PagerAdapter
import cn.jzvd.JZDataSource
import cn.jzvd.Jzvd
import com.bumptech.glide.Glide
import com.cs.oregano.Activities.MultipleImgVideoPopup
import com.cs.oregano.Constants
import com.cs.oregano.R
import com.cs.oregano.Utils.JZMediaExo
import com.cs.oregano.Utils.JzvdStdTikTok
import com.cs.oregano.Utils.LanguagePreferences
import com.cs.oregano.Widgets.ShowNextPosViewPage
import com.gmail.samehadar.iosdialog.CamomileSpinner
import com.google.android.exoplayer2.source.MediaSource
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.google.android.exoplayer2.util.Util
import java.io.Serializable
import java.net.URLConnection
import uk.co.senab.photoview.PhotoViewAttacher

class ImageAdapter(
    context: FragmentActivity?, itemImageList: ArrayList<String?>,
    item_name: String?, activity: Activity,listner:ShowNextPosViewPage,popup_boolean:Boolean
) :
    PagerAdapter() {
    var context : FragmentActivity?=null
    var itemImageList=ArrayList<String?>()
    var activity: Activity
    /**
     * Stays at -1 until an overlay tap in popup mode records the tapped position.
     */
    var pos=-1
    /**
     * Set on an overlay tap: true when the tapped entry is an image, false when it is a video.
     */
    var image_boolean=false
    var orderType=""
    var item_name: String? = ""
    var listner: ShowNextPosViewPage
    /**
     * Chooses between two modes: overlay plus opening the full-screen popup (true), or inline zoom
     * on touch (false).
     */
    var popup_boolean=false
    var ordertypeId=-1

    init {
        this.context = context
        this.itemImageList=itemImageList
        this.item_name = item_name
        this.activity = activity
        this.listner=listner
        this.popup_boolean=popup_boolean
    }

    /**
     * instantiateItem returns the inflated page view as its key, so an identity check is enough to
     * match a view to its key.
     */
    override fun isViewFromObject(v: View, obj: Any): Boolean {
        return v === obj
    }

    override fun getCount(): Int {
        // One page per entry. The !! throws if the list is null.
        return itemImageList!!.size
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val view =
            LayoutInflater.from(container.context).inflate(R.layout.pager_layout, container, false)
        val img_banner: ImageView = view.findViewById(R.id.img_banners)
        val tok: JzvdStdTikTok =view.findViewById(R.id.video_view)
        val playView=view.findViewById<ImageView>(R.id.play)
        val spinner:CamomileSpinner=view.findViewById(R.id.video_loading_spinner)
        val layout:RelativeLayout=view.findViewById(R.id.main_layout)
        val popupView=view.findViewById<View>(R.id.view);
        // This check is case-sensitive, so only exactly "Ar" turns the image and player upside
        // down.
        if (LanguagePreferences(context).Language().equals("Ar", ignoreCase = false)) {

            img_banner.rotation= 180.toFloat()
            tok.rotation=180.toFloat()
        }
        val userAgent = Util.getUserAgent(activity, activity!!.getString(R.string.app_name))
        val dataSourceFactory = DefaultDataSourceFactory(activity, userAgent)

        // This is the MediaSource representing the media to be played.
        val uri= Uri.parse(Constants.IMAGE_URL+itemImageList!![position])

        val videoSource: MediaSource = ProgressiveMediaSource.Factory( dataSourceFactory )
            .createMediaSource(uri)

        // For example, a path ending in .mp4 goes to the player branch and one ending in .jpg goes
        // to the image branch. The tag for a video page is built from its position, for example
        // "view2".
        if (isVideoFile(Constants.IMAGE_URL+itemImageList!![position])) {
            view.tag="view$position"
            // Playback starts in setPrimaryItem. The pager builds neighbouring pages ahead, so
            // this may be a page beside the visible one.
            val jz= JZDataSource(Constants.IMAGE_URL+itemImageList!![position],"")
            // Looping is turned off, so a video stops at its end.
            jz.looping = false
            tok.setUp(jz, 0, JZMediaExo::class.java)
            tok.visibility=View.VISIBLE
            img_banner.visibility=View.GONE
            playView.visibility=View.GONE
        } else {
            tok.visibility=View.GONE
            img_banner.visibility=View.VISIBLE
            playView.visibility=View.GONE
        }
        // The overlay only takes taps in popup mode. The click handler below checks popup_boolean
        // again anyway.
        if(popup_boolean) {
            popupView.visibility=View.VISIBLE
        }else{
            popupView.visibility=View.GONE
        }
        val isDestroyed = activity!!.isFinishing
        // Skips the image load while the activity is finishing. The load also runs for video
        // pages, whose image view is hidden.
        if (!isDestroyed) {
            Glide.with(view.context).load(Constants.IMAGE_URL+itemImageList!![position])
                .into(img_banner)
        }

        // Outside popup mode, every touch attaches PhotoViewAttacher to the banner. Returning
        // false leaves the touch unconsumed.
        img_banner.setOnTouchListener(View.OnTouchListener { v, event ->
            if (!popup_boolean) {
                val mAttacher = PhotoViewAttacher(img_banner)
                mAttacher.update()
            }
            false
        })

        popupView.setOnClickListener(View.OnClickListener {
           if (popup_boolean) {
                // pos and image_boolean are set before the popup opens. The popup itself gets the
                // item name, the whole list and the tapped position as extras.
                pos = position
                if (isVideoFile(Constants.IMAGE_URL + itemImageList!![position])) {
                    image_boolean=false
                } else {
                    image_boolean=true
                }
                Log.i("TAG", "instantiateItemPos: $position")

                val intent = Intent(activity, MultipleImgVideoPopup::class.java)
                intent.putExtra("itemname", item_name)
                // The ArrayList is cast to Serializable so the popup can read back the entire list
                // and start at "pos".
                intent.putExtra("itemImages", itemImageList as Serializable)
                intent.putExtra("pos", position)

                context!!.startActivity(intent)
            }
            Log.i("TAG", "instantiateItem: "+pos)

        })

        container.addView(view)
        return view
    }

    fun isVideoFile(path: String?): Boolean {
        // The guess is based only on the file name's extension. An unknown extension gives null,
        // which counts as not a video.
        val mimeType = URLConnection.guessContentTypeFromName(path)
        return mimeType != null && mimeType.startsWith("video")
    }

    /**
     * The page that is currently primary. It lets repeated setPrimaryItem calls for the same page
     * return early without restarting playback.
     */
    private var primaryView: View? = null

    // Stops every other player when the visible page changes, so only the visible video page plays.
    override fun setPrimaryItem(container: ViewGroup, position: Int, obj: Any) {
        super.setPrimaryItem(container, position, obj)
        val page = obj as View
        if (page === primaryView) return
        primaryView = page
        // Runs before the new page's video starts, so that player is the only one left playing. A
        // switch to an image page leaves no video playing.
        Jzvd.releaseAllVideos()
        if (isVideoFile(Constants.IMAGE_URL + itemImageList[position])) {
            page.findViewById<JzvdStdTikTok>(R.id.video_view).startVideo()
        }
    }

    override fun destroyItem(parent: ViewGroup, position: Int, obj: Any) {
      // Removes the view that instantiateItem added to the container and returned as the key.
      parent.removeView(obj as View)

    }

    companion object

}
