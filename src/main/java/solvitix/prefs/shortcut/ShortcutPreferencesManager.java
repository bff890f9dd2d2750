/*
 * Holds one parsed shortcut document for the process, reads keystrokes from its active theme and
 * lets the user edit it in a dialog. getKeyStroke combines a user theme's own text with a static
 * theme from StaticShortcutThemeManager. showPreferencesDialog edits a copy of the root through
 * ShortcutThemeEditor. On OK it swaps the copy in, writes the file and calls the registered
 * listeners, the same list that addShortcutPreferenceChangeListener fills and its Disposables
 * empty.
 */
package solvitix.prefs.shortcut;

import java.awt.Component;
import java.awt.Dimension;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.KeyStroke;
import javax.swing.ListCellRenderer;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.dom4j.Document;

import solvitix.util.Language;

import palio.application.config.Configuration;
import palio.application.gui.Swing;
import palio.application.util.Messages;

import torn.omea.gui.selectors.SelectedObjectListener;
import torn.omea.gui.selectors.Selector;
import torn.util.Disposable;

/*
 * The shortcut configuration: theme elements <theme><name/>[<parent/><KEY>text</KEY>...]</theme> and
 * the name of the active theme, kept in a file in the user's home (the system property
 * solvitix.shortcuts names another) or else the shipped default.
 */
public class ShortcutPreferencesManager {

    private static ShortcutPreferencesManager instance;

    /**
     * The path is fixed when the single instance is built, so changing the system property later
     * does not affect it.
     */
    private final File file = new File(System.getProperty("solvitix.shortcuts",
            new File(System.getProperty("user.home"), ".solvitix-shortcuts.xml").getPath()));
    private final List<ShortcutPreferenceChangeListener> listeners = new ArrayList<ShortcutPreferenceChangeListener>();
    private Document configuration;

    private ShortcutPreferencesManager() {
        try {
            // An existing user file takes precedence over the bundled shortcuts.xml; once OK has
            // saved, later runs read the user file.
            InputStream stream = file.isFile() ? new FileInputStream(file)
                    : ShortcutPreferencesManager.class.getResourceAsStream("shortcuts.xml");
            try {
                configuration = Configuration.read(stream);
            } finally {
                stream.close();
            }
        } catch (Exception e) {
            // Any failure, including a parse error, is rethrown unchecked, so getInstance fails
            // rather than returning a manager with no document.
            throw new IllegalStateException(e);
        }
    }

    /**
     * Synchronized, so concurrent first calls build the manager and read the file only once.
     */
    public static synchronized ShortcutPreferencesManager getInstance() {
        if (instance == null) {
            instance = new ShortcutPreferencesManager();
        }
        return instance;
    }

    /** The returned Disposable removes the listener again. */
    public Disposable addShortcutPreferenceChangeListener(final ShortcutPreferenceChangeListener listener) {
        // Duplicates are allowed: registering the same listener twice gives two calls per change,
        // and each Disposable removes only one of the two entries.
        listeners.add(listener);
        return new Disposable() {
            public void dispose() {
                listeners.remove(listener);
            }
        };
    }

    /** The active theme's keystroke: a user theme's own non-empty text, else its parent's. */
    public KeyStroke getKeyStroke(String key) {
        org.dom4j.Element root = configuration.getRootElement();
        // Themes are matched on their name text against the root's active text; the first match
        // wins, and no match gives null.
        for (Object theme : root.elements("theme")) {
            if (((org.dom4j.Element) theme).elementText("name").equals(root.elementText("active"))) {
                return getKeyStroke((org.dom4j.Element) theme, key);
            }
        }
        return null;
    }

    private static KeyStroke getKeyStroke(org.dom4j.Element theme, String key) {
        String own = theme.elementText(key);
        // A theme with a parent element borrows from the static theme of that name; a theme
        // without one is looked up under its own name, so a static theme such as solviTix resolves
        // to itself.
        StaticShortcutTheme staticTheme = StaticShortcutThemeManager.getInstance().getStaticTheme(
                theme.element("parent") != null ? theme.elementText("parent") : theme.elementText("name"));
        // Example: a theme Mine with parent solviTix and an empty or missing KEY element gives
        // solviTix's keystroke for KEY; a non-empty KEY text is parsed instead; an unknown static
        // name with no own text gives null.
        return own != null && own.length() > 0 ? ShortcutTheme.parse(own)
                : staticTheme != null ? staticTheme.getKeyStroke(key) : null;
    }

    /**
     * The themes beside the shortcuts of the selected one. OK makes the selected theme active,
     * saves and tells the listeners; Cancel keeps nothing of the changes.
     */
    public void showPreferencesDialog(Component parent) {
        // Working on a copy means Cancel discards every edit made in the editor; configuration
        // changes only at setRootElement below.
        final Configuration.Element root = (Configuration.Element) configuration.getRootElement().createCopy();
        final JList themes = new JList(root.elements("theme").toArray());
        ListCellRenderer renderer = new DefaultListCellRenderer() {
            public Component getListCellRendererComponent(JList list, Object theme, int index,
                                                          boolean selected, boolean focused) {
                // Shows the theme's name text instead of the element's own string form.
                return super.getListCellRendererComponent(list, ((org.dom4j.Element) theme).elementText("name"),
                        index, selected, focused);
            }
        };
        themes.setCellRenderer(renderer);
        final JScrollPane themesPane = new JScrollPane(themes);
        Selector<Configuration.Element> themeSelector = new Selector<Configuration.Element>() {
            public JComponent getPane() {
                return themesPane;
            }

            public Configuration.Element getSelectedItem() {
                return (Configuration.Element) themes.getSelectedValue();
            }

            public void setSelectedItem(Configuration.Element theme) {
                themes.setSelectedValue(theme, true);
            }

            public void addObjectSelectionListener(final SelectedObjectListener<Configuration.Element> listener) {
                themes.addListSelectionListener(new ListSelectionListener() {
                    // The last item reported, so the listener fires only when the selected element
                    // changes, compared by identity, and receives the old and the new value.
                    private Configuration.Element selected;

                    public void valueChanged(ListSelectionEvent e) {
                        if (getSelectedItem() != selected) {
                            Configuration.Element previous = selected;
                            selected = getSelectedItem();
                            listener.selectedObjectChanged(previous, selected);
                        }
                    }
                });
            }
        };
        ShortcutThemeEditor editor = new ShortcutThemeEditor(themeSelector, root, renderer);
        // Preselects the theme named as active; if two themes share that name, the later one stays
        // selected.
        for (int i = 0; i < themes.getModel().getSize(); i++) {
            if (((org.dom4j.Element) themes.getModel().getElementAt(i)).elementText("name")
                    .equals(root.elementText("active"))) {
                themes.setSelectedIndex(i);
            }
        }
        JComponent content = Swing.borderHorizontal(5, themesPane, editor.getComponent(), null);
        content.setPreferredSize(new Dimension(640, 480));
        JOptionPane pane = new JOptionPane(content, JOptionPane.PLAIN_MESSAGE, JOptionPane.OK_CANCEL_OPTION);
        JDialog dialog = pane.createDialog(parent, Language.getText("shortcuts.title"));
        dialog.setResizable(true);
        dialog.setVisible(true);
        // Cancel, closing the window, or OK with no theme selected all leave the configuration as
        // it was.
        if (Integer.valueOf(JOptionPane.OK_OPTION).equals(pane.getValue()) && themeSelector.getSelectedItem() != null) {
            root.element("active").setText(themeSelector.getSelectedItem().elementText("name"));
            configuration.setRootElement(root);
            try {
                Configuration.write(configuration, file);
            } catch (IOException e) {
                // A failed write is only reported: the new root is already in memory, and the
                // listeners below are still told.
                Messages.showErrorMessage(e);
            }
            // Iterating a copy lets a listener dispose its own registration during the callback
            // without a ConcurrentModificationException.
            for (ShortcutPreferenceChangeListener listener : new ArrayList<ShortcutPreferenceChangeListener>(listeners)) {
                listener.shortcutsChanged();
            }
        }
    }
}
