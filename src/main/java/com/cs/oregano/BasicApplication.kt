package com.cs.oregano

import android.app.Application
import android.content.Context
import android.content.res.Resources
import com.cs.oregano.Widgets.Res
import com.danikula.videocache.HttpProxyCacheServer

class BasicApplication: Application() {
    companion object {

        /**
         * Stays null until onCreate runs.
         */
        var mContext: Context? = null

        fun getContext(): Context? {
            return mContext
        }

        /**
         * The same context as getContext(), for the callers that read it as a property. Its JVM
         * getter is named context() so that it does not clash with getContext().
         */
        @get:JvmName("context")
        val context: Context?
            get() = mContext

        // Lazily creates the shared video cache proxy of the application
        fun getProxy(context: Context): HttpProxyCacheServer? {
            // Throws ClassCastException unless the manifest declares BasicApplication as the
            // application class.
            val app: BasicApplication = context.applicationContext as BasicApplication
            return if (app.proxy == null) app.newProxy().also {
                app.proxy = it
            } else app.proxy
        }
    }

    private var proxy: HttpProxyCacheServer? = null

    override fun getResources(): Resources {
        // Wraps the base resources in Res once; later calls return the same wrapper.
        if(res==null){
            res = Res(super.getResources())
        }
        return res!!
    }

    override fun onCreate() {
        super.onCreate()
        mContext = this
    }

    private fun newProxy(): HttpProxyCacheServer {
        return HttpProxyCacheServer(this)
    }
    private var res: Res? = null
}
