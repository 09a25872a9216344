/*
 * Robolectric tests of LoginAssistActivity's login dialog. They cover the terms checkbox gating
 * the login icons, guest login keyed by the device's ANDROID_ID, provider answers delivered
 * straight to the dialog's listener methods, and SMS login with its countdown and code check. They
 * also cover the switch operation and the rule that starting a login first ends the current
 * session. Each test starts from initHost and is checked through ValreViaManager's state and the
 * HiidoSDK lines that reports() collects.
 */
package com.valrevia.sdk

import android.provider.Settings
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.TextView
import app.bind.LoginDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import tv.athena.thirdparty.api.ThirdPartyProduct
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class LoginAssistActivityTest {
    @Before
    fun setUp() = initHost()

    @Test
    fun loginDialogTermsGateTheIconsAndTheLinkReports() {
        // Without an account_operation extra the activity still shows the login dialog.
        startLoginAssist()
        val icons = listOf(R.id.fb_login_iv, R.id.gp_login_iv, R.id.guest_login_iv).map { dialog().findViewById<View>(it) }
        val tip = dialog().findViewById<TextView>(R.id.terms_cb_not_check_tip_tv)
        assertTrue(dialog() is LoginDialog && dialog().isShowing)
        assertTrue(icons.all { it.isEnabled } && tip.visibility == View.GONE)
        // Setting isChecked fires the checkbox's change listener, so the icons and the tip follow
        // without a click.
        dialog().findViewById<CheckBox>(R.id.terms_cb).isChecked = false
        assertTrue(icons.none { it.isEnabled } && tip.visibility == View.VISIBLE)
        dialog().findViewById<CheckBox>(R.id.terms_cb).isChecked = true
        assertTrue(icons.all { it.isEnabled } && tip.visibility == View.GONE)
        click(R.id.terms_tv)
        assertEquals(1, reports("login_page_user_agreement_click").size)
    }

    @Test
    fun guestLoginLogsInWithTheDeviceIdAndFinishes() {
        val activity = startLoginAssist(1)
        click(R.id.guest_login_iv)
        idle()
        val user = ValreViaManager.userInfo!!
        assertEquals("hd", user.thirdPartyKey)
        assertTrue(ValreViaManager.loggedIn && ValreViaManager.accessToken.isNotEmpty())
        assertTrue(activity.isFinishing)
        val report = reports("guest_login_result").single()
        // The trailing & matters: without it, uid=1 would also match a report for uid=12.
        assertTrue(report.contains("uid=${user.uid}&") && report.contains("\"status\":\"1\""))
        assertTrue(report.contains("\"appid\":\"${activity.packageName}\""))
        // the same device id logs in to the same account again, another device to another
        startLoginAssist(1)
        click(R.id.guest_login_iv)
        assertEquals(user.uid, ValreViaManager.userInfo!!.uid)
        // A new ANDROID_ID sends a different device id, which the account server maps to a fresh
        // uid.
        Settings.Secure.putString(activity.contentResolver, Settings.Secure.ANDROID_ID, "device-2")
        startLoginAssist(1)
        click(R.id.guest_login_iv)
        assertNotEquals(user.uid, ValreViaManager.userInfo!!.uid)
    }

    @Test
    fun providerAnswersReachTheLoginDialog() {
        val activity = startLoginAssist(1)
        click(R.id.fb_login_iv)
        // The Facebook request fails at once to the dialog's listener, which reports status 0.
        assertTrue(reports("fb_login_result").single().contains("\"status\":\"0\""))
        (dialog() as LoginDialog).onCancel(ThirdPartyProduct.GOOGLE)
        assertTrue(reports("gp_login_result").single().contains("\"status\":\"2\""))
        assertFalse(ValreViaManager.loggedIn)
        (dialog() as LoginDialog).onTPLSuccess(ThirdPartyProduct.GOOGLE, providerUser("g-1"))
        idle()
        assertEquals("google", ValreViaManager.userInfo!!.thirdPartyKey)
        assertTrue(reports("gp_login_result").last().contains("\"status\":\"1\""))
        assertTrue(activity.isFinishing)
    }

    @Test
    fun smsLoginSendsACodeCountsDownAndChecksIt() {
        val activity = startLoginAssist(1)
        val send = dialog().findViewById<Button>(R.id.send_verify_code_bt)
        val login = dialog().findViewById<Button>(R.id.phone_login_bt)
        type(R.id.phone_number_et, "13800000000")
        assertTrue(send.isEnabled)
        type(R.id.phone_number_et, "")
        assertFalse(send.isEnabled)
        assertEquals(View.VISIBLE, dialog().findViewById<View>(R.id.invalid_phone_number_tv).visibility)
        type(R.id.phone_number_et, "13800000000")
        send.performClick()
        val code = deliveredCode()
        // The main looper runs timer ticks only as its clock advances: one second in, the label
        // reads 59 s.
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS)
        assertEquals("Resend in 59 s", send.text.toString())
        assertFalse(send.isEnabled)
        // This runs past the countdown's end, so onFinish enables the button again, since the
        // phone field still holds a number.
        ShadowLooper.idleMainLooper(60, java.util.concurrent.TimeUnit.SECONDS)
        assertEquals("Resend", send.text.toString())
        assertTrue(send.isEnabled)

        // 0000 and 1111 differ, so this is never the delivered code.
        val wrong = if (code == "0000") "1111" else "0000"
        type(R.id.verify_code_et, wrong)
        // The login button enables for any typed code; whether the code matches is checked only on
        // click.
        assertTrue(login.isEnabled)
        login.performClick()
        idle()
        assertFalse(ValreViaManager.loggedIn || activity.isFinishing)
        assertTrue(dialog().isShowing)
        type(R.id.verify_code_et, code)
        login.performClick()
        idle()
        assertEquals("PhoneNumber", ValreViaManager.userInfo!!.thirdPartyKey)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun accountSwitchShowsTheLoginDialog() {
        startLoginAssist(3)
        assertTrue(dialog() is LoginDialog && dialog().isShowing)
    }

    @Test
    fun everyLoginFirstEndsTheCurrentSession() {
        startLoginAssist(1)
        click(R.id.guest_login_iv)
        assertTrue(ValreViaManager.loggedIn)
        startLoginAssist(1)
        // The Facebook request fails at once, yet the guest session is already gone, so logout
        // happens before any provider answer.
        click(R.id.fb_login_iv)
        assertFalse(ValreViaManager.loggedIn)
        assertEquals(null, ValreViaManager.userInfo)
        assertEquals("", ValreViaManager.accessToken)
    }
}
