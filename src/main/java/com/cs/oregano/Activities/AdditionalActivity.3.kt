package com.cs.oregano.Activities

import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.cs.oregano.Adapters.ImageAdapter
import com.cs.oregano.Widgets.AdditionalListeners
import com.cs.oregano.Widgets.ShowNextPosViewPage
import com.google.android.material.tabs.TabLayout

/**
 * Every property below is lateinit, so reading one before it is assigned throws
 * UninitializedPropertyAccessException. Assign the views before any AdditionalListeners callback
 * can reach them.
 */
class AdditionalActivity : AppCompatActivity(), AdditionalListeners {
    lateinit var item_img: ImageView
    lateinit var item_img1: ImageView
    lateinit var share_item_details: ImageView
    lateinit var share_item_details1: ImageView
    lateinit var img1: ImageView
    lateinit var img2: ImageView
    lateinit var img_size: ImageView
    lateinit var txt_item_name: TextView
    lateinit var txt_item_name1: TextView
    lateinit var txt_item_desc1: TextView
    lateinit var txt_item_desc: TextView
    lateinit var size_name: TextView
    lateinit var txt_size: TextView
    lateinit var txt_oz: TextView
    lateinit var txt_qty_price: TextView
    lateinit var txt_points: TextView
    lateinit var txt_points1: TextView
    lateinit var txt_qty: TextView
    lateinit var txt_price: TextView
    lateinit var txt_cal: TextView
    lateinit var points_cal_layout: RelativeLayout
    lateinit var txt_total_price: TextView
    lateinit var txt_total_discount_price: TextView
    lateinit var total_count: ImageView
    lateinit var txt_no_record_found: TextView
    lateinit var tag_list1: RecyclerView
    lateinit var tag_list2: RecyclerView
    lateinit var mImageAdapter: ImageAdapter
    lateinit var dotsIndicator: TabLayout
    lateinit var dotsIndicator_layout: RelativeLayout
    lateinit var txt_total_cal: TextView
    /**
     * A call through listener before it is assigned throws rather than being skipped, unlike a
     * nullable field called with ?. so set it before the first callback that uses it.
     */
    lateinit var listener: ShowNextPosViewPage
    lateinit var dotsIndicator1: TabLayout
    lateinit var dotsIndicator_layout1: RelativeLayout
    lateinit var txt_out_of_stock: TextView
    lateinit var txt_coming_soon: TextView
    lateinit var header_name: TextView
}
