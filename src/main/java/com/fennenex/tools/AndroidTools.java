package com.fennenex.tools;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.view.View;

import com.fennenex.core.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AndroidTools {

    /**
     * True only for the two listed installers; a null installer, as for apps not installed through
     * a store, gives false.
     */
    public boolean isInstalledFromGooglePlay(Context context) {

        //A list with valid installers package name
        List<String> validInstallers = new ArrayList<>(Arrays.asList("com.android.vending", "com.google.android.feedback"));

        //The package name of the app that has installed your app
        final String installer = context.getPackageManager().getInstallerPackageName(context.getPackageName());

        //true if your app has been downloaded from Play Store
        return installer != null && validInstallers.contains(installer);
    }

    public static Spanned fromHtml(String html){
        // A null string becomes an empty spannable, so callers can pass it to setText without a
        // check.
        if(html == null){
            // return an empty spannable if the html is null
            return new SpannableString("");
        }
        return Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY);
    }

    public void changeBorderColor(View view, int color) {
        if (view.getBackground() == null) {
            return;
        }

        float borderWidth = view.getResources().getDimension(R.dimen._2dp);
        // The background must be a GradientDrawable; mutate keeps the stroke change off other
        // views sharing its state.
        GradientDrawable gradientDrawable = (GradientDrawable) view.getBackground().mutate();
        gradientDrawable.setStroke((int)borderWidth, color);
    }
}
