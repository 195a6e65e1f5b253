/*
 * Builds its form from resource-bundle strings: a label, a 30-column text field seeded with the
 * given name, and a link label, with the button pane along the bottom edge. Both ok and cancel end
 * by disposing the dialog, and only ok reports back to the app.
 */
package com.belrolia.tools.example;

import com.belrolia.tools.AbstractStdDialog;
import com.belrolia.tools.AdvancedJTextField;
import com.belrolia.tools.JVerticalPanel;
import com.belrolia.tools.SimpleApplication;
import com.belrolia.tools.URLLabel;

import java.awt.BorderLayout;

import javax.swing.JLabel;

/**
 * Asks for a document name; OK hands it to the application's recent documents. The link opens
 * the toolkit's home page in the browser.
 */
public class DocumentDialog extends AbstractStdDialog {
    private final ExampleApp app;
    private final AdvancedJTextField document;

    /**
     * name is the field's starting text: the recent menu passes the chosen entry's action command,
     * and the document action passes an empty string.
     */
    public DocumentDialog(ExampleApp app, String name) {
        super(app, SimpleApplication.resources.getString("dialog.title"), true);
        this.app = app;
        document = new AdvancedJTextField(name, 30);
        JVerticalPanel panel = new JVerticalPanel(10, 10, 0, 10);
        panel.addComponentWithArea(new JLabel(SimpleApplication.resources.getString("dialog.document")), 0, 5);
        panel.addComponentWithArea(document, 0, 10);
        panel.addComponent(new URLLabel(SimpleApplication.resources.getString("dialog.link"),
                SimpleApplication.resources.getString("dialog.url")));
        getContentPane().add(panel, BorderLayout.CENTER);
        getContentPane().add(createHorizontalButtonPane(false), BorderLayout.SOUTH);
    }

    public void ok() {
        // An empty field is not passed on, so no blank entry reaches the recent list, but the
        // dialog still closes.
        if (document.getText().length() > 0) {
            app.opened(document.getText());
        }
        dispose();
    }

    public void cancel() {
        dispose();
    }

    /**
     * The example has no help page.
     */
    public void help() {
    }
}
