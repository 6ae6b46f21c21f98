/*
 * Searches a store's items as the user types. The store name, index name and id come from the
 * intent, and the cart count comes from preferences. Each non-empty edit of the search box
 * launches a coroutine that builds its own HTTP engine and search client, queries the named index,
 * and posts the decoded hits to the UI thread. There they fill a two-column grid. The companion
 * flag count_cart carries a pending request to open the cart across the sign-in screen: tapping
 * the count while signed out sets it, and onResume consumes it.
 */
package com.cs.oregano.Activities

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.RequiresApi
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.algolia.search.client.ClientSearch
import com.algolia.search.configuration.ConfigurationSearch
import com.algolia.search.helper.deserialize
import com.algolia.search.model.APIKey
import com.algolia.search.model.ApplicationID
import com.algolia.search.model.IndexName
import com.algolia.search.model.search.Query
import com.cs.oregano.Adapters.ItemSearchListAdapter
import com.cs.oregano.Models.ItemSearch
import com.cs.oregano.R
import com.cs.oregano.Utils.LanguagePreferences
import com.cs.oregano.Utils.UserPreferences
import com.cs.oregano.Utils.afterTextChanged
import io.ktor.client.engine.okhttp.OkHttp
import kotlinx.coroutines.GlobalScope
import okhttp3.HttpUrl.Companion.toHttpUrl
import kotlinx.coroutines.launch

class ItemSearchActivity : AppCompatActivity() {

    var store_id: Int = 0
    var str_header_name: String=""
    /**
     * Names the search index queried by search(); it comes from the intent and is not checked for
     * emptiness.
     */
    var searchIndex: String=""

    lateinit var  total_count: TextView;
    lateinit var  back_btn: ImageView;
    lateinit var  header_name: TextView;
    lateinit var  ed_search: EditText;
    lateinit var  no_record_found: TextView;
    lateinit var  items_search_list : RecyclerView;
    lateinit var  swipe_refesh : SwipeRefreshLayout
    lateinit var  mItemSearchadapter : ItemSearchListAdapter;

    companion object {
        /**
         * Lives in the companion, so the value is shared by every instance and survives this
         * activity being recreated while the process lives.
         */
        var count_cart = false
    }
    /**
     * Required because setFocusedByDefault below exists only from API 26 (O).
     */
    @RequiresApi(Build.VERSION_CODES.O)
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        if(LanguagePreferences(this).Language()=="En")
            setContentView(R.layout.itemsearch)
        else
            setContentView(R.layout.itemsearch_ar)

        // Both extras are required: a missing one makes the !! throw and onCreate fails.
        str_header_name = intent.getStringExtra("store_name")!!
        searchIndex = intent.getStringExtra("searchIndex")!!

        try {
            // getIntExtra returns 0 when the extra is absent, which is the same value the catch
            // falls back to.
            store_id = intent.getIntExtra("store_id",0)
        } catch (e: Exception) {
            store_id = 0
        }

        back_btn = findViewById(R.id.back_btn)
        header_name = findViewById(R.id.address)
        total_count = findViewById(R.id.cart_count)
        ed_search = findViewById(R.id.ed_search)
        items_search_list = findViewById(R.id.items_search_list)
        swipe_refesh = findViewById(R.id.swipe_refesh)
        var img_search : ImageView  = findViewById(R.id.img_search)

        // The refresh layout only wraps the list; pulling to refresh is turned off.
        swipe_refesh.isEnabled = false


        back_btn.setOnClickListener{
            finish()
        }
        ed_search.setFocusedByDefault(true)
        header_name.setText(""+str_header_name)

        // Subscribed users see the subscription total and others the non-subscription total; the
        // value is read once here and not refreshed on resume.
        if(LanguagePreferences(this).IsSubscribe()!!)
        total_count.setText(""+ LanguagePreferences(this).SubTotalcount())
        else
        total_count.setText(""+ LanguagePreferences(this).NonSubTotalcount())

        total_count.setOnClickListener{
            if (UserPreferences(this).checkLoginStatus()) {
                startActivity(Intent(this, CartActivity::class.java))
            } else {
                count_cart=true
                startActivity(Intent(this, SignInActivity::class.java))
            }
        }
        ed_search.afterTextChanged {
            // Clearing the box only hides the list; the old adapter stays and no search is
            // launched.
            if(it.length==0){
                items_search_list.visibility = View.GONE
            }else{
                items_search_list.visibility = View.VISIBLE
                // Each edit starts its own search in the background, and replies may arrive in any
                // order, so only a reply for the current text is shown.
                GlobalScope.launch {
                    search(it)
                }
            }
        }
    }

    /**
     * Runs off the main thread; every exception, whether from the network, the interceptor or
     * decoding, is caught below, and the grid keeps what it showed before.
     */
    suspend fun search(text_search :String) {
        try {
            // The search host is Algolia's unless the system property oregano.algolia.url names another one
            // (the backend stand-in), to which the client's requests are then sent.
            val searchUrl = System.getProperty("oregano.algolia.url")?.toHttpUrl()
            val engine = OkHttp.create {
                if (searchUrl != null) addInterceptor { chain ->
                    val url = chain.request().url.newBuilder().scheme(searchUrl.scheme).host(searchUrl.host).port(searchUrl.port).build()
                    chain.proceed(chain.request().newBuilder().url(url).build())
                }
            }
            val  index = ClientSearch(ConfigurationSearch(ApplicationID("YOUR_ALGOLIA_APP_ID"), APIKey("YOUR_ALGOLIA_API_KEY"), engine = engine)).initIndex(
                IndexName(
                    searchIndex
                )
            )

            val query = Query(query = text_search)
            // The engine is closed in finally, whether the search returns or throws, because a new
            // one is created for every call.
            val result = try { index.search(query) } finally { engine.close() }
            val  products = result.hits.deserialize(ItemSearch.serializer())
            // Every reply replaces the adapter, so a query with no hits clears earlier results.
            if(products.size!=0) Log.i("TAG", "search: " + products.size)
            run {
                runOnUiThread {
                    // Returning here drops a reply whose text no longer matches the box, e.g. a
                    // slow reply for "pi" arriving after the user typed "piz".
                    if (ed_search.text.toString() != text_search) return@runOnUiThread
                    // A fresh layout manager and adapter are installed on every accepted reply
                    // rather than updating the existing adapter.
                    val mLayoutManager = GridLayoutManager(this, 2)
                    items_search_list.layoutManager = mLayoutManager
                    mItemSearchadapter = ItemSearchListAdapter(this, products,store_id,this)
                    items_search_list.adapter = mItemSearchadapter
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onResume() {
        super.onResume()
        // The SignIn flag is cleared at once, so the cart opens at most once per sign-in, and only
        // if count_cart was pending and the user is now logged in.
        if (LanguagePreferences(this).SignIn()!!) {
            LanguagePreferences(this).SignIn(false)
            if (count_cart==true) {
                count_cart=false
                if (UserPreferences(this).checkLoginStatus()==true) {
                    startActivity(Intent(this, CartActivity::class.java))
                }
            }
        }else{
            // Without the flag, a pending cart request is dropped, so a later resume cannot open
            // the cart unexpectedly.
            count_cart=false
        }
    }

    private fun isRecordAudioPermissionGranted() {}

}
