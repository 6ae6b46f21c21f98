package com.cs.oregano.Activities

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.util.Log
import android.view.View
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import com.cs.oregano.Adapters.AddSubItemAdapter
import com.cs.oregano.Models.AdditionalList
import com.cs.oregano.R
import com.cs.oregano.Utils.LanguagePreferences
import com.cs.oregano.Widgets.AdditionalListeners

@Suppress("DEPRECATION")
class AdditionalActivity : AppCompatActivity() , AdditionalListeners {
    lateinit var img_mins: ImageView
    lateinit var back_btn: ImageView
    lateinit var img_plus: ImageView
    /**
     * Index i here pairs with index i in nutirtion_name_list, so both lists must be filled in the
     * same sixteen-item order, calcium first and total fat last.
     */
    private var nutirtion_value_list=ArrayList<String>()
    lateinit var context: Context
    private var additional = ArrayList<AdditionalList.DataEntity>()
        // Fills the nutrition name and value lists for the selected size and sets up the additional groups list.
        private val AddSubItem1:BroadcastReceiver=object : BroadcastReceiver(){
            // The intent's extras are never read, so any broadcast this receiver gets rebuilds
            // everything from the current price_list, size_pos and additional.
            override fun onReceive(context: Context, intent: Intent) {
                // Any exception below, such as a null field, a bad size_pos or an empty
                // additional, is caught and dropped, and the screen keeps whatever state had been
                // reached.
                try {
                    // Both lists are cleared first so that repeated broadcasts replace the entries
                    // instead of appending a second set.
                    nutirtion_name_list.clear()
                    nutirtion_value_list.clear()
                    // The comparison is exact and case-sensitive, so every value other than "En"
                    // gets the Arabic strings.
                    if (LanguagePreferences(this@AdditionalActivity).Language().equals("En")) {

                        nutirtion_name_list.add(this@AdditionalActivity.resources.getString(R.string.calcium))
                        nutirtion_name_list.add(this@AdditionalActivity.resources.getString(R.string.iron))
                        nutirtion_name_list.add(this@AdditionalActivity.resources.getString(R.string.vitamin_c))
                        nutirtion_name_list.add(this@AdditionalActivity.resources.getString(R.string.vitamin_a))
                        nutirtion_name_list.add(this@AdditionalActivity.resources.getString(R.string.protein))
                        nutirtion_name_list.add(this@AdditionalActivity.resources.getString(R.string.sugars))
                        nutirtion_name_list.add(this@AdditionalActivity.resources.getString(R.string.dietary_fibers))
                        nutirtion_name_list.add(this@AdditionalActivity.resources.getString(R.string.carbohydrates))
                        nutirtion_name_list.add(this@AdditionalActivity.resources.getString(R.string.sodium))
                        nutirtion_name_list.add(this@AdditionalActivity.resources.getString(R.string.cholesterol))
                        nutirtion_name_list.add(this@AdditionalActivity.resources.getString(R.string.trans_fat))
                        nutirtion_name_list.add(this@AdditionalActivity.resources.getString(R.string.saturated_fat))
                        nutirtion_name_list.add(this@AdditionalActivity.resources.getString(R.string.uom))
                        nutirtion_name_list.add(this@AdditionalActivity.resources.getString(R.string.calories_from_fat))
                        nutirtion_name_list.add(this@AdditionalActivity.resources.getString(R.string.calories))
                        nutirtion_name_list.add(this@AdditionalActivity.resources.getString(R.string.total_fat))
                    }
                    else {
                        nutirtion_name_list.add(this@AdditionalActivity.resources.getString(R.string.calcium_ar))
                        nutirtion_name_list.add(this@AdditionalActivity.resources.getString(R.string.iron_ar))
                        nutirtion_name_list.add(this@AdditionalActivity.resources.getString(R.string.vitamin_c_ar))
                        nutirtion_name_list.add(this@AdditionalActivity.resources.getString(R.string.vitamin_a_ar))
                        nutirtion_name_list.add(this@AdditionalActivity.resources.getString(R.string.protein_ar))
                        nutirtion_name_list.add(this@AdditionalActivity.resources.getString(R.string.sugars_ar))
                        nutirtion_name_list.add(this@AdditionalActivity.resources.getString(R.string.dietary_fibers_ar))
                        nutirtion_name_list.add(this@AdditionalActivity.resources.getString(R.string.carbohydrates_ar))
                        nutirtion_name_list.add(this@AdditionalActivity.resources.getString(R.string.sodium_ar))
                        nutirtion_name_list.add(this@AdditionalActivity.resources.getString(R.string.cholesterol_ar))
                        nutirtion_name_list.add(this@AdditionalActivity.resources.getString(R.string.trans_fat_ar))
                        nutirtion_name_list.add(this@AdditionalActivity.resources.getString(R.string.saturated_fat_ar))
                        nutirtion_name_list.add(this@AdditionalActivity.resources.getString(R.string.uom_ar))
                        nutirtion_name_list.add(this@AdditionalActivity.resources.getString(R.string.calories_from_fat_ar))
                        nutirtion_name_list.add(this@AdditionalActivity.resources.getString(R.string.calories_ar))
                        nutirtion_name_list.add(this@AdditionalActivity.resources.getString(R.string.total_fat_ar))

                    }

                    // Each field must be non-null. If one throws, the names are already complete
                    // but the values stop short, so the two lists end up with different lengths.
                    nutirtion_value_list.add(price_list[size_pos].calcium!!)
                    nutirtion_value_list.add(price_list[size_pos].iron!!)
                    nutirtion_value_list.add(price_list[size_pos].vitaminC!!)
                    nutirtion_value_list.add(price_list[size_pos].vitaminA!!)
                    nutirtion_value_list.add(price_list[size_pos].protein!!)
                    nutirtion_value_list.add(price_list[size_pos].sugars!!)
                    nutirtion_value_list.add(price_list[size_pos].dietaryFibers!!)
                    nutirtion_value_list.add(price_list[size_pos].carbohydrates!!)
                    nutirtion_value_list.add(price_list[size_pos].sodium!!)
                    nutirtion_value_list.add(price_list[size_pos].cholestrol!!)
                    nutirtion_value_list.add(price_list[size_pos].transFat!!)
                    nutirtion_value_list.add(price_list[size_pos].saturatedFat!!)
                    nutirtion_value_list.add(price_list[size_pos].UOM!!)
                    nutirtion_value_list.add(price_list[size_pos].caloriesFromFat!!)
                    nutirtion_value_list.add(price_list[size_pos].calories!!)
                    nutirtion_value_list.add(price_list[size_pos].totalFat!!)

                    // Only the first entry of additional is used, so the list must hold at least
                    // one item.
                    val additionalGroups = additional[0].additionalGroups
                    Log.i("TAG", "onsubReceive: "+additionalGroups!!.size)

                    // add_price gets one 0.0f per group, so index i follows group i. For example,
                    // three groups give [0.0, 0.0, 0.0].
                    add_price.clear()
                    if(additional[0].additionalGroups!=null) {

                        for (i in 0 until  additional[0].additionalGroups!!.size) {
                            add_price.add(0.0f)
                        }
                        // The placeholder view is hidden and the group list is shown only once
                        // groups exist.
                        additional_view.visibility= View.GONE
                        additional_list.visibility= View.VISIBLE
                            if(additional[0].additionalGroups!=null) {
                                Log.i("TAG", "onsubReceive1: ${additional[0].additionalGroups!!.size}")
                                // The adapter is built from add_group_list, not from
                                // additionalGroups. This activity is passed as the
                                // AdditionalListeners callback.
                                add_sub_group_adapter = AddSubItemAdapter(
                                    this@AdditionalActivity,
                                    add_group_list,
                                    store_id,
                                    add_group_list,
                                    this@AdditionalActivity
                                )
                                additional_list.adapter = add_sub_group_adapter
                                add_img_view.visibility = View.GONE
                                more_beans_view.visibility = View.GONE
                                Log.i("TAG", "onResponse: ${additional[0].additionalGroups!!.size}")
                            }
                    }
                }catch (e:Exception)
                {

                }
           }
    }
}
