/*
 * Writes every message to Logcat and to a log path that depends on the "enableFileLog" preference.
 * While that preference is off, formatted lines wait in an in-memory buffer capped at 1000 lines
 * or 1 MB. Once it is on, the buffer is written out first. New lines then go to a queue that one
 * daemon thread writes to filesDir/logs/xxgame_sdk_log.txt in batches. bufferLock guards the
 * buffer and every file access, and queueLock guards the writer executor. The first logging call
 * starts the writer, and close() stops it and deletes the file.
 */
package com.lorlenix.core;

import android.content.Context;
import android.util.Log;

import com.lorlenix.sdk.utils.SharedPrefUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;

public class FileLogger {
   /**
    * Built lazily by ensureLogFile and stays null if no app context can be obtained; only a full
    * reset sets it back to null.
    */
   private static File logFile;
   private static final SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.getDefault());
   private static final Object bufferLock = new Object();
   /**
    * pendingLines and bufferedBytes must move together: bufferedBytes is the summed UTF-8 length
    * of pendingLines, so every clear of the list also zeroes the count.
    */
   private static final List<String> pendingLines = new ArrayList();
   private static long bufferedBytes = 0L;
   /**
    * Set once by startWriter and cleared only by resetLog(true, ...), so after close() the next
    * log call starts a new writer thread.
    */
   private static boolean writerStarted = false;
   /**
    * Unbounded, so offer() in log() never blocks or rejects a line.
    */
   private static final LinkedBlockingQueue<String> writeQueue = new LinkedBlockingQueue();
   private static final Object queueLock = new Object();
   private static ExecutorService writerExecutor;

   private static void bufferLine(String level, String tag, String msg) {
      synchronized(bufferLock) {
         try {
            String line = formatLine(level, tag, msg);
            // Measured in UTF-8, the same encoding used for file writes, so the 1 MB cap tracks
            // real file bytes; a CJK character counts as 3 bytes.
            long lineBytes = (long)line.getBytes("UTF-8").length;
            // Drop the oldest line once the buffer reaches 1000 lines or 1 MB
            if ((pendingLines.size() >= 1000 || bufferedBytes + lineBytes > 1048576L) && !pendingLines.isEmpty()) {
               // Only one line is evicted per insert. A full buffer of 1000 stays at 1000, but a
               // large new line can leave the byte total above 1 MB until later inserts evict
               // more. With an empty buffer nothing is evicted and the line is added anyway.
               String removed = (String)pendingLines.remove(0);
               bufferedBytes -= (long)removed.getBytes("UTF-8").length;
            }

            pendingLines.add(line);
            bufferedBytes += lineBytes;
         } catch (Exception e) {
            e.printStackTrace();
         }

      }
   }

   /**
    * Runs in three steps. shutdownNow interrupts the writer loop, then queued lines are discarded
    * unwritten, and then a full reset deletes the file, removes the logs directory if it is empty
    * and lets the writer restart.
    */
   public static void close() {
      synchronized(queueLock) {
         if (writerExecutor != null && !writerExecutor.isShutdown()) {
            writerExecutor.shutdownNow();
            writerExecutor = null;
         }
      }

      writeQueue.clear();
      resetLog(true, true);
   }

   public static void clearBuffer() {
      // Deletes the current file and empties the buffer but keeps logFile and the running writer,
      // so logging continues into a new file at the same path.
      resetLog(false, false);
   }

   public static void debug(String msg) {
      Log.d("xx-game", msg);
      log("D", "xx-game", msg);
   }

   public static void error(String msg) {
      try {
         Log.e("xx-game", msg);
         log("E", "xx-game", msg);
      } catch (Exception e) {
         e.printStackTrace();
      }

   }

   /**
    * fullReset also forgets the file and the writer flag, and cleanupDir removes the logs
    * directory only when deleting the file left it empty.
    */
   private static void resetLog(boolean fullReset, boolean cleanupDir) {
      synchronized(bufferLock) {
         try {
            pendingLines.clear();
            bufferedBytes = 0L;
            if (logFile != null && logFile.exists()) {
               logFile.delete();
            }

            if (cleanupDir) {
               try {
                  Context context = AppUtils.getAppContext();
                  File dir = new File(context.getFilesDir(), "logs");
                  if (dir.exists() && dir.isDirectory()) {
                     File[] remain = dir.listFiles();
                     if (remain == null || remain.length == 0) {
                        dir.delete();
                     }
                  }
               } catch (Exception ignored) {
               }
            }

            if (fullReset) {
               logFile = null;
               writerStarted = false;
            }
         } catch (Exception e) {
            e.printStackTrace();
         }

      }
   }

   /**
    * Does nothing unless AppUtils.isDebuggable(). Long text is split into 4000-character chunks.
    * For example, 9000 characters gives chunkCount 2 and chunks 0 to 4000, 4000 to 8000 and 8000
    * to 9000, each labelled "of 2". An exact multiple such as 8000 yields a final empty chunk 2.
    */
   public static void errorLong(String str) {
      if (AppUtils.isDebuggable()) {
         if (str.length() > 4000) {
            Log.e("xx-game", "msg.length = " + str.length());
            log("E", "xx-game", "msg.length = " + str.length());
            int chunkCount = str.length() / 4000;

            for(int i = 0; i <= chunkCount; ++i) {
               int max = 4000 * (i + 1);
               String sub;
               if (max >= str.length()) {
                  sub = "chunk " + i + " of " + chunkCount + ":" + str.substring(4000 * i);
               } else {
                  sub = "chunk " + i + " of " + chunkCount + ":" + str.substring(4000 * i, max);
               }

               Log.e("xx-game", sub);
               log("E", "xx-game", sub);
            }
         } else {
            Log.e("xx-game", str);
            log("E", "xx-game", str);
         }

      }
   }

   /**
    * Persists the flag. Enabling writes the buffered lines to the file at once, and disabling
    * discards them.
    */
   public static void setFileLogEnabled(boolean enabled) {
      try {
         SharedPrefUtils.getInstance().putBoolean("enableFileLog", enabled);
         if (enabled) {
            flushBuffer();
         } else {
            synchronized(bufferLock) {
               pendingLines.clear();
               bufferedBytes = 0L;
            }
         }
      } catch (Exception e) {
         // The same buffer handling runs when the preference write throws, so the buffer follows
         // the requested state either way.
         if (enabled) {
            flushBuffer();
         } else {
            synchronized(bufferLock) {
               pendingLines.clear();
               bufferedBytes = 0L;
            }
         }
      }

   }

   /**
    * Holds bufferLock for the whole write. The buffer is cleared only after the stream closes
    * successfully, so a failed write keeps the lines for the next flush.
    */
   private static void flushBuffer() {
      synchronized(bufferLock) {
         if (!pendingLines.isEmpty()) {
            try {
               ensureLogFile();
               if (logFile == null) {
                  return;
               }

               // Start over once the file exceeds 10 MB
               if (logFile.exists() && logFile.length() > 10485760L) {
                  logFile.delete();
               }

               FileOutputStream fos = new FileOutputStream(logFile, true);

               try {
                  for (String line : pendingLines) {
                     fos.write(line.getBytes("UTF-8"));
                  }
               } catch (Throwable writeError) {
                  try {
                     fos.close();
                  } catch (Throwable closeError) {
                     writeError.addSuppressed(closeError);
                  }

                  throw writeError;
               }

               fos.close();
               pendingLines.clear();
               bufferedBytes = 0L;
            } catch (Exception e) {
               e.printStackTrace();
            }
         }

      }
   }

   /**
    * Produces one newline-terminated line such as "[<time>] E/xx-game: msg" and stamps the time
    * when the line is formatted, not when it is written.
    */
   private static String formatLine(String level, String tag, String msg) {
      StringBuilder sb = new StringBuilder(128);
      sb.append('[').append(timeFormat.format(new Date())).append("] ").append(level).append('/').append(tag).append(": ").append(msg).append('\n');
      return sb.toString();
   }

   /**
    * Reads the whole file under bufferLock so no batch is appended mid-read. When the file is
    * missing or the read fails, it returns a fixed message string, with the stack trace in the
    * failure case, never null.
    */
   public static String readLogFile() {
      synchronized(bufferLock) {
         try {
            ensureLogFile();
            if (logFile != null && logFile.exists()) {
               FileInputStream fis = new FileInputStream(logFile);

               String content;
               try {
                  byte[] buffer = new byte[(int)logFile.length()];
                  int len = fis.read(buffer);
                  if (len > 0) {
                     content = new String(buffer, 0, len, "UTF-8");
                  } else {
                     content = "";
                  }
               } catch (Throwable readError) {
                  try {
                     fis.close();
                  } catch (Throwable closeError) {
                     readError.addSuppressed(closeError);
                  }

                  throw readError;
               }

               fis.close();
               return content;
            } else {
               return "日志文件不存在";
            }
         } catch (Exception e) {
            StringWriter sw = new StringWriter();
            e.printStackTrace(new PrintWriter(sw));
            return "读取日志文件失败: " + sw.toString();
         }
      }
   }

   /**
    * Returns null when no app context is available or path setup throws.
    */
   public static String getLogFilePath() {
      try {
         ensureLogFile();
         return logFile != null ? logFile.getAbsolutePath() : null;
      } catch (Exception e) {
         e.printStackTrace();
         return null;
      }
   }

   /**
    * Creates the logs directory on first use; on failure logFile stays null, which is why every
    * caller checks it.
    */
   private static void ensureLogFile() {
      if (logFile == null) {
         try {
            Context context = AppUtils.getAppContext();
            File dir = new File(context.getFilesDir(), "logs");
            if (!dir.exists()) {
               dir.mkdirs();
            }

            logFile = new File(dir, "xxgame_sdk_log.txt");
         } catch (Exception e) {
            e.printStackTrace();
         }
      }

   }

   /**
    * The flag is set before the thread starts, so a failing start is not retried until a full
    * reset clears it.
    */
   private static void startWriter() {
      if (!writerStarted) {
         writerStarted = true;
         try {
            initWriterThread();
            if (isFileLogEnabled()) {
               flushBuffer();
            }
         } catch (Exception e) {
            e.printStackTrace();
         }

      }
   }

   private static void initWriterThread() {
      synchronized(queueLock) {
         if (writerExecutor == null || writerExecutor.isShutdown()) {
            // A daemon thread does not keep the process alive for pending log writes.
            writerExecutor = Executors.newSingleThreadExecutor((task) -> {
               Thread t = new Thread(task, "LogFileWriter");
               t.setDaemon(true);
               return t;
            });
            writerExecutor.execute(new Runnable() {
               public void run() {
                  ArrayList batch = new ArrayList();

                  // Writes queued lines in batches of up to ten
                  while(!Thread.currentThread().isInterrupted()) {
                     try {
                        // take() blocks until a line arrives, and drainTo then adds at most 9
                        // lines that are already queued without waiting.
                        batch.add(FileLogger.writeQueue.take());
                        FileLogger.writeQueue.drainTo(batch, 9);
                        if (!batch.isEmpty()) {
                           FileLogger.writeLines(batch);
                           batch.clear();
                        }
                     } catch (InterruptedException e) {
                        // The interrupt comes from shutdownNow in close(). Restoring the flag and
                        // breaking ends the only task on the executor.
                        Thread.currentThread().interrupt();
                        break;
                     } catch (Exception e) {
                        e.printStackTrace();
                     }
                  }

               }
            });
         }

      }
   }

   /**
    * Any failure reading the preference counts as disabled.
    */
   public static boolean isFileLogEnabled() {
      boolean enabled = false;

      try {
         enabled = SharedPrefUtils.getInstance().getBoolean("enableFileLog", false);
      } catch (Exception ignored) {
      }

      return enabled;
   }

   /**
    * Runs on the writer thread and takes bufferLock, so batches never interleave with flushBuffer,
    * resetLog or readLogFile.
    */
   private static void writeLines(List<String> lines) {
      synchronized(bufferLock) {
         try {
            ensureLogFile();
            if (logFile != null && !lines.isEmpty()) {
               if (logFile.exists() && logFile.length() > 10485760L) {
                  logFile.delete();
               }

               FileOutputStream fos = new FileOutputStream(logFile, true);

               try {
                  for (String line : lines) {
                     fos.write(line.getBytes("UTF-8"));
                  }

                  fos.flush();
               } catch (Throwable writeError) {
                  try {
                     fos.close();
                  } catch (Throwable closeError) {
                     writeError.addSuppressed(closeError);
                  }

                  throw writeError;
               }

               fos.close();
            }
         } catch (Exception e) {
            e.printStackTrace();
         }

      }
   }

   public static void debugTest(String msg) {
      // Logs only when SdkConfig.lastPayUrl equals "test".
      if (SdkConfig.lastPayUrl.equals("test")) {
         Log.e("xx-game", msg);
         log("E", "xx-game", msg);
      }

   }

   /**
    * The only entry point with a caller-chosen tag; all others use "xx-game".
    */
   public static void warn(String tag, String msg) {
      Log.w(tag, msg);
      log("W", tag, msg);
   }

   public static void warn(String msg) {
      warn("xx-game", msg);
   }

   public static void info(String msg) {
      Log.i("xx-game", msg);
      log("I", "xx-game", msg);
   }

   public static void logError(String msg) {
      // Goes through errorLong, so nothing is logged unless the app is debuggable.
      errorLong(msg);
   }

   private static void log(String level, String tag, String msg) {
      // Starts the writer before anything is queued, so the first queued line has a consumer.
      startWriter();

      try {
         if (isFileLogEnabled()) {
            // Writes older buffered lines before queuing the new one, so the file keeps lines in
            // the order they were logged.
            flushBuffer();
            String line = formatLine(level, tag, msg);
            writeQueue.offer(line);
         } else {
            bufferLine(level, tag, msg);
         }
      } catch (Exception e) {
         // If the file path throws, the line is kept in memory rather than lost.
         bufferLine(level, tag, msg);
      }

   }
}
