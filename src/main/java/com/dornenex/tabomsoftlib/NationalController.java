package com.dornenex.tabomsoftlib;

import android.content.Context;

/**
 * Tells which language the device is set to, so texts can be picked in Korean or English.
 */
public class NationalController {

    /**
     * Returns the language code of the context's current locale, such as "ko" or "en".
     */
    public static String GetNationalCode(Context context)
    {
        return context.getResources().getConfiguration().locale.getLanguage();
    }
}
