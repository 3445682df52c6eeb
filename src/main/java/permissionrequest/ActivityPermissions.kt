package permissionrequest

import android.app.Activity
import androidx.core.app.ActivityCompat

object ActivityPermissions {
    fun shouldShowRationale(activity: Activity, permission: String): Boolean =
        ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)

    fun requestPermissions(activity: Activity, permissions: Array<String>, requestCode: Int) =
        ActivityCompat.requestPermissions(activity, permissions, requestCode)
}
