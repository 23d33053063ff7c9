package com.valteto.merchant.utilities;

import android.content.Context;
import android.graphics.Typeface;
import android.util.Log;

import java.lang.reflect.Field;

/**
 * Replaces one of Typeface's static typefaces (DEFAULT, MONOSPACE, SERIF, SANS_SERIF) with a font
 * from the assets, so views without a font of their own use it.
 */
public final class FontsOverride {

    public static void setDefaultFont(Context context, String staticTypefaceFieldName, String fontAssetName) {
        // A missing asset throws here, outside the try, so that failure is not caught below.
        Typeface regular = Typeface.createFromAsset(context.getAssets(), fontAssetName);
        try {
            // A wrong field name only logs, and Typeface keeps its old font.
            Field staticField = Typeface.class.getDeclaredField(staticTypefaceFieldName);
            staticField.setAccessible(true);
            // The target is null because the field is static.
            staticField.set(null, regular);
        } catch (NoSuchFieldException | IllegalAccessException e) {
            Log.e("FontsOverride", staticTypefaceFieldName + ": " + e.getMessage());
        }
    }
}
