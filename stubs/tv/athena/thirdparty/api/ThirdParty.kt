// Stand-in for the Facebook/Google sign-in library, which is not available here. No provider app
// or SDK is present, so every sign-in request fails at once to the registered listener; a success
// reaches the listener only the way the provider's SDK would deliver it, through its onTPLSuccess.
package tv.athena.thirdparty.api

import android.app.Activity
import android.net.Uri

enum class ThirdPartyProduct(val key: String) {
    FACEBOOK("facebook"),
    GOOGLE("google")
}

enum class ThirdPartyFailType(val type: Int) {
    PROVIDER_UNAVAILABLE(1)
}

data class ThirdPartyFailResult(val failType: ThirdPartyFailType, val resultCode: Int, val description: String?)

data class ThirdPartyUserInfo(
    val openId: String,
    val token: String,
    val code: String,
    val expiresIn: Int,
    val photoUri: Uri,
    val name: String
)

interface IThirdPartyListener {
    fun onTPLSuccess(product: ThirdPartyProduct, userInfo: ThirdPartyUserInfo)

    fun onTPLFailed(product: ThirdPartyProduct, result: ThirdPartyFailResult, throwable: Throwable)

    fun onCancel(product: ThirdPartyProduct)
}

object ThirdParty {
    private var listener: IThirdPartyListener? = null

    fun setEventListener(listener: IThirdPartyListener) {
        this.listener = listener
    }

    fun thirdParty(activity: Activity, product: ThirdPartyProduct) {
        val description = "${product.key} sign-in is not available on this device"
        listener?.onTPLFailed(
            product,
            ThirdPartyFailResult(ThirdPartyFailType.PROVIDER_UNAVAILABLE, -1, description),
            IllegalStateException(description)
        )
    }
}
