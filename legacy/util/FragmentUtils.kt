/*
 * Makes a fragment's toolbar its activity's action bar, titled from a string resource, with the up
 * arrow shown only when backEnabled is true.
 */
package com.talsalio.RAD.util

import android.support.annotation.StringRes
import android.support.v4.app.Fragment
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.Toolbar

fun Fragment.initToolbar(toolbar: Toolbar, @StringRes titleResId: Int, backEnabled: Boolean) {
    (activity as AppCompatActivity).apply {
        setSupportActionBar(toolbar)
        supportActionBar?.setTitle(titleResId)
        supportActionBar?.setDisplayHomeAsUpEnabled(backEnabled)
    }
}
