package app.resources;

import android.content.Context;
import android.content.res.Resources;

import com.misatix.R;

public final class PackageNames {

    // returns the package that holds the app's resources, or the app's own package name if the resource is missing
    public static String resolvePackageName(Context context)
        {
        String packageName;

        try
            {
            Resources resources = context.getResources();
            // The string resource serves only as a probe; its package can differ from
            // context.getPackageName(), which is the fallback when it is missing.
            packageName = resources.getResourcePackageName (R.string.common_google_play_services_unknown_issue);
            }
        catch (Resources.NotFoundException e)
            { packageName = context.getPackageName(); }

        return packageName;
        }


    }
