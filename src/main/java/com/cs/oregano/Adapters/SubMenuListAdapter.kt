/*
 * Shows one row per main category, each with a name label and a nested vertical list of that
 * category's items. onBindViewHolder picks the label's language from LanguagePreferences. It then
 * gives the inner list a MenuListAdapter1 when delivery_boolean is true, or a MenuListAdapter
 * otherwise, both fed from the category's catlist. Tapping any row calls notifyDataSetChanged,
 * which rebinds every row and builds fresh inner adapters.
 */
package com.cs.oregano.Adapters

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.cs.oregano.Models.NewCatList
import com.cs.oregano.Models.PopupCategoryList
import com.cs.oregano.R
import com.cs.oregano.Utils.LanguagePreferences
import java.util.regex.Matcher
import java.util.regex.Pattern

class SubMenuListAdapter(var context: Context, var main_cat_list: ArrayList<NewCatList>?, var str_address: String, var store_id: Int, var store_name: String, var sectiontype: Int, var activity: Activity, var delivery_boolean: Boolean, var popupCategoryList: ArrayList<PopupCategoryList>?): RecyclerView.Adapter<SubMenuListAdapter.MyViewHolder>() {

    var pos=0
    var cardViewList: List<TextView> = ArrayList()
    var inflater: LayoutInflater
    lateinit var madapter: MenuListAdapter
    lateinit var menuadapter: MenuListAdapter1

    init {
        inflater= context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        var mView: View
        if (LanguagePreferences(context).Language().equals("En", true)) {
            mView = LayoutInflater.from(parent.context).inflate(R.layout.menu_cat_list, parent, false)
        } else {
            mView = LayoutInflater.from(parent.context).inflate(R.layout.menu_cat_list, parent, false)
        }
        return MyViewHolder(mView)
    }


    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        // cat_view is hidden at every position, including the first.
        if(position==0){
            holder.cat_view.visibility=View.GONE
        }else{
            holder.cat_view.visibility=View.GONE
        }
        // Matching is case-sensitive here, so only exactly "En" shows mainCatEn; any other value,
        // including "en", shows mainCatAr.
        if(LanguagePreferences(activity).Language().equals("En", false)){

            holder.cat_name.text=""+ main_cat_list!![position].mainCatEn
        }
        else{
            holder.cat_name.text=""+ main_cat_list!![position].mainCatAr
        }
        // Each nested RecyclerView gets its own new LayoutManager, because one LayoutManager
        // cannot be attached to two RecyclerViews at once.
        val manager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
        holder.items_list.layoutManager = manager
        // madapter and menuadapter are overwritten on every bind, so they hold only the adapter of
        // the row bound last.
        if(delivery_boolean) {
            menuadapter = MenuListAdapter1(context, main_cat_list!![position].catlist, str_address,store_id,store_name, popupCategoryList, activity)
            holder.items_list.adapter =menuadapter
        }else{
            madapter = MenuListAdapter(activity, main_cat_list!![position].catlist,main_cat_list, str_address,store_id,store_name,sectiontype, popupCategoryList,activity)
            holder.items_list.adapter =madapter
        }
    }

    override fun getItemCount(): Int {
        // Throws if main_cat_list is null, so the list must be set before the adapter is attached.
        return main_cat_list!!.size
    }



    /**
     * Title-cases each run of ASCII letters and leaves other characters as they are, e.g.
     * "mIXED-case" becomes "Mixed-Case".
     */
    private fun capitalize(capString: String?): String {
        val capBuffer = StringBuffer()
        val capMatcher: Matcher = Pattern.compile("([a-z])([a-z]*)", Pattern.CASE_INSENSITIVE).matcher(
            capString)
        while (capMatcher.find()) {
            capMatcher.appendReplacement(
                capBuffer, capMatcher.group(1).toUpperCase() + capMatcher.group(2).toLowerCase()
            )
        }
        return capMatcher.appendTail(capBuffer).toString()
    }

    inner class MyViewHolder(mView: View) : RecyclerView.ViewHolder(mView) {
        var cat_name: TextView = mView.findViewById(R.id.cat_name) as TextView
        var cat_view: View = mView.findViewById(R.id.cat_view) as View
        var items_list: RecyclerView = mView.findViewById(R.id.items_list) as RecyclerView
        init {
            mView.setOnClickListener {
                notifyDataSetChanged()
            }
        }
    }
}
