/*
 * Robolectric tests of the binding flow that LoginAssistActivity opens with operation 2. The bind
 * dialog shows the guest uid and can switch to the login dialog or continue to the game. A phone
 * bind succeeds only with the code delivered by SMS. A Facebook bind makes a later Facebook login
 * return the bound uid. Each test starts logged out through initHost, so guestLogin first creates
 * the guest account the bind dialog works on.
 */
package com.valrevia.sdk

import android.widget.TextView
import app.bind.BindAccountDialog
import app.bind.BindPhoneDialog
import app.bind.LoginDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import tv.athena.thirdparty.api.ThirdPartyProduct

@RunWith(RobolectricTestRunner::class)
class BindAccountTest {
    /**
     * Logs in as a guest through operation 1 and returns the uid the server gave that account.
     */
    private fun guestLogin(): Long {
        startLoginAssist(1)
        click(R.id.guest_login_iv)
        return ValreViaManager.userInfo!!.uid
    }

    @Before
    fun setUp() = initHost()

    @Test
    fun bindDialogShowsTheUidContinuesAndSwitches() {
        val uid = guestLogin()
        val activity = startLoginAssist(2)
        assertTrue(dialog() is BindAccountDialog)
        assertEquals(uid.toString(), dialog().findViewById<TextView>(R.id.uid_tv).text.toString())
        click(R.id.switch_account_bt)
        idle()
        assertTrue(dialog() is LoginDialog && dialog().isShowing && !activity.isFinishing)
        val other = startLoginAssist(2)
        click(R.id.continue_to_game_bt)
        assertTrue(other.isFinishing)
    }

    @Test
    fun phoneBindNeedsTheDeliveredCode() {
        val uid = guestLogin()
        val activity = startLoginAssist(2)
        click(R.id.bind_phone_reference_view)
        click(R.id.bind_back_iv)
        idle()
        assertTrue(dialog() is BindAccountDialog && !activity.isFinishing)
        click(R.id.bind_phone_reference_view)
        assertTrue(dialog() is BindPhoneDialog)
        type(R.id.bind_phone_number_et, "13900000000")
        click(R.id.bind_send_verify_code_bt)
        val code = deliveredCode()
        idle()
        val send = dialog().findViewById<TextView>(R.id.bind_send_verify_code_bt)
        assertTrue(send.text.startsWith("Resend in ") && !send.isEnabled)
        // Picks a code that cannot match: 0000, unless the delivered code is 0000, in which case
        // 1111.
        type(R.id.bind_verify_code_et, if (code == "0000") "1111" else "0000")
        click(R.id.bind_phone_login_bt)
        idle()
        // The wrong code is reported with status 0 and the dialog stays open for another try.
        assertTrue(reports("guest_bind_result").single().contains("\"status\":\"0\""))
        assertTrue(dialog().isShowing && !activity.isFinishing)
        type(R.id.bind_verify_code_et, code)
        click(R.id.bind_phone_login_bt)
        idle()
        assertTrue(reports("guest_bind_result").last().contains("\"status\":\"1\""))
        assertEquals(uid, ValreViaManager.userInfo!!.uid)
        assertEquals("PhoneNumber", ValreViaManager.userInfo!!.thirdPartyKey)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun facebookBindThenFacebookLoginGiveTheSameUid() {
        startLoginAssist(2)
        (dialog() as BindAccountDialog).onTPLSuccess(ThirdPartyProduct.FACEBOOK, providerUser("fb-1"))
        // A bind attempted before any guest login is reported with status 0.
        assertTrue(reports("fb_bind_result").single().contains("\"status\":\"0\""))

        val uid = guestLogin()
        val activity = startLoginAssist(2)
        (dialog() as BindAccountDialog).onTPLSuccess(ThirdPartyProduct.FACEBOOK, providerUser("fb-1"))
        idle()
        assertTrue(reports("fb_bind_result").last().contains("\"status\":\"1\""))
        assertTrue(activity.isFinishing)

        startLoginAssist(1)
        (dialog() as LoginDialog).onTPLSuccess(ThirdPartyProduct.FACEBOOK, providerUser("fb-1"))
        // AccountServer.bind mapped facebook:fb-1 to the guest uid, so this Facebook login
        // resolves to that uid rather than a new one.
        assertEquals(com.valrevia.sdk.login.GUserInfo(uid, "facebook"), ValreViaManager.userInfo)
        startLoginAssist(2)
        assertEquals(uid.toString(), dialog().findViewById<TextView>(R.id.uid_tv).text.toString())
    }
}
