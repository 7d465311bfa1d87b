/*
 * Builds executors that start a new thread whenever no idle one can take a task, with no upper
 * limit, and that end threads idle for 60 seconds.
 */
package com.vivo.httpdns.client;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import app.core.codec.StringDecryptor;

public class ThreadPoolUtils {
   public static synchronized ExecutorService createExecutor() {
      return new ThreadPoolExecutor(0, Integer.MAX_VALUE, 60L, TimeUnit.SECONDS, new SynchronousQueue(), createThreadFactory(StringDecryptor.decryptString(new byte[]{}, 103), false));
   }

   /**
    * Every thread from this factory gets the same name and daemon flag.
    */
   public static ThreadFactory createThreadFactory(final String name, final boolean daemon) {
      return new ThreadFactory() {
         @Override
         public Thread newThread(Runnable runnable) {
            Thread thread = new Thread(runnable, name);
            thread.setDaemon(daemon);
            return thread;
         }
      };
   }
}
