/*
 * Abstract base activity that gives every subclass one shared screen: a toolbar with logo and a
 * frame into which the subclass inflates its own layout. onCreate must run first, since it
 * installs activity_base; only then can setDynamicContentView find content_frame. It also asks at
 * runtime for storage and phone-call permissions with request code 100, which
 * onRequestPermissionsResult receives. On destroy it unregisters a connectivity receiver, but only
 * if a subclass assigned one.
 */
package com.talsalio.RAD

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.os.Build
import android.os.Bundle
import android.support.v4.app.ActivityCompat
import android.support.v4.content.ContextCompat
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.Toolbar
import android.util.Log
import android.widget.FrameLayout

import com.talsalio.RAD.util.ConnectivityReceiver

abstract class BaseCompatActivity : AppCompatActivity(), ConnectivityReceiver.ConnectivityReceiverListener {

    /**
     * Never assigned in this class; a subclass sets it when it registers the receiver, and
     * onDestroy unregisters only when it was set.
     */
    protected lateinit var connectivityReceiver : ConnectivityReceiver


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_base)

        isNetworkAvailable()

        // Initialize the Toolbar
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)
        title = " Titles"
        supportActionBar?.setLogo(R.drawable.ic_app_logo)
        supportActionBar?.setHomeButtonEnabled(true)
    }

    /**
     * Call only after onCreate has set activity_base. With a null parent the inflated root's
     * layout_* attributes are not applied, and addView gives it the FrameLayout's default
     * parameters.
     */
    fun setDynamicContentView(layoutResId: Int) {
        val inflater = layoutInflater
        val container = findViewById<FrameLayout>(R.id.content_frame)
        val view = inflater.inflate(layoutResId, null)
        container.addView(view)
    }

    override fun onDestroy() {
        super.onDestroy()
        if (this::connectivityReceiver.isInitialized) {
            unregisterReceiver(connectivityReceiver)
        }
    }

    /**
     * Reports false when the service is not a ConnectivityManager or no network is active, and
     * true only when the active network reports it is connected.
     */
    private fun isNetworkAvailable(): Boolean {
        val connectivityManager = getSystemService(Context.CONNECTIVITY_SERVICE)
        var isNetworkAvailable = false
        if (connectivityManager is ConnectivityManager) {
            val networkInfo = connectivityManager.activeNetworkInfo
            isNetworkAvailable = networkInfo != null && networkInfo.isConnected
        }

        return isNetworkAvailable
    }

    private fun handleAboutUs() {
        Log.i("Base", "About us clicked")
        startActivity(Intent(this@BaseCompatActivity, InfoFragment::class.java))
    }

    private fun handleContactUs() {
        Log.i("Base", "About us clicked")
        startActivity(Intent(this@BaseCompatActivity, contactUsActivity::class.java))
    }
    protected fun checkPermissions() {
        // Below API 23 permissions are granted at install, so nothing is requested.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val permissions = arrayOf<String>(
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CALL_PHONE
            )
            val permissionlist = ArrayList<String>()
            for (temp in permissions) {
                if (ContextCompat.checkSelfPermission(
                        this,
                        temp
                    ) != PackageManager.PERMISSION_GRANTED
                ) {
                    permissionlist.add(temp)
                }
            }
            // Only missing permissions are requested; for example, with read storage granted but
            // write storage and call phone denied, the array holds two entries.
            if (permissionlist.size > 0) {
                ActivityCompat.requestPermissions(this,permissionlist.toTypedArray(),100)
            }
        }
    }
    override fun onRequestPermissionsResult(requestCode: Int,
                                           permissions: Array<String>,
                                           grantResults: IntArray) {
        when (requestCode) {
            100 -> {
                // Only the first entry of grantResults is checked, although the request can hold
                // up to three permissions.
                if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Nothing to do yet once the permission is granted
                }
                return
            }
        }
    }


}
