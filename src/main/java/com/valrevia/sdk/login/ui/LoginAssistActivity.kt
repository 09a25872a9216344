/*
 * Opens a login or account-binding dialog, chosen by the integer account_operation extra, which
 * defaults to 1 when it is absent.
 */
package com.valrevia.sdk.login.ui

import android.os.Bundle
import app.bind.BindAccountDialog
import app.bind.LoginDialog
import tv.athena.platform.components.AeFragmentActivity

class LoginAssistActivity: AeFragmentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val operate = intent.getIntExtra("account_operation", 1)
        // 1 and 3 both open the login dialog. Values other than 1, 2 and 3 open no dialog.
        when (operate) {
            1 -> {
                LoginDialog(this).show()
            }
            2 -> {
                BindAccountDialog(this).show()
            }
            3 -> {
                LoginDialog(this).show()
            }
        }
    }
}
