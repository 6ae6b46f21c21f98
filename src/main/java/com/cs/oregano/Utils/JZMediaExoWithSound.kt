package com.cs.oregano.Utils

import cn.jzvd.Jzvd

/**
 * JZMediaExo at full volume, for the pager where the user opens a clip on purpose.
 */
class JZMediaExoWithSound(jzvd: Jzvd) : JZMediaExo(jzvd) {

    override val startVolume: Float = 1f
}
