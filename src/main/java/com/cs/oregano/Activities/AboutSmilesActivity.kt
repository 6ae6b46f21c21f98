/*
 * Shows a loyalty-tier screen. onCreate picks an English or Arabic layout, reads a user-info list
 * and a tier list from the launching intent, and fills a ViewPager of tier cards, a header, a text
 * description and a WebView copy of the same description. Tier index is the shared key:
 * onPageSelected reads tiers[position], and the four tier layouts read tiers[0] to tiers[3].
 * Swiping to a page or tapping a tier layout rewrites the header and description for that tier. A
 * tap on the tier whose number equals the user's badge id also opens an anchored upgrade dialog
 * and shows popup_view.
 */
package com.cs.oregano.Activities

import android.graphics.Color
import android.os.Bundle
import android.text.Html
import android.util.DisplayMetrics
import android.util.Log
import android.view.View
import android.webkit.WebView
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.viewpager.widget.ViewPager
import com.cs.oregano.Adapters.AboutSmileCardAdapter
import com.cs.oregano.Dialogs.CustomAboutDialog
import com.cs.oregano.Models.SmileDetailsList
import com.cs.oregano.R
import com.cs.oregano.Utils.LanguagePreferences
import com.xujiaji.happybubble.Auto
import kotlin.math.abs

/**
 * All state lives in the fields below. Everything is wired once in onCreate, and later changes
 * come only from the listeners registered there.
 */
class AboutSmilesActivity : AppCompatActivity() {

    lateinit var back_btn: ImageView
    lateinit var txt_reward_header: TextView
    lateinit var txt_desc: TextView
    lateinit var webView: WebView
    lateinit var customAboutDialog: CustomAboutDialog
    lateinit var popup_view: View
    lateinit var view_pager: ViewPager
    lateinit var main_layout: RelativeLayout
    lateinit var coffee_lover_layout: RelativeLayout
    lateinit var coffee_expert_layout: RelativeLayout
    lateinit var coffee_master_layout: RelativeLayout
    lateinit var coffee_guru_layout: RelativeLayout
    lateinit var txt_level1: TextView
    lateinit var txt_level2: TextView
    lateinit var txt_level3: TextView
    lateinit var txt_level4: TextView

    /**
     * Badge number taken from the first userinfo entry. It stays 0 when that list is empty, and
     * since the click handlers open the dialog only for 1 to 4, a 0 means no dialog is ever shown.
     */
    var badgeid: Int = 0
    /**
     * Starts empty so the size checks in onCreate still work when the intent carries no usable
     * "userinfo" extra.
     */
    var userinfo: ArrayList<SmileDetailsList.UserInfoEntity> = ArrayList()
    /**
     * Ordered tier list from the intent. Indexes 0 to 3 are read by the lover, expert, master and
     * guru layouts, and pager positions index it directly.
     */
    var tiers: ArrayList<SmileDetailsList.Tiers> = ArrayList()
    /**
     * Nullable until onCreate builds it; the !! on its next use relies on that assignment having
     * just run.
     */
    var mAboutSmileAdapter: AboutSmileCardAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Both layouts must declare the same view ids, because every findViewById below runs
        // against whichever one was inflated.
        if (LanguagePreferences(this).Language() == "En") {
            setContentView(R.layout.activity_about_smile)
        } else {
            setContentView(R.layout.activity_about_smile_ar)
        }
        // A missing extra makes the cast of null to a non-null list throw, and the empty catch
        // then leaves userinfo at its empty default.
        try {
            // The cast is unchecked: only the ArrayList type is verified at runtime, not the
            // element type.
            userinfo = intent.getSerializableExtra("userinfo") as ArrayList<SmileDetailsList.UserInfoEntity>
        } catch (e: Exception) {
        }
        // Same fallback as above. Without a usable extra, tiers stays empty and the tier text
        // below is skipped.
        try {
            tiers = intent.getSerializableExtra("tiers") as ArrayList<SmileDetailsList.Tiers>
        } catch (e: Exception) {
        }

        // These lookups depend on setContentView having run above; before that they would find no
        // views.
        main_layout = findViewById(R.id.main_layout)
        back_btn = findViewById(R.id.back_btn)
        txt_reward_header = findViewById(R.id.txt_reward_header)
        txt_desc = findViewById(R.id.desc)
        webView = findViewById(R.id.webView)
        popup_view = findViewById(R.id.popup_view)
        coffee_lover_layout = findViewById(R.id.coffee_lover_layout)
        coffee_expert_layout = findViewById(R.id.coffee_expert_layout)
        coffee_master_layout = findViewById(R.id.coffee_master_layout)
        coffee_guru_layout = findViewById(R.id.coffee_guru_layout)
        txt_level1 = findViewById(R.id.txt_level1)
        txt_level2 = findViewById(R.id.txt_level2)
        txt_level3 = findViewById(R.id.txt_level3)
        txt_level4 = findViewById(R.id.txt_level4)
        view_pager = findViewById(R.id.view_pager)

        // Back just finishes the activity and returns no result.
        back_btn.setOnClickListener { this.finish() }

        // The badge is read only when userinfo has at least one entry. With an empty list the
        // condition is false and badgeid keeps 0.
        if (userinfo.size != 0 || Integer.valueOf(userinfo.size) == null) {
            badgeid = userinfo.get(0).badgeId
        }

        // The first tier is shown by default. Its description goes into txt_desc, rendered through
        // Html.fromHtml, and into the WebView as raw HTML with no base URL. The !! means a null
        // description throws here, outside any try block.
        if (tiers.size != 0) {
            if (LanguagePreferences(this).Language() == "En") {
                txt_desc.text = Html.fromHtml(tiers.get(0).descriptionEn)
                webView.loadDataWithBaseURL(null, tiers.get(0).descriptionEn!!, "text/html", "utf-8", null)
            } else {
                txt_desc.text = Html.fromHtml(tiers.get(0).descriptionAr)
                webView.loadDataWithBaseURL(null, tiers.get(0).descriptionAr!!, "text/html", "utf-8", null)
            }

            // Level labels are filled only when there are exactly four tiers. Any other count
            // leaves the layout's own text in txt_level1 to txt_level4.
            if (tiers.size == 4) {
                if (LanguagePreferences(this).Language() == "En") {
                    txt_level1.text = tiers.get(0).nameEn
                    txt_level2.text = tiers.get(1).nameEn
                    txt_level3.text = tiers.get(2).nameEn
                    txt_level4.text = tiers.get(3).nameEn
                } else {
                    txt_level1.text = tiers.get(0).nameAr
                    txt_level2.text = tiers.get(1).nameAr
                    txt_level3.text = tiers.get(2).nameAr
                    txt_level4.text = tiers.get(3).nameAr
                }
            }
        }

        // Before any page is selected, the header comes from string resources rather than from
        // tiers. onPageSelected and the tier taps later replace it with a tier name.
        if (LanguagePreferences(this).Language() == "En") {
            txt_reward_header.setText("Sample Kitchen " + resources.getString(R.string.reward_info))
        } else {
            txt_reward_header.setText(resources.getString(R.string.coffee_lover_ar) + " " + resources.getString(R.string.reward_info_ar))
        }

        // The adapter gets both lists exactly as they came from the intent.
        mAboutSmileAdapter = AboutSmileCardAdapter(this, userinfo, tiers, this)
        view_pager.adapter = mAboutSmileAdapter
        mAboutSmileAdapter!!.notifyDataSetChanged()
        // A 10 px gap between pages; the same 10 px is subtracted from the screen width below.
        view_pager.pageMargin = 10

        // Makes the pager as tall as the screen is wide, minus 10 px. On a 1080 px wide display
        // the pager height becomes 1070 px.
        val displayMetrics = DisplayMetrics()
        windowManager.defaultDisplay.getMetrics(displayMetrics)
        val height = displayMetrics.heightPixels
        val width = displayMetrics.widthPixels - 10
        Log.i("TAG", "main_hieght: $width")
        Log.i("TAG", "view_pager_hieght: $width")
        val layoutParams = view_pager.layoutParams
        layoutParams.height = width
        view_pager.layoutParams = layoutParams

        // Runs for each visible page on every scroll step. Both language branches set alpha from
        // the page's distance to the current page and lift pages up, most at the centre. Passing
        // false keeps the normal drawing order.
        view_pager.setPageTransformer(false, object : ViewPager.PageTransformer {
            override fun transformPage(page: View, position: Float) {
                if (LanguagePreferences(this@AboutSmilesActivity).Language()
                        .equals("En", ignoreCase = true)
                ) {
                    // pageWidth must be non-zero, or the division below gives no usable offset.
                    val pageWidth =
                        view_pager.measuredWidth - view_pager.paddingLeft - view_pager.paddingRight
                    val pageHeight = view_pager.height
                    val paddingLeft = view_pager.paddingLeft
                    // Offset of this page from the current scroll position, in pages
                    val transformPos =
                        (page.left - (view_pager.scrollX + paddingLeft)).toFloat() / pageWidth
                    // transformPos follows the swipe: 0 for the current page and ±1 for its
                    // neighbours. Alpha is then |0-1|+0.5 = 1.5 for the current page and
                    // 0+0.5 = 0.5 for a neighbour or any page further away.
                    val alphaFactor = 0.5f
                    val alpha = abs(abs(transformPos).coerceAtMost(1f) - 1) + alphaFactor
                    page.alpha = alpha
                    // Integer division: with pageHeight 1070, -1070/60 gives -17. So the current
                    // page (transformPos 0) moves up 17 px, a page half-way (±0.5) moves up 8.5
                    // px, and pages at ±1 or beyond sit at 0.
                    val translationYFactor = -pageHeight / 60
                    // Pages more than one page away on either side get no lift, so a page scrolled
                    // out of range drops back to its resting position.
                    if (transformPos < -1) {
                        page.translationY = 0f //Inactive view
                    } else if (transformPos <= 1) {
                        val yPosition = (translationYFactor * (1 - abs(transformPos)))
                        page.translationY = yPosition.toFloat() //Active page and its neighbours
                    } else {
                        page.translationY = 0f //Inactive view
                    }
                } else {

                    // Same computation as the English branch, giving the same alpha values and the
                    // same integer-division lift.
                    val pageWidth =
                        view_pager.measuredWidth - view_pager.paddingLeft - view_pager.paddingRight
                    val pageHeight = view_pager.height
                    val paddingLeft = view_pager.paddingLeft
                    val transformPos =
                        (page.left - (view_pager.scrollX + paddingLeft)).toFloat() / pageWidth
                    val alphaFactor = 0.5f
                    val alpha = abs(abs(transformPos).coerceAtMost(1f) - 1) + alphaFactor
                    page.alpha = alpha
                    val translationYFactor = -pageHeight / 60
                    if (transformPos < -1) {
                        page.translationY = 0f //Inactive view
                    } else if (transformPos <= 1) {
                        val yPosition = (translationYFactor * (1 - abs(transformPos)))
                        page.translationY = yPosition.toFloat() //Active page and its neighbours
                    } else {
                        page.translationY = 0f //Inactive view
                    }
                }
            }
        })

        // Only onPageSelected acts; scroll progress and scroll-state changes are ignored.
        view_pager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            // position indexes tiers directly, so tiers must hold at least position+1 entries, or
            // get throws here with no catch around it.
            override fun onPageSelected(position: Int) {

                // The header is the tier's name in the current language followed by a localized
                // suffix from resources.
                if (LanguagePreferences(this@AboutSmilesActivity).Language() == "En") {
                    txt_reward_header.setText(tiers.get(position).nameEn + " " + resources.getString(R.string.reward_info))
                } else {
                    txt_reward_header.setText(tiers.get(position).nameAr + " " + resources.getString(R.string.reward_info_ar))
                }
                // Ids 1 to 4 all set the same background colour. Any other id leaves the previous
                // colour in place.
                if (tiers.get(position).id == 1) {
                    txt_reward_header.setBackgroundColor(Color.parseColor("#F5C473"))
                } else if (tiers.get(position).id == 2) {
                    txt_reward_header.setBackgroundColor(Color.parseColor("#F5C473"))
                } else if (tiers.get(position).id == 3) {
                    txt_reward_header.setBackgroundColor(Color.parseColor("#F5C473"))
                } else if (tiers.get(position).id == 4) {
                    txt_reward_header.setBackgroundColor(Color.parseColor("#F5C473"))
                }

                // The description follows the selected tier, in both the text view and the
                // WebView, in the current language.
                if (tiers.size != 0) {
                    if (LanguagePreferences(this@AboutSmilesActivity).Language() == "En") {
                        txt_desc.text = Html.fromHtml(tiers.get(position).descriptionEn)
                        webView.loadDataWithBaseURL(
                            null,
                            tiers.get(position).descriptionEn!!,
                            "text/html",
                            "utf-8",
                            null
                        )
                    } else {
                        txt_desc.text = Html.fromHtml(tiers.get(position).descriptionAr)
                        webView.loadDataWithBaseURL(
                            null,
                            tiers.get(position).descriptionAr!!,
                            "text/html",
                            "utf-8",
                            null
                        )
                    }
                }
            }

            override fun onPageScrollStateChanged(state: Int) {

            }
        })

        // Tapping the first tier layout shows tiers[0]. The whole handler sits in a try with an
        // empty catch. A short tiers list, an empty userinfo or a null message ends it silently,
        // and whatever had already changed stays changed.
        coffee_lover_layout.setOnClickListener {
            try {
                if (LanguagePreferences(this@AboutSmilesActivity).Language() == "En") {
                    txt_reward_header.setText(tiers.get(0).nameEn + " " + resources.getString(R.string.reward_info))
                } else {
                    txt_reward_header.setText(tiers.get(0).nameAr + " " + resources.getString(R.string.reward_info_ar))
                }
                txt_reward_header.setBackgroundColor(Color.parseColor("#F5C473"))

                // customAboutDialog is lateinit and unset until the first dialog is built. Reading
                // it earlier would throw, so the check guards the first tap; on later taps the
                // previous dialog is closed before another may open.
                if (this::customAboutDialog.isInitialized) {
                    customAboutDialog.dismiss()
                }
                // Hidden on every tap and made visible again below only together with a newly
                // shown dialog.
                popup_view.visibility = View.GONE

                if (tiers.size != 0) {
                    if (LanguagePreferences(this@AboutSmilesActivity).Language() == "En") {
                        txt_desc.text = Html.fromHtml(tiers.get(0).descriptionEn)
                        webView.loadDataWithBaseURL(
                            null,
                            tiers.get(0).descriptionEn!!,
                            "text/html",
                            "utf-8",
                            null
                        )
                    } else {
                        txt_desc.text = Html.fromHtml(tiers.get(0).descriptionAr)
                        webView.loadDataWithBaseURL(
                            null,
                            tiers.get(0).descriptionAr!!,
                            "text/html",
                            "utf-8",
                            null
                        )
                    }
                }

                // The dialog opens only when this tier's number equals badgeid. It takes the badge
                // id and the localized upgrade message from userinfo[0] and is anchored to the
                // tapped layout with Auto.AROUND placement. The result is kept in the field so the
                // next tap can dismiss it.
                if (badgeid == 1) {
                    if (LanguagePreferences(this@AboutSmilesActivity).Language() == "En") {
                        customAboutDialog = CustomAboutDialog(
                            this@AboutSmilesActivity,
                            userinfo.get(0).badgeId,
                            userinfo.get(0).upgradeMsgEn!!
                        )
                            .setClickedView(coffee_lover_layout).autoPosition(Auto.AROUND) as CustomAboutDialog
                        customAboutDialog.show()

                    } else {
                        customAboutDialog = CustomAboutDialog(
                            this@AboutSmilesActivity,
                            userinfo.get(0).badgeId,
                            userinfo.get(0).upgradeMsgAr!!
                        )
                            .setClickedView(coffee_lover_layout).autoPosition(Auto.AROUND) as CustomAboutDialog
                        customAboutDialog.show()
                    }
                    popup_view.visibility = View.VISIBLE
                }


            } catch (e: Exception) {
            }

        }

        // Same flow for the second tier: tiers[1] fills the header and description, and the dialog
        // opens only when badgeid is 2.
        coffee_expert_layout.setOnClickListener {
            try {
                if (LanguagePreferences(this@AboutSmilesActivity).Language() == "En") {
                    txt_reward_header.setText(tiers.get(1).nameEn + " " + resources.getString(R.string.reward_info))
                } else {
                    txt_reward_header.setText(tiers.get(1).nameAr + " " + resources.getString(R.string.reward_info_ar))
                }
                txt_reward_header.setBackgroundColor(Color.parseColor("#F5C473"))
                if (this::customAboutDialog.isInitialized) {
                    customAboutDialog.dismiss()
                }
                popup_view.visibility = View.GONE

                if (tiers.size != 0) {
                    if (LanguagePreferences(this@AboutSmilesActivity).Language() == "En") {
                        txt_desc.text = Html.fromHtml(tiers.get(1).descriptionEn)
                        webView.loadDataWithBaseURL(
                            null,
                            tiers.get(1).descriptionEn!!,
                            "text/html",
                            "utf-8",
                            null
                        )
                    } else {
                        txt_desc.text = Html.fromHtml(tiers.get(1).descriptionAr)
                        webView.loadDataWithBaseURL(
                            null,
                            tiers.get(1).descriptionAr!!,
                            "text/html",
                            "utf-8",
                            null
                        )
                    }
                }
                // Anchored to coffee_expert_layout. The message still comes from userinfo[0], the
                // only entry ever read.
                if (badgeid == 2) {
                    if (LanguagePreferences(this@AboutSmilesActivity).Language() == "En") {
                        customAboutDialog = CustomAboutDialog(
                            this@AboutSmilesActivity,
                            userinfo.get(0).badgeId,
                            userinfo.get(0).upgradeMsgEn!!
                        )
                            .setClickedView(coffee_expert_layout).autoPosition(Auto.AROUND) as CustomAboutDialog
                        customAboutDialog.show()
                    } else {
                        customAboutDialog = CustomAboutDialog(
                            this@AboutSmilesActivity,
                            userinfo.get(0).badgeId,
                            userinfo.get(0).upgradeMsgAr!!
                        )
                            .setClickedView(coffee_expert_layout).autoPosition(Auto.AROUND) as CustomAboutDialog
                        customAboutDialog.show()
                    }
                    popup_view.visibility = View.VISIBLE
                }
            } catch (e: Exception) {
            }

        }

        // Same flow for the third tier: tiers[2] fills the text, and badgeid 3 opens the dialog
        // anchored to coffee_master_layout.
        coffee_master_layout.setOnClickListener {
            try {
                if (LanguagePreferences(this@AboutSmilesActivity).Language() == "En") {
                    txt_reward_header.setText(tiers.get(2).nameEn + " " + resources.getString(R.string.reward_info))
                } else {
                    txt_reward_header.setText(tiers.get(2).nameAr + " " + resources.getString(R.string.reward_info_ar))
                }
                txt_reward_header.setBackgroundColor(Color.parseColor("#F5C473"))
                if (this::customAboutDialog.isInitialized) {
                    customAboutDialog.dismiss()
                }
                popup_view.visibility = View.GONE

                if (tiers.size != 0) {
                    if (LanguagePreferences(this@AboutSmilesActivity).Language() == "En") {
                        txt_desc.text = Html.fromHtml(tiers.get(2).descriptionEn)
                        webView.loadDataWithBaseURL(
                            null,
                            tiers.get(2).descriptionEn!!,
                            "text/html",
                            "utf-8",
                            null
                        )
                    } else {
                        txt_desc.text = Html.fromHtml(tiers.get(2).descriptionAr)
                        webView.loadDataWithBaseURL(
                            null,
                            tiers.get(2).descriptionAr!!,
                            "text/html",
                            "utf-8",
                            null
                        )
                    }
                }
                if (badgeid == 3) {
                    if (LanguagePreferences(this@AboutSmilesActivity).Language() == "En") {
                        customAboutDialog = CustomAboutDialog(
                            this@AboutSmilesActivity,
                            userinfo.get(0).badgeId,
                            userinfo.get(0).upgradeMsgEn!!
                        )
                            .setClickedView(coffee_master_layout).autoPosition(Auto.AROUND) as CustomAboutDialog
                        customAboutDialog.show()
                    } else {
                        customAboutDialog = CustomAboutDialog(
                            this@AboutSmilesActivity,
                            userinfo.get(0).badgeId,
                            userinfo.get(0).upgradeMsgAr!!
                        )
                            .setClickedView(coffee_master_layout).autoPosition(Auto.AROUND) as CustomAboutDialog
                        customAboutDialog.show()
                    }
                    popup_view.visibility = View.VISIBLE
                }
            } catch (e: Exception) {
            }

        }

        // Same flow for the fourth tier, reading tiers[3]. It needs at least four tiers, or the
        // first get throws and the catch ends the handler before anything changes.
        coffee_guru_layout.setOnClickListener {
            try {
                if (LanguagePreferences(this@AboutSmilesActivity).Language() == "En") {
                    txt_reward_header.setText(tiers.get(3).nameEn + " " + resources.getString(R.string.reward_info))
                } else {
                    txt_reward_header.setText(tiers.get(3).nameAr + " " + resources.getString(R.string.reward_info_ar))
                }
                txt_reward_header.setBackgroundColor(Color.parseColor("#F5C473"))
                if (this::customAboutDialog.isInitialized) {
                    customAboutDialog.dismiss()
                }
                popup_view.visibility = View.GONE

                if (tiers.size != 0) {
                    if (LanguagePreferences(this@AboutSmilesActivity).Language() == "En") {
                        txt_desc.text = Html.fromHtml(tiers.get(3).descriptionEn)
                        webView.loadDataWithBaseURL(
                            null,
                            tiers.get(3).descriptionEn!!,
                            "text/html",
                            "utf-8",
                            null
                        )
                    } else {
                        txt_desc.text = Html.fromHtml(tiers.get(3).descriptionAr)
                        webView.loadDataWithBaseURL(
                            null,
                            tiers.get(3).descriptionAr!!,
                            "text/html",
                            "utf-8",
                            null
                        )
                    }
                }
                // badgeid 4 opens the dialog over coffee_guru_layout, with the upgrade message in
                // the current language.
                if (badgeid == 4) {
                    if (LanguagePreferences(this@AboutSmilesActivity).Language() == "En") {
                        customAboutDialog = CustomAboutDialog(
                            this@AboutSmilesActivity,
                            userinfo.get(0).badgeId,
                            userinfo.get(0).upgradeMsgEn!!
                        )
                            .setClickedView(coffee_guru_layout).autoPosition(Auto.AROUND) as CustomAboutDialog
                        customAboutDialog.show()
                    } else {
                        customAboutDialog = CustomAboutDialog(
                            this@AboutSmilesActivity,
                            userinfo.get(0).badgeId,
                            userinfo.get(0).upgradeMsgAr!!
                        )
                            .setClickedView(coffee_guru_layout).autoPosition(Auto.AROUND) as CustomAboutDialog
                        customAboutDialog.show()
                    }
                    popup_view.visibility = View.VISIBLE
                }
            } catch (e: Exception) {
            }

        }


    }

    /**
     * Only forwards to the superclass. Nothing is reloaded on return, so the lists and views keep
     * what onCreate and the listeners set.
     */
    override fun onResume() {
        super.onResume()
    }
}
