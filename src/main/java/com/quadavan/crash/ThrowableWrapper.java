/*
 * toString prints the full stack trace into a StringWriter through a PrintWriter, and a null
 * throwable gives "null". CrashReporter stores this text as a report's symbols.
 */
package com.quadavan.crash;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;

public class ThrowableWrapper {

    private Throwable throwable;

    public ThrowableWrapper(Throwable throwable) {
        this.throwable = throwable;
    }

    public Throwable getThrowable() {
        return throwable;
    }

    @Override
    public String toString() {
        if (throwable == null) {
            return String.valueOf(throwable);
        }
        StringWriter stringWriter = new StringWriter();

        PrintWriter writer = new PrintWriter(stringWriter);

        throwable.printStackTrace(writer);

        writer.flush();

        try {
            stringWriter.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return stringWriter.toString();
    }
}
