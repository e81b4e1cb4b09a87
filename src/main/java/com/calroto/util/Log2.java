/*
 * Static logging facade that forwards each call to the current LogSink. The sink starts as a
 * DefaultLogSink that reports logging as disabled, and setSink can replace it. The sink is read on
 * every call, so a replacement takes effect immediately, and setting null makes later calls throw
 * NullPointerException.
 */
package com.calroto.util;

public class Log2 {
    static private LogSink sink;

    public static void setSink(LogSink logSink) {
        Log2.sink = logSink;
    }


    public static void info(String purge_failed) {
        sink.write(purge_failed);
    }

    public static void error(String purge_failed, Throwable e) {
        sink.writeError(purge_failed, e);
    }

    public static boolean isLoggable(int level) {
        return sink.isEnabled(level);
    }

    public static void warn(String e_occurred_while_loading_ink, Throwable cause) {
        sink.writeWarning(e_occurred_while_loading_ink, cause);
    }

    static {
        // The static block guarantees a sink exists before the first logging call.
        Log2.setSink(new Log2.DefaultLogSink(false));
    }

    public static class DefaultLogSink implements LogSink {
        /**
         * Affects only isEnabled; the write methods print whatever they are given, and the level
         * argument is ignored.
         */
        private boolean enabled=false;

        public DefaultLogSink(boolean enabled) {
            this.enabled = enabled;
        }

        @Override
        public void write(String s) {
            System.out.println(s);
        }

        @Override
        public void writeError(String message, Throwable cause) {
            System.out.println(message);
            // The message goes to standard output and the stack trace to standard error, so cause
            // must be non-null.
            cause.printStackTrace();
        }

        @Override
        public boolean isEnabled(int level) {
            return enabled;
        }

        @Override
        public void writeWarning(String message, Throwable cause) {
            System.out.println(message);
            cause.printStackTrace();
        }
    }

    public static interface LogSink {
        void write(String d);

        void writeError(String error, Throwable cause);

        boolean isEnabled(int level);

        void writeWarning(String message, Throwable cause);

    }
}
