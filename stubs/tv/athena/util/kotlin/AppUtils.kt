// Stand-in for the host framework's utility getAppVersion, which is not available here: the app's
// versionName, read from the PackageManager.
package tv.athena.util.kotlin

import android.content.Context

fun getAppVersion(context: Context): String =
    context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: ""
