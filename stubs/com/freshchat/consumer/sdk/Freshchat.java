// Stand-in for the Freshchat chat SDK (com.freshchat.consumer.sdk), a chat service that can't be had here.
// A plain stand-in that lets the code run: one shared instance keeps the config and the user that was set, and
// getUser returns that user. showConversations opens no chat screen and shows nothing; it only writes a log line.
package com.freshchat.consumer.sdk;

import android.content.Context;
import android.util.Log;

public class Freshchat {
    private static final String TAG = "Freshchat";
    private static Freshchat instance;

    private FreshchatConfig config;
    private FreshchatUser user;

    private Freshchat() {
    }

    public static synchronized Freshchat getInstance(Context context) {
        if (instance == null) {
            instance = new Freshchat();
        }
        return instance;
    }

    public synchronized void init(FreshchatConfig config) {
        this.config = config;
    }

    // Returns the user last set; before any setUser, an empty user that is kept from then on.
    public synchronized FreshchatUser getUser() {
        if (user == null) {
            user = new FreshchatUser();
        }
        return user;
    }

    public synchronized void setUser(FreshchatUser user) {
        this.user = user;
    }

    // Does nothing visible: there is no chat service behind this stand-in.
    public static void showConversations(Context context) {
        Log.i(TAG, "showConversations: stand-in, no chat screen is opened");
    }
}
