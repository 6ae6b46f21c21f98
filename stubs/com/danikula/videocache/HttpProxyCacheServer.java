// Stand-in for the video cache library (com.danikula:videocache), which no registry here serves. A plain stand-in:
// it runs no local caching proxy, and hands each video URL back as it is, so players stream it directly.
package com.danikula.videocache;

import android.content.Context;

public class HttpProxyCacheServer {
    public HttpProxyCacheServer(Context context) {
    }

    public String getProxyUrl(String url) {
        return url;
    }
}
