/*
 * Shows a text description in a BubbleDialog, using info_desc or info_desc_ar depending on the
 * stored language. The constructor hides the layout's view element and puts info_desc into the
 * TextView with id txt_country_code.
 */
package com.cs.oregano.Dialogs

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.PopupWindow
import android.widget.TextView

import com.cs.oregano.R
import com.cs.oregano.Utils.LanguagePreferences
import com.cs.oregano.Widgets.BubbleDialog

class CustomInfoDialog(context: Context?, info_desc: String) : BubbleDialog(context) {

    var search: String? = null

    private val mViewHolder: ViewHolder
    var popupWindow: PopupWindow? = null

    init {
        setTransParentBackground()

        setPosition(Position.TOP)

        val view : View
        // Only the exact value "En" selects info_desc; every other value uses info_desc_ar.
        if(LanguagePreferences(context).Language().equals("En")) {
            view = LayoutInflater.from(context).inflate(R.layout.info_desc, null)
        }
        else{
            view = LayoutInflater.from(context).inflate(R.layout.info_desc_ar, null)
        }
        mViewHolder = ViewHolder(view)
        addContentView(view)

        mViewHolder.view.visibility = View.GONE
        mViewHolder.txt_info_desc.text = info_desc
    }

    private class ViewHolder(rootView: View) {
        var view: View = rootView.findViewById<View>(R.id.view)
        /**
         * Both layouts need views with ids view and txt_country_code, or the lookups fail when the
         * dialog is built.
         */
        var txt_info_desc: TextView = rootView.findViewById<View>(R.id.txt_country_code) as TextView
    }
}
