/*
 * Buffers log entries in memory and writes them in batches to one file. Every write, flush and
 * delete runs as a task on a single worker thread, so the entry list is only touched there. Each
 * logging call builds an entry on the caller's thread and queues a write task. That task checks
 * that the file can be used and adds the entry. It then either flushes at once when the list is
 * full or arms a delayed flush on a main-thread handler. The handler's message only queues another
 * flush task, so the timer and the size limit both end in the same flush code.
 */
package com.vivo.httpdns.log;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Process;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedList;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import app.core.codec.StringDecryptor;

public final class FileLogger
{
  /**
   * 5,242,880 bytes is 5 × 1024 × 1024, i.e. 5 MiB. maxFileSize starts at the same value.
   */
  private static final long DEFAULT_MAX_FILE_SIZE = 5242880L;
  /**
   * The "what" value of flush messages. The handler and the write task test against the literal 1,
   * so the two must stay equal.
   */
  private static final int MSG_FLUSH = 1;
  /**
   * Created lazily by the first write task that does not flush at once, so it is only assigned on
   * the worker thread.
   */
  private Handler handler;
  /**
   * Entries waiting to be written, in call order. Only task run methods on the single-thread
   * executor read or change it, which is why it needs no locking.
   */
  private LinkedList<LogEntry> entries = new LinkedList();
  private static final String LOOKUP_KEY_H = StringDecryptor.decryptString(new byte[]{}, 99);
  private static final String LOOKUP_KEY_I = StringDecryptor.decode(new byte[]{}, 133);
  private static final String LOOKUP_KEY_J = StringDecryptor.decryptString(new byte[]{}, 241);
  private static final String LOOKUP_KEY_K = StringDecryptor.decryptString(new byte[]{}, 16);
  private static final String LOOKUP_KEY_L = StringDecryptor.decode(new byte[]{}, 192);
  /**
   * Once the file is at least this many bytes, the next flush truncates it instead of appending.
   */
  private long maxFileSize = 5242880L;
  /**
   * A write that brings the list up to this count flushes at once; with 32, the 32nd pending entry
   * triggers the write.
   */
  private int maxEntries = 32;
  /**
   * 60,000 ms is one minute. The timer starts with the first entry after a flush, and later
   * entries do not push it back.
   */
  private long flushDelayMillis = 60000L;
  /**
   * Cleared for good when the file can't be used. Nothing here sets it back to true, and enqueue
   * drops every later call while it is false.
   */
  private boolean enabled = true;
  private File logFile;
  private String tag;
  private ExecutorService executor;

  public FileLogger(File paramFile, String paramString)
  {
    this.logFile = paramFile;
    this.tag = paramString;

    // One core thread, one maximum thread and an unbounded FIFO queue. Tasks run one at a time in
    // submission order, and the queue never rejects for lack of capacity.
    this.executor = new ThreadPoolExecutor(1, 1, 60L, TimeUnit.SECONDS, new LinkedBlockingQueue());
  }

  /**
   * Each overload passes a fixed level string as the entry's level, followed by the caller's tag
   * and message.
   */
  public void d(String paramString1, String paramString2)
  {
    enqueue(StringDecryptor.decryptString(new byte[]{}, 17), paramString1, paramString2, null);
  }

  public void v(String paramString1, String paramString2)
  {
    enqueue(StringDecryptor.decryptString(new byte[]{}, 65), paramString1, paramString2, null);
  }

  public void i(String paramString1, String paramString2)
  {
    enqueue(StringDecryptor.decode(new byte[]{}, 192), paramString1, paramString2, null);
  }

  public void w(String paramString1, String paramString2)
  {
    enqueue(StringDecryptor.decode(new byte[]{}, 166), paramString1, paramString2, null);
  }

  public void e(String paramString1, String paramString2)
  {
    enqueue(StringDecryptor.decode(new byte[]{}, 173), paramString1, paramString2, null);
  }

  /**
   * The throwable overloads work the same way and also write the throwable's stack trace after the
   * line.
   */
  public void d(String paramString1, String paramString2, Throwable paramThrowable)
  {
    enqueue(StringDecryptor.decryptString(new byte[]{}, 242), paramString1, paramString2, paramThrowable);
  }

  public void v(String paramString1, String paramString2, Throwable paramThrowable)
  {
    enqueue(StringDecryptor.decryptString(new byte[]{}, 159), paramString1, paramString2, paramThrowable);
  }

  public void i(String paramString1, String paramString2, Throwable paramThrowable)
  {
    enqueue(StringDecryptor.decode(new byte[]{}, 73), paramString1, paramString2, paramThrowable);
  }

  public void w(String paramString1, String paramString2, Throwable paramThrowable)
  {
    enqueue(StringDecryptor.decode(new byte[]{}, 224), paramString1, paramString2, paramThrowable);
  }

  public void e(String paramString1, String paramString2, Throwable paramThrowable)
  {
    enqueue(StringDecryptor.decode(new byte[]{}, 132), paramString1, paramString2, paramThrowable);
  }

  /**
   * Takes effect at the next flush. A value of 0 or less makes every flush truncate, because no
   * file length is below it.
   */
  public void setMaxFileSize(long paramLong)
  {
    this.maxFileSize = paramLong;
  }

  /**
   * No check is made. A value of 1 or less flushes after every entry, because the list size after
   * an add is never below it.
   */
  public void setMaxEntries(int paramInt)
  {
    this.maxEntries = paramInt;
  }

  /**
   * Only affects timers armed after the change; a message already pending keeps its old delay.
   */
  public void setFlushDelayMillis(long paramLong)
  {
    this.flushDelayMillis = paramLong;
  }

  /**
   * The check runs on the caller's thread, and the entry, with its timestamp, is built here rather
   * than when the task runs.
   */
  private void enqueue(String paramString1, String paramString2, String paramString3, Throwable paramThrowable)
  {
    if (this.enabled)
    {
      LogWriteTask localLogWriteTask = new LogWriteTask(paramString1, paramString2, paramString3, paramThrowable);
      this.executor.execute(localLogWriteTask);
    }
  }

  /**
   * Runs after every task queued before it, so entries already flushed go with the file. Entries
   * still in the list stay, and the next flush writes them into a new file, since FileOutputStream
   * creates an absent file.
   */
  public void deleteLogFile()
  {
    LogFileDeleteTask localLogFileDeleteTask = new LogFileDeleteTask();
    this.executor.execute(localLogFileDeleteTask);
  }

  /**
   * Queues a flush behind any pending writes. The handler also calls this when the timer fires.
   */
  public void flush()
  {
    LogFlushTask localLogFlushTask = new LogFlushTask();
    this.executor.execute(localLogFlushTask);
  }

  public class LogFlushTask implements Runnable
  {
    private LogFlushTask()
    {
    }

    @Override
    public void run()
    {
      // The count is taken once; the list can't grow meanwhile, because writes run on this same
      // thread.
      int size = entries.size();
      if (size > 0)
      {
        PrintWriter localPrintWriter = null;
        SimpleDateFormat localSimpleDateFormat = null;
        try
        {
          // Start over with a new file once the current one has reached the size limit
          boolean bool = FileLogger.this.logFile.length() < FileLogger.this.maxFileSize;
          // A false append flag truncates. With the 5 MiB default, a file of 5,242,880 bytes or
          // more is started over from empty at this flush.
          FileOutputStream localFileOutputStream = new FileOutputStream(FileLogger.this.logFile, bool);
          localPrintWriter = new PrintWriter(localFileOutputStream);
          String str2 = StringDecryptor.decode(new byte[]{}, 200);
          localSimpleDateFormat = new SimpleDateFormat(str2, Locale.CHINA);

          for (int i = 0; i < size; ++i)
          {
            FileLogger.LogEntry localLogEntry = entries.get(i);

            long l = localLogEntry.timestamp;
            // Each line joins the formatted timestamp, the process id, the logger's own tag, the
            // entry's level, and the entry's tag and message, with fixed separator strings between
            // them.
            localPrintWriter.write(localSimpleDateFormat.format(new Date(l)) + StringDecryptor.decode(new byte[]{}, 143) + Process.myPid() + StringDecryptor.decode(new byte[]{}, 170) + FileLogger.this.tag + StringDecryptor.decode(new byte[]{}, 69) + localLogEntry.level + StringDecryptor.decode(new byte[]{}, 122) + localLogEntry.tag + StringDecryptor.decryptString(new byte[]{}, 226) + localLogEntry.message);

            localPrintWriter.write(StringDecryptor.decryptString(new byte[]{}, 82));
            if (localLogEntry.throwable != null)
              localLogEntry.throwable.printStackTrace(localPrintWriter);

            localPrintWriter.flush();
          }

          // Reached only when every entry was written, so the whole list is cleared in one step.
          entries.clear();
        }
        catch (Exception localException)
        {
          // write errors are ignored; the entries stay queued
        }
        finally
        {
          // Closing the PrintWriter also closes the FileOutputStream under it.
          if (localPrintWriter != null)
          {
            localPrintWriter.close();
          }
        }
      }
    }
  }

  /**
   * Deletes the log file only when it exists and is a regular file. A failed delete prints a fixed
   * message to standard output, and any exception is swallowed.
   */
  public class LogFileDeleteTask implements Runnable
  {
    private LogFileDeleteTask()
    {
    }

    @Override
    public void run()
    {
      if ((FileLogger.this.logFile != null) && (FileLogger.this.logFile.exists()) && (FileLogger.this.logFile.isFile()))
      {
        boolean bool = false;
        try
        {
          bool = FileLogger.this.logFile.delete();

          if (!bool)
          {
            String str = StringDecryptor.decode(new byte[]{}, 1);
            System.out.println(str);
          }
        }
        catch (Exception localException)
        {
        }
      }
    }
  }

  /**
   * Runs on the main looper and holds the logger weakly, so a pending delayed message does not
   * keep a discarded logger alive. If the logger has been collected, the message does nothing.
   */
  public static class LogHandler extends Handler
  {
    private WeakReference<FileLogger> loggerRef;

    public LogHandler(FileLogger paramFileLogger)
    {
      super(Looper.getMainLooper());
      this.loggerRef = new WeakReference(paramFileLogger);
    }

    @Override
    public void handleMessage(Message paramMessage)
    {
      if (paramMessage.what == 1)
      {
        FileLogger localFileLogger = this.loggerRef.get();
        if (localFileLogger != null)
          localFileLogger.flush();
      }
      else
      {
        super.handleMessage(paramMessage);
      }
    }
  }

  /**
   * One pending line. Its timestamp is taken when the entry is constructed.
   */
  public static class LogEntry
  {
    private long timestamp = System.currentTimeMillis();
    private String level;
    private String tag;
    private String message;
    private Throwable throwable;

    public LogEntry(String paramString1, String paramString2, String paramString3, Throwable paramThrowable)
    {
      this.level = paramString1;
      this.tag = paramString2;
      this.message = paramString3;
      this.throwable = paramThrowable;
    }
  }

  /**
   * Checks the file before buffering. A null path, a path that exists but is not a regular file,
   * or a file that can't be created disables the logger and drops this entry.
   */
  public class LogWriteTask implements Runnable
  {
    private FileLogger.LogEntry entry;

    public LogWriteTask(String paramString1, String paramString2, String paramString3, Throwable paramThrowable)
    {
      this.entry = new FileLogger.LogEntry(paramString1, paramString2, paramString3, paramThrowable);
    }

    @Override
    public void run()
    {
      if (FileLogger.this.logFile == null)
      {
        FileLogger.this.enabled = false;
      }
      else if ((FileLogger.this.logFile.exists()) && (!FileLogger.this.logFile.isFile()))
      {
        FileLogger.this.enabled = false;
      }
      else
      {
        try
        {
          // Here createNewFile returning false, or throwing (for example when the parent directory
          // is absent), both disable logging.
          if ((!FileLogger.this.logFile.exists()) && (!FileLogger.this.logFile.createNewFile()))
          {
            FileLogger.this.enabled = false;
          }
        }
        catch (Exception localException)
        {
          FileLogger.this.enabled = false;
        }
      }

      if (!FileLogger.this.enabled)
      {
        return;
      }

      entries.add(this.entry);

      // Below the limit, one delayed flush is armed only if none is pending, so a burst of entries
      // shares one timer.
      if (entries.size() < FileLogger.this.maxEntries)
      {
        if (handler == null)
        {
          LogHandler localLogHandler = new LogHandler(FileLogger.this);
          handler = localLogHandler;
        }
        if (!handler.hasMessages(1))
        {
          Message localMessage = handler.obtainMessage(1);
          handler.sendMessageDelayed(localMessage, FileLogger.this.flushDelayMillis);
        }
      }
      else
      {
        // At the limit, the pending timer is cancelled and the flush runs inline on this worker
        // thread, before any later queued task.
        if (handler != null)
        {
          handler.removeMessages(1);
        }
        FileLogger.LogFlushTask localLogFlushTask = new FileLogger.LogFlushTask();
        localLogFlushTask.run();
      }
    }
  }
}
