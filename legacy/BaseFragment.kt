/*
 * Fragment counterpart of the base activity. It requests storage permissions through the host
 * activity with request code 100 and unregisters a connectivity receiver that a subclass may have
 * assigned.
 */
package com.talsalio.RAD

import android.Manifest
import android.content.pm.PackageManager
import android.os.Build
import android.support.v4.app.ActivityCompat
import android.support.v4.app.Fragment
import android.support.v4.content.ContextCompat

import com.talsalio.RAD.util.ConnectivityReceiver

abstract class BaseFragment : Fragment(), ConnectivityReceiver.ConnectivityReceiverListener {

    protected lateinit var connectivityReceiver : ConnectivityReceiver

    /**
     * Must be called while the fragment is attached, because context!! and activity!! throw
     * otherwise.
     */
    protected fun checkPermissions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val permissions = arrayOf<String>(
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            )
            val permissionlist = ArrayList<String>()
            for (temp in permissions) {
                if (ContextCompat.checkSelfPermission(
                        this@BaseFragment.context!!,
                        temp
                    ) != PackageManager.PERMISSION_GRANTED
                ) {
                    permissionlist.add(temp)
                }
            }
            if (permissionlist.size > 0) {
                // Requesting through the host activity delivers the result to the activity's
                // onRequestPermissionsResult, not to this fragment's.
                ActivityCompat.requestPermissions(this.activity!!,permissionlist.toTypedArray(),100)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        if (this::connectivityReceiver.isInitialized) {
            // onDestroy runs before the fragment detaches, so context is still available here.
            context!!.unregisterReceiver(connectivityReceiver)
        }
    }
}
