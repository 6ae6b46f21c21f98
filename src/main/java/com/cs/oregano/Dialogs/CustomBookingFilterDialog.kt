/*
 * Shows a bubble dialog at the top with a transparent background, holding a vertical list of
 * booking filters. The list uses BookingFilterAdapter, and that adapter stays reachable through
 * madapter after construction.
 */
package com.cs.oregano.Dialogs

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.PopupWindow
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.cs.oregano.Adapters.BookingFilterAdapter
import com.cs.oregano.Models.BetaBookingHistory
import com.cs.oregano.R
import com.cs.oregano.Widgets.BubbleDialog
import java.util.ArrayList

class CustomBookingFilterDialog(context: Context?, countryList: ArrayList<BetaBookingHistory.FiltersEntity>?) : BubbleDialog(context) {

    /**
     * Public so that the dialog's owner can reach the list adapter after the dialog is built.
     */
    var madapter : BookingFilterAdapter
    private val mViewHolder: ViewHolder

    private class ViewHolder(rootView: View) {
        var country_list: RecyclerView

        init {
            country_list = rootView.findViewById(R.id.country_list) as RecyclerView
        }
    }

    var popupWindow: PopupWindow? = null
    var search : String? = null
    init {
        setTransParentBackground()
        setPosition(Position.TOP)

        val view = LayoutInflater.from(context).inflate(R.layout.event_filter, null)
        mViewHolder = ViewHolder(view)

        addContentView(view);
        val manager = LinearLayoutManager(context)
        mViewHolder.country_list.layoutManager = manager
        // The context must not be null here, or this line throws. countryList may be null and is
        // passed on unchanged.
        madapter = BookingFilterAdapter(context!!, countryList)
        mViewHolder.country_list.adapter = madapter


    }

}
