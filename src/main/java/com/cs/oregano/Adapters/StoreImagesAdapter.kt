/*
 * A ViewPager adapter that shows one page per store image. Each image is loaded with Glide from
 * Constants.IMAGE_URL joined to the image's path. instantiateItem inflates a page, adds it to the
 * container and returns the view itself as the page key. Because of that, isViewFromObject
 * compares the view to the key and destroyItem removes that same view.
 */
package com.cs.oregano.Adapters

import android.app.Activity
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.viewpager.widget.PagerAdapter

import com.bumptech.glide.Glide
import com.cs.oregano.Constants
import com.cs.oregano.Models.StoreDetailsList
import com.cs.oregano.R
import com.cs.oregano.Utils.LanguagePreferences

class StoreImagesAdapter(var context: Activity?, var image: ArrayList<StoreDetailsList.StoreImages>? = ArrayList()) : PagerAdapter() {
    override fun isViewFromObject(v: View, `object`: Any): Boolean {
        return v == `object` as View
    }

    override fun getCount(): Int {
        // image must be non-null here, since the !! throws when it is null.
        return image!!.size
    }
    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        var view:View = LayoutInflater.from(container.context).inflate(R.layout.store_image_adapter, container, false)
        var img =view.findViewById<ImageView>(R.id.store_img)
        Log.i("TAG", "instantiateItem: "+Constants.IMAGE_URL+image!![position].image)
        if(LanguagePreferences(context).Language().equals("Ar", false))
            Glide.with(context!!).load(Constants.IMAGE_URL+ image!![position].image).into(img)
        else
            Glide.with(context!!).load(Constants.IMAGE_URL+ image!![position].image).into(img)

        // The page has to be attached to the container before it is returned, otherwise ViewPager
        // has nothing to display for that position.
        container.addView(view)
        return view
    }
    override fun destroyItem(parent: ViewGroup, position: Int, `object`: Any) {
        parent.removeView(`object` as View)
    }

}
