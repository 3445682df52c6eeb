package permissions

import android.content.Context
import androidx.core.content.ContextCompat

object SelfPermissions {
    /** PackageManager.PERMISSION_GRANTED when the app holds the permission. */
    fun checkSelf(context: Context, permission: String): Int = ContextCompat.checkSelfPermission(context, permission)
}
