/*
 * Runs startup checks. One schedules a ConfigChecker on a worker thread when self-check is on
 * outside the dynamic environment. The other throws if the two shared SDK interfaces no longer
 * have their expected canonical names.
 */
package com.vivo.unionsdk.check;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.unionsdk.core.UnionSdkManager;
import com.vivo.unionsdk.open.shared.IClientPolicy;
import com.vivo.unionsdk.open.shared.ISdkClient;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.ThreadUtils;

import app.core.codec.StringDecryptor;

public class SdkInitializer {
   public static void preloadPlugins(Context context) {
      byte[] data;
      // Both conditions must hold; otherwise nothing is logged or scheduled.
      if (UnionSdkManager.getInstance().isSelfCheck() && !Helpers.isDynamicEnv()) {
         data = new byte[0];
         String message = StringDecryptor.decryptString(data, 53);
         message = message + Helpers.isDynamicEnv();
         LOG.i(StringDecryptor.decryptString(new byte[0], 235), message);
         ThreadUtils.runOnWorkerThread(new ConfigChecker(context));
      }

   }

   public static void verifySdkInterfaces() {
      String canonicalName = ISdkClient.class.getCanonicalName();
      boolean clientMatches = TextUtils.equals(StringDecryptor.decryptString(new byte[0], 153), canonicalName);
      canonicalName = IClientPolicy.class.getCanonicalName();
      boolean policyMatches = TextUtils.equals(StringDecryptor.decodeString(new byte[0], 196), canonicalName);
      // Fails at once if either interface has been renamed or moved to another package, so the
      // mismatch shows up at startup instead of later.
      if (!clientMatches || !policyMatches) {
         throw new RuntimeException(StringDecryptor.decodeString(new byte[0], 195));
      }
   }
}
