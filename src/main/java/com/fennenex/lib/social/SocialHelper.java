package com.fennenex.lib.social;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.widget.Toast;

import java.util.List;

/**
 * Utilidades para compartir en redes sociales.
 */
public class SocialHelper {

    /**
     * Fires an ACTION_SEND share aimed at the first activity whose class name contains "twitter",
     * or at a chooser titled by title if none matches. Empty strings are left out of the intent.
     * Returns true once an activity starts, false if none can handle it.
     */
    public static boolean shareOnTwitter(Context context, String subject, String body, String stream, String title) {
        try {
            //create intent
            Intent intent = new Intent(Intent.ACTION_SEND);
            //add subject
            if (!subject.isEmpty())
                intent.putExtra(Intent.EXTRA_SUBJECT, subject);
            //add text
            if (!body.isEmpty())
                intent.putExtra(Intent.EXTRA_TEXT, body);
            //add image
            if (!stream.isEmpty())
                intent.putExtra(Intent.EXTRA_STREAM, Uri.parse(stream));

            //set type
            intent.setType("text/plain");

            //query sharing-capable aps
            List<ResolveInfo> resInfo = context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);

            //iterate sharing-capable apps and select the twitter app
            boolean added = false;
            // Only the first match is used, and the check is case-sensitive on the activity class
            // name, not the package.
            for (ResolveInfo info : resInfo) {
                if (info.activityInfo.name.contains("twitter")) {
                    intent.setClassName(info.activityInfo.packageName, info.activityInfo.name);
                    added = true;
                    break;
                }
            }

            //create chooser intent if the specific app was not found
            if (!added) {
                // The chooser wraps the original intent, so its extras and type carry over.
                intent = Intent.createChooser(intent, title);
            }

            //launch share activity
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, "You don't seem to have twitter installed on this device", Toast.LENGTH_SHORT).show();
        }
        return false;
    }
}
