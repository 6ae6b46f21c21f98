/*
 * Builds the settings screen shown inside MainActivity and routes every row on it to an app
 * screen, a web page, an external app or a network call. onCreateView inflates the English or
 * Arabic layout depending on the stored language and binds each view. It shows the account rows
 * only when UserPreferences reports a login, and attaches all click handlers. When a signed-out
 * user taps an account row, a companion flag records the wanted screen and SignInActivity opens;
 * onResume later consumes that flag and also refreshes the cart badge on MainActivity.navigation.
 * Logout goes from a confirmation dialog to LogoutApi, whose request body comes from
 * prepareLogoutJson.
 */
package com.cs.oregano.Fragments

import android.Manifest
import android.app.AlertDialog
import android.content.ActivityNotFoundException
import android.content.Intent
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.Point
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.AsyncTask
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.core.app.ActivityCompat
import androidx.fragment.app.Fragment

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.cs.oregano.Activities.AddressActivity
import com.cs.oregano.Activities.CarDetailsActivity
import com.cs.oregano.Activities.ChangeLanguage
import com.cs.oregano.Activities.ChangePasswordActivity
import com.cs.oregano.Activities.ContactusActivity
import com.cs.oregano.Activities.DeleteAccountActivity
import com.cs.oregano.Activities.EditProfileActivity
import com.cs.oregano.Activities.InboxActivity
import com.cs.oregano.Activities.LocationActivity
import com.cs.oregano.Activities.ManageCardActivity
import com.cs.oregano.Activities.ManualLocationActivity
import com.cs.oregano.Activities.OrderHistoryActivity
import com.cs.oregano.Activities.SignInActivity
import com.cs.oregano.Activities.SplashScreenActivity
import com.cs.oregano.Activities.ThemeColorActivity
import com.cs.oregano.Activities.WebViewActivity
import com.cs.oregano.BasicApplication
import com.cs.oregano.Constants
import com.cs.oregano.MainActivity
import com.cs.oregano.Models.CountryList
import com.cs.oregano.Models.LogoutList
import com.cs.oregano.R
import com.cs.oregano.Rest.APIInterface
import com.cs.oregano.Rest.ApiClient
import com.cs.oregano.Utils.CountryCodePreferences
import com.cs.oregano.Utils.LanguagePreferences
import com.cs.oregano.Utils.UserPreferences
import com.cs.oregano.Widgets.LogoutAsyncTask
import com.cs.oregano.Widgets.NetworkUtil
import com.google.gson.Gson
import com.lovejjfg.shadowcircle.CircleImageView

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody.Companion.toRequestBody

import org.json.JSONException
import org.json.JSONObject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Holds no state besides its bound views and the companion flags, so everything shown is rebuilt
 * each time onCreateView runs.
 */
class SettingFragment : Fragment() {
    /**
     * Assigned first in onCreateView; every findViewById below goes through it, so reading it
     * before the view is created throws for an uninitialised lateinit.
     */
    lateinit var rootView: View
    lateinit var rate_app_layout: LinearLayout
    lateinit var share_app_layout: LinearLayout
    lateinit var contact_layout: LinearLayout
    lateinit var mainlayout: LinearLayout
    lateinit var txt_header_language: TextView
    lateinit var txt_rate_app: TextView
    lateinit var txt_share: TextView
    lateinit var txt_contact: TextView
    lateinit var txt_language: TextView
    lateinit var header_name: TextView
    lateinit var txt_settings: TextView
    lateinit var txt_dr_cafe_coffee: TextView
    lateinit var language_layout: LinearLayout
    lateinit var terms_of_use: TextView
    lateinit var terms_of_sale: TextView
    lateinit var privacy_policy: TextView
    lateinit var sub_terms_condition: TextView
    lateinit var faq: TextView
    lateinit var faq_layout: RelativeLayout
    lateinit var reward_tc: TextView
    lateinit var version: TextView
    lateinit var all_right_res: TextView
    lateinit var img_facebook: ImageView
    lateinit var img_twitter: ImageView
    lateinit var img_four_square: ImageView
    lateinit var img_snapchat: ImageView
    lateinit var img_instagram: ImageView
    lateinit var main_layout: RelativeLayout
    lateinit var title_bar: RelativeLayout
    /**
     * Rows from car_layout down to theme_layout are bound in onCreateView and each gets exactly
     * one click listener there.
     */
    lateinit var car_layout: RelativeLayout
    lateinit var inbox_layout: RelativeLayout
    lateinit var manual_loc_layout: RelativeLayout
    /**
     * Bound but given no listener or visibility change in this class; manual_loc_layout is the
     * view whose visibility is set.
     */
    lateinit var manual_loc_view: View
    lateinit var manag_address_layout: RelativeLayout
    lateinit var manag_cards_layout: RelativeLayout
    lateinit var delete_account_layout: RelativeLayout
    lateinit var change_pass_layout: RelativeLayout
    lateinit var about_us_layout: RelativeLayout
    lateinit var new_room_layout: RelativeLayout
    lateinit var location_layout: RelativeLayout
    lateinit var logout_layout: RelativeLayout
    lateinit var my_order_layout: RelativeLayout
    /**
     * Shown only when signed in, together with the user name and mail texts.
     */
    lateinit var edit_icon: ImageView
    lateinit var profile_img: CircleImageView
    lateinit var delete_account_icon: ImageView
    lateinit var logout_icon: ImageView
    lateinit var profile_layout: LinearLayout
    /**
     * Its click handler follows the same sign-in redirect pattern as the other account rows, using
     * the theme_color flag.
     */
    lateinit var theme_layout: RelativeLayout

    /**
     * terms_view and privacy_terms_view are only bound; of these three views, only faq_view has
     * its visibility toggled.
     */
    lateinit var terms_view: View
    lateinit var privacy_terms_view: View
    lateinit var faq_view: View

    lateinit var user_name: TextView
    lateinit var user_mail: TextView
    /**
     * Despite its name, this view is the one item made visible only when the user is signed out.
     */
    lateinit var logout_txt: TextView
    /**
     * Does all the setup work of the screen in one pass and returns rootView; nothing is deferred
     * to onViewCreated.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        //Inflate the layout for this fragment
        rootView =
            if (LanguagePreferences(requireActivity()).Language() == "En") inflater.inflate(
                R.layout.activity_more_new, container, false
            ) else
                inflater.inflate(R.layout.activity_more_new_ar, container, false)
        // Every id looked up here must exist in both the English and the Arabic layout; a missing
        // one yields null, and assigning null to these non-null lateinit fields throws.
        language_layout = rootView.findViewById(R.id.language_layout)
        rate_app_layout = rootView.findViewById(R.id.rate_app_layout)
        share_app_layout = rootView.findViewById(R.id.share_app_layout)
        contact_layout = rootView.findViewById(R.id.contact_us_layout)
        mainlayout = rootView.findViewById(R.id.mainlayout)
        txt_header_language = rootView.findViewById(R.id.txt_header_language)
        txt_rate_app = rootView.findViewById(R.id.txt_rate_app)
        txt_share = rootView.findViewById(R.id.txt_share_app)
        txt_contact = rootView.findViewById(R.id.txt_contact_us)
        txt_language = rootView.findViewById(R.id.txt_language)
        header_name = rootView.findViewById(R.id.header_name)
        txt_settings = rootView.findViewById(R.id.txt_settings)
        txt_dr_cafe_coffee = rootView.findViewById(R.id.txt_dr_cafe_coffee)
        terms_of_use = rootView.findViewById(R.id.terms_of_use)
        terms_of_sale = rootView.findViewById(R.id.terms_of_sale)
        privacy_policy = rootView.findViewById(R.id.privacy_policy)
        sub_terms_condition = rootView.findViewById(R.id.subscription_terms_condition)
        faq = rootView.findViewById(R.id.faq)
        reward_tc = rootView.findViewById(R.id.reward_tc)
        version = rootView.findViewById(R.id.version)
        all_right_res = rootView.findViewById(R.id.all_rights_res)
        logout_txt = rootView.findViewById(R.id.logout_txt)
        user_name = rootView.findViewById(R.id.user_name)
        user_mail = rootView.findViewById(R.id.user_mail)
        car_layout = rootView.findViewById(R.id.car_details_layout)
        inbox_layout = rootView.findViewById(R.id.inbox_layout)
        manual_loc_layout = rootView.findViewById(R.id.manual_loc_layout)
        manag_address_layout = rootView.findViewById(R.id.manag_address_layout)
        manag_cards_layout = rootView.findViewById(R.id.manag_card_layout)
        change_pass_layout = rootView.findViewById(R.id.change_pass_layout)
        location_layout = rootView.findViewById(R.id.location_layout)
        my_order_layout = rootView.findViewById(R.id.my_order_layout)
        profile_layout = rootView.findViewById(R.id.profile_layout)
        theme_layout = rootView.findViewById(R.id.theme_layout)
        about_us_layout = rootView.findViewById(R.id.about_us_layout)
        faq_layout = rootView.findViewById(R.id.faq_layout)
        new_room_layout = rootView.findViewById(R.id.new_room_layout)
        delete_account_layout = rootView.findViewById(R.id.delete_account_layout)
        logout_layout = rootView.findViewById(R.id.logout_layout)
        img_facebook = rootView.findViewById(R.id.img_facebook)
        img_twitter = rootView.findViewById(R.id.img_twitter)
        img_four_square = rootView.findViewById(R.id.img_four_square)
        img_snapchat = rootView.findViewById(R.id.img_snapchat)
        img_instagram = rootView.findViewById(R.id.img_instagram)
        edit_icon = rootView.findViewById(R.id.edit_icon)
        profile_img = rootView.findViewById(R.id.profile_img)
        delete_account_icon = rootView.findViewById(R.id.delete_account_icon)
        logout_icon = rootView.findViewById(R.id.logout_icon)
        main_layout = rootView.findViewById(R.id.main_layout)
        title_bar = rootView.findViewById(R.id.title_bar)
        terms_view = rootView.findViewById(R.id.terms_view)
        privacy_terms_view = rootView.findViewById(R.id.privacy_terms_view)
        manual_loc_view = rootView.findViewById(R.id.manual_loc_view)
        faq_view = rootView.findViewById(R.id.faq_view)
        // The login check runs only once, at view creation, so a login or logout that happens
        // while this view is alive is not reflected until the view is created again; onResume does
        // not redo it.
        if (UserPreferences(requireActivity()).checkLoginStatus()) {
            mainlayout.visibility = View.VISIBLE
            my_order_layout.visibility = View.VISIBLE
            change_pass_layout.visibility = View.VISIBLE
            manag_address_layout.visibility = View.VISIBLE
            car_layout.visibility = View.VISIBLE
            manag_cards_layout.visibility = View.VISIBLE
            inbox_layout.visibility = View.VISIBLE
            logout_layout.visibility = View.VISIBLE
            delete_account_layout.visibility = View.VISIBLE
            faq_view.visibility = View.VISIBLE
            edit_icon.visibility = View.VISIBLE
            // The two branches are exact mirrors: every view made VISIBLE in one is made GONE in
            // the other, with logout_txt flipped the opposite way.
            logout_txt.visibility = View.GONE
            user_name.visibility = View.VISIBLE
            user_mail.visibility = View.VISIBLE
        } else {
            mainlayout.visibility = View.GONE
            my_order_layout.visibility = View.GONE
            change_pass_layout.visibility = View.GONE
            manag_address_layout.visibility = View.GONE
            car_layout.visibility = View.GONE
            manag_cards_layout.visibility = View.GONE
            inbox_layout.visibility = View.GONE
            logout_layout.visibility = View.GONE
            delete_account_layout.visibility = View.GONE
            faq_view.visibility = View.GONE
            edit_icon.visibility = View.GONE
            logout_txt.visibility = View.VISIBLE
            user_name.visibility = View.GONE
            user_mail.visibility = View.GONE
        }

        // Both icons are recoloured at runtime with the same fixed colour through
        // Constants.changeDrawableColor, instead of being shipped already coloured.
        delete_account_icon.setImageDrawable(
            Constants.changeDrawableColor(
                requireActivity(), R.drawable.more_delete_account,
                Color.parseColor("#8EC044")
            )
        )
        logout_icon.setImageDrawable(
            Constants.changeDrawableColor(
                requireActivity(), R.drawable.more_log_out,
                Color.parseColor("#8EC044")
            )
        )
        // Set after the login branch, so the manual location row stays hidden whether or not the
        // user is signed in.
        manual_loc_layout.visibility = View.GONE
        // Name and email are filled even when signed out; in that case the views holding them are
        // GONE, so whatever the preferences return is not seen.
        user_name.setText(UserPreferences(requireActivity()).Name())
        user_mail.setText(UserPreferences(requireActivity()).Email())
        // The placeholder drawable is shown in profile_img while Glide loads the profile picture.
        val options = RequestOptions()
        options.placeholder(R.drawable.menu_setting)
        // The image URL is the constant prefix with the stored profile value appended directly,
        // with no separator added here.
        Glide.with(requireActivity())
            .load(Constants.PROFILE_IMAGE_URL + UserPreferences(requireActivity()).Profile())
            .apply(options)
            .into(profile_img)

        Log.d(
            "TAG",
            "profile_img: " + Constants.PROFILE_IMAGE_URL + UserPreferences(requireActivity()).Profile()
        )

        // Sign-in gate pattern shared by the account rows: when signed in, open the target with
        // the extra setting_fragment set to true; otherwise set this row's companion flag and open
        // SignInActivity so that onResume can open the target after a successful sign-in.
        car_layout.setOnClickListener {
            if (UserPreferences(requireActivity()).checkLoginStatus()) {

                val intent = Intent(requireActivity(), CarDetailsActivity::class.java)
                intent.putExtra("setting_fragment", true)
                startActivity(intent)
            } else {
                // Example: a signed-out tap sets car_details_view to true; if the stored SignIn
                // flag is true when the fragment resumes and the user is now logged in, onResume
                // clears the flag and opens CarDetailsActivity.
                car_details_view = true
                val intent = Intent(requireActivity(), SignInActivity::class.java)
                startActivity(intent)
            }
        }
        // Same gate as the car row, using inbox_view to remember InboxActivity.
        inbox_layout.setOnClickListener {
            if (UserPreferences(requireActivity()).checkLoginStatus()) {


                val intent = Intent(requireActivity(), InboxActivity::class.java)
                intent.putExtra("setting_fragment", true)
                startActivity(intent)
            } else {
                inbox_view = true
                val intent = Intent(requireActivity(), SignInActivity::class.java)
                startActivity(intent)
            }
        }

        // This is the one listener that passes the extra named "settings" instead of
        // "setting_fragment".
        manual_loc_layout.setOnClickListener {
            val intent = Intent(requireActivity(), ManualLocationActivity::class.java)
            intent.putExtra("settings", true)
            startActivity(intent)


        }
        // Tapping the profile header either edits the profile or, when signed out, records
        // profile_view and sends the user to sign in.
        profile_layout.setOnClickListener {
            if (UserPreferences(requireActivity()).checkLoginStatus()) {
                val intent = Intent(requireActivity(), EditProfileActivity::class.java)
                intent.putExtra("setting_fragment", true)
                startActivity(intent)
            } else {
                profile_view = true
                val intent = Intent(requireActivity(), SignInActivity::class.java)
                startActivity(intent)
            }
        }
        my_order_layout.setOnClickListener {
            // Here the nullable activity is passed to UserPreferences, while the other gates pass
            // requireActivity().
            if (UserPreferences(activity).checkLoginStatus()) {
                val intent = Intent(requireActivity(), OrderHistoryActivity::class.java)
                intent.putExtra("setting_fragment", true)
                startActivity(intent)
            } else {
                order_history = true
                val intent = Intent(requireActivity(), SignInActivity::class.java)
                startActivity(intent)
            }
        }
        // Opens the store listing for the package id com.cs.oregano through the market URI scheme.
        rate_app_layout.setOnClickListener {
            startActivity(
                Intent(
                    Intent.ACTION_VIEW, Uri.parse(
                        "market://details?id=com.cs.oregano"
                    )
                )
            )
        }
        share_app_layout.setOnClickListener {
            // The share sheet is opened 200 ms after the tap through a Handler created on the
            // calling thread, which is the main thread for a click listener.
            Handler().postDelayed({
                // Unlike most checks in this class, this comparison ignores case, so "en" also
                // selects the English text.
                if (LanguagePreferences(context).Language().equals("En", ignoreCase = true)) {
                    val intent = Intent(Intent.ACTION_SEND)
                    intent.type = "text/plain"
                    intent.putExtra(
                        Intent.EXTRA_TEXT,
                        "Introducing the latest mobile ordering & pickup app from ZESTINO, revolutionizing your pizza cravings! Order your favorite pizzas and food  items hassle-free for delivery, pickup, or dine-in.\n Download the app now to savor the ultimate pizza experience! \ud83d\udcf1\ud83c\udf55 http://onelink.to/zestinoshare"
                    )
                    intent.putExtra(Intent.EXTRA_SUBJECT, "Check out zestino user App !")
                    // createChooser makes the system picker appear even if the user has set a
                    // default app for plain-text sends.
                    startActivity(Intent.createChooser(intent, "Share"))
                } else {
                    val intent = Intent(Intent.ACTION_SEND)
                    intent.type = "text/plain"
                    intent.putExtra(
                        Intent.EXTRA_TEXT,
                        "\u0646\u0642\u062f\u0645 \u0644\u0643\u0645 \u0627\u062d\u062f\u062b \u062a\u0637\u0628\u064a\u0642 \u0644\u0644\u0637\u0644\u0628 \u0648\u0627\u0644\u0625\u0633\u062a\u0644\u0627\u0645 \u0645\u0646 \u0632\u064a\u0633\u062a\u064a\u0646\u0648\u060c \u0627\u0644\u0634\u0643\u0644 \u0627\u0644\u062c\u062f\u064a\u062f \u0628\u064a\u062e\u0644\u064a\u0643 \u062a\u0634\u062a\u0647\u064a \u0627\u0644\u0628\u064a\u062a\u0632\u0627 \u0648\u0627\u0644\u0627\u0637\u0628\u0627\u0642 \u0627\u0644\u0634\u0647\u064a\u0629 \u0645\u0646 \u0632\u064a\u0633\u062a\u064a\u0646\u0648 \n" +
                                "\u0627\u0637\u0644\u0628 \u0627\u0644\u064a \u062a\u0634\u062a\u0647\u064a \u0627\u0644\u062d\u064a\u0646 \u0648\u0646\u0648\u0635\u0644\u0643 \u0628\u0623\u0633\u0631\u0639 \u0645\u0645\u0627 \u062a\u062a\u062e\u064a\u0644 \u0627\u0648 \u062a\u0642\u062f\u0631 \u062a\u0633\u062a\u0644\u0645 \u0637\u0644\u0628\u0643 \u0645\u0646 \u0627\u0644\u0641\u0631\u0639\n" +
                                "\u062d\u0645\u0644 \u0627\u0644\u062a\u0637\u0628\u064a\u0642 \u0627\u0644\u062d\u064a\u0646 \u0639\u0634\u0627\u0646 \u062a\u0633\u062a\u0645\u062a\u0639 \u0628\u0623\u0641\u0636\u0644 \u062a\u062c\u0631\u0628\u0629 \u0644\u0644\u0628\u064a\u062a\u0632\u0627 http://onelink.to/zestinoshare"
                    )
                    // The subject and chooser title stay the same in both languages; only
                    // EXTRA_TEXT differs.
                    intent.putExtra(Intent.EXTRA_SUBJECT, "Check out zestino user App !")
                    startActivity(Intent.createChooser(intent, "Share"))
                }
            }, 200)

        }
        contact_layout.setOnClickListener {

            val intent = Intent(requireActivity(), ContactusActivity::class.java)
            intent.putExtra("setting_fragment", true)
            startActivity(intent)
        }
        // Opens the language screen with no extras and no login check.
        language_layout.setOnClickListener { startActivity(Intent(requireActivity(), ChangeLanguage::class.java)) }
        // getPackageInfo throws NameNotFoundException when the package is not installed; the catch
        // turns that into opening the web page in a browser.
        img_facebook.setOnClickListener {
            try {
                val applicationInfo =
                    requireActivity().packageManager.getPackageInfo("com.facebook.katana", 0)
                // The installed app's versionCode decides which deep-link form is used; the
                // comparison is against a fixed number and only selects between the two URIs.
                if (applicationInfo.versionCode >= 3002850) { //newer versions of fb app
                    val uri = Uri.parse(
                        "fb://facewebmodal/f?href=" + "https://www.facebook.com/zestinoofficial/"
                    )
                    startActivity(Intent(Intent.ACTION_VIEW, uri))
                } else { //older versions of fb app
                    val uri = Uri.parse("fb://page/zestinoofficial")
                    startActivity(Intent(Intent.ACTION_VIEW, uri))
                }
            } catch (e1: Exception) {
                // This fallback also catches a failure of either deep-link startActivity, not only
                // a missing package.
                startActivity(
                    Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("https://www.facebook.com/zestinoofficial/")
                    )
                )
            }
        }
        // The try is used as an expression: the getPackageInfo result is discarded and serves only
        // to throw when the app is missing, which switches the intent to the web URL.
        img_twitter.setOnClickListener {
            val intent: Intent = try { // get the Twitter app if possible
                requireActivity().packageManager.getPackageInfo("com.twitter.android", 0)
                // FLAG_ACTIVITY_NEW_TASK is added only to the app deep-link intent, not to the
                // browser fallback.
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("twitter://user?screen_name=" + "zestinoapp")
                ).apply { addFlags(Intent.FLAG_ACTIVITY_NEW_TASK) }
            } catch (ignored: Exception) { // no Twitter app, revert to browser
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("https://x.com/" + "zestinoco")
                )
            }
            // A failure at this point is not caught, since the try above covers only building the
            // intent.
            requireActivity().startActivity(intent)
        }
        // Always opens a fixed web URL through whatever app handles ACTION_VIEW for it; there is
        // no installed-app check.
        img_four_square.setOnClickListener {
            val uri = Uri.parse("https://foursquare.com/v/zestino-kitchen/0123456789abcdef01234567")
            val intent = Intent(Intent.ACTION_VIEW, uri)
            requireActivity().startActivity(intent)
        }
        // setPackage limits the intent to one app; if that app is absent, startActivity throws
        // ActivityNotFoundException, caught here, and the same URL is retried with no package so
        // any browser can take it.
        img_snapchat.setOnClickListener {
            try {
                val intent = Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("https://www.snapchat.com/add/" + "zestinoco")
                )
                intent.setPackage("com.snapchat.android")
                startActivity(intent)
            } catch (e: java.lang.Exception) {
                startActivity(
                    Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("https://www.snapchat.com/add/" + "zestinoco")
                    )
                )
            }
        }
        // Same approach as the Snapchat button, but only ActivityNotFoundException is caught, so
        // other exceptions from startActivity still propagate.
        img_instagram.setOnClickListener {
            val uri = Uri.parse("http://instagram.com/zestinoapp")
            val likeIng = Intent(Intent.ACTION_VIEW, uri)
            likeIng.setPackage("com.instagram.android")
            try {
                startActivity(likeIng)
            } catch (e: ActivityNotFoundException) {
                startActivity(
                    Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("http://instagram.com/zestinoapp")
                    )
                )
            }
        }
        // Builds a WebViewActivity intent with str_header and str_url chosen by language; this
        // handler uses the nullable activity for the intent and the language lookup.
        about_us_layout.setOnClickListener {
            val intent = Intent(activity, WebViewActivity::class.java)
            if (LanguagePreferences(activity).Language() == "En") {
                intent.putExtra(
                    "str_header",
                    requireActivity().resources.getString(R.string.about_us)
                )
                intent.putExtra("str_url", Constants.aboutUs)
            } else {
                intent.putExtra("str_header", resources.getString(R.string.about_us_ar))
                intent.putExtra("str_url", Constants.aboutUs_ar)
            }
            // setting_fragment is added after the language branch, so both languages send it.
            intent.putExtra("setting_fragment", true)
            requireActivity().startActivity(intent)
        }
        // Web-page pattern used from here down to the news room row: the header text comes from
        // BasicApplication.getContext(), whose !! throws if that context is null, and the URL
        // comes from a Constants field with an _ar twin for Arabic.
        terms_of_use.setOnClickListener {
            val intent = Intent(requireActivity(), WebViewActivity::class.java)
            if (LanguagePreferences(requireActivity()).Language() == "En") {
                intent.putExtra("str_header", BasicApplication.getContext()!!.resources.getString(R.string.terms_of_use))
                intent.putExtra("str_url", Constants.terms_of_use)
            } else {
                intent.putExtra("str_header", BasicApplication.getContext()!!.resources.getString(R.string.terms_of_use_ar))
                intent.putExtra("str_url", Constants.terms_of_use_ar)
            }
            intent.putExtra("setting_fragment", true)
            requireActivity().startActivity(intent)
        }
        // Same as terms_of_use but with the terms-of-sale header and URL pair.
        terms_of_sale.setOnClickListener {
            val intent = Intent(requireActivity(), WebViewActivity::class.java)
            if (LanguagePreferences(
                    requireActivity()
                ).Language() == "En"
            ) {
                intent.putExtra("str_header", BasicApplication.getContext()!!.resources.getString(R.string.terms_of_sale))
                intent.putExtra("str_url", Constants.terms_of_sale)
            } else {
                intent.putExtra(
                    "str_header",
                    BasicApplication.getContext()!!.resources.getString(R.string.terms_of_sale_ar)
                )
                intent.putExtra("str_url", Constants.terms_of_sale_ar)
            }
            intent.putExtra("setting_fragment", true)
            requireActivity().startActivity(intent)
        }
        // Same pattern with the privacy policy header and URL pair.
        privacy_policy.setOnClickListener {
            val intent = Intent(requireActivity(), WebViewActivity::class.java)
            if (LanguagePreferences(
                    requireActivity()
                ).Language() == "En"
            ) {
                intent.putExtra("str_header", BasicApplication.getContext()!!.resources.getString(R.string.privacy_policy))
                intent.putExtra("str_url", Constants.privacy_policy)
            } else {
                intent.putExtra(
                    "str_header",
                    BasicApplication.getContext()!!.resources.getString(R.string.privacy_policy_ar)
                )
                intent.putExtra("str_url", Constants.privacy_policy_ar)
            }
            intent.putExtra("setting_fragment", true)
            requireActivity().startActivity(intent)
        }
        // Same pattern with the subscription terms header and URL pair.
        sub_terms_condition.setOnClickListener {
            val intent = Intent(requireActivity(), WebViewActivity::class.java)
            if (LanguagePreferences(requireActivity()).Language() == "En") {
                intent.putExtra(
                    "str_header",
                    BasicApplication.getContext()!!.resources.getString(R.string.sub_terms_and_condition)
                )
                intent.putExtra("str_url", Constants.sub_terms_condition)
            } else {
                intent.putExtra(
                    "str_header",
                    BasicApplication.getContext()!!.resources.getString(R.string.sub_terms_and_condition_ar)
                )
                intent.putExtra("str_url", Constants.sub_terms_condition_ar)
            }
            intent.putExtra("setting_fragment", true)
            requireActivity().startActivity(intent)
        }
        // Same pattern with the reward terms header and URL pair.
        reward_tc.setOnClickListener {
            val intent = Intent(requireActivity(), WebViewActivity::class.java)
            if (LanguagePreferences(requireActivity()).Language() == "En") {
                intent.putExtra("str_header", BasicApplication.getContext()!!.resources.getString(R.string.reward_terms_and_condition))
                intent.putExtra("str_url", Constants.reward_terms_condition)
            } else {
                intent.putExtra("str_header", BasicApplication.getContext()!!.resources.getString(R.string.reward_terms_and_condition_ar))
                intent.putExtra("str_url", Constants.reward_terms_condition_ar)
            }
            intent.putExtra("setting_fragment", true)
            requireActivity().startActivity(intent)
        }
        // versionName stays empty if the package lookup fails, so the label then ends in a
        // trailing space with no number after it.
        var versionName = ""
        try {
            versionName =
                requireActivity().packageManager.getPackageInfo(requireActivity().packageName, 0).versionName
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }
        if (LanguagePreferences(
                requireActivity()
            ).Language() == "En"
        ) {
            // The label string resource is chosen by language, and the versionName is appended
            // after one space.
            version.text = requireActivity().resources.getString(R.string.version) + " " + versionName
        } else version.text = requireActivity().resources.getString(R.string.version_ar) + " " + versionName
        val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US)
        val year = SimpleDateFormat("yyyy", Locale.US)
        var current_time: Date? = null
        try {
            // SimpleDateFormat.parse reads from the start of the string and tolerates trailing
            // text, so a stored value beginning with the yyyy-MM-dd'T'HH:mm:ss form parses even if
            // more text follows it.
            current_time = simpleDateFormat.parse(
                LanguagePreferences(
                    requireActivity()
                ).CurrentDateTime()
            )
        } catch (e: Exception) {
            // Any failure, including a null or malformed stored value, falls back to the device
            // clock; the format-then-parse round trip drops milliseconds, which does not change
            // the year.
            e.printStackTrace()
            val c = Calendar.getInstance()
            val date = c.time
            val currentDate = simpleDateFormat.format(date)
            current_time = simpleDateFormat.parse(currentDate)
        }
        // Both formatters use the default time zone, so the year is taken in the same zone the
        // timestamp was parsed in.
        val all_rights_year = year.format(current_time)
        if (LanguagePreferences(
                requireActivity()
            ).Language() == "En"
        ) {
            // The year and the rights text are joined with one space after a fixed prefix symbol;
            // only the string resource differs by language.
            all_right_res.text =
                "\u00a9" + all_rights_year + " " + requireActivity().resources.getString(R.string.dr_cafe_coffee_all_rights_reserved)
        } else {
            all_right_res.text =
                "\u00a9" + all_rights_year + " " + requireActivity().resources.getString(
                    R.string.dr_cafe_coffee_all_rights_reserved_ar
                )
        }
        // faq_layout and the faq text below open the same page with identical extras.
        faq_layout.setOnClickListener {
            val intent = Intent(requireActivity(), WebViewActivity::class.java)
            if (LanguagePreferences(requireActivity()).Language() == "En") {
                intent.putExtra("str_header", BasicApplication.getContext()!!.resources.getString(R.string.faq))
                intent.putExtra("str_url", Constants.app_faq)
            } else {
                intent.putExtra("str_header", BasicApplication.getContext()!!.resources.getString(R.string.faq_ar))
                intent.putExtra("str_url", Constants.app_faq_ar)
            }
            intent.putExtra("setting_fragment", true)
            requireActivity().startActivity(intent)
        }
        // Duplicate of the faq_layout handler, so tapping either view behaves the same.
        faq.setOnClickListener {
            val intent = Intent(requireActivity(), WebViewActivity::class.java)
            if (LanguagePreferences(requireActivity()).Language() == "En") {
                intent.putExtra("str_header", BasicApplication.getContext()!!.resources.getString(R.string.faq))
                intent.putExtra("str_url", Constants.app_faq)
            } else {
                intent.putExtra("str_header", BasicApplication.getContext()!!.resources.getString(R.string.faq_ar))
                intent.putExtra("str_url", Constants.app_faq_ar)
            }
            intent.putExtra("setting_fragment", true)
            requireActivity().startActivity(intent)
        }
        // Opens the news room page with the same WebViewActivity extras as the other web rows.
        new_room_layout.setOnClickListener {
            val intent = Intent(requireActivity(), WebViewActivity::class.java)
            if (LanguagePreferences(requireActivity()).Language() == "En") {
                intent.putExtra("str_header", BasicApplication.getContext()!!.resources.getString(R.string.news_room))
                intent.putExtra("str_url", Constants.news_room)
            } else {
                intent.putExtra("str_header", BasicApplication.getContext()!!.resources.getString(R.string.news_room_ar))
                intent.putExtra("str_url", Constants.news_room_ar)
            }
            intent.putExtra("setting_fragment", true)
            requireActivity().startActivity(intent)
        }
        // No login check here, so LocationActivity opens for signed-out users as well.
        location_layout.setOnClickListener {
            val intent = Intent(requireActivity(), LocationActivity::class.java)
            intent.putExtra("setting_fragment", true)
            requireActivity().startActivity(intent)
        }
        // Same sign-in gate, remembering AddressActivity through address_view.
        manag_address_layout.setOnClickListener {
            if (UserPreferences(requireActivity()).checkLoginStatus()) {
                val intent = Intent(requireActivity(), AddressActivity::class.java)
                intent.putExtra("setting_fragment", true)
                requireActivity().startActivity(intent)
            } else {
                address_view = true
                val intent = Intent(requireActivity(), SignInActivity::class.java)
                startActivity(intent)
            }
        }
        // Same sign-in gate, remembering ManageCardActivity through manag_card_view.
        manag_cards_layout.setOnClickListener {
            if (UserPreferences(requireActivity()).checkLoginStatus()) {
                val intent = Intent(requireActivity(), ManageCardActivity::class.java)
                intent.putExtra("setting_fragment", true)
                requireActivity().startActivity(intent)
            } else {
                manag_card_view = true
                val intent = Intent(requireActivity(), SignInActivity::class.java)
                startActivity(intent)
            }
        }
        // Same sign-in gate, remembering ChangePasswordActivity through change_view.
        change_pass_layout.setOnClickListener {
            if (UserPreferences(requireActivity()).checkLoginStatus()) {
                val intent = Intent(requireActivity(), ChangePasswordActivity::class.java)
                intent.putExtra("setting_fragment", true)
                requireActivity().startActivity(intent)
            } else {
                change_view = true
                val intent = Intent(requireActivity(), SignInActivity::class.java)
                startActivity(intent)
            }
        }

        // Same sign-in gate, remembering ThemeColorActivity through theme_color.
        theme_layout.setOnClickListener {
            if (UserPreferences(requireActivity()).checkLoginStatus()) {
                val intent = Intent(requireActivity(), ThemeColorActivity::class.java)
                intent.putExtra("setting_fragment", true)
                startActivity(intent)
            } else {
                theme_color = true
                val intent = Intent(requireActivity(), SignInActivity::class.java)
                startActivity(intent)
            }
        }
        // Builds a custom confirmation dialog from a per-language layout; setCancelable(false)
        // means only the two buttons close it.
        logout_layout.setOnClickListener {
            var layout: Int
            val builder = AlertDialog.Builder(requireActivity())
            val inflater: LayoutInflater = layoutInflater
            layout =
                if (LanguagePreferences(context).Language() == "En") {
                    R.layout.alert_dialog
                } else {
                    R.layout.alert_dialog_ar
                }
            val view: View = inflater.inflate(layout, null)
            builder.setView(view)
            builder.setCancelable(false)
            // Each id must exist in both dialog layouts; a missing one makes the cast to TextView
            // throw, so the dialog is never shown.
            val title = view.findViewById<View>(R.id.title) as TextView
            val desc = view.findViewById<View>(R.id.desc) as TextView
            val pos_btn = view.findViewById<View>(R.id.pos_btn) as TextView
            val ngt_btn = view.findViewById<View>(R.id.ngt_btn) as TextView
            // vert_line is looked up but not changed afterwards.
            val vert_line = view.findViewById<View>(R.id.vert_line) as View
            if (LanguagePreferences(
                    context
                ).Language().equals("En", ignoreCase = true)
            ) {
                title.text = resources.getString(R.string.app_name)
                desc.text = "Do you want to logout from this account?"

            } else {
                title.text = resources.getString(R.string.app_name_ar)
                desc.text = "\u0647\u0644 \u0627\u0646\u062a \u0645\u062a\u0623\u0643\u062f \u0645\u0646 \u062a\u0633\u062c\u064a\u0644 \u0627\u0644\u062e\u0631\u0648\u062c\u061f"
            }
            // The dialog is shown before its window is resized, and the window attributes set
            // below take effect on the visible dialog.
            val alertDialog = builder.create()
            alertDialog.show()
            // The dialog is dismissed in both branches, so a tap with no connection shows the
            // error toast and closes the dialog without logging out.
            pos_btn.setOnClickListener {
                // Connectivity is judged by comparing NetworkUtil's status text with "Not
                // connected to Internet", ignoring case; any other text counts as connected.
                if (!NetworkUtil.getConnectivityStatusString(requireActivity()).equals(
                        "Not connected to Internet",
                        ignoreCase = true
                    )
                ) {
                    // A new LogoutApi is created on every tap, since an AsyncTask instance can be
                    // executed only once.
                    LogoutApi().execute()
                } else {
                    if (LanguagePreferences(requireActivity()).Language() == "En") {
                        Toast.makeText(
                            requireActivity(),
                            R.string.str_connection_error,
                            Toast.LENGTH_SHORT
                        )
                            .show()
                    } else Toast.makeText(
                        requireActivity(),
                        R.string.str_connection_error_ar,
                        Toast.LENGTH_SHORT
                    ).show()
                }
                alertDialog.dismiss()
            }
            ngt_btn.setOnClickListener { alertDialog.dismiss() }
            // Width is 85% of the display width, for example 1080 px gives 918 px; height wraps
            // the content and the transparent background lets the layout's own shape show.
            val wmlp = WindowManager.LayoutParams()
            val window = alertDialog.window
            window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            wmlp.copyFrom(window.attributes)
            val display = requireActivity().windowManager.defaultDisplay
            val size = Point()
            display.getSize(size)
            wmlp.width = (size.x * 0.85).toInt()
            wmlp.height = WindowManager.LayoutParams.WRAP_CONTENT
            window.attributes = wmlp
        }
        // Opens DeleteAccountActivity with no login check; the row itself is GONE when signed out.
        delete_account_layout.setOnClickListener { startActivity(Intent(requireActivity(), DeleteAccountActivity::class.java)) }
        return rootView
    }

    /**
     * Returns true only when fine location is granted; coarse location alone gives false.
     */
    private fun canAccessLocation(): Boolean {
        return hasPermission(Manifest.permission.ACCESS_FINE_LOCATION)
    }

    /**
     * Asks the host activity whether a permission is currently granted; requireActivity() throws
     * if the fragment is not attached.
     */
    private fun hasPermission(perm: String): Boolean {
        return PackageManager.PERMISSION_GRANTED == ActivityCompat.checkSelfPermission(
            (requireActivity()),
            perm
        )
    }

    /**
     * Runs every time the fragment comes back to the front, including the return from
     * SignInActivity, so it serves as the point where a pending sign-in redirect completes.
     */
    override fun onResume() {
        super.onResume()
        // Any exception in the redirect logic is swallowed, so a failure here leaves the screen as
        // it was and does not stop the badge update below.
        try {
            // The stored SignIn flag is reset before any flag is read, so a redirect fires at most
            // once per set; only the first true companion flag in this order is handled and
            // cleared, and the login check still guards each target.
            if (LanguagePreferences(requireActivity()).SignIn()!!) {
                LanguagePreferences(requireActivity()).SignIn(false)
                if (order_history) {
                    order_history = false
                    if (UserPreferences(requireActivity()).checkLoginStatus()) {
                        val intent =
                            Intent(requireActivity(), OrderHistoryActivity::class.java)
                        intent.putExtra("setting_fragment", true)
                        startActivity(intent)
                    }
                } else if (profile_view) {
                    profile_view = false
                    if (UserPreferences(requireActivity()).checkLoginStatus()) {
                        val intent = Intent(requireActivity(), EditProfileActivity::class.java)
                        intent.putExtra("setting_fragment", true)
                        startActivity(intent)
                    }
                } else if (change_view) {
                    change_view = false
                    if (UserPreferences(requireActivity()).checkLoginStatus()) {
                        val intent =
                            Intent(requireActivity(), ChangePasswordActivity::class.java)
                        intent.putExtra("setting_fragment", true)
                        requireActivity().startActivity(intent)
                    }
                } else if (address_view) {
                    address_view = false
                    if (UserPreferences(requireActivity()).checkLoginStatus()) {
                        val intent = Intent(requireActivity(), AddressActivity::class.java)
                        intent.putExtra("setting_fragment", true)
                        requireActivity().startActivity(intent)
                    }
                } else if (manag_card_view) {
                    manag_card_view = false
                    if (UserPreferences(requireActivity()).checkLoginStatus()) {
                        val intent = Intent(requireActivity(), ManageCardActivity::class.java)
                        intent.putExtra("setting_fragment", true)
                        requireActivity().startActivity(intent)
                    }
                } else if (theme_color) {
                    theme_color = false
                    if (UserPreferences(this@SettingFragment.requireActivity()).checkLoginStatus()) {
                        val intent = Intent(requireActivity(), ThemeColorActivity::class.java)
                        intent.putExtra("setting_fragment", true)
                        startActivity(intent)
                    }
                } else if (car_details_view) {
                    car_details_view = false
                    if (UserPreferences(requireActivity()).checkLoginStatus()) {
                        val intent =
                            Intent(requireActivity(), CarDetailsActivity::class.java)
                        intent.putExtra("setting_fragment", true)
                        startActivity(intent)
                    }
                } else if (inbox_view) {
                    inbox_view = false
                    if (UserPreferences(requireActivity()).checkLoginStatus()) {
                        val intent = Intent(requireActivity(), InboxActivity::class.java)
                        intent.putExtra("setting_fragment", true)
                        startActivity(intent)
                    }
                }
            } else {
                // Without a pending sign-in, every redirect flag is cleared, so backing out of
                // SignInActivity without signing in drops the remembered destination.
                order_history = false
                profile_view = false
                change_view = false
                address_view = false
                manag_card_view = false
                car_details_view = false
                inbox_view = false
                theme_color = false
            }
        } catch (e: Exception) {
        }
        // Refreshes the cart item of the bottom navigation held statically on MainActivity; any
        // exception, such as a null navigation hitting !!, is swallowed.
        try {

            val menuView = MainActivity.navigation!!.menu
            // The cart item's position depends on language: index 2 when the language is "Ar" and
            // index 1 otherwise.
            if (LanguagePreferences(
                    context
                ).Language() == "Ar"
            ) {
                // A zero total keeps the order title and removes the badge; any other value
                // switches to the cart title and shows a red badge with the count.
                if (LanguagePreferences(
                        context
                    ).Totalcount() == 0
                ) {
                    val itemView = menuView.getItem(2)
                    itemView.setIcon(R.drawable.b_order)
                    if (LanguagePreferences(
                            context
                        ).Language() == "En"
                    ) {
                        itemView.title = resources.getString(R.string.order)
                    } else {
                        itemView.title = resources.getString(R.string.order_ar)
                    }
                    MainActivity.navigation!!.removeBadge(itemView.itemId)
                } else {
                    val itemView2 = menuView.getItem(2)
                    itemView2.setIcon(R.drawable.b_order)
                    if (LanguagePreferences(
                            context
                        ).Language() == "En"
                    ) {
                        itemView2.title = resources.getString(R.string.cart)
                    } else {
                        itemView2.title = resources.getString(R.string.cart_ar)
                    }
                    val badgeDrawable =
                        MainActivity.navigation!!.getOrCreateBadge(itemView2.itemId)
                    badgeDrawable.isVisible = true
                    // The badge number is the same Totalcount value that was just compared with
                    // zero.
                    badgeDrawable.number = LanguagePreferences(context).Totalcount()!!
                    badgeDrawable.backgroundColor = resources.getColor(R.color.red)
                }
            } else {
                if (LanguagePreferences(
                        context
                    ).Totalcount() == 0
                ) {
                    val itemView = menuView.getItem(1)
                    itemView.setIcon(R.drawable.b_order)
                    if (LanguagePreferences(
                            context
                        ).Language() == "En"
                    ) {
                        itemView.title = resources.getString(R.string.order)
                    } else {
                        itemView.title = resources.getString(R.string.order_ar)
                    }
                    MainActivity.navigation!!.removeBadge(itemView.itemId)
                } else {
                    val itemView2 = menuView.getItem(1)
                    itemView2.setIcon(R.drawable.b_order)
                    if (LanguagePreferences(
                            context
                        ).Language() == "En"
                    ) {
                        itemView2.title = resources.getString(R.string.cart)
                    } else {
                        itemView2.title = resources.getString(R.string.cart_ar)
                    }
                    val badgeDrawable =
                        MainActivity.navigation!!.getOrCreateBadge(itemView2.itemId)
                    badgeDrawable.isVisible = true
                    badgeDrawable.number = LanguagePreferences(context).Totalcount()!!
                    badgeDrawable.backgroundColor = resources.getColor(R.color.red)
                }
            }
        } catch (e: Exception) {
        }
    }

    /**
     * Runs onPreExecute on the main thread to build the body and show a progress dialog, then
     * doInBackground only enqueues a Retrofit call, so the task finishes while the request is
     * still in flight and the callbacks close the dialog.
     */
    inner class DeleteAccountApi : AsyncTask<String, Int, String>() {
        /**
         * Stays null if building the dialog fails; the callbacks use ?. so dismissing then does
         * nothing.
         */
        var customDialog: androidx.appcompat.app.AlertDialog? = null
        var inputStr: String? = null
        override fun onPreExecute() {
            super.onPreExecute()
            // Built before the dialog so the body exists even if dialog creation throws and is
            // swallowed below.
            inputStr = prepareDeleteAccountJson()
            try {
                val progress_builder =
                    context?.let { androidx.appcompat.app.AlertDialog.Builder(it) }
                val inflater = layoutInflater
                val layout: Int
                layout =
                    if (LanguagePreferences(requireActivity()).Language() == "En") R.layout.progress_bar_alert else R.layout.progress_bar_alert_ar
                val view = inflater.inflate(layout, null)
                progress_builder!!.setView(view)
                progress_builder.setCancelable(false)
                customDialog = progress_builder.create()
                // BadTokenException happens when the activity window is no longer valid; it is
                // logged and the sizing code still runs.
                try {
                    customDialog!!.show()
                } catch (e: WindowManager.BadTokenException) {
                    Log.e("WindowManagerBad ", e.toString())
                }
                val wmlp = WindowManager.LayoutParams()
                val window = customDialog!!.window
                window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                wmlp.copyFrom(window.attributes)
                val display = requireActivity().windowManager.defaultDisplay
                val size = Point()
                display.getSize(size)
                // The progress dialog takes 45% of the display width, for example 1080 px gives
                // 486 px.
                wmlp.width = (size.x * 0.45).toInt()
                wmlp.height = WindowManager.LayoutParams.WRAP_CONTENT
                window.attributes = wmlp
            } catch (e: Exception) {
            }
        }

        override fun doInBackground(vararg params: String?): String? {
            val apiService = ApiClient.client!!.create(
                APIInterface::class.java
            )
            val deleteAccountCall = apiService.getDeleteAccount(
                inputStr!!.toRequestBody("application/json".toMediaTypeOrNull())
            )
            // enqueue returns at once, and Retrofit on Android delivers onResponse and onFailure
            // on the main thread, where dismissing the dialog is allowed.
            deleteAccountCall!!.enqueue(object : Callback<LogoutList> {
                // Every response closes the progress dialog, whatever its status or body.
                override fun onResponse(call: Call<LogoutList>, response: Response<LogoutList>) {
                    customDialog?.dismiss()
                }

                override fun onFailure(call: Call<LogoutList>, t: Throwable) {
                    customDialog?.dismiss()
                    Log.d("TAG", "onFailure: " + t.message)
                }
            })
            return null
        }
    }

    /**
     * Same dialog and threading shape as DeleteAccountApi; the difference is the request and what
     * happens on success.
     */
    inner class LogoutApi : AsyncTask<String, Int, String>() {
        var customDialog: androidx.appcompat.app.AlertDialog? = null
        var inputStr: String? = null
        override fun onPreExecute() {
            super.onPreExecute()
            // Holds the logout JSON from prepareLogoutJson; it is read with !! in doInBackground.
            inputStr = prepareLogoutJson()
            try {
                val progress_builder =
                    context?.let { androidx.appcompat.app.AlertDialog.Builder(it) }
                val inflater = layoutInflater
                val layout: Int
                layout =
                    if (LanguagePreferences(requireActivity()).Language() == "En") R.layout.progress_bar_alert else R.layout.progress_bar_alert_ar
                val view = inflater.inflate(layout, null)
                progress_builder!!.setView(view)
                progress_builder.setCancelable(false)
                customDialog = progress_builder.create()
                try {
                    customDialog!!.show()
                } catch (e: WindowManager.BadTokenException) {
                    Log.e("WindowManagerBad ", e.toString())
                }
                val wmlp = WindowManager.LayoutParams()
                val window = customDialog!!.window
                window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                wmlp.copyFrom(window.attributes)
                val display = requireActivity().windowManager.defaultDisplay
                val size = Point()
                display.getSize(size)
                wmlp.width = (size.x * 0.45).toInt()
                wmlp.height = WindowManager.LayoutParams.WRAP_CONTENT
                window.attributes = wmlp
            } catch (e: Exception) {
            }
        }

        override fun doInBackground(vararg params: String?): String? {
            val apiService = ApiClient.client!!.create(
                APIInterface::class.java
            )
            // The refresh token from UserPreferences is passed as the first argument, and !!
            // throws if the preference is null.
            val logoutJosn = apiService.getLogout(
                UserPreferences(requireActivity()).refreshToken()!!,
                inputStr!!.toRequestBody("application/json".toMediaTypeOrNull())
            )
            logoutJosn!!.enqueue(object : Callback<LogoutList> {
                override fun onResponse(call: Call<LogoutList>, response: Response<LogoutList>) {
                    // Local logout through LogoutAsyncTask runs only when the HTTP call succeeded
                    // and the body's status is true; otherwise the dialog just closes and the user
                    // stays signed in.
                    if (response.isSuccessful && response.body()!!.status) {
                        LogoutAsyncTask(activity).execute()
                    }
                    customDialog?.dismiss()
                }

                // A transport failure only closes the dialog and logs the message; no toast is
                // shown here.
                override fun onFailure(call: Call<LogoutList>, t: Throwable) {
                    customDialog?.dismiss()
                    Log.d("TAG", "onFailure: " + t.message)
                }
            })
            return null
        }
    }

    /**
     * Produces a flat object with DeviceToken and RequestBy, for example {"DeviceToken": <regId>,
     * "RequestBy": 2}; org.json drops the DeviceToken key when regId is null.
     */
    private fun prepareLogoutJson(): String {
        val mainObj = JSONObject()
        try {
            mainObj.put("DeviceToken", SplashScreenActivity.regId)
            mainObj.put("RequestBy", 2)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        Log.i("TAG", "preparelogoutJson: $mainObj")
        return mainObj.toString()
    }

    /**
     * Collects device and app details into a DeviceInfo object and adds it to the body as a
     * JSON-encoded string, not as a nested object, for example {"DeviceInfo": "{\"devicetoken\":
     * ...}", "RequestBy": 2}.
     */
    private fun prepareDeleteAccountJson(): String {
        val mainObj = JSONObject()
        try {
            var appVersion = ""
            val release = Build.VERSION.RELEASE
            val sdkVersion = Build.VERSION.SDK_INT
            // Manufacturer, model, release and the name of the Build.VERSION_CODES field whose
            // value is SDK_INT, joined with single spaces.
            val deviceName = (Build.MANUFACTURER
                    + " " + Build.MODEL + " " + Build.VERSION.RELEASE
                    + " " + (Build.VERSION_CODES::class.java.fields.firstOrNull { it.type == Int::class.javaPrimitiveType && it.getInt(null) == Build.VERSION.SDK_INT }?.name ?: ""))
            var pInfo: PackageInfo? = null
            try {
                pInfo =
                    requireActivity().packageManager.getPackageInfo(requireActivity().packageName, 0)
            } catch (e: PackageManager.NameNotFoundException) {
                e.printStackTrace()
            }
            // versionName is read with !!, so a failed package lookup above leaves pInfo null and
            // throws here.
            appVersion = pInfo!!.versionName
            val tz = TimeZone.getDefault()
            // The short display name is taken for standard time, since daylight is passed as
            // false.
            val tzabbr = tz.getDisplayName(false, TimeZone.SHORT)
            val tzid = tz.id
            val devtoken = SplashScreenActivity.regId
            val deviceInfo = JSONObject()
            deviceInfo.put("devicetoken", devtoken)
            deviceInfo.put(
                "applang",
                LanguagePreferences(
                    requireActivity()
                ).Language()
            )
            deviceInfo.put("OSversion", "Android($release)")
            deviceInfo.put("SDKversion", sdkVersion)
            deviceInfo.put("Modelname", deviceName)
            // The device language is written as a display name in the default locale, not as a
            // language code.
            deviceInfo.put("deivcelanguage", Locale.getDefault().displayLanguage)
            // Both version fields are wrapped as Android(...), with the app version name or the OS
            // release inside the parentheses.
            deviceInfo.put("AppVersion", "Android($appVersion)")
            deviceInfo.put("TimeZone", tzabbr)
            deviceInfo.put("TimeZoneRegion", tzid)
            deviceInfo.toString()
            // deviceInfo is serialized here, so the server receives it as a string value.
            mainObj.put("DeviceInfo", deviceInfo.toString())
            mainObj.put("RequestBy", 2)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        Log.i("TAG", "prepareDeleteAccountJson: $mainObj")
        return mainObj.toString()
    }

    /**
     * Fetches the country list and caches it both in Constants.countryList and, as Gson JSON, in
     * CountryCodePreferences; a non-successful response changes neither.
     */
    fun getCountryListapi() {
        // The connectivity text is captured before the request, so a later failure toast reflects
        // the state at request time; !! throws at once if NetworkUtil returns null.
        val status = NetworkUtil.getConnectivityStatusString(requireActivity())!!
        val apiService = ApiClient.client!!.create(
            APIInterface::class.java
        )
        val countryapi = apiService.getCountryCode()
        countryapi!!.enqueue(object : Callback<CountryList> {
            override fun onResponse(call: Call<CountryList>, response: Response<CountryList>) {
                if (response.isSuccessful) {
                    // Any exception here, such as a null body or a detached fragment making
                    // requireActivity() throw, is ignored and leaves the cache partly or fully
                    // unchanged.
                    try {
                        val list = response.body()
                        Constants.countryList = list!!.data
                        val gson = Gson()
                        val json = gson.toJson(Constants.countryList)
                        val countryCodePreferences = CountryCodePreferences(
                            requireActivity()
                        )
                        countryCodePreferences.countryListData(json)
                    } catch (ignored: Exception) {
                    }
                }
            }

            // The toast separates being offline from the server being unreachable, using the
            // status captured when the call started.
            override fun onFailure(call: Call<CountryList>, t: Throwable) {
                Log.d("TAG", "onFailure: " + t.message)
                try {
                    if (status.equals("Not connected to Internet", ignoreCase = true)) Toast.makeText(
                        requireActivity(),
                        R.string.str_connection_error,
                        Toast.LENGTH_SHORT
                    )
                        .show() else Toast.makeText(
                        requireActivity(),
                        R.string.cannot_reach_server,
                        Toast.LENGTH_SHORT
                    )
                        .show()
                } catch (ignored: Exception) {
                }
            }
        })
    }

    /**
     * These flags live in the companion object, so they are shared by all SettingFragment
     * instances and survive view recreation, but not the loss of the process.
     */
    companion object {
        // Destinations to open in onResume once the user returns from sign-in
        var profile_view = false // from the setting fragment to edit profile activity(just for if loop)
        var order_history = false // from the setting fragment to order history activity(just for if loop)
        var change_view = false // from the setting fragment to change password activity(just for if loop)
        /**
         * address_view, manag_card_view, car_details_view, inbox_view and theme_color work the
         * same way: a signed-out click sets one, and onResume clears it.
         */
        var address_view = false
        var manag_card_view = false
        var car_details_view = false
        var inbox_view = false
        var theme_color = false
    }
}
