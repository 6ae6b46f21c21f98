/*
 * Shows a bubble dialog at the top with a transparent background, holding a vertical list of car
 * brands built by CarBrandAdapter. The listener is handed to the adapter, so the dialog does not
 * handle list events itself. It uses the same car_color layout as the car color dialog.
 */
package com.cs.oregano.Dialogs

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.PopupWindow
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.cs.oregano.Adapters.CarBrandAdapter
import com.cs.oregano.Models.SubOrderTypeList
import com.cs.oregano.R
import com.cs.oregano.Widgets.BubbleDialog
import com.cs.oregano.Widgets.CarInfoListener
import java.util.ArrayList

class CustomCarBrandDialog(context: Context?, carBrandList: ArrayList<SubOrderTypeList.CarBrandsEntity>?,carInfo_listener: CarInfoListener) : BubbleDialog(context) {

    private val mViewHolder: ViewHolder

    private class ViewHolder(rootView: View) {
        var country_list: RecyclerView

        init {
            country_list = rootView.findViewById(R.id.country_list) as RecyclerView
        }
    }

    /**
     * Set in init to the CarBrandAdapter built over carBrandList, and public so that the owner can
     * reach it after construction.
     */
    var madapter : CarBrandAdapter
    var popupWindow: PopupWindow? = null
    var search : String? = null
    init {
        setTransParentBackground()
        setPosition(Position.TOP)

        val view = LayoutInflater.from(context).inflate(R.layout.car_color, null)
        mViewHolder = ViewHolder(view)

        addContentView(view);
        val manager = LinearLayoutManager(context)
        mViewHolder.country_list.layoutManager = manager
        // A null context throws here. The brand list may be null and is passed on unchanged
        // together with the listener.
        madapter = CarBrandAdapter(context!!, carBrandList,carInfo_listener)
        mViewHolder.country_list.adapter = madapter


    }

}
