/*
 * Shows a bottom sheet of nutrition names and values, with an optional allergens section, using an
 * English or Arabic layout chosen by LanguagePreferences. onCreateView inflates the layout, reads
 * two string lists and an allergen string from the fragment arguments, sets the caption text and
 * gives the data to NutritionItemAdapter. A scroll listener switches the header labels between
 * nutrition/units and allergens depending on the first visible row. Arguments must be set before
 * the dialog is shown, because requireArguments and the non-null casts fail when they are missing.
 */
package com.cs.oregano.Dialogs

import android.content.Context
import android.content.SharedPreferences
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.cs.oregano.Adapters.NutritionItemAdapter
import com.cs.oregano.R
import com.cs.oregano.Utils.LanguagePreferences
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

import java.util.ArrayList

class NutritionDialog : BottomSheetDialogFragment() {

    lateinit var rootView: View
    var languagePrefs: SharedPreferences? = null
    lateinit var txt_cancel: TextView
    lateinit var nutrition_name: TextView
    lateinit var nutrition_value: TextView
    lateinit var info_nane: TextView
    var nutirtion_name_list: ArrayList<String> = ArrayList()
    var nutirtion_value_list: ArrayList<String> = ArrayList()
    lateinit var madapter: NutritionItemAdapter
    lateinit var nutrition_list: RecyclerView
    var allergens: String? = ""
    var response: String? = null
    private val TAG = "TAG"

    companion object {
        /**
         * The returned dialog has no arguments, so the caller must set "nutirtion_name_list",
         * "nutirtion_value_list" and "Allergens" before showing it.
         */
        fun newInstance(): NutritionDialog {
            return NutritionDialog()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        // Any language value other than "En" selects the Arabic layout; the same test chooses each
        // string below.
        if (LanguagePreferences(activity).Language().equals("En")) {
            rootView = inflater.inflate(R.layout.nutrition_info_pop, container, false)
        } else {
            rootView = inflater.inflate(R.layout.nutrition_info_pop_ar, container, false)
        }

        dialog!!.window!!.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)

        nutrition_list = rootView.findViewById(R.id.nutrition_list) as RecyclerView
        txt_cancel = rootView.findViewById(R.id.txt_cancel) as TextView
        nutrition_name = rootView.findViewById(R.id.nutrition_name) as TextView
        nutrition_value = rootView.findViewById(R.id.nutrition_value) as TextView
        info_nane = rootView.findViewById(R.id.info_nane) as TextView

        // These lists replace the empty initial ones; a missing key yields null, and the cast to a
        // non-null ArrayList then throws.
        nutirtion_name_list =
            requireArguments().getSerializable("nutirtion_name_list") as ArrayList<String>
        nutirtion_value_list =
            requireArguments().getSerializable("nutirtion_value_list") as ArrayList<String>
        // An empty allergen string means no allergens: it picks the details caption below and
        // keeps the header on the nutrition labels while scrolling.
        allergens = requireArguments().getSerializable("Allergens") as String

        txt_cancel.setOnClickListener {
            dialog!!.cancel()
        }

        // The caption text depends only on whether allergens exist, not on the list contents.
        if (allergens!!.length == 0){
            if (LanguagePreferences(activity).Language().equals("En")) {
                info_nane.text = requireActivity().resources.getString(R.string.nutrition_info_details).toString()
            } else {
                info_nane.text = requireActivity().resources.getString(R.string.nutrition_info_details_ar).toString()
            }
        }else{
            if (LanguagePreferences(activity).Language().equals("En")) {
                info_nane.text = requireActivity().resources.getString(R.string.nutrition_allergens).toString()
            } else {
                info_nane.text = requireActivity().resources.getString(R.string.nutrition_allergens_ar).toString()
            }
        }

        // The layout manager is kept in a local so the scroll listener can ask it for the first
        // visible position.
        val linearLayoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        nutrition_list.layoutManager = linearLayoutManager

        nutrition_list.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)

                //determine the view at top of visible area
                val firstVisibleView_Position = linearLayoutManager.findFirstVisibleItemPosition()

                // Example: with 5 names and non-empty allergens, the header shows the allergens
                // label and a blank value only while index 4 is the first visible row; any other
                // position, or empty allergens, restores the nutrition and units labels.
                if (firstVisibleView_Position == nutirtion_name_list.size - 1 && allergens!!.length != 0) {
                    if (LanguagePreferences(activity).Language().equals("En")) {
                        nutrition_name.text = resources.getString(R.string.allergens).toString()
                    } else {
                        nutrition_name.text = resources.getString(R.string.allergens_ar).toString()
                    }
                    nutrition_value.text = ""
                } else {
                    if (LanguagePreferences(activity).Language().equals("En")) {
                        nutrition_name.text = resources.getString(R.string.nutrition).toString()
                        nutrition_value.text = resources.getString(R.string.units).toString()
                    } else {
                        nutrition_name.text = resources.getString(R.string.nutrition_ar).toString()
                        nutrition_value.text = resources.getString(R.string.units_ar).toString()
                    }
                }
            }
        })

        // The name and value lists and the allergen string are passed unchanged, and the activity
        // is given both as the first and the last argument.
        madapter = NutritionItemAdapter(requireActivity(), nutirtion_name_list, nutirtion_value_list, allergens!!, requireActivity())
        nutrition_list.adapter = madapter

        return rootView
    }


    /**
     * Adds nothing beyond the superclass behaviour.
     */
    override fun onActivityCreated(arg0: Bundle?) {
        super.onActivityCreated(arg0)

    }

    override fun onDestroy() {
        super.onDestroy()
    }


}
