/*
 * Converts between Bitmap objects and Base64 text. encodeToBase64 compresses the bitmap to PNG and
 * then encodes the bytes. decodeBase64 reverses that and returns null instead of throwing when the
 * text or the image data cannot be read.
 */
package com.valteto.merchant.activities;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;
import android.util.Log;

import java.io.ByteArrayOutputStream;

public class ImageDownloader {
    public static String encodeToBase64(Bitmap bitmap){
        ByteArrayOutputStream byteArrayOutputStream=new ByteArrayOutputStream();
        // PNG is lossless, so the quality value 100 has no effect on the output.
        bitmap.compress(Bitmap.CompressFormat.PNG,100,byteArrayOutputStream);
        byte[] byteArray=byteArrayOutputStream.toByteArray();
        // Flag 0 is Base64.DEFAULT, which breaks the output into lines. decode with the same flag
        // accepts those line breaks.
        String encoded = Base64.encodeToString(byteArray, 0);

        Log.d("Image Log:", encoded);
        return encoded;
    }

    public static Bitmap decodeBase64(String encodedString){
        Bitmap bitmap=null;
        try {
            byte[] decodedByte=Base64.decode(encodedString, 0);
            // decodeByteArray returns null for bytes that are not an image. Malformed Base64
            // throws instead and is caught below.
            bitmap=BitmapFactory.decodeByteArray(decodedByte, 0, decodedByte.length);
        }catch (Exception e){bitmap=null;}
        return bitmap;
    }
}
