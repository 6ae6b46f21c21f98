// Stand-in for the Freshchat chat SDK (com.freshchat.consumer.sdk), a chat service that can't be had here.
// A plain stand-in: the settings are only kept; no chat account is contacted.
package com.freshchat.consumer.sdk;

public class FreshchatConfig {
    private final String appId;
    private final String appKey;
    private boolean cameraCaptureEnabled;
    private boolean gallerySelectionEnabled;

    public FreshchatConfig(String appId, String appKey) {
        this.appId = appId;
        this.appKey = appKey;
    }

    public void setCameraCaptureEnabled(boolean enabled) {
        this.cameraCaptureEnabled = enabled;
    }

    public void setGallerySelectionEnabled(boolean enabled) {
        this.gallerySelectionEnabled = enabled;
    }
}
