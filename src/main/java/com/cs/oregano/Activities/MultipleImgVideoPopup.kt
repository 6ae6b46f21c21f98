/*
 * Shows an item's images and videos in a pager that opens at a given position, with a page
 * counter, a dot strip and a thumbnail strip. The launching intent supplies the item name, the
 * media paths and the start index. Each path is prefixed with Constants.IMAGE_URL wherever it is
 * loaded or tested. The pager, both strips and the counter stay in step through ViewPager2
 * callbacks and TabLayoutMediator, and Jzvd video is released when the user moves to an image or
 * the screen pauses.
 */
package com.cs.oregano.Activities

import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.viewpager2.widget.ViewPager2
import cn.jzvd.Jzvd
import com.bumptech.glide.Glide
import com.cs.oregano.Adapters.ViewPager2Adapter
import com.cs.oregano.Constants
import com.cs.oregano.R
import com.cs.oregano.Utils.LanguagePreferences
import com.cs.oregano.Widgets.ShowNextPosViewPage
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import java.net.URLConnection

class MultipleImgVideoPopup : AppCompatActivity() {

    lateinit var cancel: TextView
    var itemname  = ""
    var itemImages = ArrayList<String>()
    var pos = 0
    lateinit var item_name: TextView
    lateinit var view_pager: ViewPager2
    lateinit var count: TextView
    lateinit var dotsIndicator: TabLayout
    lateinit var images_views: TabLayout
    lateinit var dotsIndicator_layout: RelativeLayout
    lateinit var mImageAdapter: ViewPager2Adapter
    lateinit var listener: ShowNextPosViewPage
    private var backgroundAudioProgress: ProgressBar? = null
    private var audioFileUrlTextView: TextView? = null
    private var  audioProgressUpdateHandler: Handler? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Only an exact, case-sensitive "En" picks the English layout; any other value gets the
        // Arabic one.
        if (LanguagePreferences(this).Language().equals("En")){
            setContentView(R.layout.multiple_imgs_videos)

        } else{
            setContentView(R.layout.multiple_imgs_videos_ar)
        }
        // "itemname" must be present, or `!!` throws. "itemImages" must be a serialized ArrayList
        // of strings. "pos" defaults to 0 when absent.
        itemname = intent.getStringExtra("itemname")!!
        itemImages = intent.getSerializableExtra("itemImages") as ArrayList<String>
        pos = intent.getIntExtra("pos",0)
        item_name = findViewById(R.id.item_name)
        cancel = findViewById(R.id.cancel)
        count = findViewById(R.id.count)
        view_pager = findViewById(R.id.view_pager)
        dotsIndicator = findViewById(R.id.dots_indicator)
        images_views = findViewById(R.id.images_views)
        dotsIndicator_layout = findViewById(R.id.dots_indicator_layout)


        // Only a list of exactly one item hides the dots; an empty list or a longer one keeps them
        // visible.
        if (itemImages.size == 1){
            dotsIndicator_layout.visibility = View.GONE
        } else {
            dotsIndicator_layout.visibility = View.VISIBLE
        }

        item_name.text  = itemname + ""

        cancel.setOnClickListener {
            finish()
        }

        // Every callback is empty, so the adapter's next-position and video start/stop events
        // cause no action on this screen.
        listener = object : ShowNextPosViewPage{

            override fun onSetNextPos(pos: Int) {

            }

            override fun onVideostart(start: Boolean) {

            }

            override fun onVideostop(stop: Boolean) {

            }

        }



        mImageAdapter = ViewPager2Adapter(this, itemImages, this, listener, false)
        view_pager.adapter = mImageAdapter




        view_pager.setCurrentItem(pos, true)

        Log.i("TAG", "currentItemPos: $pos")



        // The counter is set here for the starting page, and onPageSelected updates it afterwards.
        // With pos 2 and five items, English shows "3 of 5" and the other layout shows "5 <of_ar>
        // 3".
        if (LanguagePreferences(this).Language().equals("En")){
            count.text  = "" + (pos  + 1) + " "+resources.getString(R.string.of) + " " + itemImages.size
        } else{
            count.text  = "" + itemImages.size + " "+resources.getString(R.string.of_ar) + " " + (pos + 1)
        }


        view_pager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels)

            }

            override fun onPageSelected(position: Int) {

                if (LanguagePreferences(this@MultipleImgVideoPopup).Language().equals("En")){
                    count.text  = "" + (position + 1) + " "+resources.getString(R.string.of) + " " + itemImages.size
                } else{
                    count.text  = "" + itemImages.size + " "+resources.getString(R.string.of_ar) + " " + (position + 1)

                }



                // Moving to an image page stops playback. Moving to another video page leaves Jzvd
                // as it is.
                if (!isVideoFile(Constants.IMAGE_URL + itemImages[position].toString())) {
                    Jzvd.releaseAllVideos()
                }



            }
        })




        images_views.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {

                // Video is released before the pager moves. The pager move then fires
                // onPageSelected, which updates the counter.
                if (!isVideoFile(Constants.IMAGE_URL+ itemImages[tab!!.position])) {
                    Jzvd.releaseAllVideos()
                }
                view_pager.setCurrentItem(tab.position, true)
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {

            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {

            }
        })



        // attach() creates one tab per adapter page. The icon loop below reads these tabs, so it
        // must run after attach.
        TabLayoutMediator(
            dotsIndicator, view_pager
        ) { tab: TabLayout.Tab, position: Int ->


        }.attach()



        TabLayoutMediator(
            images_views, view_pager
        ) { tab: TabLayout.Tab, position: Int ->


        }.attach()


        // The dot strip needs at least itemImages.size tabs, because a missing tab makes `!!`
        // throw.
        for (i in 0 until itemImages.size) {
            if (isVideoFile(Constants.IMAGE_URL + itemImages[i].toString())) {
                dotsIndicator.getTabAt(i)!!.icon =
                    resources.getDrawable(R.drawable.tab_selector_video)
            } else {
                dotsIndicator.getTabAt(i)!!.icon = resources.getDrawable(R.drawable.tab_selector1)
            }

        }

        for (i in 0 until  images_views.tabCount) {
            val rl = LayoutInflater.from(this).inflate(R.layout.image_view, null) as RelativeLayout
            val icon_img = rl.findViewById<ImageView>(R.id.img_icon)

            // Thumbnails are mirrored for the Arabic layout
            if (LanguagePreferences(this).Language().equals("Ar")){
                icon_img.rotation = 180.0f
            }

            Glide.with(this).load(Constants.IMAGE_URL + itemImages[i].toString()).into(icon_img)
            images_views.getTabAt(i)!!.customView = rl

        }

    }

    /**
     * The MIME type is guessed only from the file-name ending. "clip.mp4" gives "video/mp4" and
     * returns true, "photo.jpg" gives "image/jpeg" and returns false, and an unknown ending gives
     * null and returns false.
     */
    fun isVideoFile(path: String): Boolean {
        val mimeType = URLConnection.guessContentTypeFromName(path)
        return mimeType != null && mimeType.startsWith("video")
    }

    /**
     * Playback stops whenever the screen leaves the foreground, including after cancel calls
     * finish().
     */
    override fun onPause() {
        super.onPause()
        Jzvd.releaseAllVideos() //stops all videos

    }

}
