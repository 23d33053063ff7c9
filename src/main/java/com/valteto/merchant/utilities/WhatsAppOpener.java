package com.valteto.merchant.utilities;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Opens a WhatsApp chat link (WhatsApp, or the browser without it) with a prefilled message.
 */
public class WhatsAppOpener {

    /**
     * url ends in "&text=", e.g. "https://api.whatsapp.com/send?phone=+91...&text="; text is
     * URL-encoded onto it.
     */
    public static void openWhatsapp(String url, String text, Context context) {
        try {
            // Only the text is encoded, and url is used as given. URLEncoder writes a space as
            // '+', so "Hi there" becomes "Hi+there".
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url + URLEncoder.encode(text, "UTF-8")));
            context.startActivity(intent);
        } catch (ActivityNotFoundException | UnsupportedEncodingException e) {
            // Both failures show the same toast, whichever of them was thrown.
            Toast.makeText(context, "WhatsApp is not installed", Toast.LENGTH_SHORT).show();
        }
    }
}
