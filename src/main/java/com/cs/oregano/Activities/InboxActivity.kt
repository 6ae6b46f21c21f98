/*
 * Shows a paged list of inbox notifications under a horizontal row of filter chips, loaded from
 * the server ten rows at a time. onCreate picks the layout by language, reads the starting filter
 * and the back-navigation flag from the intent, and starts the first InboxApi load. A scroll
 * listener starts further loads as the user reaches the last loaded row. Each InboxApi builds its
 * JSON body from page_no, page_size and the shared filterId, shows a progress dialog, and appends
 * the returned rows to inboxSearchList in its callback. A 403 reply leads to RefreshTokenApi,
 * which saves new tokens and then calls serviceCall to repeat the inbox request, while a 401 reply
 * starts a logout.
 */
package com.cs.oregano.Activities

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.Point
import android.graphics.drawable.ColorDrawable
import android.os.AsyncTask
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.cs.oregano.Adapters.InboxFilterListAdapter
import com.cs.oregano.Adapters.InboxListAdapter
import com.cs.oregano.MainActivity
import com.cs.oregano.Models.InboxFilterList
import com.cs.oregano.Models.InboxList
import com.cs.oregano.Models.InboxSearchList
import com.cs.oregano.Models.RefreshTokenList
import com.cs.oregano.R
import com.cs.oregano.Rest.APIInterface
import com.cs.oregano.Rest.ApiClient
import com.cs.oregano.Utils.LanguagePreferences
import com.cs.oregano.Utils.UserPreferences
import com.cs.oregano.Widgets.LogoutAsyncTask
import com.cs.oregano.Widgets.NetworkUtil

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody.Companion.toRequestBody

import org.json.JSONException
import org.json.JSONObject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * The paging fields below are plain properties that the scroll listener and the Retrofit callbacks
 * both read and write; Retrofit delivers these callbacks on the main thread, so they do not run at
 * the same time.
 */
class InboxActivity : AppCompatActivity(){

    lateinit var context: Context
    lateinit var inbox_list: RecyclerView
    lateinit var filter_list: RecyclerView
    lateinit var back_btn: ImageView
    lateinit var madapter: InboxListAdapter

    lateinit var txt_no_record_found: TextView
    /**
     * One-based page index sent as PageNumber. The scroll listener raises it before each further
     * load, and nothing in this class lowers it again.
     */
    var page_no: Int=1
    /**
     * Rows asked for per request. The scroll check also uses it to work out how many rows the
     * fetched pages cover.
     */
    var page_size: Int=10
    /**
     * Total row count reported by the server. It stays 0 until a page with rows arrives, and while
     * it is 0 the check page_no * page_size < no_of_rows is false, so no further page can be
     * requested.
     */
    var no_of_rows: Int=0
    /**
     * Starts at 8 so that the first page of ten rows (indices 0 to 9) can start page 2 once row 9
     * is visible. After each load it holds the row that started that load, so the same row cannot
     * start a second request.
     */
    var lastvisibleposition: Int=8
    var lastVisibleItem: Int =0
    lateinit var mfilterAdapter: InboxFilterListAdapter
    /**
     * Rows gathered across all pages. Only onCreate clears it, so each response adds to the rows
     * already shown.
     */
    var inboxSearchList = ArrayList<InboxSearchList>()
    /**
     * Chip entries for filter_list. They are rebuilt only while loading is still true.
     */
    var inboxFilterList: ArrayList<InboxFilterList>? = ArrayList<InboxFilterList>()
    /**
     * Stays true until the first successful response, so only that response builds the filter
     * chips and later pages leave the chip row alone.
     */
    var loading = true

    /**
     * Set from the navigateToMain extra. It decides whether the back button restarts MainActivity
     * or only closes this screen.
     */
    var mainactivtiy_boolean=false
    /**
     * filterId lives in the companion object, so there is a single value shared by every instance
     * of this activity, and prepareInboxJson reads it on each request.
     */
    companion object {
        var filterId=0
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        context= this
        val lang = LanguagePreferences(context).Language()
        // The match is case-sensitive, so any value other than exactly "En" gets the Arabic
        // layout.
        if (lang.equals("En", ignoreCase = false)) {
            setContentView(R.layout.activity_inbox)
        } else {
            setContentView(R.layout.activity_inbox_ar)
        }
        // Lists and the shared filterId are reset so that nothing left from an earlier instance of
        // this activity shows up or gets sent with the first request.
        inboxSearchList.clear()
        inboxFilterList!!.clear()
        filterId=0
        try {
            // filterId picks the filter sent with the first request. When the extra is absent it
            // stays 0, the same id the "All" entry uses.
            filterId = intent.getIntExtra("filterId",0)
            // Defaults to false, which makes back behave as a plain finish.
            mainactivtiy_boolean = intent.getBooleanExtra("navigateToMain", false)
        } catch (e: Exception) {
        }

        back_btn = findViewById<ImageView>(R.id.back_btn)
        inbox_list=this.findViewById(R.id.inbox_list)
        filter_list=this.findViewById(R.id.filter_list)
        txt_no_record_found=this.findViewById(R.id.txt_no_record_found)

        back_btn.setOnClickListener {
            finish()
        }
        // With the flag set, MainActivity becomes the root of a fresh task, and CLEAR_TASK removes
        // the screens that were below this one.
        back_btn.setOnClickListener {
            if (mainactivtiy_boolean) {
                val intent = Intent(this, MainActivity::class.java)
                intent.flags =
                    Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
                startActivity(intent)
                finish()
            }
            else{
                finish()
            }
            finish()
        }
        // The request is only queued here. Its callback arrives after onCreate has returned, so
        // the layout managers set below are already in place when the adapters are attached.
        InboxApi().execute()
        val layoutManagerFilter = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        filter_list.layoutManager=layoutManagerFilter
        val linearLayoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        inbox_list.layoutManager = linearLayoutManager
        //recycler view scroller
        inbox_list.addOnScrollListener(object : RecyclerView.OnScrollListener() {

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition()
                // Paging fires only when three things hold: the last visible row has moved past
                // the position that fired the previous load, it is the final row loaded so far,
                // and the pages fetched so far do not yet cover no_of_rows. With no_of_rows 25,
                // page 1 gives 10 < 25 and loads page 2, page 2 gives 20 < 25 and loads page 3,
                // and page 3 gives 30 > 25, so loading stops.
                if (lastvisibleposition < lastVisibleItem && lastVisibleItem == inboxSearchList.size -1 && page_no * page_size < no_of_rows) {

                        // The page number is raised before execute, because InboxApi reads page_no
                        // in onPreExecute when it builds its body.
                        page_no = page_no + 1
                        InboxApi().execute()
                        // Remembers the row that started this load. With 20 rows loaded, the value
                        // becomes 19, and only row 29 of a later page can pass the check next.
                        lastvisibleposition = lastVisibleItem

                }
            }
        })
    }

    /**
     * Builds the inbox request body. For page 2 with filterId 3 it holds PageNumber 2, PageSize
     * 10, FilterId 3, and the fixed FlagId and RequestBy values. A JSONException is only logged,
     * so the caller still receives the fields that were added.
     */
    private fun prepareInboxJson() : String {
        val postdata = JSONObject()
        try {
            postdata.put("PageNumber", page_no)
            postdata.put("PageSize", page_size)
            postdata.put("FlagId", 1)
            postdata.put("FilterId", filterId)
            postdata.put("RequestBy", 2)

        } catch (e: JSONException) {
            e.printStackTrace()
        }
        Log.i("TAG", "prepareInboxJson: $postdata")
        return postdata.toString()
    }

    /**
     * Checks connectivity through the status string from NetworkUtil before starting InboxApi.
     * When offline it shows a localized toast and sends no request. RefreshTokenApi calls it after
     * saving new tokens.
     */
    fun serviceCall() {
        // check for network connection
        if (NetworkUtil.getConnectivityStatusString(this)
                .equals("Not connected to Internet", ignoreCase = true)
        ) {
            if (LanguagePreferences(this).Language().equals("En", ignoreCase = true)) {
                Toast.makeText(applicationContext, R.string.str_connection_error, Toast.LENGTH_SHORT).show()
            } else {
                Toast.makeText(applicationContext, R.string.str_connection_error_ar, Toast.LENGTH_SHORT).show()
            }
        } else {
            InboxApi().execute()
        }
    }

    @SuppressLint("StaticFieldLeak")
    private inner class InboxApi : AsyncTask<String, Int, String>() {
        var inputStr: String? = null
        var customDialog: AlertDialog? = null
        override fun onPreExecute() {
            super.onPreExecute()
            // The body is built when the task starts, so it carries the page_no and filterId that
            // are current at that moment.
            inputStr = prepareInboxJson()
            val dialogBuilder = AlertDialog.Builder(
                this@InboxActivity
            )
            val inflater = layoutInflater
            var dialogView: View? = null
            dialogView = inflater.inflate(
                if (LanguagePreferences(this@InboxActivity).Language()
                        .equals(
                            "En",
                            ignoreCase = false
                        )
                ) R.layout.progress_bar_alert else R.layout.progress_bar_alert_ar, null
            )
            dialogBuilder.setView(dialogView)
            dialogBuilder.setCancelable(false)
            customDialog = dialogBuilder.create()
            try {
                // show() throws BadTokenException when the activity window is no longer valid.
                // Catching it lets the task go on, and the window setup below then runs on the
                // dialog that was created.
                customDialog!!.show()
            } catch (e: WindowManager.BadTokenException) {
                Log.e("WindowManagerBad ", e.toString())
            }
            val layoutParams = WindowManager.LayoutParams()
            val window = customDialog!!.window
            window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            layoutParams.copyFrom(window.attributes)
            val display = windowManager.defaultDisplay
            val size = Point()
            display.getSize(size)
            // The dialog takes 45% of the screen width, for example 486 px on a screen 1080 px
            // wide, and its height fits its content.
            val width = (size.x * 0.45).toInt()
            layoutParams.width = width
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT
            window.attributes = layoutParams
        }

        /**
         * Only queues the call and returns null at once. The real work happens in the callback,
         * which also closes the dialog that onPreExecute opened.
         */
        override fun doInBackground(vararg strings: String): String? {
            val apiService = ApiClient.client!!.create(APIInterface::class.java) //APIInterface interface name
            val body = inputStr!!.toRequestBody("application/json".toMediaTypeOrNull())
            val inboxCall = apiService.getInbox(body)
            inboxCall!!.enqueue(object : Callback<InboxList?> {
                override fun onResponse(call: Call<InboxList?>, response: Response<InboxList?>) {
                    Log.d("TAG", "inbox: $response")
                    if (response.isSuccessful) {
                        val list = response.body()
                        // A successful HTTP reply can still carry status false. In that case the
                        // server's message is shown in the user's language and the lists stay as
                        // they were.
                        if(list!!.status) {
                            if (loading) {
                                loading = false
                                inboxFilterList!!.clear()
                                // The "All" entry with id 0 is added in front only when the server
                                // sends at least one filter. With no filters, the chip row gets an
                                // empty adapter.
                                if (list.data!!.filters!!.size != 0) {
                                    val inboxFilterList1 = InboxFilterList()
                                    inboxFilterList1.filterAr = "" + resources.getString(R.string.all_ar)
                                    inboxFilterList1.filterEn = "" + resources.getString(R.string.all)
                                    inboxFilterList1.id = 0
                                    inboxFilterList!!.add(inboxFilterList1)
                                    for (i in 0 until list.data!!.filters!!.size) {
                                        val inboxFilterList2 = InboxFilterList()
                                        inboxFilterList2.filterAr = list.data!!.filters!![i]!!.filterAr!!
                                        inboxFilterList2.filterEn = list.data!!.filters!![i]!!.filterEn!!
                                        inboxFilterList2.id = list.data!!.filters!![i]!!.id
                                        inboxFilterList!!.add(inboxFilterList2)
                                    }
                                }

                                // The chip adapter is created once, inside the first-response
                                // block, and is never replaced by later pages.
                                mfilterAdapter = InboxFilterListAdapter(this@InboxActivity, inboxFilterList)
                                filter_list.adapter = mfilterAdapter

                            }
                            // Each notification is copied into a new InboxSearchList and appended.
                            // no_of_rows is overwritten on every row, so the last row's
                            // totalRowCount is the one kept, and a page with no rows leaves it
                            // unchanged.
                            for (i in 0 until list.data!!.notification!!.size) {
                                val inboxSearchList1 = InboxSearchList()
                                inboxSearchList1.inbox_pn_type = list.data!!.notification!![i]!!.pNType
                                inboxSearchList1.inbox_img = list.data!!.notification!![i]!!.image!!
                                inboxSearchList1.inbox_icon = list.data!!.notification!![i]!!.icon!!
                                inboxSearchList1.inbox_msg = list.data!!.notification!![i]!!.messageEn!!
                                inboxSearchList1.inbox_msgAr = list.data!!.notification!![i]!!.messageAr!!
                                inboxSearchList1.inbox_scheduleDate = list.data!!.notification!![i]!!.scheduleDate!!
                                inboxSearchList.add(inboxSearchList1)
                                no_of_rows= list.data!!.notification!![i]!!.totalRowCount
                            }
                            // The empty-state text follows the whole gathered list, not just this
                            // page, so an empty later page does not bring it back.
                            if(inboxSearchList.size==0){
                                txt_no_record_found.visibility=View.VISIBLE
                            }
                            else{
                                txt_no_record_found.visibility=View.GONE
                            }

                            // Moves the view to ten rows from the end, the first row of the page
                            // just added. With 20 rows loaded, it scrolls to position 10, which
                            // keeps the user's place after the adapter is replaced below.
                            if(inboxSearchList.size!=0){
                                //scroll to down when load more data
                                inbox_list.layoutManager!!.scrollToPosition(inboxSearchList.size-10)
                            }
                            // A new adapter is built over the whole gathered list on every
                            // response. This resets the scroll position, which is why the scroll
                            // above is needed.
                            madapter = InboxListAdapter(this@InboxActivity, inboxSearchList,this@InboxActivity)
                            inbox_list.adapter = madapter
                        } else {
                            val messageEn = list.messageEn
                            if (LanguagePreferences(this@InboxActivity).Language().equals("En",
                                    ignoreCase = true)) {
                                Toast.makeText(this@InboxActivity, messageEn, Toast.LENGTH_SHORT).show()
                            } else {
                                Toast.makeText(this@InboxActivity, list.messageAr, Toast.LENGTH_SHORT).show()
                            }

                        }
                    } else if (response.code() == 403) {
                        // On a 403 reply the token refresh runs only when the device is online.
                        // Offline, the user sees only a connection error and no retry happens.
                        if (NetworkUtil.getConnectivityStatusString(this@InboxActivity)
                                .equals("Not connected to Internet", ignoreCase = true)
                        ) {
                            if (LanguagePreferences(this@InboxActivity).Language()
                                    .equals("En", ignoreCase = true)
                            ) {
                                Toast.makeText(
                                    this@InboxActivity,
                                    R.string.str_connection_error,
                                    Toast.LENGTH_SHORT
                                ).show()
                            } else {
                                Toast.makeText(
                                    this@InboxActivity,
                                    R.string.str_connection_error_ar,
                                    Toast.LENGTH_SHORT
                                ).show()
                            }
                        } else {
                            // RefreshTokenApi ends in serviceCall, which repeats this request with
                            // the same page_no and filterId.
                            RefreshTokenApi().execute()
                        }
                    }else if (response.code() == 401) {
                        // A 401 reply hands over to LogoutAsyncTask, and this screen does nothing
                        // more.
                        LogoutAsyncTask(this@InboxActivity).execute()
                    } else {
                        // Any other HTTP status shows the localized cannot-reach-server message.
                        Log.i("TAG", "onrespon: ")
                        if (LanguagePreferences(this@InboxActivity).Language()
                                .equals("En", ignoreCase = true)
                        ) {
                            Toast.makeText(
                                this@InboxActivity,
                                R.string.cannot_reach_server,
                                Toast.LENGTH_SHORT
                            ).show()
                        } else {
                            Toast.makeText(
                                this@InboxActivity,
                                R.string.cannot_reach_server_ar,
                                Toast.LENGTH_SHORT
                            ).show()
                        }
                    }
                    // Every response branch ends here. The isDestroyed check keeps the code from
                    // touching a dialog whose activity is already gone.
                    if (customDialog != null && !isDestroyed) {
                        customDialog!!.dismiss()
                    }
                }

                // Runs when no HTTP reply arrived at all. The connectivity status picks between
                // the offline message and the server-unreachable message.
                override fun onFailure(call: Call<InboxList?>, t: Throwable) {
                    if (NetworkUtil.getConnectivityStatusString(this@InboxActivity)
                            .equals("Not connected to Internet", ignoreCase = true)
                    ) {
                        if (LanguagePreferences(this@InboxActivity).Language()
                                .equals("En", ignoreCase = true)
                        ) {
                            Toast.makeText(
                                this@InboxActivity,
                                R.string.str_connection_error,
                                Toast.LENGTH_SHORT
                            ).show()
                        } else {
                            Toast.makeText(
                                this@InboxActivity,
                                R.string.str_connection_error_ar,
                                Toast.LENGTH_SHORT
                            ).show()
                        }
                    } else {
                        if (LanguagePreferences(this@InboxActivity).Language()
                                .equals("En", ignoreCase = true)
                        ) {
                            Toast.makeText(
                                this@InboxActivity,
                                R.string.cannot_reach_server,
                                Toast.LENGTH_SHORT
                            ).show()
                        } else {
                            Toast.makeText(
                                this@InboxActivity,
                                R.string.cannot_reach_server_ar,
                                Toast.LENGTH_SHORT
                            ).show()
                        }
                    }
                    Log.i("TAG", "onFailure: $t")
                    // Closes the progress dialog on failure as well, so the non-cancelable dialog
                    // does not stay on screen.
                    if (customDialog != null) {
                        customDialog!!.dismiss()
                    }

                }
            })
            return null
        }
    }

    /*

    Refresh Token Api
    */
    @SuppressLint("StaticFieldLeak")
    private inner class RefreshTokenApi : AsyncTask<String, Int, String>() {
        var inputStr: String? = null
        /**
         * Uses the AppCompat AlertDialog, unlike InboxApi. It shows the same 45%-wide progress
         * dialog while the refresh call runs.
         */
        var customDialog: androidx.appcompat.app.AlertDialog? = null
        override fun onPreExecute() {
            super.onPreExecute()
            // prepareRefreshTokenJson returns an empty JSON object, so the request carries only
            // the stored refresh token passed below.
            inputStr = prepareRefreshTokenJson()
            // All of the dialog setup sits inside this try. If any step throws, customDialog may
            // stay null, which is why the callbacks check it before dismissing.
            try {
                val dialogBuilder =
                    androidx.appcompat.app.AlertDialog.Builder(context!!)
                val inflater = layoutInflater
                val dialogView: View =
                    inflater.inflate(if (LanguagePreferences(this@InboxActivity)
                            .Language()
                            .equals("En", ignoreCase = false)
                    ) R.layout.progress_bar_alert else R.layout.progress_bar_alert_ar, null)
                dialogBuilder.setView(dialogView)
                dialogBuilder.setCancelable(false)
                customDialog = dialogBuilder.create()
                try {
                    customDialog!!.show()
                } catch (e: WindowManager.BadTokenException) {
                    Log.e("WindowManagerBad ", e.toString())
                }
                val layoutParams = WindowManager.LayoutParams()
                val window = customDialog!!.window
                window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                layoutParams.copyFrom(window.attributes)
                val display = windowManager.defaultDisplay
                val size = Point()
                display.getSize(size)
                val width = (size.x * 0.45).toInt()
                layoutParams.width = width
                layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT
                window.attributes = layoutParams
            } catch (e: Exception) {
            }
        }

        override fun doInBackground(vararg strings: String): String? {
            val apiService = ApiClient.client!!.create(APIInterface::class.java) //APIInterface interface name
            // The stored refresh token is passed to getRefreshToken as a separate argument, next
            // to the JSON body.
            val refreshToken = UserPreferences(this@InboxActivity).refreshToken()
            val body = inputStr!!.toRequestBody("application/json".toMediaTypeOrNull())
            val inboxCall = apiService.getRefreshToken(refreshToken!!, body)
            inboxCall!!.enqueue(object : Callback<RefreshTokenList?> {
                override fun onResponse(
                    call: Call<RefreshTokenList?>,
                    response: Response<RefreshTokenList?>
                ) {
                    if (response.isSuccessful) {
                        val list = response.body()
                        // With status false nothing is shown and no retry happens. Only the dialog
                        // is closed below.
                        if (list!!.status) {
                            try {
                                val userPreferences = UserPreferences(this@InboxActivity)
                                // Saves the new refresh and auth tokens before serviceCall, so the
                                // repeated inbox request is started only after the new pair has
                                // been stored.
                                userPreferences.TokenData(
                                    list.data!!.refreshToken!!,
                                    list.data!!.authToken!!
                                )
                                serviceCall()
                            } catch (e: Exception) {
                            }
                        }
                    } else {
                        Log.i("TAG", "onrespon: ")
                        try {
                            // A 401 here means the refresh itself was refused, so the user is
                            // logged out instead of being shown an error.
                            if (response.code() == 401) {
                                LogoutAsyncTask(this@InboxActivity).execute()
                            } else if (LanguagePreferences(context)
                                    .Language()
                                    .equals("En", ignoreCase = true)
                            ) {
                                Toast.makeText(
                                    this@InboxActivity,
                                    R.string.cannot_reach_server,
                                    Toast.LENGTH_SHORT
                                ).show()
                            } else {
                                Toast.makeText(
                                    context,
                                    R.string.cannot_reach_server_ar,
                                    Toast.LENGTH_SHORT
                                ).show()
                            }
                        } catch (e: Exception) {
                        }
                    }
                    // Closes the refresh dialog whatever the outcome. The dialog opened by the
                    // repeated inbox request is a separate one, owned by that InboxApi.
                    if (customDialog != null) {
                        customDialog!!.dismiss()
                    }
                }

                // Same offline-versus-server choice as the inbox failure path, wrapped in try so
                // that a toast error cannot stop the dialog from being dismissed.
                override fun onFailure(call: Call<RefreshTokenList?>, t: Throwable) {
                    try {
                        if (NetworkUtil.getConnectivityStatusString(this@InboxActivity)
                                .equals("Not connected to Internet", ignoreCase = true)
                        ) {
                            if (LanguagePreferences(context).Language()
                                    .equals("En", ignoreCase = true)
                            ) {
                                Toast.makeText(
                                    this@InboxActivity,
                                    R.string.str_connection_error,
                                    Toast.LENGTH_SHORT
                                ).show()
                            } else {
                                Toast.makeText(
                                    context,
                                    R.string.str_connection_error_ar,
                                    Toast.LENGTH_SHORT
                                ).show()
                            }
                        } else {
                            if (LanguagePreferences(context).Language()
                                    .equals("En", ignoreCase = true)
                            ) {
                                Toast.makeText(
                                    this@InboxActivity,
                                    R.string.cannot_reach_server,
                                    Toast.LENGTH_SHORT
                                ).show()
                            } else {
                                Toast.makeText(
                                    context,
                                    R.string.cannot_reach_server_ar,
                                    Toast.LENGTH_SHORT
                                ).show()
                            }
                        }
                    } catch (e: Exception) {
                    }
                    Log.i("TAG", "onFailure: $t")
                    if (customDialog != null) {
                        customDialog!!.dismiss()
                    }
                }
            })
            return null
        }
    }
    /**
     * Builds the refresh request body, which is always an empty JSON object because no fields are
     * put into it.
     */
    private fun prepareRefreshTokenJson() : String {
        val postdata = JSONObject()
        Log.i("TAG", "prepareRefreshTokenJson: $postdata")
        return postdata.toString()
    }
}
