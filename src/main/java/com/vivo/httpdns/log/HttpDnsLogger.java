/*
 * Logs through static methods that add optional tag, process and thread prefixes, cut the text
 * into pieces of at most 4000 characters, and route each piece to LogcatPrinter and, once init has
 * created one, to a FileLogger in the app's external files directory. Every level method goes
 * through writeLog, then buildMessage, then printLog. The switches come from system properties,
 * read once when the class loads. Until init runs, the process prefix holds an empty name and
 * output goes only to LogcatPrinter.
 */
package com.vivo.httpdns.log;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.util.Log;

import androidx.annotation.NonNull;

import com.vivo.httpdns.util.SystemPropertiesProxy;

import java.io.File;

import app.core.codec.StringDecryptor;

public final class HttpDnsLogger {
   private static final String unusedStringA = StringDecryptor.decrypt(new byte[]{}, 106);
   private static final String unusedStringB = StringDecryptor.decode(new byte[]{}, 82);
   private static final String unusedStringC = StringDecryptor.decode(new byte[]{}, 59);
   private static final String unusedStringD = StringDecryptor.decrypt(new byte[]{}, 205);
   private static final String unusedStringE = StringDecryptor.decrypt(new byte[]{}, 209);
   private static final String unusedStringF = StringDecryptor.decrypt(new byte[]{}, 252);
   private static final String unusedStringG = StringDecryptor.decrypt(new byte[]{}, 1);
   private static final String unusedStringH = StringDecryptor.decrypt(new byte[]{}, 244);
   private static final String unusedStringI = StringDecryptor.decode(new byte[]{}, 242);
   private static final String unusedStringJ = StringDecryptor.decrypt(new byte[]{}, 55);
   /**
    * True only when the channel property equals one fixed value; verbose and debug output reaches
    * LogcatPrinter only when this is true.
    */
   private static final boolean isDebugEnv;
   /**
    * Not final: false from class load until init reads the app's debuggable flag.
    */
   private static boolean debuggable;
   private static final boolean fileLogEnabled;
   /**
    * Size in megabytes; it is -1 when the property is unset, and init clamps it to the range 5 to
    * 100.
    */
   private static final int logSizeLimitMb;
   /**
    * When true, the caller's tag moves into the message prefix and a fixed tag replaces it.
    */
   private static final boolean includeTag;
   private static final boolean includeThread;
   private static final boolean includeProcess;
   public static final boolean logEnabled;
   public static final boolean internalLogEnabled;
   public static final boolean configEnabled;
   /**
    * Empty until init stores the trimmed package name; buildMessage reads it for the process
    * prefix.
    */
   private static String processName;
   /**
    * Created at most once, under the class lock in init; while null, output goes only to
    * LogcatPrinter.
    */
   private static FileLogger fileWriter = null;

   /**
    * The level numbers match android.util.Log: 2 verbose, 3 debug, 4 info, 5 warn, 6 error.
    */
   public static void debug(String tag, String msg) {
      writeLog(3, tag, msg, (Throwable)null);
   }

   public static void error(String tag, String msg) {
      writeLog(6, tag, msg, (Throwable)null);
   }

   public static void info(String tag, String msg, Throwable tr) {
      writeLog(4, tag, msg, tr);
   }

   public static void verbose(String tag, String msg, Throwable tr) {
      writeLog(2, tag, msg, tr);
   }

   public static void verbose(String tag, String msg) {
      writeLog(2, tag, msg, (Throwable)null);
   }

   public static void warn(String tag, String msg) {
      writeLog(5, tag, msg, (Throwable)null);
   }

   public static void debug(String tag, String msg, Throwable tr) {
      writeLog(3, tag, msg, tr);
   }

   public static void error(String tag, String msg, Throwable tr) {
      writeLog(6, tag, msg, tr);
   }

   public static void info(String tag, String msg) {
      writeLog(4, tag, msg, (Throwable)null);
   }

   public static void warn(String tag, String msg, Throwable tr) {
      writeLog(5, tag, msg, tr);
   }

   /**
    * With a null context, debuggable and processName keep their values and no writer is made;
    * force builds the writer even when the file-log property is off.
    */
   public static void init(@NonNull Context context, boolean force) {
      if (context != null) {
         debuggable = checkDebuggable(context);
         context = context.getApplicationContext();
         String pn = context.getPackageName();
         int index;
         // Keeps the text from index + 1 onward; if the separator is missing (-1) or at position
         // 0, the whole package name is kept.
         if ((index = pn.lastIndexOf(StringDecryptor.decrypt(new byte[]{}, 140))) > 0) {
            pn = pn.substring(index + 1);
         }

         processName = pn;
      }

      if ((fileLogEnabled || force) && context != null) {
         // The class lock plus the null check mean that concurrent or repeated init calls build
         // only one writer, and later calls leave it as it is.
         synchronized(HttpDnsLogger.class) {
            if (fileWriter == null) {
               File logDir = context.getExternalFilesDir(StringDecryptor.decrypt(new byte[]{}, 164));
               // external storage may be unavailable, in which case no file log is created
               if (logDir != null && (logDir.exists() || logDir.mkdirs())) {
                  fileWriter = new FileLogger(new File(logDir, StringDecryptor.decrypt(new byte[]{}, 1)), processName);
                  // Example: the default -1 becomes 5, so 5*1024*1024 = 5242880 bytes; 250 becomes
                  // 100, which gives 104857600 bytes and still fits in an int before the cast.
                  int size = logSizeLimitMb;
                  if (size < 5) {
                     size = 5;
                  }

                  if (size > 100) {
                     size = 100;
                  }

                  fileWriter.setMaxFileSize((long)(size * 1024 * 1024));
               }
            }
         }
      }

   }

   public static boolean isDebuggable() {
      return debuggable;
   }

   /**
    * Info, warn and error always reach LogcatPrinter, and each level also goes to the file writer
    * when one exists, with tr possibly null; priorities outside 2 to 6 are dropped.
    */
   private static void printLog(int priority, String tag, String msg, Throwable tr) {
      try {
         switch (priority) {
            case 2:
               if (isDebugEnv) {
                  if (tr == null) {
                     subtitleView.log.LogcatPrinter.verbose(tag, msg);
                  } else {
                     subtitleView.log.LogcatPrinter.verbose(tag, msg, tr);
                  }
               }

               if (fileWriter != null) {
                  fileWriter.v(tag, msg, tr);
               }
               break;
            case 3:
               if (isDebugEnv) {
                  if (tr == null) {
                     subtitleView.log.LogcatPrinter.debug(tag, msg);
                  } else {
                     subtitleView.log.LogcatPrinter.debug(tag, msg, tr);
                  }
               }

               if (fileWriter != null) {
                  fileWriter.d(tag, msg, tr);
               }
               break;
            case 4:
               if (tr == null) {
                  subtitleView.log.LogcatPrinter.info(tag, msg);
               } else {
                  subtitleView.log.LogcatPrinter.info(tag, msg, tr);
               }

               if (fileWriter != null) {
                  fileWriter.i(tag, msg, tr);
               }
               break;
            case 5:
               if (tr == null) {
                  subtitleView.log.LogcatPrinter.warn(tag, msg);
               } else {
                  subtitleView.log.LogcatPrinter.warn(tag, msg, tr);
               }

               if (fileWriter != null) {
                  fileWriter.w(tag, msg, tr);
               }
               break;
            case 6:
               if (tr == null) {
                  subtitleView.log.LogcatPrinter.error(tag, msg);
               } else {
                  subtitleView.log.LogcatPrinter.error(tag, msg, tr);
               }

               if (fileWriter != null) {
                  fileWriter.e(tag, msg, tr);
               }
         }
      } catch (Exception e) {
         // An Exception from either output is caught here and reported through Log.e, so it does
         // not reach the caller.
         String ex = StringDecryptor.decrypt(new byte[]{}, 236) + e;
         Log.e(StringDecryptor.decrypt(new byte[]{}, 203), ex);
      }

   }

   /**
    * Returns false when init has not created a file writer; otherwise it forwards the flush to the
    * writer and returns true.
    */
   public static boolean flush() {
      if (fileWriter != null) {
         fileWriter.flush();
         return true;
      } else {
         return false;
      }
   }

   /**
    * Prefixes are added before the text is cut, so only the first piece carries them. Example: a
    * 9000-char result prints [0,4000), [4000,8000) and [8000,9000); an empty result, possible only
    * with every prefix off and an empty msg, prints nothing.
    */
   private static void writeLog(int priority, String tag, String msg, Throwable tr) {
      msg = buildMessage(tag, msg);
      // buildMessage has already copied the caller's tag into the text, so replacing it here loses
      // nothing.
      if (includeTag) {
         tag = StringDecryptor.decode(new byte[]{}, 78);
      }

      // logcat truncates long entries, so the message is written in chunks of 4000 chars
      for(int index = 0; index < msg.length(); index += 4000) {
         int end = msg.length();
         // When the rest fits within 4000 characters, the last piece runs to the end of the
         // string.
         if (end <= index + 4000) {
            printLog(priority, tag, msg.substring(index), tr);
         } else {
            printLog(priority, tag, msg.substring(index, index + 4000), tr);
         }
      }

   }

   /**
    * Tests ApplicationInfo.FLAG_DEBUGGABLE (value 2) and returns false if reading it throws. Its
    * own messages go through info; during the first init they reach LogcatPrinter only, because
    * the writer is created after this call.
    */
   private static boolean checkDebuggable(Context context) {
      boolean isDebug = false;

      try {
         ApplicationInfo info = context.getApplicationInfo();
         isDebug = (info.flags & 2) != 0;
      } catch (Exception e) {
         if (internalLogEnabled) {
            info(StringDecryptor.decode(new byte[]{}, 53), StringDecryptor.decode(new byte[]{}, 2), e);
         }
      }

      if (internalLogEnabled) {
         String message = StringDecryptor.decode(new byte[]{}, 247) + isDebug;
         info(StringDecryptor.decode(new byte[]{}, 79), message);
      }

      return isDebug;
   }

   /**
    * Prefixes come in a fixed order (tag, process name, thread id and name) and then msg; each
    * prefix is empty when its switch is off. A null msg is appended as "null".
    */
   private static String buildMessage(String tag, String msg) {
      StringBuilder builder = new StringBuilder();
      builder.append(includeTag ? StringDecryptor.decode(new byte[]{}, 77) + tag + StringDecryptor.decode(new byte[]{}, 175) : "");
      builder.append(includeProcess ? StringDecryptor.decode(new byte[]{}, 71) + processName + StringDecryptor.decrypt(new byte[]{}, 76) : "");
      builder.append(includeThread ? StringDecryptor.decrypt(new byte[]{}, 241) + Thread.currentThread().getId() + StringDecryptor.decode(new byte[]{}, 88) + Thread.currentThread().getName() + StringDecryptor.decrypt(new byte[]{}, 218) : "");
      builder.append(msg);
      return builder.toString();
   }

   static {
      // These properties are read once when the class loads, and every switch set here is final,
      // so changing a property later has no effect in a running process.
      String channel = SystemPropertiesProxy.getStringOrDefault(StringDecryptor.decode(new byte[]{}, 131), StringDecryptor.decrypt(new byte[]{}, 44));
      isDebugEnv = StringDecryptor.decode(new byte[]{}, 6).equals(channel);
      debuggable = false;
      fileLogEnabled = SystemPropertiesProxy.getBoolean(StringDecryptor.decrypt(new byte[]{}, 228), false);
      logSizeLimitMb = SystemPropertiesProxy.getInt(StringDecryptor.decrypt(new byte[]{}, 221), -1);
      includeTag = SystemPropertiesProxy.getBoolean(StringDecryptor.decrypt(new byte[]{}, 84), true);
      includeThread = SystemPropertiesProxy.getBoolean(StringDecryptor.decrypt(new byte[]{}, 81), true);
      includeProcess = SystemPropertiesProxy.getBoolean(StringDecryptor.decrypt(new byte[]{}, 64), true);
      String enableStr = SystemPropertiesProxy.getStringOrDefault(StringDecryptor.decrypt(new byte[]{}, 65), StringDecryptor.decrypt(new byte[]{}, 44));
      logEnabled = enableStr.equals(StringDecryptor.decode(new byte[]{}, 110));
      // The logger's own diagnostics need logging enabled and either the debug environment or file
      // logging.
      internalLogEnabled = logEnabled && (isDebugEnv || fileLogEnabled);
      enableStr = SystemPropertiesProxy.getStringOrDefault(StringDecryptor.decrypt(new byte[]{}, 195), StringDecryptor.decrypt(new byte[]{}, 131));
      configEnabled = enableStr.equals(StringDecryptor.decrypt(new byte[]{}, 222));
      processName = "";
      fileWriter = null;
   }
}
