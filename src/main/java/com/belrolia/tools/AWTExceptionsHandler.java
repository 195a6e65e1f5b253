/*
 * Prints a throwable's stack trace; Debugger installs it for uncaught and event-thread exceptions.
 */
package com.belrolia.tools;

public class AWTExceptionsHandler {
    public static final String handlerPropName="sun.awt.exception.handler";
    public AWTExceptionsHandler() {
    }
    public void handle(Throwable t) {
        t.printStackTrace();
    }
}
