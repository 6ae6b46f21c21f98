/*
 * Shows delivery frequencies as selectable rows, each with a localized name, a discount label and
 * an info icon that opens a popup giving the delivery interval in days. The index in pos marks the
 * highlighted row. Tapping a row moves pos, redraws every row, then writes the new index into
 * CartFragment.pos and calls the FrequencyListener, or into CartActivity.pos and calls initView,
 * as isfragment decides. A row can be chosen only once the first entry of address_list has a
 * non-empty address; otherwise an alert asks for an address.
 */
package com.cs.oregano.Adapters

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.cs.oregano.Activities.CartActivity
import com.cs.oregano.Constants
import com.cs.oregano.Dialogs.CustomInfoDialog
import com.cs.oregano.Fragments.CartFragment
import com.cs.oregano.Models.LoadCartList
import com.cs.oregano.R
import com.cs.oregano.Utils.LanguagePreferences
import com.cs.oregano.Widgets.FrequencyListener
import com.xujiaji.happybubble.Auto
import java.util.ArrayList

/**
 * pos is the index of the highlighted frequency, and a value outside the list's indices highlights
 * no row. isfragment picks where a tap reports the choice, and activity supplies the popups,
 * alerts and localized strings.
 */
class DeliveryFreqAdapter(
    var context: Context,
    var delivery_freq_list: ArrayList<LoadCartList.Frequency> = ArrayList(),
    var address_list: ArrayList<LoadCartList.AddressEntity>,
    var pos: Int,
    var isfragment: Boolean,
    var activity: Activity, listener: FrequencyListener,
) :
    RecyclerView.Adapter<DeliveryFreqAdapter.MyViewHolder>() {

    var inflater: LayoutInflater

    var listener : FrequencyListener

    init {
        this.listener = listener
        inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

    }


    /**
     * Picks the English or Arabic row layout with a case-insensitive comparison, so "en" and "EN"
     * both give the English layout. Both layouts must contain every view id that MyViewHolder
     * looks up.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val mHolder: MyViewHolder
        if (LanguagePreferences(context).Language().equals("En", ignoreCase = true)) {
            val root = LayoutInflater.from(parent.context)
                .inflate(R.layout.delivery_freq_dialog, parent, false)
            mHolder = MyViewHolder(root)
        } else {
            val root = LayoutInflater.from(parent.context)
                .inflate(R.layout.delivery_freq_dialog_ar, parent, false)
            mHolder = MyViewHolder(root)
        }

        return mHolder
    }

    @SuppressLint("RecyclerView")
    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {

        // Here the language must be exactly "En", and any other value, including "en", shows
        // nameAr.
        if (LanguagePreferences(context).Language().equals("En", ignoreCase = false)) {
            holder.freq_name.setText("" + delivery_freq_list.get(position).nameEn)
        } else {
            holder.freq_name.setText("" + delivery_freq_list.get(position).nameAr)
        }

        // Every bind closes any open info popup, so the notifyDataSetChanged that follows a row
        // tap also dismisses a popup left open.
        customInfoDialog?.dismiss()

        holder.info_icon.setOnClickListener(View.OnClickListener { v ->
            var txt : String = ""
            if (LanguagePreferences(activity).Language().equals("En", ignoreCase = false)) {
                txt = activity.getResources().getString(R.string.order_delivered_every) + " " + delivery_freq_list.get(position).days + " " + activity.getResources().getString(R.string.days)
            } else {
                txt = activity.getResources().getString(R.string.order_delivered_every_ar) + " " + delivery_freq_list.get(position).days + " " + activity.getResources().getString(R.string.days_ar)
            }
            // The popup is anchored to this row's info icon and kept in the shared field so a
            // later bind can dismiss it.
            customInfoDialog = CustomInfoDialog(activity, txt).setClickedView(holder.info_icon)
                .autoPosition(Auto.AROUND) as CustomInfoDialog
            // Clears the shared field only when the dismissed popup is still the stored one, so
            // closing an older popup does not drop the reference to a newer one.
            customInfoDialog!!.setOnDismissListener { if (customInfoDialog === it) customInfoDialog = null }
            customInfoDialog!!.show()
        })

        holder.freq_offer.setText(Constants.decimalFormat1.format(delivery_freq_list.get(position).discount) + "% off")

        // With pos = 2, row 2 gets delivery_freq_select and every other row gets
        // delivery_freq_unselect.
        if (pos == position) {
            holder.freq_layout_bg.background =
                context.resources.getDrawable(R.drawable.delivery_freq_select)
        } else {
            holder.freq_layout_bg.background =
                context.resources.getDrawable(R.drawable.delivery_freq_unselect)
        }

    }

    inner class MyViewHolder : RecyclerView.ViewHolder {

        var freq_layout_bg: LinearLayout
        var freq_name: TextView
        var freq_offer: TextView
        var info_icon: ImageView

        constructor(convertView: View) : super(convertView) {

            freq_layout_bg = convertView.findViewById<View>(R.id.dialog_layout_bg) as LinearLayout
            freq_name = convertView.findViewById<View>(R.id.freq_name) as TextView
            freq_offer = convertView.findViewById<View>(R.id.freq_offer) as TextView
            info_icon = convertView.findViewById<View>(R.id.info_icon) as ImageView

            // A tap is accepted only when address_list has an entry and its first address is
            // neither null nor empty. An empty list and an empty address lead to the same
            // localized "please select address" alert.
            itemView.setOnClickListener {
                if (address_list.size != 0) {
                    if (address_list.get(0).address != null && !address_list.get(0).address
                            .equals("", ignoreCase = false)
                    ) {
                        // pos must change before notifyDataSetChanged so that the rebind
                        // highlights the tapped row. If the holder has no adapter position,
                        // RecyclerView returns -1 and no row is highlighted.
                        pos = adapterPosition
                        notifyDataSetChanged()

                        // The host's static pos is written before the host is notified, so
                        // onFrequencyReceived and initView read the new index.
                        if (isfragment) {
                            CartFragment.pos = pos
                            Log.i("TAG", "Listener_pos : " + pos)
                            listener.onFrequencyReceived()
                        } else {
                            CartActivity.pos = pos
                            if (context is CartActivity) (context as CartActivity).initView()
                        }
                    } else {
                        if (LanguagePreferences(activity).Language().equals(
                                "En",
                                ignoreCase = false
                            )
                        ) {
                            Constants.showOneButtonAlertDialog(
                                activity.resources.getString(R.string.please_select_address),
                                activity.resources.getString(R.string.app_name),
                                activity.resources.getString(R.string.ok),
                                activity
                            )
                        } else {
                            Constants.showOneButtonAlertDialog(
                                activity.resources.getString(R.string.please_select_address_ar),
                                activity.resources.getString(R.string.app_name_ar),
                                activity.resources.getString(R.string.ok_ar),
                                activity
                            )
                        }
                    }
                } else {
                    if (LanguagePreferences(activity).Language().equals(
                            "En",
                            ignoreCase = false
                        )
                    ) {
                        Constants.showOneButtonAlertDialog(
                            activity.resources.getString(R.string.please_select_address),
                            activity.resources.getString(R.string.app_name),
                            activity.resources.getString(R.string.ok),
                            activity
                        )
                    } else {
                        Constants.showOneButtonAlertDialog(
                            activity.resources.getString(R.string.please_select_address_ar),
                            activity.resources.getString(R.string.app_name_ar),
                            activity.resources.getString(R.string.ok_ar),
                            activity
                        )
                    }
                }
            }
        }
    }

    override fun getItemCount(): Int {
        return delivery_freq_list.size
    }

    companion object {
        /**
         * A single reference shared by every DeliveryFreqAdapter instance; it is null when no
         * popup is being tracked.
         */
        var customInfoDialog: CustomInfoDialog? = null
    }

}
