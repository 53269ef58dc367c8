/*
 * Reports each received broadcast to one optional listener as a connected-or-connecting flag.
 * Without a listener the broadcast is ignored. The flag is read from the active network at each
 * broadcast, and having no active network counts as disconnected.
 */
package com.talsalio.RAD.util

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager

class ConnectivityReceiver : BroadcastReceiver() {

    /**
     * Must be set before broadcasts arrive for their results to reach anyone.
     */
    var connectivityReceiverListener: ConnectivityReceiverListener? = null

    override fun onReceive(context: Context, intent: Intent) {
        if (connectivityReceiverListener != null) {
            connectivityReceiverListener!!.onNetworkConnectionChanged(isConnectedOrConnecting(context))
        }
    }

    interface ConnectivityReceiverListener {
        fun onNetworkConnectionChanged(isConnected: Boolean)
    }
    private fun isConnectedOrConnecting(context: Context): Boolean {
        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val activeNetwork = cm.activeNetworkInfo
        return activeNetwork != null && activeNetwork.isConnectedOrConnecting
    }
    private fun setConnectivityListener(listener: ConnectivityReceiverListener) {
        connectivityReceiverListener = listener
    }
}
