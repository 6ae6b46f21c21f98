/*
 * Shows the device's phone contacts in a searchable list. onCreate wires the views and calls
 * EnableRuntimePermission, which either loads contacts at once or asks for READ_CONTACTS and loads
 * when the grant arrives. Loading shows a non-cancelable progress dialog and reads phone rows on a
 * background thread. It normalizes and de-duplicates the numbers into localContacts, then on the
 * UI thread copies them into localContactsFiltered and attaches an adapter over that list. Each
 * edit of the search box rebuilds localContactsFiltered in place from localContacts and refreshes
 * the adapter, which holds the same list object.
 */
package com.cs.oregano.Activities

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.database.Cursor
import android.graphics.Color
import android.graphics.Point
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.provider.ContactsContract
import android.text.TextUtils
import android.util.Log
import android.view.WindowManager
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.cs.oregano.Adapters.AddContactAdapter
import com.cs.oregano.Constants
import com.cs.oregano.Models.Contacts
import com.cs.oregano.Models.LocalContacts
import com.cs.oregano.R
import com.cs.oregano.Utils.LanguagePreferences
import com.cs.oregano.Utils.afterTextChanged

import java.util.ArrayList
import java.util.Locale

class ContactListActivity : AppCompatActivity() {
    /**
     * Request code passed to requestPermissions and matched again in onRequestPermissionsResult.
     */
    val RequestPermissionCode = 1
    private val READ_CONTACTS_PERMS = arrayOf(Manifest.permission.READ_CONTACTS)
    /**
     * Numbers held here count as already present and are kept out of the device list during
     * loading.
     */
    private val contacts = ArrayList<Contacts.UserList>()
    /**
     * Every normalized device entry, the fixed source that each search pass filters from.
     */
    private val localContacts = ArrayList<LocalContacts>()
    /**
     * The list object given to mAdapter, so it must be cleared and refilled in place rather than
     * replaced.
     */
    private val localContactsFiltered = ArrayList<LocalContacts>()
    var cursor: Cursor? = null
    lateinit var context: Context
    lateinit var mAdapter: AddContactAdapter
    lateinit var cancel: TextView
    lateinit var search: EditText
    lateinit var contactsList: RecyclerView
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_contact_list)

        context=this

        cancel = findViewById(R.id.cancel)
        search = findViewById(R.id.ed_search)
        contactsList = findViewById(R.id.contactsList)

        cancel.setOnClickListener {
            finish()
        }

        EnableRuntimePermission()

        search.afterTextChanged {
            val s = it.toString()

            localContactsFiltered.clear()

            for (i in 0 until localContacts.size) {
                // Names match case-insensitively; numbers match as raw substrings of the
                // normalized form. Typing "050" therefore misses a stored "501234567", because
                // loading dropped the leading 0. An empty query matches every entry.
                if (localContacts[i].name!!.toLowerCase(Locale.getDefault())
                        .contains(s.toLowerCase(Locale.getDefault())) || localContacts[i].phoneNumber!!.contains(s)
                ) {
                    localContactsFiltered.add(localContacts[i])
                }
            }

            // No match: offer the typed number itself as an entry
            if (localContactsFiltered.size == 0) {
                // "501234567" (nine digits) qualifies. An empty query fails the length check.
                if (TextUtils.isDigitsOnly(s) && s.length >= 9) {
                    val contacts = LocalContacts()
                    contacts.phoneNumber = s
                    contacts.name = "-"
                    contacts.image = ""
                    localContactsFiltered.add(contacts)
                }
            }

            // mAdapter is only created when loading finds at least one contact, which is the same
            // condition checked here.
            if (canAccessContact()) {
                if (localContacts.size != 0) {
                    mAdapter.notifyDataSetChanged()
                }
            }
        }

        search.imeOptions = EditorInfo.IME_ACTION_SEARCH
        // The search action only hides the keyboard and consumes the event; filtering already
        // happens as the text changes. Other actions return false so default handling continues.
        search.setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                Constants.hideKeyboard(this)
                return@setOnEditorActionListener true
            }
            false
        }

    }

    fun EnableRuntimePermission() {
        // Below API 23, permissions are granted at install, so contacts load directly. Otherwise
        // the load waits for onRequestPermissionsResult.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (canAccessContact()) {
                GetContactsIntoArrayList()
            } else {
                requestPermissions(READ_CONTACTS_PERMS, RequestPermissionCode)
            }
        } else {
            GetContactsIntoArrayList()
        }
    }

    private fun canAccessContact(): Boolean {
        return hasPermission(Manifest.permission.READ_CONTACTS)
    }

    private fun hasPermission(perm: String): Boolean {
        return PackageManager.PERMISSION_GRANTED == ActivityCompat.checkSelfPermission(this, perm)
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        when (requestCode) {
            // Only one permission is requested, so only the first result is checked; an empty
            // array counts as a refusal.
            RequestPermissionCode -> if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                GetContactsIntoArrayList()
            } else {
                Toast.makeText(
                    this, "Read Contacts permission rejected, unable to access CONTACTS.",
                    Toast.LENGTH_LONG
                ).show()
            }
        }
    }

    /**
     * The dialog stays up until the UI-thread block below dismisses it. It cannot be cancelled, so
     * the user waits for the whole query.
     */
    fun GetContactsIntoArrayList() {


        val builder = AlertDialog.Builder(context)
        val inflater = layoutInflater

        val defaultLang = LanguagePreferences(this).Language()
        // Any language value other than "En" gets the alternate progress layout.
        val view = if(defaultLang.equals("En")){
            inflater.inflate(R.layout.progress_bar_alert, null)
        }
        else{
            inflater.inflate(R.layout.progress_bar_alert_ar, null)
        }
        builder.setView(view)
        builder.setCancelable(false)
        val dialog = builder.create()

        // show can fail if the activity's window is no longer valid; the error is only logged and
        // loading continues.
        try {
            dialog.show()
        } catch (e: WindowManager.BadTokenException) {
            Log.e("WindowManagerBad ", e.toString())
        }
        val lp = WindowManager.LayoutParams()
        val window = dialog.window
        window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        lp.copyFrom(window.attributes)
        // Dialog takes 45% of the screen width and wraps its height
        val display = this.windowManager.defaultDisplay
        val size = Point()
        display.getSize(size)
        val width = size.x
        lp.width = (width * 0.45).toInt()
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT


        window.attributes = lp

        // The query and normalization loop run off the main thread, and only the adapter setup is
        // posted back with runOnUiThread.
        Thread {
            // No projection or selection, so every phone row is returned with all columns. A
            // contact with several numbers yields several rows.
            cursor = contentResolver.query(
                ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
                null, null, null
            )

        // nums starts with the known numbers and grows with each accepted one, so the contains
        // checks below drop both kinds of duplicates.
        val nums = ArrayList<String>()
        for (i in 0 until contacts.size) {
            nums.add(contacts[i].phoneNumber!!)
        }
        // Each number is stripped of "+" and spaces, then reduced to a local form. For example,
        // "+966 50 123 4567" becomes "501234567", and "0501234567" also becomes "501234567".
        // Numbers starting with any other digit are skipped entirely. Numbers already held in
        // contacts, or already taken from an earlier device entry, are left out.
        while (cursor!!.moveToNext()) {
            val name = cursor!!.getString(
                cursor!!.getColumnIndex(ContactsContract.PhoneLookup.DISPLAY_NAME)
            )
            var phoneNumber = cursor!!.getString(cursor!!.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER))
            val image = cursor!!.getString(cursor!!.getColumnIndex(ContactsContract.CommonDataKinds.Phone.PHOTO_URI))
            phoneNumber = phoneNumber.replace("+", "").replace(" ", "")
            // Normalize to the local form without leading "0" or country code "966"
            if (phoneNumber.startsWith("0", true)) {
                phoneNumber = phoneNumber.substring(1)
                if (!nums.contains(phoneNumber)) {
                    nums.add(phoneNumber)
                    val contacts = LocalContacts()
                    contacts.name = name
                    contacts.phoneNumber = phoneNumber
                    contacts.image = image
                    localContacts.add(contacts)
                }
            } else if (phoneNumber.startsWith("966", true)) {
                phoneNumber = phoneNumber.substring(3)
                if (!nums.contains(phoneNumber)) {
                    nums.add(phoneNumber)
                    val contacts = LocalContacts()
                    contacts.name = name
                    contacts.phoneNumber = phoneNumber
                    contacts.image = image
                    localContacts.add(contacts)
                }
            } else if (phoneNumber.startsWith("5", true)) {
                if (!nums.contains(phoneNumber)) {
                    nums.add(phoneNumber)
                    val contacts = LocalContacts()
                    contacts.name = name
                    contacts.phoneNumber = phoneNumber
                    contacts.image = image
                    localContacts.add(contacts)
                }
            }
        }
        cursor!!.close()
        runOnUiThread {
        // A finishing activity gets no adapter or alert.
        if (isFinishing) return@runOnUiThread
        if (localContacts.size > 0) {
            localContactsFiltered.addAll(localContacts)
            mAdapter = AddContactAdapter(this@ContactListActivity, localContactsFiltered,this)
            val layoutManager: LinearLayoutManager =
                LinearLayoutManager(this@ContactListActivity)
            // A one-span grid lays the rows out as a single column.
            contactsList.layoutManager = GridLayoutManager(this, 1)
            contactsList.adapter = mAdapter
        } else {
            // Shown when no device number survived normalization and de-duplication.
            Constants.showOneButtonAlertDialog(
                "No contacts found.",
                resources.getString(R.string.app_name),
                resources.getString(R.string.ok), this
            )
        }
        // Runs after either branch, closing the progress dialog opened at the start.
        dialog.dismiss()
        }
        }.start()
    }
}
