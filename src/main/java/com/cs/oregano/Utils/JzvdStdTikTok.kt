package com.cs.oregano.Utils

import android.content.Context
import android.util.AttributeSet

import cn.jzvd.JzvdStd

/**
 * The video view of the item lists and pagers (R.id.video_view); the code uses only what JzvdStd
 * offers (setUp, startVideo).
 */
class JzvdStdTikTok : JzvdStd {
    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
}
