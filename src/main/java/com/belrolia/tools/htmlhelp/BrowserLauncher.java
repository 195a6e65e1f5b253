package com.belrolia.tools.htmlhelp;

import java.awt.Desktop;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;

/**
 * Opens a URL in the system's browser, or a mailto URL in its mail program.
 */
public class BrowserLauncher {

    /**
     * Uses java.awt.Desktop where it supports the action, else the platform's opener (rundll32,
     * open or xdg-open). A bad URL or an opener that cannot start throws IOException.
     */
    public static void openURL(String url) throws IOException {
        boolean mail = url.regionMatches(true, 0, "mailto:", 0, 7);
        Desktop.Action action = mail ? Desktop.Action.MAIL : Desktop.Action.BROWSE;
        if (Desktop.isDesktopSupported() && Desktop.getDesktop().isSupported(action)) {
            URI uri;
            try {
                uri = new URI(url);
            } catch (URISyntaxException e) {
                throw new IOException(e.getMessage(), e);
            }
            if (mail) {
                Desktop.getDesktop().mail(uri);
            } else {
                Desktop.getDesktop().browse(uri);
            }
            return;
        }
        String os = System.getProperty("os.name").toLowerCase();
        if (os.startsWith("windows")) {
            Runtime.getRuntime().exec(new String[] {"rundll32", "url.dll,FileProtocolHandler", url});
        } else if (os.startsWith("mac")) {
            Runtime.getRuntime().exec(new String[] {"open", url});
        } else {
            Runtime.getRuntime().exec(new String[] {"xdg-open", url});
        }
    }
}
