/*
 * Watches connectivity changes and, on each one, refreshes NetworkState's stored network type
 * before calling the given callback's onChanged. registerListener also refreshes the type once up
 * front, so it is current before the first event. It holds at most one system registration per
 * instance.
 */
package com.vivo.httpdns.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkRequest;
import android.os.Build;

import com.vivo.httpdns.log.HttpDnsLogger;
import com.vivo.httpdns.util.NetworkState;

import app.core.codec.StringDecryptor;

public class NetworkChangeListener {
   private static final String TAG = null;
   private BroadcastReceiver broadcastReceiver;
   public Context context;
   private ConnectivityManager.NetworkCallback networkCallback;

   public NetworkChangeListener(Context context) {
      this.context = context;
   }

   // API 23+ registers a NetworkCallback, older versions a broadcast receiver.
   public boolean registerListener(final NetworkChangeCallback callback) {
      int sdkInt = Build.VERSION.SDK_INT;
      // API 23 and up use a NetworkCallback; older versions use a broadcast receiver.
      if (sdkInt >= 23) {
         // If a callback is already set, nothing is registered and the method returns false, even
         // though listening may be active.
         if (this.networkCallback == null) {
            try {
               // The field is set before registration, so a failure below leaves it non-null and
               // later calls do not retry.
               this.networkCallback = new ConnectivityManager.NetworkCallback() {
                  @Override
                  public void onAvailable(Network network) {
                     NetworkState.updateNetworkType(NetworkChangeListener.this.context);
                     callback.onChanged();
                  }

                  @Override
                  public void onLost(Network network) {
                     NetworkState.updateNetworkType(NetworkChangeListener.this.context);
                     callback.onChanged();
                  }
               };
               NetworkState.updateNetworkType(this.context);
               ConnectivityManager connectivityManager = (ConnectivityManager)this.context.getSystemService(StringDecryptor.decode(new byte[]{}, 119));
               // From API 24 only the default network is tracked; on API 23 the callback fires for
               // each network the request matches.
               if (sdkInt >= 24) {
                  connectivityManager.registerDefaultNetworkCallback(this.networkCallback);
               } else {
                  connectivityManager.registerNetworkCallback((new NetworkRequest.Builder()).build(), this.networkCallback);
               }

               return true;
            } catch (Throwable e) {
               if (HttpDnsLogger.internalLogEnabled) {
                  HttpDnsLogger.error(StringDecryptor.decode(new byte[]{}, 179), StringDecryptor.decode(new byte[]{}, 32), e);
               }

               // On failure the network type is marked as other; the broadcast path below leaves
               // it unchanged.
               NetworkState.setOtherNetwork();
            }
         }
      } else if (this.broadcastReceiver == null) {
         try {
            this.broadcastReceiver = new BroadcastReceiver() {
               @Override
               public void onReceive(Context receiverContext, Intent intent) {
                  // Uses the context the system passes in rather than the stored field.
                  NetworkState.updateNetworkType(receiverContext);
                  callback.onChanged();
               }
            };
            NetworkState.updateNetworkType(this.context);
            // The receiver field is assigned before this call, so a throw here also blocks later
            // retries.
            this.context.registerReceiver(this.broadcastReceiver, new IntentFilter(StringDecryptor.decryptString(new byte[]{}, 238)));
            return true;
         } catch (Throwable e) {
            if (HttpDnsLogger.internalLogEnabled) {
               HttpDnsLogger.error(StringDecryptor.decryptString(new byte[]{}, 153), StringDecryptor.decode(new byte[]{}, 44), e);
            }
         }
      }

      // Reached when a listener is already set or when registration threw.
      return false;
   }
}
