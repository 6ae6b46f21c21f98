package com.cs.oregano.Fragments

import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import com.cs.oregano.Dialogs.CustomOrderTypeDialog
import com.cs.oregano.Widgets.GPSTracker

class HomeFragment : Fragment() {

    /**
     * Every lateinit field here throws UninitializedPropertyAccessException if read before it is
     * assigned, so each must be set before any code reads it.
     */
    lateinit var rootView: View
    lateinit var app_version_layout: ConstraintLayout

    lateinit var customOrderTypeDialog: CustomOrderTypeDialog
    lateinit var ed_txt_ordertype: EditText
    lateinit var img_langauge: ImageView

    /**
     * Starts at -1, which lies outside any zero-based index.
     */
    var pos: Int = -1

    var orderType: String = ""
    var ordertypeId: Int = -1
    var action: Int = 3


    var dinein: Boolean = false
    var pickup: Boolean = false
    var delivery: Boolean = false
    var confirm: Boolean = false
    var loader: Boolean = false

    var animate_once: Boolean = true

    var banner_id: Int = 0
    var banner_pos: Int = 0
    var fullText: String = ""
    var dash_details_bool: Boolean = false

    lateinit var banner_ordertype_layout: ConstraintLayout

    lateinit var ordertype_layout: LinearLayout
    lateinit var txt_close: TextView
    lateinit var txt_done: TextView
    lateinit var gps: GPSTracker
    var mboolean: Boolean = true
}
