/*
 * Builds a bubble-style dialog, placed at the top with a transparent background, that shows a
 * single message. The badge number chooses the bubble background, and the saved language chooses
 * between two about layouts. The message text is set only after the inflated view has been added
 * as the dialog's content.
 */
package com.cs.oregano.Dialogs

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import com.cs.oregano.R
import com.cs.oregano.Utils.LanguagePreferences
import com.cs.oregano.Widgets.BubbleDialog
import com.xujiaji.happybubble.BubbleLayout

class CustomAboutDialog(context: Context?, badgeId: Int, upgradeMsg: String) : BubbleDialog(context) {

    private val mViewHolder: ViewHolder

    /**
     * Keeps references to the message text view and the root layout, both looked up once from the
     * inflated view.
     */
    private class ViewHolder(rootView: View) {
        var about_smile: TextView
        var layout: LinearLayout

        init {
            about_smile = rootView.findViewById(R.id.about_smile) as TextView
            layout = rootView.findViewById(R.id.layout) as LinearLayout
        }
    }

    var popupWindow: PopupWindow? = null
    var search : String? = null
    init {
        val bubbleLayout = BubbleLayout(context)
        // Badges 1 to 4 all set the same background. Any other number leaves the BubbleLayout as
        // it was built.
        when(badgeId){
            1->{
                bubbleLayout.setBubbleImageBgRes(R.drawable.pop_bg)
            }
            2->{
                bubbleLayout.setBubbleImageBgRes(R.drawable.pop_bg)
            }
            3->{
                bubbleLayout.setBubbleImageBgRes(R.drawable.pop_bg)
            }
            4->{
                bubbleLayout.setBubbleImageBgRes(R.drawable.pop_bg)

            }
        }
        setThroughEvent(true, false)
        setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0)
        setTransParentBackground()
        setBubbleLayout(bubbleLayout)
        setPosition(Position.TOP)

        val view : View
        // Only the exact value "En" uses the English layout. Any other saved language, including
        // none, gets the Arabic layout.
        if(LanguagePreferences(context).Language().equals("En")){
            view  = LayoutInflater.from(context).inflate(R.layout.about_dialog, null)
        }
        else{
            view  = LayoutInflater.from(context).inflate(R.layout.about_dialog_ar, null)
        }
        mViewHolder = ViewHolder(view)

        addContentView(view);
        // The message is shown as given, after the view holder has found the text view in the
        // inflated layout.
        mViewHolder.about_smile!!.setText(""+upgradeMsg)
    }

}
