/*
 * Shows standard professions in a BubbleDialog by reusing the country_code layout. Its
 * country_list RecyclerView is bound through a vertical LinearLayoutManager to a ProfessionAdapter
 * over the given list. All wiring is done in init, so madapter can be used right after
 * construction.
 */
package com.cs.oregano.Dialogs

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.PopupWindow

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.cs.oregano.Adapters.ProfessionAdapter
import com.cs.oregano.Models.EditProfileList
import com.cs.oregano.R
import com.cs.oregano.Widgets.BubbleDialog

import java.util.ArrayList

class CustomProfessionDialog(context: Context?, professionList: ArrayList<EditProfileList.StandardProfessions>?) : BubbleDialog(context) {

    var search: String? = null

    private val mViewHolder: ViewHolder
    var popupWindow: PopupWindow? = null
    var madapter: ProfessionAdapter

    init {
        setTransParentBackground()

        setPosition(Position.TOP)

        val view = LayoutInflater.from(context).inflate(R.layout.country_code, null)
        mViewHolder = ViewHolder(view)
        addContentView(view)

        val manager = LinearLayoutManager(context)
        mViewHolder.profession_list.layoutManager = manager

        // context!! throws NullPointerException for a null context; professionList may be null and
        // is passed unchanged.
        madapter = ProfessionAdapter(context!!,professionList)
        mViewHolder.profession_list.adapter = madapter
    }

    private class ViewHolder(rootView: View) {
        /**
         * The lookup uses the country_list id because the inflated layout is the shared
         * country_code one.
         */
        var profession_list: RecyclerView = rootView.findViewById<View>(R.id.country_list) as RecyclerView
    }
}
