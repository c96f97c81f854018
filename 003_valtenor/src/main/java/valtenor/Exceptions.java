/*
 * Prints any throwable's stack trace to standard error through one static helper.
 */
package valtenor;

public class Exceptions {

    public static void printStackTrace(Throwable ex) {
        ex.printStackTrace();
    }
}
