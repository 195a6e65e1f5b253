/*
 * Global debug switch and output stream. The p overloads write to debugOut only while debugging is
 * on, and initDebuggerByCmdArgs turns it on from the first -d or -d1 argument, with -d1 also
 * sending output to a log file under the user's home directory. Loading the class installs
 * AWTExceptionsHandler.
 */
package com.belrolia.tools;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.util.Date;

public class Debugger implements FileConstantsHolder {


    /**
     * Starts false, so p() prints nothing until -d, -d1 or setDebugMode turns debugging on.
     */
    public static boolean DEBUG = false;
    /**
     * Independent of DEBUG: finalized prints only while this is true, whatever the debug mode.
     */
    public static boolean showFinalization = false;

    /**
     * Shared by every p overload and by finalized; setDebugOut or the -d1 option replaces it.
     */
    public static PrintStream debugOut = System.err;

    static {
        // Runs on first use of Debugger and points AWT event-thread exceptions at
        // AWTExceptionsHandler. Java 7 and later ignore the property, so the handler is also the
        // default for uncaught exceptions, which the event thread hands on to.
        System.setProperty(AWTExceptionsHandler.handlerPropName, "com.belrolia.tools.AWTExceptionsHandler");
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> new AWTExceptionsHandler().handle(e));
    }

    public static boolean isDebugModeOn() {
        return DEBUG;
    }

    public static void setDebugModeOn() {
        setDebugMode(true);
    }

    public static void setDebugMode(boolean mode) {
        DEBUG = mode;
    }

    public static void setDebugOut(PrintStream os) {
        debugOut = os;
    }

    //debugging print
    public static void p(Object message) {
        if (isDebugModeOn()) {
            // Exceptions print their stack trace; anything else, including a Throwable that is not
            // an Exception, prints its toString, and null prints "null".
            if (message instanceof Exception) {
                ((Exception) message).printStackTrace(debugOut);
            } else {
                debugOut.println(message);
            }
        }
    }

    public static void p(int message) {
        if (isDebugModeOn())
            debugOut.println(String.valueOf(message));
    }

    public static void p(byte message) {
        if (isDebugModeOn())
            debugOut.println(String.valueOf(message));
    }

    public static void p(boolean message) {
        if (isDebugModeOn())
            debugOut.println(String.valueOf(message));
    }

    public static void finalized(Object object) {
        if (showFinalization) debugOut.println(object.getClass().getName() + " finalized");
    }

    public static void initDebuggerByCmdArgs(String[] args,String logDirName) {
        for (int i = 0; i < args.length; i++) {
            // Matching ignores case and stops at the first -d or -d1; later flags and unknown
            // arguments are skipped.
            if (args[i].equalsIgnoreCase("-d")) {
                setDebugModeOn();
                System.out.println("Debugger on, log to system.out");
                break;
            }

            if (args[i].equalsIgnoreCase("-d1")) {
                // Debugging is turned on before the header lines below, since p prints nothing
                // while it is off.
                setDebugModeOn();
                //устанавливаем путь к выходному файлу лога исключений
                File resultDirectory = new File(USER_HOME, logDirName);
                if (!resultDirectory.exists()) {
                    // If the directory cannot be made, opening the log file below fails.
                    resultDirectory.mkdirs();
                }
                
                System.out.println("Debugger on, log to " +USER_HOME +"\\"+logDirName+"\\err_log.");
                try {
                    // FileOutputStream replaces any existing log; the header then records the time
                    // and the Java version, VM name and vendor.
                    setDebugOut(new PrintStream(new FileOutputStream(USER_HOME + FILE_SEPARATOR +logDirName+ FILE_SEPARATOR + "err_log.")));
                    p(new Date());
                    p(System.getProperties().getProperty("java.version"));
                    p(System.getProperties().getProperty("java.vm.name"));
                    p(System.getProperties().getProperty("java.vendor"));
                } catch (FileNotFoundException e) {
                    // On failure debugging stays on and debugOut keeps its previous stream.
                    e.printStackTrace();
                }
                break;
            }
        }
    }

}
