/*
 * Keeps a strip of tabs, one per opened object, above a single root editor pane. The tabs carry
 * titles only, with no components, so the one editor below serves whichever tab is selected. A
 * navigator selection opens or selects the object's tab through the content selector. A tab change
 * updates the selected id and tells the selector's listeners the old and new ids, and each
 * modification event retitles every tab. The id at index i of tabIds belongs to tab i, and every
 * add and remove changes both together.
 */
package solvitix.editor;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import solvitix.modules.object.ObjectEditContext;

import palio.application.server.ObjectServer;

import torn.editor.RichTextEditor;
import torn.omea.framework.core.OmeaObjectId;
import torn.omea.gui.selectors.SelectedObjectListener;
import torn.omea.gui.selectors.Selector;

/**
 * A tab for each opened object above the root editor. The object selected in the navigator gets
 * its tab, opened if new, and the selected tab is the content selection.
 */
public class ObjectTabbedEditor extends JPanel {

    private final JTabbedPane tabs = new JTabbedPane(JTabbedPane.TOP, JTabbedPane.SCROLL_TAB_LAYOUT);
    private final List<OmeaObjectId> tabIds = new ArrayList<OmeaObjectId>();
    private final List<SelectedObjectListener<OmeaObjectId>> listeners =
            new ArrayList<SelectedObjectListener<OmeaObjectId>>();
    /**
     * The id of the selected tab, or null when no tab is selected. Only the tab change listener
     * assigns it.
     */
    private OmeaObjectId selected;

    private final Selector<OmeaObjectId> contentSelector = new Selector<OmeaObjectId>() {
        public JComponent getPane() {
            return ObjectTabbedEditor.this;
        }

        public OmeaObjectId getSelectedItem() {
            return selected;
        }

        public void setSelectedItem(OmeaObjectId id) {
            if (id != null && !tabIds.contains(id)) {
                // The id is listed before the tab is added because adding the first tab to an
                // empty pane selects it and fires the change listener, which looks the id up at
                // that index.
                tabIds.add(id);
                // The tab has a null component, and its title is the object's code from the
                // server.
                tabs.addTab(server.getCode(id), null);
            }
            // A null id gives index -1, which clears the tab selection.
            tabs.setSelectedIndex(tabIds.indexOf(id));
        }

        public void addObjectSelectionListener(SelectedObjectListener<OmeaObjectId> listener) {
            listeners.add(listener);
        }
    };

    private final ObjectServer server;

    public ObjectTabbedEditor(final ObjectServer server, ObjectContentEditor contentEditor,
                              Selector<OmeaObjectId> navigatorSelector, RichTextEditor root,
                              final ObjectEditContext editContext) {
        super(new BorderLayout());
        this.server = server;
        add(tabs, BorderLayout.NORTH);
        add(root.getPane(), BorderLayout.CENTER);
        tabs.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent e) {
                OmeaObjectId previous = selected;
                // A negative index means no tab is selected, for example after the last tab is
                // dropped.
                selected = tabs.getSelectedIndex() < 0 ? null : tabIds.get(tabs.getSelectedIndex());
                // Ids are compared by reference, and both come from tabIds, so selecting the same
                // tab again notifies no one.
                if (previous != selected) {
                    for (SelectedObjectListener<OmeaObjectId> listener : listeners) {
                        listener.selectedObjectChanged(previous, selected);
                    }
                }
            }
        });
        navigatorSelector.addObjectSelectionListener(new SelectedObjectListener<OmeaObjectId>() {
            public void selectedObjectChanged(OmeaObjectId previous, OmeaObjectId next) {
                // A cleared navigator selection leaves the tabs and the selected object as they
                // are.
                if (next != null) {
                    contentSelector.setSelectedItem(next);
                }
            }
        });
        // A modified object's tab title is marked with a star.
        editContext.addModificationStateListener(new ChangeListener() {
            public void stateChanged(ChangeEvent e) {
                // Every title is rebuilt from its code on each event, so the mark also goes once
                // an object is no longer modified.
                for (int i = 0; i < tabIds.size(); i++) {
                    tabs.setTitleAt(i, (editContext.isItemModified(tabIds.get(i)) ? "*" : "")
                            + server.getCode(tabIds.get(i)));
                }
            }
        });
    }

    public Selector<OmeaObjectId> getContentSelector() {
        return contentSelector;
    }

    public void dropTab(OmeaObjectId id) {
        // An id without a tab is ignored. The list entry is removed before the tab because
        // removing the selected tab makes the pane select another tab and fire the change
        // listener, which indexes tabIds by the new selection.
        int index = tabIds.indexOf(id);
        if (index >= 0) {
            tabIds.remove(index);
            tabs.removeTabAt(index);
        }
    }
}
