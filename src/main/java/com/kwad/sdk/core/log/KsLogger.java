/*
 * Sends log messages to a list of appenders. Each public method builds its message, most through
 * format, which adds the tag and the caller's file and line. It then wraps the matching appender
 * call in a LogAction that dispatch runs against every registered appender. The list starts empty
 * in the static initializer. init resets it to the default appender, and addAppender adds more
 * without duplicates. Because the list is a CopyOnWriteArrayList, dispatch iterates over a
 * snapshot while other threads change it.
 */
package com.kwad.sdk.core.log;

import android.util.Log;

import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import com.kwad.sdk.core.log.appender.LogAppender;
import unnamed.StringDecoder;

public final class KsLogger {
   public static boolean enabled = true;
   /**
    * Read once from DebugConfig.isDebug when the class loads; it decides whether callerInfo walks
    * the stack for every formatted message.
    */
   private static boolean stackTraceEnabled = DebugConfig.isDebug;
   private static final LogAppender defaultAppender;
   private static final List<LogAppender> appenders;

   // Messages longer than 4000 characters are printed in chunks
   private static void printLong(String tag, String msg) {
      // The char literal compares as the int 4000, the same size substring cuts at. For example, a
      // 9000-character message prints chunks of 4000, 4000 and 1000 through this recursion, each
      // as a debug line.
      if(msg.length() > '\u0fa0') {
         print(tag, msg.substring(0, 4000));
         printLong(tag, msg.substring(4000));
      } else {
         print(tag, msg);
      }

   }

   /**
    * Same as verbose except that it passes true as the appender's third argument.
    */
   public static void verboseWithFlag(String tag, String msg) {
      final String message = format(tag, msg);
      dispatch(new KsLogger.LogAction() {
         @Override
         public final void accept(LogAppender appender) {
            appender.v(tag(), message, true);
         }
      });
   }

   /**
    * The contains check keeps each appender at most once, so dispatch never calls the same one
    * twice for one message.
    */
   public static void addAppender(LogAppender appender) {
      if(!appenders.contains(appender)) {
         appenders.add(appender);
      }

   }

   public static void error(String tag, String msg) {
      final String message = format(tag, msg);
      dispatch(new KsLogger.LogAction() {
         @Override
         public final void accept(LogAppender appender) {
            appender.e(tag(), message);
         }
      });
   }

   public static void info(String tag, String msg) {
      final String message = format(tag, msg);
      dispatch(new KsLogger.LogAction() {
         @Override
         public final void accept(LogAppender appender) {
            appender.i(tag(), message);
         }
      });
   }

   /**
    * Until init runs, appenders is empty and dispatch reaches no one. A later init drops every
    * appender added through addAppender.
    */
   public static void init(boolean enable) {
      enabled = enable;
      appenders.clear();
      appenders.add(defaultAppender);
   }

   /**
    * After the throwable goes to the appenders, debug builds rethrow it wrapped in a
    * RuntimeException, so the caller fails there. The wrap happens even when throwable is null.
    */
   public static void printStackTrace(final Throwable throwable) {
      if(throwable != null) {
         dispatch(new KsLogger.LogAction() {
            @Override
            public final void accept(LogAppender appender) {
               appender.printStackTraceOnly(throwable);
            }
         });
      }

      if(DebugConfig.isDebug) {
         throw new RuntimeException(throwable);
      }
   }

   public static void verbose(String tag, String msg) {
      final String message = format(tag, msg);
      dispatch(new KsLogger.LogAction() {
         @Override
         public final void accept(LogAppender appender) {
            appender.v(tag(), message);
         }
      });
   }

   public static void w(String tag, String msg) {
      final String message = format(tag, msg);
      dispatch(new KsLogger.LogAction() {
         @Override
         public final void accept(LogAppender appender) {
            appender.w(tag(), message);
         }
      });
   }

   // File name and line number of the logging call site
   private static String callerInfo() {
      // When disabled, this returns an empty literal, so format ends with only its trailing space.
      if(!stackTraceEnabled) {
         return "";
      } else {
         String fileName = StringDecoder.decode("", "");
         int lineNumber = -1;
         // Index 3 is the caller of the public logging method: frame 0 is callerInfo, 1 is format,
         // and 2 is the KsLogger method such as info or d. A shorter stack leaves lineNumber at
         // -1.
         StackTraceElement[] stackTrace = (new Throwable()).getStackTrace();
         if(stackTrace.length > 3) {
            fileName = stackTrace[3].getFileName();
            lineNumber = stackTrace[3].getLineNumber();
         }

         StringBuilder builder = new StringBuilder(StringDecoder.decode("", ""));
         builder.append(fileName);
         builder.append(':');
         builder.append(lineNumber);
         builder.append(')');
         return builder.toString();
      }
   }

   /**
    * Null entries are skipped, and any Exception from an appender is swallowed. One failing
    * appender therefore neither stops the rest nor reaches the logging caller.
    */
   private static void dispatch(KsLogger.LogAction action) {
      Iterator<LogAppender> iterator = appenders.iterator();

      while(iterator.hasNext()) {
         LogAppender appender = iterator.next();
         if(appender != null) {
            try {
               action.accept(appender);
            } catch (Exception e) {
               ;
            }
         }
      }

   }

   public static void errorWithThrowable(String tag, String msg, final Throwable throwable) {
      final String message = format(tag, msg + "\n" + Log.getStackTraceString(throwable));
      dispatch(new KsLogger.LogAction() {
         @Override
         public final void accept(LogAppender appender) {
            appender.e(tag(), message);
         }
      });
   }

   public static void warnWithThrowable(String tag, final Throwable throwable) {
      final String message = format(tag, Log.getStackTraceString(throwable));
      dispatch(new KsLogger.LogAction() {
         @Override
         public final void accept(LogAppender appender) {
            // The debug flag goes to the appender as its third argument, unlike w, which uses the
            // two-argument form.
            appender.w(tag(), message, DebugConfig.isDebug.booleanValue());
         }
      });
   }

   private static String tag() {
      return StringDecoder.decode("", "");
   }

   /**
    * Used only by printLong; the tag passed in is the value of tag(), because d formats the
    * caller's tag into the message body.
    */
   private static void print(final String tag, final String msg) {
      dispatch(new KsLogger.LogAction() {
         @Override
         public final void accept(LogAppender appender) {
            appender.d(tag, msg);
         }
      });
   }

   /**
    * The only level that splits long messages; every other level sends format's output whole.
    */
   public static void d(final String tag, final String msg) {
      printLong(tag(), format(tag, msg));
   }

   /**
    * Skips format, so the message has no tag prefix and no caller file and line.
    */
   public static void verboseWithFlagOnly(final String msg) {
      dispatch(new KsLogger.LogAction() {
         @Override
         public final void accept(LogAppender appender) {
            appender.v(tag(), msg, true);
         }
      });
   }

   /**
    * Behaves like printStackTrace but never rethrows, even in debug builds.
    */
   public static void printStackTraceOnly(final Throwable throwable) {
      if(throwable != null) {
         dispatch(new KsLogger.LogAction() {
            @Override
            public final void accept(LogAppender appender) {
               appender.printStackTraceOnly(throwable);
            }
         });
      }

   }

   /**
    * The result is prefix, tag, separator, msg, a space, then callerInfo's file and line when
    * stack traces are enabled.
    */
   private static String format(String tag, String msg) {
      StringBuilder builder = new StringBuilder(StringDecoder.decode("", ""));
      builder.append(tag);
      builder.append(StringDecoder.decode("", ""));
      builder.append(msg);
      builder.append(" ");
      builder.append(callerInfo());
      return builder.toString();
   }

   static {
      defaultAppender = new DefaultLogAppender();
      appenders = new CopyOnWriteArrayList<>();
   }

   /**
    * Holds one appender call so dispatch can apply it to each appender with the same null skipping
    * and exception handling.
    */
   public interface LogAction {
      void accept(LogAppender appender);
   }
}
