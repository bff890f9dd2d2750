/*
 * Assembles the objects module for a session. The navigator lists the server's objects, and an
 * ObjectContentEditor shows their content. The describer and browse handler connect the editor
 * back to the server and to the navigator's selection. The save and insert actions, together with
 * the editor's own named actions, are arranged into the menu bar returned by getNewMenuBar.
 */
package solvitix.modules;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.Action;
import javax.swing.ActionMap;
import javax.swing.JMenuBar;
import javax.swing.JOptionPane;
import javax.swing.KeyStroke;

import solvitix.editor.BrowseRequestHandler;
import solvitix.editor.ObjectContentEditor;
import solvitix.editor.features.semantic.SemanticAnalyzer;
import solvitix.main.MainFrame;
import solvitix.modules.object.ObjectEditContext;
import solvitix.navigator.Navigator;
import solvitix.parts.TextInsertable;
import solvitix.prefs.shortcut.ShortcutPreferencesManager;
import solvitix.project.Session;
import solvitix.util.DescriptionResolver;
import solvitix.util.Language;

import palio.application.server.ObjectServer;
import palio.application.util.GUICreator;
import palio.application.util.Messages;

import torn.editor.context.StorageException;
import torn.gui.ExtendedAction;
import torn.omea.framework.core.OmeaObjectId;
import torn.util.Property;

/**
 * The objects module: the navigator over the server's objects, the editor of their content and
 * the module's menus.
 */
public class ObjectManager {

    private final Session session;
    private final Navigator navigator;
    private final ObjectEditContext editContext;
    private final ObjectContentEditor editor;
    private final Action saveAction;

    public ObjectManager(final Session session) {
        this.session = session;
        final ObjectServer server = session.palio();
        navigator = new Navigator(server);
        editContext = new ObjectEditContext(server);
        DescriptionResolver describer = new DescriptionResolver() {
            public String describe(String kind, Object id) {
                // Describes an object by its code, ignoring the kind.
                return server.getCode((OmeaObjectId) id);
            }
        };
        BrowseRequestHandler browseRequestHandler = new BrowseRequestHandler() {
            public void browse(String objectCode) {
                // Browsing to an unknown code shows a message. A known code is selected in the
                // navigator, which is left to move the editor to that object.
                OmeaObjectId id = server.findObject(objectCode);
                if (id == null) {
                    JOptionPane.showMessageDialog(editor, Language.getText("objects.not-found", objectCode));
                } else {
                    navigator.getSelector().setSelectedItem(id);
                }
            }
        };
        editor = new ObjectContentEditor(session, navigator, editContext, describer, browseRequestHandler,
                new SemanticAnalyzer(), false, this);
        // The templates are the assignment form the analyzer recognises and the call form that
        // object extraction writes.
        editor.setInsertPartActions(new Action[] {
            insertAction("objects.insert.variable", "$=(@name, value)"),
            insertAction("objects.insert.call", "$#code")
        });
        // Bound to Ctrl+S. It saves the object selected in the editor, does nothing when none is
        // selected, and shows a storage failure instead of propagating it.
        saveAction = new ExtendedAction(Language.getText("editor.save"),
                new Property(Action.ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_S, KeyEvent.CTRL_MASK))) {
            public void actionPerformed(ActionEvent e) {
                OmeaObjectId id = editor.getContentSelector().getSelectedItem();
                try {
                    if (id != null) {
                        editContext.saveChanges(id);
                    }
                } catch (StorageException ex) {
                    Messages.showErrorMessage(ex);
                }
            }
        };
    }

    private Action insertAction(String key, final String text) {
        return new ExtendedAction(Language.getText(key)) {
            public void actionPerformed(ActionEvent e) {
                TextInsertable target = editor.textInsertionTarget();
                // Text is inserted only where the current target allows it.
                if (target.canInsert()) {
                    target.insertText(text);
                }
            }
        };
    }

    public Navigator getNavigator() {
        return navigator;
    }

    public ObjectContentEditor getEditor() {
        return editor;
    }

    /**
     * MainFrame compares this title with the one passed to refreshMenu to decide whether a menu
     * bar belongs to the active module.
     */
    public String getTitle() {
        return Language.getText("objects.module-description");
    }

    public JMenuBar getNewMenuBar() {
        // The file, refactoring and other entries are fetched by name from the editor's action
        // map.
        ActionMap actions = editor.getActionMap();
        // A fresh menu bar is built on every call.
        JMenuBar menuBar = new JMenuBar();
        menuBar.add(GUICreator.createMenu(Language.getText("objects.menu.file"), new Object[] {
            saveAction, "-", actions.get("import-content-from-file"), actions.get("export-content-to-file"), "-",
            new ExtendedAction(Language.getText("shortcuts.title")) {
                public void actionPerformed(ActionEvent e) {
                    // MainFrame registers itself for the session before it creates this module, so
                    // the dialog finds its owner frame.
                    ShortcutPreferencesManager.getInstance().showPreferencesDialog(MainFrame.getFrame(session));
                }
            }
        }));
        menuBar.add(editor.createEditMenu(Language.getText("objects.menu.edit")));
        menuBar.add(GUICreator.createMenu(Language.getText("objects.menu.search"), editor.getSearchActions(false)));
        menuBar.add(GUICreator.createMenu(Language.getText("refactor.refactor"), new Object[] {
            actions.get("refactor-local-rename"), actions.get("refactor-extract-local"),
            actions.get("refactor-inline-local"), actions.get("refactor-extract-object")
        }));
        menuBar.add(editor.createCustomizeMenu(Language.getText("objects.menu.customize")));
        return menuBar;
    }
}
