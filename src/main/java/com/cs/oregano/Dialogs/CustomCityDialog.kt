/*
 * Shows a bubble dialog at the top with a transparent background, holding a vertical list of city
 * names. Both the English and the Arabic name lists go to CityNameAdapter together with the
 * listener. The dialog keeps madapter for its owner and does not handle list events itself.
 */
package com.cs.oregano.Dialogs

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.PopupWindow
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.cs.oregano.Adapters.CityNameAdapter
import com.cs.oregano.R
import com.cs.oregano.Widgets.BubbleDialog
import com.cs.oregano.Widgets.CityListener
import java.util.ArrayList

class CustomCityDialog(context: Context?, cityList_en: ArrayList<String>?,cityList_ar: ArrayList<String>?, city_listener:CityListener) : BubbleDialog(context) {

    private val mViewHolder: ViewHolder

    private class ViewHolder(rootView: View) {
        var country_list: RecyclerView

        init {
            country_list = rootView.findViewById(R.id.country_list) as RecyclerView
        }
    }

    /**
     * Set in init to the CityNameAdapter built over both name lists, and public so that the owner
     * can reach it.
     */
    var madapter : CityNameAdapter
    var popupWindow: PopupWindow? = null
    var search : String? = null
    init {
        setTransParentBackground()
        setPosition(Position.TOP)

        // Uses the country_code layout, which also holds a list with the id country_list.
        val view = LayoutInflater.from(context).inflate(R.layout.country_code, null)
        mViewHolder = ViewHolder(view)

        addContentView(view);
        val manager = LinearLayoutManager(context)
        mViewHolder.country_list.layoutManager = manager
        // A null context throws here. Either list may be null and is passed on as given.
        madapter = CityNameAdapter(context!!, cityList_en,cityList_ar,city_listener)
        mViewHolder.country_list.adapter = madapter


    }

}
