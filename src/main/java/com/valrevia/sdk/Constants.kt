/*
 * Groups the login channel keys: Facebook and Google from ThirdPartyProduct, plus a fixed guest
 * key.
 */
package com.valrevia.sdk

import tv.athena.thirdparty.api.ThirdPartyProduct

object Constants {

    object ThirdPartyKeys {
        val facebookKey = ThirdPartyProduct.FACEBOOK.key
        val googleKey = ThirdPartyProduct.GOOGLE.key
        val guestKey = "hd"
    }
}
