/* Replacement for the channel SDK's resource lookup by name. */
package com.cs.csgamesdk.util;

import android.content.Context;

public class ResourceUtil {
    public static int getId(Context context, String name) {
        return context.getResources().getIdentifier(name, "id", context.getPackageName());
    }
}
