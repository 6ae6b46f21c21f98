/*
 * Shows a country list inside a BubbleDialog. The constructor inflates the country_code layout,
 * adds it as the dialog content, and binds its RecyclerView to a CountryCodeAdapter built from the
 * given list and listener. All wiring happens in init, so the list and madapter are ready as soon
 * as the object exists.
 */
package com.cs.oregano.Dialogs

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.PopupWindow

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.cs.oregano.Adapters.CountryCodeAdapter
import com.cs.oregano.Models.CountryList
import com.cs.oregano.R
import com.cs.oregano.Widgets.BubbleDialog
import com.cs.oregano.Widgets.CountryCodeListener

import java.util.ArrayList

class CustomCountryCodeDialog(context: Context?, countryList: ArrayList<CountryList.DataEntity>?, country_code_listener: CountryCodeListener) : BubbleDialog(context) {

    var search: String? = null

    private val mViewHolder: ViewHolder
    var popupWindow: PopupWindow? = null
    var madapter: CountryCodeAdapter

    init {
        setTransParentBackground()

        setPosition(Position.TOP)

        val view = LayoutInflater.from(context).inflate(R.layout.country_code, null)
        mViewHolder = ViewHolder(view)
        addContentView(view)

        val manager = LinearLayoutManager(context)
        // The LinearLayoutManager's default orientation lists entries top to bottom in adapter
        // order.
        mViewHolder.country_list.layoutManager = manager

        // context!! throws NullPointerException for a null context; countryList and the listener
        // are passed to the adapter as given.
        madapter = CountryCodeAdapter(context!!,countryList,country_code_listener)
        mViewHolder.country_list.adapter = madapter
    }

    private class ViewHolder(rootView: View) {
        var country_list: RecyclerView = rootView.findViewById<View>(R.id.country_list) as RecyclerView
    }
}
