/*
 * Builds an IOException whose message adds the cause's message in brackets, and which carries the
 * cause's stack trace and the cause itself.
 */
package latest.extremegedget.myphotokeyboard;

import java.io.IOException;

public class ExceptionWrapper { // Wrapper for Exceptions.
    public static IOException wrap(String message, Throwable ex) {
        IOException result = new IOException(message + " [" + ex.getMessage() + "]");
        result.setStackTrace( ex.getStackTrace() );
        result.initCause( ex );
        return result;
    }
}
