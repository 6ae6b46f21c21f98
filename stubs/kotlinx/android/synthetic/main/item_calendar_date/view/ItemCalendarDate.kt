// Stand-in for the views that the Kotlin Android Extensions plugin (kotlinx.android.synthetic)
// made from layout item_calendar_date; that plugin is no longer available. Each property finds
// the view with the same id inside the receiver.
package kotlinx.android.synthetic.main.item_calendar_date.view

import android.view.View
import android.widget.TextView
import com.cs.oregano.R

val View.tv_date_calendar_item: TextView
    get() = findViewById<TextView>(R.id.tv_date_calendar_item)

val View.tv_day_calendar_item: TextView
    get() = findViewById<TextView>(R.id.tv_day_calendar_item)

val View.tv_month_calendar_item: TextView
    get() = findViewById<TextView>(R.id.tv_month_calendar_item)
