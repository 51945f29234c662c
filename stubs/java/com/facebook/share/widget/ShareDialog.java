// Stand-in for Facebook's ShareDialog (stubs/, not the vendor's code).
package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareContent;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.model.ShareVideoContent;

import java.util.ArrayList;

/**
 * Stand-in for Facebook's ShareDialog. show() starts the share page (action ACTION_SHARE) for
 * result with REQUEST_CODE; the intent carries EXTRA_CONTENT_TYPE ("link", "photo", "video") and
 * EXTRA_LINK_URL, EXTRA_PHOTO_SIZES ("WxH" per photo) or EXTRA_VIDEO_URI. Content that cannot be
 * shared (no URL, no bitmap, no video) starts nothing and reports onError on the main looper.
 * The page's result, forwarded to CallbackManager.onActivityResult, becomes onError (EXTRA_ERROR
 * message), onSuccess (RESULT_OK, post id from optional EXTRA_POST_ID) or onCancel.
 */
public class ShareDialog {

    public static final int REQUEST_CODE = 0xFB02;
    public static final String ACTION_SHARE = "com.facebook.share.SHARE";
    public static final String EXTRA_CONTENT_TYPE = "com.facebook.share.CONTENT_TYPE";
    public static final String EXTRA_LINK_URL = "com.facebook.share.LINK_URL";
    public static final String EXTRA_PHOTO_SIZES = "com.facebook.share.PHOTO_SIZES";
    public static final String EXTRA_VIDEO_URI = "com.facebook.share.VIDEO_URI";
    /** Result data extras. */
    public static final String EXTRA_POST_ID = "com.facebook.share.POST_ID";
    public static final String EXTRA_ERROR = "com.facebook.share.ERROR";

    private final Activity activity;
    private FacebookCallback<Sharer.Result> callback;
    private ShareContent lastContent;

    public ShareDialog(Activity activity) {
        this.activity = activity;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<Sharer.Result> callback) {
        this.callback = callback;
        callbackManager.registerCallback(REQUEST_CODE, (resultCode, data) -> {
            String error = data == null ? null : data.getStringExtra(EXTRA_ERROR);
            if (error != null) {
                callback.onError(new FacebookException(error));
            } else if (resultCode == Activity.RESULT_OK) {
                callback.onSuccess(new Sharer.Result(data == null ? null : data.getStringExtra(EXTRA_POST_ID)));
            } else {
                callback.onCancel();
            }
        });
    }

    /** The content most recently passed to show(), or null. */
    public ShareContent getLastContent() {
        return lastContent;
    }

    public void show(ShareContent content) {
        lastContent = content;
        Intent intent = new Intent(ACTION_SHARE);
        String problem = null;
        if (content instanceof ShareLinkContent link) {
            intent.putExtra(EXTRA_CONTENT_TYPE, "link");
            if (link.getContentUrl() == null) {
                problem = "Link content has no URL";
            } else {
                intent.putExtra(EXTRA_LINK_URL, link.getContentUrl().toString());
            }
        } else if (content instanceof SharePhotoContent photos) {
            intent.putExtra(EXTRA_CONTENT_TYPE, "photo");
            ArrayList<String> sizes = new ArrayList<>();
            for (SharePhoto photo : photos.getPhotos()) {
                Bitmap bitmap = photo.getBitmap();
                if (bitmap == null) {
                    problem = "Photo has no bitmap";
                } else {
                    sizes.add(bitmap.getWidth() + "x" + bitmap.getHeight());
                }
            }
            if (sizes.isEmpty() && problem == null) {
                problem = "Photo content has no photos";
            }
            intent.putStringArrayListExtra(EXTRA_PHOTO_SIZES, sizes);
        } else if (content instanceof ShareVideoContent video) {
            intent.putExtra(EXTRA_CONTENT_TYPE, "video");
            if (video.getVideo() == null || video.getVideo().getLocalUrl() == null) {
                problem = "Video content has no local video";
            } else {
                intent.putExtra(EXTRA_VIDEO_URI, video.getVideo().getLocalUrl().toString());
            }
        } else {
            problem = "Unsupported share content";
        }
        if (problem == null) {
            activity.startActivityForResult(intent, REQUEST_CODE);
        } else if (callback != null) {
            FacebookException error = new FacebookException(problem);
            new Handler(Looper.getMainLooper()).post(() -> callback.onError(error));
        }
    }
}
