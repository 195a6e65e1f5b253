package com.belrolia.tools.example;

import com.belrolia.tools.ActionList;
import com.belrolia.tools.Debugger;
import com.belrolia.tools.LookAndFeelTools;
import com.belrolia.tools.SimpleApplication;
import com.belrolia.tools.StackModel;
import com.belrolia.tools.jrdmenu.JRDMenu;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.io.IOException;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

/**
 * The toolkit's example: menu and toolbar from ExampleApp.properties, a dialog with a text field
 * and a link, and a recent-documents menu kept in ~/.toolsexample/toolsexample.properties.
 * Start: mvn -q compile exec:java -Dexec.mainClass=com.belrolia.tools.example.ExampleApp
 * (add -Dexec.args=-d to print debug output, -d1 to log it to ~/.toolsexample/err_log.).
 */
public class ExampleApp extends SimpleApplication {
    protected final JRDMenu recent;

    public ExampleApp() {
        actions = createActionList();
        setJMenuBar(createMenuFromResource());
        recent = new JRDMenu(new StackModel(5), e -> new DocumentDialog(this, e.getActionCommand()).setVisible(true));
        recent.load(settings);
        menu.getMenu(0).add(recent);
        getContentPane().add(createToolbarFromResource(), BorderLayout.NORTH);
        toolbar.setVisible(settings.getBoolean("showtoolbar"));
        getContentPane().add(new JLabel(resources.getString("strings.hint")), BorderLayout.CENTER);
    }

    protected ActionList createActionList() {
        return new ActionList(new Action[] {new AbstractAction("document") {
            public void actionPerformed(ActionEvent e) {
                new DocumentDialog(ExampleApp.this, "").setVisible(true);
            }
        }, new AbstractAction("toolbar") {
            public void actionPerformed(ActionEvent e) {
                boolean show = ((AbstractButton) e.getSource()).isSelected();
                toolbar.setVisible(show);
                settings.putString("showtoolbar", String.valueOf(show));
            }
        }});
    }

    /**
     * The dialog's OK: the name becomes the newest recent document, stored at once.
     */
    void opened(String document) {
        Debugger.p("opened " + document);
        recent.push(document);
        try {
            recent.store(settings);
        } catch (IOException e) {
            Debugger.p(e);
        }
    }

    public static void main(String[] args) throws Exception {
        Debugger.initDebuggerByCmdArgs(args, ".toolsexample");
        LookAndFeelTools.changeUISettings();
        init("toolsexample", "com.belrolia.tools.example.ExampleApp");
        SwingUtilities.invokeLater(() -> new ExampleApp().advancedShow());
    }
}
