/*
 * One shared instance registers a default-network callback when a screen resumes and unregisters
 * it when that screen pauses. The stored application context doubles as the marker that the
 * callback is registered. It is also the context the toast is shown with.
 */
package com.bellelin.cut.net

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.widget.Toast
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

/**
 * Watches the network while a screen is on display: when the connection is lost, it tells the
 * user so with a toast. Each screen adds it as an observer of its lifecycle.
 */
class NetworkStateManager private constructor() : DefaultLifecycleObserver {
    private var context: Context? = null
    /**
     * Connectivity callbacks are not called on the main thread, which is why the toast is posted
     * to the main looper.
     */
    private val callback = object : ConnectivityManager.NetworkCallback() {
        override fun onLost(network: Network) {
            // context is cleared on pause, so a loss reported after that shows nothing.
            val ctx = context ?: return
            android.os.Handler(ctx.mainLooper).post {
                Toast.makeText(ctx, "网络不给力，请检查网络设置", Toast.LENGTH_SHORT).show()
            }
        }
    }

    override fun onResume(owner: LifecycleOwner) {
        // Only an owner that is itself a Context, such as an activity, is watched; any other owner
        // is ignored.
        val ctx = owner as? Context ?: return
        if (context != null) return
        // The application context is kept rather than the activity, so the shared instance never
        // holds on to a screen.
        context = ctx.applicationContext
        connectivity(ctx)?.registerDefaultNetworkCallback(callback)
    }

    override fun onPause(owner: LifecycleOwner) {
        val ctx = context ?: return
        connectivity(ctx)?.unregisterNetworkCallback(callback)
        // Cleared so that the next resume registers the callback again.
        context = null
    }

    private fun connectivity(ctx: Context) =
        ctx.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager

    companion object {
        private val sInstance by lazy { NetworkStateManager() }

        @JvmStatic
        fun getInstance(): NetworkStateManager = sInstance
    }
}
