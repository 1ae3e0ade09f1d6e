/* Stand-in for ShareSDK (cn.sharesdk, not served by any registry): a share target. share() hands the
 * text or image (a PNG in the app's cache, as a content Uri of the app's FileProvider) to the target app
 * through a system intent (ACTION_SEND / smsto: / mailto:) and reports
 * onComplete once the intent was started, onError when it cannot be. No ShareSDK server is involved. */
package cn.sharesdk.framework;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;

import androidx.core.content.FileProvider;

import com.mob.MobSDK;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.HashMap;

public abstract class Platform {
    public static final int SHARE_TEXT = 1;
    public static final int SHARE_WEBPAGE = 4;
    public static final int SHARE_IMAGE = 2;
    public static final int ACTION_SHARE = 9;

    private volatile PlatformActionListener mListener;

    public abstract String getName();

    /** Whether the app or system handler this platform shares through is present. */
    public abstract boolean isClientValid();

    /** The intent that hands these params to the target, or null when there is nothing to send. */
    protected abstract Intent buildShareIntent(Context context, ShareParams params) throws Exception;

    public void setPlatformActionListener(PlatformActionListener listener) {
        mListener = listener;
    }

    public PlatformActionListener getPlatformActionListener() {
        return mListener;
    }

    public void share(ShareParams params) {
        PlatformActionListener listener = mListener;
        Context context = getContext();
        try {
            if (context == null) {
                throw new IllegalStateException("MobSDK.init was not called");
            }
            if (params == null) {
                throw new IllegalArgumentException("no share params");
            }
            if (!isClientValid()) {
                throw new IllegalStateException(getName() + " client is not available");
            }
            Intent intent = buildShareIntent(context, params);
            if (intent == null) {
                throw new IllegalArgumentException("nothing to share");
            }
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            context.startActivity(intent);
        } catch (Throwable t) {
            if (listener != null) {
                listener.onError(this, ACTION_SHARE, t);
            }
            return;
        }
        if (listener != null) {
            listener.onComplete(this, ACTION_SHARE, new HashMap<String, Object>());
        }
    }

    protected static Context getContext() {
        return MobSDK.getContext();
    }

    protected static boolean isPackageInstalled(String packageName) {
        Context context = getContext();
        if (context == null) {
            return false;
        }
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    protected static boolean canResolve(Intent intent) {
        Context context = getContext();
        return context != null && intent.resolveActivity(context.getPackageManager()) != null;
    }

    /** Text (or an image) as ACTION_SEND for the given package (any handler when null). */
    protected static Intent sendIntent(Context context, ShareParams params, String packageName) throws Exception {
        Intent intent = new Intent(Intent.ACTION_SEND);
        if (params.isImage()) {
            intent.setType("image/*");
            intent.putExtra(Intent.EXTRA_STREAM, imageUri(context, params));
        } else {
            intent.setType("text/plain");
        }
        if (params.getText() != null) {
            intent.putExtra(Intent.EXTRA_TEXT, params.getText());
        }
        if (params.getTitle() != null) {
            intent.putExtra(Intent.EXTRA_SUBJECT, params.getTitle());
        }
        if (packageName != null) {
            intent.setPackage(packageName);
        }
        return intent;
    }

    /** Writes the bitmap as a PNG into the app's cache and hands it out as a content Uri of the app's
     * FileProvider (authority <package>.shareimages, paths in res/xml/share_images.xml), which the
     * share intent lets the receiving app read. */
    protected static Uri imageUri(Context context, ShareParams params) throws Exception {
        Bitmap bitmap = params.getImageData();
        if (bitmap == null) {
            throw new IllegalArgumentException("no image data");
        }
        File dir = new File(context.getCacheDir(), "share");
        File file = new File(dir, "share_" + System.currentTimeMillis() + ".png");
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("cannot make " + dir);
        }
        try (OutputStream out = new FileOutputStream(file)) {
            if (!bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)) {
                throw new IOException("the image could not be written for sharing");
            }
        }
        return FileProvider.getUriForFile(context, context.getPackageName() + ".shareimages", file);
    }

    public static class ShareParams {
        private String text;
        private String title;
        private Bitmap imageData;
        private int shareType;

        public void setText(String text) {
            this.text = text;
        }

        public String getText() {
            return text;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getTitle() {
            return title;
        }

        public void setImageData(Bitmap imageData) {
            this.imageData = imageData;
        }

        public Bitmap getImageData() {
            return imageData;
        }

        public void setShareType(int shareType) {
            this.shareType = shareType;
        }

        public int getShareType() {
            return shareType;
        }

        /** An image share: SHARE_IMAGE, or image data given with no type set. */
        public boolean isImage() {
            return shareType == SHARE_IMAGE || (shareType == 0 && imageData != null);
        }
    }
}
