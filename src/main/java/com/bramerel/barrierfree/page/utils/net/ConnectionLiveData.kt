/*
 * Publishes whether the device has a validated internet connection as LiveData<Boolean>. While it
 * has active observers, it registers a network callback that tracks the set of currently validated
 * networks and posts true whenever that set is non-empty. A first value comes from the active
 * network's capabilities. When the last observer leaves, the callback is unregistered.
 */
package com.bramerel.barrierfree.page.utils.net

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest

import androidx.lifecycle.LiveData

import java.util.HashSet

class ConnectionLiveData(context: Context) : LiveData<Boolean>() {
    private val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE)
            as ConnectivityManager
    /**
     * Cleared on each onActive, so networks left over from an earlier observation can't keep the
     * value true.
     */
    private val validNetworks: MutableSet<Network> = HashSet()
    private fun checkIfOnline(): Boolean {
        cm?.let {
            val networkCapabilities = it.getNetworkCapabilities(cm.activeNetwork)
            // Counts as online only when the active network has both INTERNET and VALIDATED; no
            // active network or null capabilities gives false.
            return networkCapabilities?.hasCapability(
                NetworkCapabilities.NET_CAPABILITY_INTERNET
            ) == true && networkCapabilities.hasCapability(
                NetworkCapabilities.NET_CAPABILITY_VALIDATED
            )
        }
        return false
    }

    override fun onActive() {
        // A new callback is made on each activation, and this same instance must reach
        // unregisterNetworkCallback in onInactive.
        networkCallback = createNetworkCallback()
        validNetworks.clear()
        val networkRequest = NetworkRequest.Builder()
            .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            .build()
        cm.registerNetworkCallback(networkRequest, networkCallback)
        // Gives observers a value straight after registering, before any callback has run.
        checkValidNetworks(checkIfOnline())
    }

    private fun checkValidNetworks(isOnline: Boolean) {
        // postValue may be called from any thread, which the network callbacks need.
        postValue(isOnline)
    }

    private lateinit var networkCallback: ConnectivityManager.NetworkCallback
    private fun createNetworkCallback() = object : ConnectivityManager.NetworkCallback() {
        override fun onAvailable(network: Network) {
            super.onAvailable(network)
            val networkCapabilities = cm.getNetworkCapabilities(network)
            if (networkCapabilities?.hasCapability(
                    NetworkCapabilities.NET_CAPABILITY_VALIDATED
                ) == true
            ) {
                validNetworks.add(network)
            }
            checkValidNetworks(validNetworks.isNotEmpty())
        }

        override fun onCapabilitiesChanged(
            network: Network,
            networkCapabilities: NetworkCapabilities
        ) {
            super.onCapabilitiesChanged(network, networkCapabilities)
            // For example, with two validated networks, one losing validation leaves one in the
            // set, so the value stays true.
            if (networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)) {
                validNetworks.add(network)
            } else {
                validNetworks.remove(network)
            }
            checkValidNetworks(validNetworks.isNotEmpty())
        }

        override fun onLost(network: Network) {
            super.onLost(network)
            validNetworks.remove(network)
            checkValidNetworks(validNetworks.isNotEmpty())
        }

        override fun onUnavailable() {
            super.onUnavailable()
            // Reports offline directly without changing the set.
            checkValidNetworks(false)
        }
    }

    override fun onInactive() {
        cm.unregisterNetworkCallback(networkCallback)
    }
}
