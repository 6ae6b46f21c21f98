package com.cs.oregano.Widgets

import android.app.Activity
import android.content.Intent
import android.os.AsyncTask

import com.cs.oregano.Activities.SignInActivity
import com.cs.oregano.Utils.UserPreferences

/**
 * The forced logout that follows an HTTP 401: the server no longer accepts the stored session, so
 * no logout request is sent. The stored user data and both tokens are cleared, and the sign-in
 * screen starts as the root of a new task, so Back cannot return to the signed-in screens. Some
 * callers hand over a nullable activity; a null one throws.
 */
class LogoutAsyncTask(private val activity: Activity?) : AsyncTask<String, Int, String>() {

    override fun doInBackground(vararg params: String?): String? {
        UserPreferences(activity!!).clearData()
        UserPreferences(activity).clearTokenData()
        return null
    }

    override fun onPostExecute(result: String?) {
        super.onPostExecute(result)
        val intent = Intent(activity!!, SignInActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
        activity.startActivity(intent)
    }
}
