package com.lorririo

/**
 * Reports whether a user is signed in: one is while a NUID is held (UserDataManager sets it from
 * the user's data and clears it on sign-out).
 */
fun MainApplication.Companion.getLoggedIn(callback: (Boolean) -> Unit) {
    callback(MainApplication.processName != null)
}
