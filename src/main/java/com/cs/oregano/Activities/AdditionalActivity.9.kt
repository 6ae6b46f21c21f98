package com.cs.oregano.Activities

import android.content.Context
import android.content.Intent
import android.util.Log
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.cs.oregano.Adapters.AddSubItemAdapter
import com.cs.oregano.Adapters.GrindersAdapter
import com.cs.oregano.Constants
import com.cs.oregano.Models.AdditionalList
import com.cs.oregano.R
import com.cs.oregano.Utils.LanguagePreferences
import com.cs.oregano.Widgets.AdditionalListeners
import java.util.ArrayList

class AdditionalActivity : AppCompatActivity(),AdditionalListeners {
    lateinit var context: Context
    lateinit var grinder_list:RecyclerView
    lateinit var txt_total_cal : TextView
    lateinit var txt_cal : TextView
    private var store_id = 0
    private var price_list: ArrayList<AdditionalList.PricesEntity> = ArrayList()
    private var nutirtion_name_list: ArrayList<String> = ArrayList()
    private var nutirtion_value_list: ArrayList<String> = ArrayList()
    private var additional: ArrayList<AdditionalList.DataEntity?>? = ArrayList()

    // Fills the size, nutrition, weight, grinder and additional-group views for the selected size
    // and recalculates the additional prices.
    override fun onAddSubItems(){

        // Any exception, such as a null field hit by !!, a non-numeric calories value or an empty
        // list, ends the rest of the update. It is only printed, so the views set before that
        // point stay as they are.
        try {

            nutirtion_name_list.clear()
            nutirtion_value_list.clear()
            // The order of the names must match the order of the values added below, because the
            // two lists are read by position.
            if (LanguagePreferences(this).Language().equals("En")) {
                nutirtion_name_list.add(resources.getString(R.string.calcium))
                nutirtion_name_list.add(resources.getString(R.string.iron))
                nutirtion_name_list.add(resources.getString(R.string.vitamin_c))
                nutirtion_name_list.add(resources.getString(R.string.vitamin_a))
                nutirtion_name_list.add(resources.getString(R.string.protein))
                nutirtion_name_list.add(resources.getString(R.string.sugars))
                nutirtion_name_list.add(resources.getString(R.string.dietary_fibers))
                nutirtion_name_list.add(resources.getString(R.string.carbohydrates))
                nutirtion_name_list.add(resources.getString(R.string.sodium))
                nutirtion_name_list.add(resources.getString(R.string.cholesterol))
                nutirtion_name_list.add(resources.getString(R.string.trans_fat))
                nutirtion_name_list.add(resources.getString(R.string.saturated_fat))
                nutirtion_name_list.add(resources.getString(R.string.uom))
                nutirtion_name_list.add(resources.getString(R.string.calories_from_fat))
                nutirtion_name_list.add(resources.getString(R.string.calories))
                nutirtion_name_list.add(resources.getString(R.string.total_fat))
            } else {
                nutirtion_name_list.add(resources.getString(R.string.calcium_ar))
                nutirtion_name_list.add(resources.getString(R.string.iron_ar))
                nutirtion_name_list.add(resources.getString(R.string.vitamin_c_ar))
                nutirtion_name_list.add(resources.getString(R.string.vitamin_a_ar))
                nutirtion_name_list.add(resources.getString(R.string.protein_ar))
                nutirtion_name_list.add(resources.getString(R.string.sugars_ar))
                nutirtion_name_list.add(resources.getString(R.string.dietary_fibers_ar))
                nutirtion_name_list.add(resources.getString(R.string.carbohydrates_ar))
                nutirtion_name_list.add(resources.getString(R.string.sodium_ar))
                nutirtion_name_list.add(resources.getString(R.string.cholesterol_ar))
                nutirtion_name_list.add(resources.getString(R.string.trans_fat_ar))
                nutirtion_name_list.add(resources.getString(R.string.saturated_fat_ar))
                nutirtion_name_list.add(resources.getString(R.string.uom_ar))
                nutirtion_name_list.add(resources.getString(R.string.calories_from_fat_ar))
                nutirtion_name_list.add(resources.getString(R.string.calories_ar))
                nutirtion_name_list.add(resources.getString(R.string.total_fat_ar))
            }
            // All of these values come from the entry at size_pos. A null field throws here,
            // before any view is updated.
            nutirtion_value_list.add(price_list.get(size_pos).calcium!!)
            nutirtion_value_list.add(price_list.get(size_pos).iron!!)
            nutirtion_value_list.add(price_list.get(size_pos).vitaminC!!)
            nutirtion_value_list.add(price_list.get(size_pos).vitaminA!!)
            nutirtion_value_list.add(price_list.get(size_pos).protein!!)
            nutirtion_value_list.add(price_list.get(size_pos).sugars!!)
            nutirtion_value_list.add(price_list.get(size_pos).dietaryFibers!!)
            nutirtion_value_list.add(price_list.get(size_pos).carbohydrates!!)
            nutirtion_value_list.add(price_list.get(size_pos).sodium!!)
            nutirtion_value_list.add(price_list.get(size_pos).cholestrol!!)
            nutirtion_value_list.add(price_list.get(size_pos).transFat!!)
            nutirtion_value_list.add(price_list.get(size_pos).saturatedFat!!)
            nutirtion_value_list.add(price_list.get(size_pos).uom!!)
            nutirtion_value_list.add(price_list.get(size_pos).caloriesFromFat!!)
            nutirtion_value_list.add(price_list.get(size_pos).calories!!)
            nutirtion_value_list.add(price_list.get(size_pos).totalFat!!)

            // A null image leaves the visibility of img_size unchanged, while an empty image hides
            // it but keeps its space.
            if (price_list.get(size_pos).image!=null) {
                if (!price_list.get(size_pos).image.equals("")) {
                    img_size.visibility = View.VISIBLE
                    Glide.with(context)
                            .load(Constants.IMAGE_URL + price_list.get(size_pos).image)
                            .into(img_size)
                } else {
                    img_size.visibility = View.INVISIBLE
                }
            }
            if (LanguagePreferences(context).Language().equals("En")) {
                size_name.text = price_list.get(size_pos).sizeEn
                txt_oz.text = price_list.get(size_pos).descEn
            } else {
                size_name.text = price_list.get(size_pos).sizeAr
                txt_oz.text = price_list.get(size_pos).descAr
            }
            // A weight of exactly 0.0 hides the weight line completely.
            if (price_list.get(size_pos).weight != 0.0) {
                txt_weight_size.visibility = View.VISIBLE
                if (LanguagePreferences(this).Language().equals("En")) {
                    txt_weight_size.text = "WT : " + Constants.decimalFormat.format(price_list.get(size_pos).weight) + " " + price_list.get(size_pos).weightUOM
                } else {
                    // The Arabic text has the same parts in reverse order: unit, value, then the
                    // label.
                    txt_weight_size.text = price_list.get(size_pos).weightUOM + " " + Constants.decimalFormat.format(price_list.get(size_pos).weight) + " : " + "WT"
                }
            } else {
                txt_weight_size.visibility = View.GONE
            }
            // An empty calories value hides the nutrition panel, but the calorie labels are still
            // filled from the same empty value.
            if (price_list.get(size_pos).calories.equals("")) {
                nutrition_layout.visibility = View.GONE
                if (LanguagePreferences(context).Language().equals("En")) {
                    txt_cal.text = Constants.convertToArabic(price_list[size_pos].calories!!) + " " + resources.getString(R.string.cal)
                } else {
                    txt_cal.text = Constants.convertToArabic(price_list[size_pos].calories!!) + " " + resources.getString(R.string.cal)
                }
            } else {
                nutrition_layout.visibility = View.VISIBLE
                var Kcal = price_list[size_pos].calories!!.toDouble()
                if (LanguagePreferences(context).Language().equals("En")) {
                    txt_cal.text = Constants.convertToArabic(price_list[size_pos].calories!!) + " " + resources.getString(R.string.cal)
                } else {
                    txt_cal.text = Constants.convertToArabic(price_list[size_pos].calories!!) + " " + resources.getString(R.string.cal)
                }
            }
            txt_total_cal.text = Constants.convertToArabic(price_list[size_pos].calories!!)


            // Only the first entry of additional is read, and an empty list throws here.
            if (additional!!.get(0)!!.grinders != null) {
                if (!additional!!.get(0)!!.grinders!!.size.equals(0)) {
                    // The first grinder becomes the default selection whenever grinders are shown.
                    grinder_id = additional!!.get(0)!!.grinders!!.get(0).id
                    mgirnderadapter = GrindersAdapter(this, additional!!.get(0)!!.grinders, additional!!.get(0)!!.manualBrew, this@AdditionalActivity)
                    grinder_list!!.adapter = mgirnderadapter
                    grinder_layout!!.visibility = View.VISIBLE
                    nutrition_view.visibility = View.GONE
                } else {
                    grinder_layout!!.visibility = View.GONE
                    nutrition_view.visibility = View.GONE
                }
            } else {
                grinder_layout!!.visibility = View.GONE
                nutrition_view.visibility = View.GONE
            }

            Log.i("TAG", "onReceive1: " + additional!!.get(0)!!.additionalGroups!!.size)
            // Resets the per-group prices to 0 before recalculating, so totals from an earlier
            // size or selection do not carry over.
            add_price.clear()
            if (additional!!.get(0)!!.additionalGroups != null) {
                for (i in 0 until additional!!.get(0)!!.additionalGroups!!.size) {
                    add_price.add(0f)
                }

                for (i in 0 until add_group_list.size) {
                    if (add_group_list!!.get(i).additionalGroupId != 0) {

                        // Only groups whose additionalGroupId equals their own id are priced. A
                        // group with an additionalGroupId of 0 is skipped at the check above, and
                        // its slot stays 0.
                        if (add_group_list!!.get(i).additionalGroupId == add_group_list!!.get(i).id) {
                            for (j in 0 until add_group_list!!.get(i).additionals!!.size) {
                                if (add_group_list!!.get(i).additionals!!.get(j).additionalId != 0) {
                                    // Only additionals whose additionalId equals their
                                    // additionalItemId add to the price.
                                    if (add_group_list!!.get(i).additionals!!.get(j).additionalId == add_group_list!!.get(i).additionals!!.get(j).additionalItemId) {
                                        if (add_group_list!!.get(i).additionals!!.get(j).hasVariant) {
                                            // Only the price matching the selected size is used
                                            for (k in 0 until add_group_list!!.get(i).additionals!!.get(j).additionalPrices!!.size) {
                                                if (add_group_list!!.get(i).additionals!!.get(j).additionalPrices!![k].sizeId == size_id) {
                                                    // The line price is the size-matched price times the
                                                    // quantity; for example, 2.5 × 3 gives 7.5. Every
                                                    // qualifying additional in group i writes to the
                                                    // same slot, so the group keeps the value of the
                                                    // last one in its list.
                                                    add_price[i] = add_group_list!!.get(i).additionals!!.get(j).additionalPrices!![k].price.toFloat() * add_group_list!!.get(i).additionals!!.get(j).additionalQty!!
                                                    var TotalPreg = 0f
                                                    // Sums every group's slot into the additions total.
                                                    // Unpriced slots hold 0, so the zero check changes
                                                    // nothing and the result is the plain sum; for
                                                    // example, slots [7.5, 0, 2] give 9.5.
                                                    for (allS in 0 until add_price.size) {
                                                        TotalPreg = if (TotalPreg == 0f) {
                                                            add_price[allS]
                                                        } else {
                                                            TotalPreg + add_price[allS]
                                                        }
                                                    }
                                                    madd_price = TotalPreg;
                                                    // Both totals add the same additions total to their
                                                    // own base; for example, mprice 10 and madd_price
                                                    // 9.5 give total_price 19.5.
                                                    total_price = mprice + madd_price;
                                                    discounttotal_price = mdiscountprice + madd_price;
                                                    Log.d("TAG", "discounttotal_price1: " + discounttotal_price);
                                                    // The broadcast is delivered only inside this
                                                    // process, so receivers of "price_local" can read
                                                    // the new totals. It is sent once for each priced
                                                    // additional, not once per pass.
                                                    val intent = Intent("price_local")
                                                    LocalBroadcastManager.getInstance(context).sendBroadcast(intent)
                                                    // Stops at the first price entry for the selected
                                                    // size, so later entries with the same sizeId are
                                                    // ignored.
                                                    break
                                                }
                                            }
                                        } else {
                                            // Without variants, the first price entry is always
                                            // used, so additionalPrices must hold at least one
                                            // entry.
                                            add_price[i] = add_group_list!!.get(i).additionals!!.get(j).additionalPrices!![0].price.toFloat() * add_group_list!!.get(i).additionals!!.get(j).additionalQty!!
                                            var TotalPreg = 0f
                                            for (allS in 0 until add_price.size) {
                                                TotalPreg = if (TotalPreg == 0f) {
                                                    add_price[allS]
                                                } else {
                                                    TotalPreg + add_price[allS]
                                                }
                                            }
                                            madd_price = TotalPreg;
                                            total_price = mprice + madd_price;
                                            discounttotal_price = mdiscountprice + madd_price;
                                            Log.d("TAG", "discounttotal_price: " + discounttotal_price);
                                            val intent = Intent("price_local")
                                            LocalBroadcastManager.getInstance(context).sendBroadcast(intent)
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                additional_view.visibility = View.GONE
                additional_list.visibility = View.VISIBLE

                Log.i("TAG", "onReceive: " + additional!!.get(0)!!.additionalGroups!!.size)

                if (additional!!.get(0)!!.additionalGroups != null) {

                    add_sub_group_adapter = AddSubItemAdapter(this, add_group_list, store_id, add_group_list, this@AdditionalActivity)
                    additional_list!!.adapter = add_sub_group_adapter
                    add_img_view.visibility = View.GONE
                    more_beans_view.visibility = View.GONE
                    Log.i("TAG", "onResponse: " + additional!!.get(0)!!.additionalGroups!!.size)
                }

            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
    /**
     * These fields live in the companion, so one copy is shared by every instance of this activity
     * and lasts for the life of the process, not for one screen.
     */
    companion object {
        private var discounttotal_price = 0f
        private var grinder_id = 0
        private var madd_price = 0f
        private var mdiscountprice = 0f
        private var mprice = 0f
        private var size_id = 0
        private var size_pos = 0
        private var total_price = 0f
        private var add_group_list: ArrayList<AdditionalList.AdditionalSortGroups> = ArrayList()
        private var add_price: ArrayList<Float> = ArrayList()
    }

}
