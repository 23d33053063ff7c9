package com.theartofdev.edmodo.cropper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Stand-in for Android-Image-Cropper's CropImage (com.theartofdev.edmodo.cropper is not served by
 * any registry): activity()...start(activity) opens the system image picker for result with
 * CROP_IMAGE_ACTIVITY_REQUEST_CODE, and getActivityResult(data) crops the picked image to the
 * aspect ratio asked for (centred), fits it in the maximum size, and hands back a file Uri of the
 * JPEG it wrote to the app's cache. An image it cannot decode is handed back as picked, copied.
 */
public final class CropImage {

    public static final int CROP_IMAGE_ACTIVITY_REQUEST_CODE = 203;
    public static final int CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE = 204;

    /** The options of the last start(), read when its result comes back, and the app's context. */
    private static ActivityBuilder pending;
    private static Context appContext;

    private CropImage() {
    }

    public static ActivityBuilder activity() {
        return new ActivityBuilder();
    }

    /**
     * A null intent gives a result whose Uri and error are both null, where the library returns
     * null.
     */
    public static ActivityResult getActivityResult(Intent data) {
        ActivityBuilder options = pending != null ? pending : new ActivityBuilder();
        pending = null;
        // The picker reports only RESULT_OK or RESULT_CANCELED. A failure shows only through
        // getError(), never as CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE.
        if (data == null || data.getData() == null || appContext == null) {
            return new ActivityResult(null, null);
        }
        try {
            return new ActivityResult(options.crop(appContext, data.getData()), null);
        } catch (IOException e) {
            return new ActivityResult(null, e);
        }
    }

    /** Options of one crop; start() opens the picker. */
    public static final class ActivityBuilder {

        private int aspectX;
        private int aspectY;
        private int maxWidth;
        private int maxHeight;
        private int quality = 90;

        ActivityBuilder() {
        }

        public ActivityBuilder setAspectRatio(int aspectX, int aspectY) {
            this.aspectX = aspectX;
            this.aspectY = aspectY;
            return this;
        }

        public ActivityBuilder setOutputCompressQuality(int quality) {
            this.quality = quality;
            return this;
        }

        public ActivityBuilder setMaxCropResultSize(int maxWidth, int maxHeight) {
            this.maxWidth = maxWidth;
            this.maxHeight = maxHeight;
            return this;
        }

        /**
         * This opens the system picker, not the library's cropping screen. The crop is done with
         * no user step when getActivityResult() runs.
         */
        public void start(Activity activity) {
            appContext = activity.getApplicationContext();
            pending = this;
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            activity.startActivityForResult(intent, CROP_IMAGE_ACTIVITY_REQUEST_CODE);
        }

        Uri crop(Context context, Uri source) throws IOException {
            byte[] bytes;
            try (InputStream in = context.getContentResolver().openInputStream(source)) {
                if (in == null) throw new FileNotFoundException(source.toString());
                ByteArrayOutputStream buffer = new ByteArrayOutputStream();
                byte[] chunk = new byte[8192];
                for (int n; (n = in.read(chunk)) != -1; ) buffer.write(chunk, 0, n);
                bytes = buffer.toByteArray();
            }
            File out = new File(context.getCacheDir(), "cropped_" + System.currentTimeMillis() + ".jpg");
            Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
            try (OutputStream os = new FileOutputStream(out)) {
                if (bitmap == null || bitmap.getWidth() <= 0 || bitmap.getHeight() <= 0) {
                    os.write(bytes);
                } else {
                    fit(centreCrop(bitmap)).compress(Bitmap.CompressFormat.JPEG, quality, os);
                }
            }
            return Uri.fromFile(out);
        }

        private Bitmap centreCrop(Bitmap bitmap) {
            if (aspectX <= 0 || aspectY <= 0) return bitmap;
            int w = bitmap.getWidth();
            int h = bitmap.getHeight();
            int cropW = Math.min(w, h * aspectX / aspectY);
            int cropH = Math.min(h, w * aspectY / aspectX);
            if (cropW <= 0 || cropH <= 0) return bitmap;
            return Bitmap.createBitmap(bitmap, (w - cropW) / 2, (h - cropH) / 2, cropW, cropH);
        }

        private Bitmap fit(Bitmap bitmap) {
            if (maxWidth <= 0 || maxHeight <= 0) return bitmap;
            float scale = Math.min(1f, Math.min((float) maxWidth / bitmap.getWidth(),
                    (float) maxHeight / bitmap.getHeight()));
            if (scale >= 1f) return bitmap;
            return Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                    Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
        }
    }

    /** What came back: the cropped image's file Uri, or the error that stopped it. */
    public static final class ActivityResult {

        private final Uri uri;
        private final Exception error;

        ActivityResult(Uri uri, Exception error) {
            this.uri = uri;
            this.error = error;
        }

        public Uri getUri() {
            return uri;
        }

        public Exception getError() {
            return error;
        }
    }
}
