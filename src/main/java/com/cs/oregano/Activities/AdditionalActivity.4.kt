package com.cs.oregano.Activities

import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView
import com.cs.oregano.Widgets.AdditionalListeners

// View references held by the activity.
class AdditionalActivity : AppCompatActivity(), AdditionalListeners {

    /**
     * Each lateinit field is unassigned until bound to its view. Reading one before that throws
     * UninitializedPropertyAccessException, so code using these fields must run after they are
     * set.
     */
    lateinit var layout: RelativeLayout
    lateinit var recommended_layout: RelativeLayout
    lateinit var add_more_layout: LinearLayout
    lateinit var add_more_layout1: LinearLayout
    lateinit var no_thanks_layout: LinearLayout

    lateinit var points_layout: RelativeLayout
    lateinit var additional_layout: RelativeLayout
    lateinit var size_layout: LinearLayout
    lateinit var txt_weight_size: TextView
    lateinit var txt_weight: TextView
    lateinit var grinder_layout: LinearLayout
    lateinit var view_cart_layout: LinearLayout
    lateinit var txt_out_of_stock: TextView
    lateinit var title_bar: RelativeLayout
    lateinit var txt_added_layout: RelativeLayout
    lateinit var added_layout: LinearLayout
    lateinit var txt_added_layout1: RelativeLayout
    lateinit var added_layout1: LinearLayout

    lateinit var add_bag: LinearLayout

    lateinit var list_view: RecyclerView
    lateinit var drink_list: RecyclerView
    lateinit var additional_list: RecyclerView
    lateinit var grinder_list: RecyclerView
    lateinit var more_beans_list: RecyclerView
    lateinit var additional_img_list: RecyclerView

    /**
     * These fields are typed as plain View, so only View members are reachable without a cast.
     */
    lateinit var add_img_view: View
    lateinit var size_view: View
    lateinit var nutrition_view: View
    lateinit var additional_view: View
    lateinit var nutrition_layout: RelativeLayout
    lateinit var more_beans_view: View

    lateinit var cart_count: TextView
    lateinit var bottom_bar: LinearLayout
    lateinit var count_layout: RelativeLayout
    /**
     * This field is public and mutable, so any holder of the activity can read or replace it.
     */
    lateinit var ed_note: EditText

    lateinit var nested_scroll_view: NestedScrollView
    lateinit var add_layout2: LinearLayout

}
