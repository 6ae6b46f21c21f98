/*
 * Shows a two-option gender picker in a BubbleDialog, inflating gender_list or gender_list_ar
 * depending on the stored language. A tap on either option first sends a local broadcast with
 * action "Gender" and a localized "gender" extra. It then passes the tapped TextView's text to the
 * listener from setClickListener. The handlers read mListener when tapped, so the listener can be
 * set after construction.
 */
package com.cs.oregano.Dialogs

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.PopupWindow
import android.widget.TextView

import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.cs.oregano.R
import com.cs.oregano.Utils.LanguagePreferences
import com.cs.oregano.Widgets.BubbleDialog

class CustomGenderDialog(context: Context?) : BubbleDialog(context), View.OnClickListener {

    var search: String? = null

    private val mViewHolder: ViewHolder
    var popupWindow: PopupWindow? = null
    private var mListener: OnClickCustomButtonListener? = null

    init {
        setTransParentBackground()

        setPosition(Position.TOP)

        val view: View
        // Only the exact value "En" picks gender_list; any other language value falls back to
        // gender_list_ar.
        if(LanguagePreferences(context).Language().equals("En")) {
            view = LayoutInflater.from(context).inflate(R.layout.gender_list, null)
        }
        else{
            view = LayoutInflater.from(context).inflate(R.layout.gender_list_ar, null)
        }
        mViewHolder = ViewHolder(view)
        addContentView(view)
        mViewHolder.txt_male.setOnClickListener {
            val intent = Intent("Gender")
            // The language is checked again on each tap rather than reused from the check made at
            // construction.
            if(LanguagePreferences(context).Language().equals("En")) {
                intent.putExtra("gender", context!!.resources.getString(R.string.male))
            }
            else{
                intent.putExtra("gender", context!!.resources.getString(R.string.male_ar))
            }
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent)
            // The broadcast extra comes from string resources while the listener gets the
            // on-screen label, so the two differ whenever the layout text differs from those
            // resources.
            mListener?.onClick(mViewHolder.txt_male.text.toString())
        }

        mViewHolder.txt_female.setOnClickListener {
            val intent = Intent("Gender")
            if(LanguagePreferences(context).Language().equals("En")) {
                intent.putExtra("gender", context!!.resources.getString(R.string.female))
            }
            else{
                intent.putExtra("gender", context!!.resources.getString(R.string.female_ar))
            }
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent)
            mListener?.onClick(mViewHolder.txt_female.text.toString())
        }
    }

    private class ViewHolder(rootView: View) {
        var txt_male: TextView = rootView.findViewById<View>(R.id.txt_male) as TextView
        var txt_female: TextView = rootView.findViewById<View>(R.id.txt_female) as TextView
    }

    /**
     * Forwards the clicked view's text to the listener; v must be a Button or the cast throws
     * ClassCastException.
     */
    override fun onClick(v: View) {
        if (mListener != null) {
            mListener!!.onClick((v as Button).text.toString());
        }
    }

    /**
     * Interface for delegating the click action
     */
    interface OnClickCustomButtonListener {
        fun onClick(name: String);
    }

    /**
     * Passing null clears the listener: taps still broadcast but notify no one.
     */
    fun setClickListener(l: OnClickCustomButtonListener?) {
        this.mListener = l
    }
}
