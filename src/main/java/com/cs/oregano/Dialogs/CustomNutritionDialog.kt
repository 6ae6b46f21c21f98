/*
 * Shows nutrition entries in a BubbleDialog placed at the bottom, whereas the other dialogs here
 * use the top. It inflates nutrition_info_pop and binds its RecyclerView to a NutritionItemAdapter
 * built from the two given lists.
 */
package com.cs.oregano.Dialogs

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.PopupWindow

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.cs.oregano.Adapters.NutritionItemAdapter
import com.cs.oregano.R
import com.cs.oregano.Widgets.BubbleDialog

import java.util.ArrayList

/**
 * context is used for the dialog and for inflation, while activity is only handed to the adapter.
 */
class CustomNutritionDialog(context: Context?,nutirtion_name_list : ArrayList<String>,nutirtion_value_list : ArrayList<String>,activity: Activity): BubbleDialog(context) {

    var search: String? = null

    private val mViewHolder: ViewHolder
    var popupWindow: PopupWindow? = null
    var madapter: NutritionItemAdapter

    init {
        setTransParentBackground()

        setPosition(Position.BOTTOM)

        val view = LayoutInflater.from(context).inflate(R.layout.nutrition_info_pop, null)
        mViewHolder = ViewHolder(view)
        addContentView(view)

        // VERTICAL with reverseLayout false lists items top to bottom in adapter order.
        var manager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        mViewHolder.nutrition_list.layoutManager = manager

        // Both lists are passed unchanged, along with activity in two argument positions and an
        // empty string.
        madapter = NutritionItemAdapter(activity,nutirtion_name_list,nutirtion_value_list,"",activity)
        mViewHolder.nutrition_list.adapter = madapter
    }

    private class ViewHolder(rootView: View) {
        var nutrition_list: RecyclerView = rootView.findViewById<View>(R.id.nutrition_list) as RecyclerView
    }
}
