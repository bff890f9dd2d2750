/*
 * Builds the Swing panel that shows and edits object content. The constructor creates one style
 * context and one DocumentSharingContext, builds the root editor with createFullFeaturedEditor,
 * places it inside an ObjectTabbedEditor, and maps tab selection onto editContext.setEditedItem or
 * clearEditedItem. createFullFeaturedEditor puts together a JEditorPane with its features,
 * undo/redo, refactorings for editable editors, named actions, gutter and status line, and wraps
 * the result in a local DefaultTextEditor. DefaultTextEditor moves content between the edit
 * context and the text component through the "content" and "typeID" client properties.
 * activeEditorWrapper follows window activation, switching between the root editor and cloned-view
 * windows, and everything that is registered is released through disposables by dispose.
 */
package solvitix.editor;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.ComponentOrientation;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.LayoutManager2;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.swing.Action;
import javax.swing.ActionMap;
import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JLayeredPane;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JToolTip;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentEvent;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.JTextComponent;
import javax.swing.text.StyleContext;

import solvitix.editor.features.BrowseSymbolAtCursor;
import solvitix.editor.features.Features;
import solvitix.editor.features.SyntaxHighlightingFeature;
import solvitix.editor.features.TextTransformFeature;
import solvitix.editor.features.ToolTipResolver;
import solvitix.editor.features.UndoRedoFeature;
import solvitix.editor.features.i18n.InternationalizationUsingModuleLang;
import solvitix.editor.features.refactoring.ExtractLocalVariableRefactorFeature;
import solvitix.editor.features.refactoring.ExtractObjectRefactorFeature;
import solvitix.editor.features.refactoring.InlineLocalVariableRefactorFeature;
import solvitix.editor.features.refactoring.RefactorFeature;
import solvitix.editor.features.refactoring.RefactorManager;
import solvitix.editor.features.refactoring.RenameRefactorFeature;
import solvitix.editor.features.semantic.SemanticAnalyzer;
import solvitix.main.MainFrame;
import solvitix.modules.ObjectManager;
import solvitix.modules.object.ObjectEditContext;
import solvitix.navigator.Navigator;
import solvitix.parts.TextInsertable;
import solvitix.prefs.shortcut.ShortcutPreferenceChangeListener;
import solvitix.prefs.shortcut.ShortcutPreferencesManager;
import solvitix.project.Session;
import solvitix.util.DescriptionResolver;
import solvitix.util.Disposal;
import solvitix.util.FileOperation;
import solvitix.util.Language;

import palio.application.gui.CommonFrame;
import palio.application.gui.CommonUIManager;
import palio.application.gui.SharedBorders;
import palio.application.gui.Swing;
import palio.application.session.CommonSession;
import palio.application.session.WorkspaceListener;
import palio.application.session.WorkspaceManager;
import palio.application.util.GUICreator;
import palio.application.util.MenuCapable;
import palio.application.util.Messages;
import palio.application.util.Utils;

import torn.dynamic.Dynamic;
import torn.dynamic.MethodInvocation;
import torn.dynamic.StaticInvocation;
import torn.editor.RichTextEditor;
import torn.editor.common.TextComponentDocumentHandler;
import torn.editor.context.AbstractEditor;
import torn.editor.context.EditContext;
import torn.editor.context.EditContextAdapter;
import torn.editor.context.EditContextEvent;
import torn.editor.context.Editor;
import torn.editor.context.StorageException;
import torn.editor.features.TextInsertionModeSwitch;
import torn.editor.gutter.Gutter;
import torn.gui.ExtendedAction;
import torn.gui.GUIUtils;
import torn.gui.GenericAction;
import torn.gui.frame.WindowPopupManager;
import torn.omea.framework.core.OmeaObjectId;
import torn.omea.framework.core.std.SimplePool;
import torn.omea.gui.selectors.SelectedObjectListener;
import torn.omea.gui.selectors.Selector;
import torn.prefs.Preferences;
import torn.util.CollectionUtils;
import torn.util.Disposable;
import torn.util.Disposables;
import torn.util.Property;
import torn.util.ResourceManager;

/**
 * Represents a content view for object.
 *
 */
public class ObjectContentEditor extends JPanel implements Disposable {

    /**
     * Tabbed host of the root editor; it also supplies the content selector whose selection
     * decides which item the root editor shows.
     */
    private final ObjectTabbedEditor openEditors;

    /**
     * Preference nodes for text appearance and syntax colouring; both are read once per panel when
     * the constructor builds the style context.
     */
    private static final Preferences textPreferences =
            Preferences.getGlobalInstance().node("/gui/editor/text-appeareance");
    private static final Preferences syntaxPreferences =
            Preferences.getGlobalInstance().node("/gui/editor/text-appeareance/syntax");

    /**
     * Collects every listener, feature and wrapper this panel registers; dispose() releases them
     * all at once. Cloned-view windows use their own frame's disposables instead.
     */
    private final Disposables disposables = new Disposables();
    private final Session session;
    private final ObjectEditContext editContext;
    private final BrowseRequestHandler browseRequestHandler;
    /**
     * Source of the Document instances that every editor wrapper of this panel shows, and the
     * store for each item's highlighting level and web language.
     */
    private final DocumentSharingContext documentSharingContext;
    private final DescriptionResolver describer;
    /**
     * A single style context shared by the root editor and every editor cloned from it, so they
     * all use the same syntax styles.
     */
    private final StyleContext styleContext;
    /**
     * Actions offered in the editor's "insert" popup submenu and appended to each cloned-view
     * toolbar; null until setInsertPartActions is called.
     */
    private Action[] insertPartActions;
    private Action[] insertRefactorActions;

    /**
     * The refactoring fields below are assigned only when createFullFeaturedEditor builds an
     * editable editor, and each such call overwrites them. They therefore refer to the features of
     * the most recently built editor and stay null if every editor so far has been read-only.
     */
    private RefactorManager refactorManager;
    private RefactorFeature renameLocalRefactorFeature;
    private RefactorFeature extractLocalVariableRefactorFeature;
    private InlineLocalVariableRefactorFeature inlineLocalRefactorFeature;

    private ExtractObjectRefactorFeature extractObjectRefactorFeature;

    /**
     * Built once in the constructor and shown in the tabbed editor. The import, export, search,
     * edit-menu and clone-view operations always work on this editor.
     */
    private final RichTextEditor rootEditorWrapper;
    /**
     * The editor that text insertion and the insert/refactor menu properties target. It starts as
     * the root editor and is switched by window activation listeners to the editor of whichever
     * window was activated last.
     */
    private RichTextEditor activeEditorWrapper;

    private boolean readOnly;

    private final Navigator navigator;
    private final SemanticAnalyzer semanticAnalyzer;
    /**
     * Overwritten by every createFullFeaturedEditor call, so it holds the undo feature of the last
     * editor that was built.
     */
    private UndoRedoFeature undoRedoFeature;
    private ObjectManager objectManager;

    public Session getSession() {
        return session;
    }

    public ObjectEditContext getEditContext() {
        return editContext;
    }

    public RichTextEditor getEditor() {
        return rootEditorWrapper;
    }

    public DocumentSharingContext getDocumentSharingContext() {
        return documentSharingContext;
    }

    /**
     * The fields must be assigned in this order: createFullFeaturedEditor reads session,
     * describer, editContext, browseRequestHandler, styleContext and documentSharingContext. For
     * that reason those fields are set before the root editor is built.
     */
    public ObjectContentEditor(Session session, Navigator navigator,
                               ObjectEditContext editContext,
                               DescriptionResolver describer,
                               BrowseRequestHandler browseRequestHandler,
                               SemanticAnalyzer semanticAnalyzer,
                               boolean readOnly,
                               ObjectManager objectManager) {

        super(new BorderLayout());

        this.navigator = navigator;
        this.objectManager = objectManager;
        this.semanticAnalyzer = semanticAnalyzer;
        this.readOnly = readOnly;
        this.session = session;
        this.editContext = editContext;
        this.describer = describer;
        this.browseRequestHandler = browseRequestHandler;
        // The style context registers its preference listeners in disposables, so it stops
        // tracking preference changes when the panel is disposed.
        this.styleContext = SyntaxHighlightingFeature.createStyleContext(syntaxPreferences, textPreferences, disposables);
        this.documentSharingContext = new DocumentSharingContext(session, styleContext, editContext, semanticAnalyzer);
        disposables.add(documentSharingContext);
        rootEditorWrapper = createFullFeaturedEditor(disposables, true, true, readOnly, true, null, semanticAnalyzer);
        // Until some cloned-view window is activated, insertions and insert menus go to the root
        // editor.
        activeEditorWrapper = rootEditorWrapper;

        openEditors = new ObjectTabbedEditor(session.palio(), this, navigator.getSelector(), rootEditorWrapper, editContext);
        add(openEditors, BorderLayout.CENTER);

        // When the edit context reports an item deleted, its tab is dropped so no tab keeps
        // showing an item that no longer exists.
        editContext.addEditContextListener(new EditContextAdapter() {
            public void itemDeleted(EditContextEvent e) {
                openEditors.dropTab((OmeaObjectId) e.getItem());
            }
        });


        // Needs rootEditorWrapper already built, because the activator listens for ancestor
        // changes on the root editor's pane.
        installRootEditorActivator();

        // Must run after createFullFeaturedEditor, because the refactor actions bind to the
        // feature objects held in the fields at this moment and attach the refactor menu to the
        // current active editor.
        createGlobalActions();

        // Each tab selection change loads the chosen item into the root editor, or clears it when
        // the selection becomes null. The navigator selection is then mirrored, even when loading
        // failed.
        getContentSelector().addObjectSelectionListener(new SelectedObjectListener<OmeaObjectId>() {
            public void selectedObjectChanged(OmeaObjectId previous, OmeaObjectId next) {
                //registers itself with changes of object
                try {
                    if (next != null) {
                        // May throw StorageException while loading the item; the catch below then
                        // leaves the root editor empty rather than showing stale content.
                        editContext.setEditedItem(rootEditorWrapper, next);
                    } else {
                        editContext.clearEditedItem(rootEditorWrapper);
                    }
                } catch (StorageException ex) {
                    //Clear the view
                    editContext.clearEditedItem(rootEditorWrapper);
                    Messages.showErrorMessage(ex);
                }

                navigator.getSelector().setSelectedItem(next);
            }
        });


        // When the root text component gains focus, the navigator selection is set to the current
        // tab's item, so the two stay in step after focus moves away and back.
        rootEditorWrapper.getTextComponent().addFocusListener(new FocusAdapter() {
            @Override
            public void focusGained(FocusEvent e) {
                navigator.getSelector().setSelectedItem(getContentSelector().getSelectedItem());
            }
        });

    }

    public Navigator getNavigator() {
        return navigator;
    }

    /**
     * Delegates to the tabbed editor; listeners added here see each change of the selected tab's
     * object id.
     */
    public Selector<OmeaObjectId> getContentSelector() {
        return openEditors.getContentSelector();
    }

    /**
     * Registers panel-level actions in this panel's own ActionMap, not in the editor's. The import
     * and export actions are enabled only while the root editor shows an item. The four refactor
     * actions call start on the feature objects present when this runs; when the root editor is
     * read-only those fields are still null at that point.
     */
    private void createGlobalActions() {

        ActionMap actionMap = getActionMap();

        // MethodInvocation calls the public method importContentFromFile by name, so renaming that
        // method requires changing this string too.
        Action importContentFromFileAction = new GenericAction(Language.getText("editor.import-content-from-file"),
                new Property("MenuItemIcon", ResourceManager.getIcon("actions/import-from-file.png")),
                new MethodInvocation(this, "importContentFromFile"));

        enableWhenItemEdited(rootEditorWrapper, importContentFromFileAction);

        actionMap.put("import-content-from-file", importContentFromFileAction);

        Action exportContentToFileAction = new GenericAction(Language.getText("editor.export-content-to-file"),
                new Property("MenuItemIcon", ResourceManager.getIcon("actions/export-to-file.png")),
                new MethodInvocation(this, "exportContentToFile"));

        enableWhenItemEdited(rootEditorWrapper, exportContentToFileAction);

        actionMap.put("export-content-to-file", exportContentToFileAction);

        // The accelerator comes from the shortcut preferences under the same key that is used for
        // the label, and the listener below keeps it current.
        final Action action_refactorLocalRename = new GenericAction(Language.getText("refactor.localRename"),
                                            new Property(Action.ACCELERATOR_KEY,
                                                            ShortcutPreferencesManager.getInstance().
                                                                getKeyStroke("refactor.localRename")),
                                            new MethodInvocation(renameLocalRefactorFeature,"start"));

        final Action action_refactorExtractLocal = new GenericAction(Language.getText("refactor.extractLocal"),
                                            new Property(Action.ACCELERATOR_KEY,
                                                            ShortcutPreferencesManager.getInstance().
                                                                getKeyStroke("refactor.extractLocal")),
                                            new MethodInvocation(extractLocalVariableRefactorFeature,"start"));

        final Action action_refactorInlineLocal = new GenericAction(Language.getText("refactor.inlineLocal"),
                                            new Property(Action.ACCELERATOR_KEY,
                                                            ShortcutPreferencesManager.getInstance().
                                                                getKeyStroke("refactor.inlineLocal")),
                                            new MethodInvocation(inlineLocalRefactorFeature,"start"));

        final Action action_refactorExtractObject = new GenericAction(Language.getText("refactor.extractObject"),
                                            new Property(Action.ACCELERATOR_KEY,
                                                            ShortcutPreferencesManager.getInstance().
                                                                getKeyStroke("refactor.extractObject")),
                                            new MethodInvocation(extractObjectRefactorFeature,"start"));

        // The listener is stored in disposables, so shortcut changes stop updating these actions
        // once the panel is disposed.
        disposables.add(ShortcutPreferencesManager.getInstance().addShortcutPreferenceChangeListener(
                new ShortcutPreferenceChangeListener() {
            public void shortcutsChanged() {
                //Rename-local refactorization specified action and accelerator key
                if (action_refactorLocalRename.getValue(Action.ACCELERATOR_KEY)!=
                        ShortcutPreferencesManager.getInstance().getKeyStroke("refactor.localRename")) {

                    action_refactorLocalRename.putValue(Action.ACCELERATOR_KEY,null);
                    action_refactorLocalRename.putValue(Action.ACCELERATOR_KEY,
                            ShortcutPreferencesManager.getInstance().getKeyStroke("refactor.localRename"));
                }

                if (action_refactorExtractLocal.getValue(Action.ACCELERATOR_KEY)!=
                        ShortcutPreferencesManager.getInstance().getKeyStroke("refactor.extractLocal")) {

                    action_refactorExtractLocal.putValue(Action.ACCELERATOR_KEY,null);
                    action_refactorExtractLocal.putValue(Action.ACCELERATOR_KEY,
                            ShortcutPreferencesManager.getInstance().getKeyStroke("refactor.extractLocal"));
                }

                if (action_refactorInlineLocal.getValue(Action.ACCELERATOR_KEY)!=
                        ShortcutPreferencesManager.getInstance().getKeyStroke("refactor.inlineLocal")) {

                    action_refactorInlineLocal.putValue(Action.ACCELERATOR_KEY,null);
                    action_refactorInlineLocal.putValue(Action.ACCELERATOR_KEY,
                            ShortcutPreferencesManager.getInstance().getKeyStroke("refactor.inlineLocal"));
                }

                if (action_refactorExtractObject.getValue(Action.ACCELERATOR_KEY)!=
                        ShortcutPreferencesManager.getInstance().getKeyStroke("refactor.extractObject")) {

                    action_refactorExtractObject.putValue(Action.ACCELERATOR_KEY,null);
                    action_refactorExtractObject.putValue(Action.ACCELERATOR_KEY,
                            ShortcutPreferencesManager.getInstance().getKeyStroke("refactor.extractObject"));
                }

                // The menu bar is rebuilt only when the object manager's module is the active one
                // in the main frame; otherwise the new shortcuts appear the next time that
                // module's menu is built.
                if (MainFrame.getFrame(session).getActiveModuleTitle().equals(objectManager.getTitle())) {
                    //Refresh the menu so it shows the new shortcuts
                    MainFrame.getFrame(session).refreshMenu(objectManager.getTitle(),objectManager.getNewMenuBar());
                }
            }
        }));

        actionMap.put("refactor-local-rename", action_refactorLocalRename);
        actionMap.put("refactor-extract-local", action_refactorExtractLocal);
        actionMap.put("refactor-inline-local", action_refactorInlineLocal);
        actionMap.put("refactor-extract-object", action_refactorExtractObject);

        // The refactor submenu is attached as a client property and built on demand when the popup
        // is created. createPopupMenu shows it only in editable editors that also carry the
        // "insertsAction-menu" property.
        activeEditorWrapper.getTextComponent().putClientProperty("refactor-menu",
                                                        new MenuCapable() {
            public JMenuItem createMenuElement() {
                return GUICreator.createMenu(Language.getText("refactor.refactor"),
                        new Object[]{
                            action_refactorLocalRename,
                            action_refactorExtractLocal,
                            action_refactorInlineLocal,
                            action_refactorExtractObject
                        }
                );
            }
        });

    }

    /**
     * Stores the actions and attaches a lazily built "insert" submenu to the editor that is active
     * at call time. Because the submenu reads the field when it is built, a later call also
     * changes the submenu of editors attached earlier. The presence of this property is also what
     * makes createPopupMenu add the insert and refactor menus.
     */
    public void setInsertPartActions(Action[] actions) {

        this.insertPartActions = actions;

        activeEditorWrapper.getTextComponent().putClientProperty("insertsAction-menu",
                                                        new MenuCapable() {
            public JMenuItem createMenuElement() {
                return GUICreator.createMenu(Language.getText("objects.insert"),
                        insertPartActions);
            }
        });
    }

    /**
     * Layout for the editor's JLayeredPane. Every component in DEFAULT_LAYER is given the
     * container's bounds, and the size queries report the first DEFAULT_LAYER component's sizes.
     * Components on other layers are never moved or resized here, so they keep whatever bounds
     * their owners set.
     */
    private static final class JLayeredPaneLayoutManager implements LayoutManager2 {

        /**
         * The add, remove and invalidate callbacks do nothing because the layout reads the
         * container's children directly on every pass.
         */
        public void addLayoutComponent(String string, Component cmpnt) {
        }

        public void addLayoutComponent(Component comp, Object constr) {
        }

        public void removeLayoutComponent(Component cmpnt) {
        }

        public void invalidateLayout(Container container) {
        }

        /**
         * Walks all children but touches only DEFAULT_LAYER ones; with one editor box in that
         * layer, that box fills the pane.
         */
        public void layoutContainer(Container container) {

            int n = container.getComponentCount();
            for (int i=0;i<n;i++) {
                Component comp = container.getComponent(i);
                if (((JLayeredPane)container).getLayer(comp) ==
                        JLayeredPane.DEFAULT_LAYER.intValue()) {
                    comp.setBounds(container.getBounds());
                }
            }
        }

        /**
         * Returns the minimum size of the first DEFAULT_LAYER child found; with no such child the
         * pane reports 0 by 0.
         */
        public Dimension minimumLayoutSize(Container container) {

            int n = container.getComponentCount();
            for (int i=0;i<n;i++) {
                Component comp = container.getComponent(i);
                if (((JLayeredPane)container).getLayer(comp) ==
                        JLayeredPane.DEFAULT_LAYER.intValue()) {
                    return comp.getMinimumSize();
                }
            }
            return new Dimension(0,0);
        }

        /**
         * Same search as minimumLayoutSize, so the layered pane asks for the editor box's
         * preferred size and not the sum of its layers.
         */
        public Dimension preferredLayoutSize(Container container) {
            int n = container.getComponentCount();
            for (int i=0;i<n;i++) {
                Component comp = container.getComponent(i);
                if (((JLayeredPane)container).getLayer(comp) ==
                        JLayeredPane.DEFAULT_LAYER.intValue()) {
                    return comp.getPreferredSize();
                }
            }
            return new Dimension(0,0);

        }

        /**
         * Falls back to 0 by 0 when no DEFAULT_LAYER child exists, matching the other two size
         * queries.
         */
        public Dimension maximumLayoutSize(Container container) {
            int n = container.getComponentCount();
            for (int i=0;i<n;i++) {
                Component comp = container.getComponent(i);
                if (((JLayeredPane)container).getLayer(comp) ==
                        JLayeredPane.DEFAULT_LAYER.intValue()) {
                    return comp.getMaximumSize();
                }
            }
            return new Dimension(0,0);
        }

        /**
         * Both alignments are 0, meaning top-left alignment for containers that take alignment
         * into account.
         */
        public float getLayoutAlignmentX(Container container) {
            return 0;
        }

        public float getLayoutAlignmentY(Container container) {
            return 0;
        }
    }

    /**
     * @param enableBrowseAction if false, then the browse-symbol-at-cursor action
     *                           is not registered with the editor.
     */

    private RichTextEditor createFullFeaturedEditor(
            Disposables disposables,
            boolean enableBrowseAction,
            boolean enableCloneViewAction,
            final boolean readOnly,
            boolean leftToRight,
            Map<Class,Boolean> forcedFeatures,
            SemanticAnalyzer semanticAnalyzer) {

        // One insertion-mode switch is shared by the replaceSelection override, which consults it
        // before each insertion, and by the status line, which displays it.
        final TextInsertionModeSwitch textInsertionModeSwitch = new TextInsertionModeSwitch();

        final JEditorPane editor = new JEditorPane() {

            // Tooltips come from whatever ToolTipResolver a feature stores as the
            // "tool-tip-resolver" client property; without one, null is returned and no tooltip
            // appears.
            public String getToolTipText(MouseEvent e) {
                final ToolTipResolver toolTipResolver =
                        (ToolTipResolver)getClientProperty("tool-tip-resolver");
                return toolTipResolver != null ?
                    toolTipResolver.getToolTipText(e) : null;
            }

            public JToolTip createToolTip() {
                final JToolTip toolTip = super.createToolTip();
                // Gives the editor's tooltips a light yellow background in place of the
                // look-and-feel default.
                toolTip.setBackground(new Color(255,255,200));
                return toolTip;
            }


            @Override
            public void replaceSelection(String content) {
                // The switch is consulted before the inherited insertion, so it sees the current
                // selection and the new text before the document changes.
                textInsertionModeSwitch.prepareReplaceSelection(this, content);
                super.replaceSelection(content);
            }
        };

        // Must happen before the status line is built, which takes this switch.
        textInsertionModeSwitch.install(editor);

        final Gutter gutter = createGutter(editor, leftToRight);

        //install all additional features of the editor
        Features.installAllFeatures(session, editor, styleContext, gutter, describer,
                disposables,editContext, documentSharingContext, this.semanticAnalyzer,
                forcedFeatures);

        //set my own popup menu
        Utils.installPopupMenu(editor, Dynamic.factory(
                new StaticInvocation(getClass(), "createPopupMenu"),
                new Object[]{editor, Boolean.valueOf(readOnly)}));

        // A new undo feature per editor; assigning the field here makes it point at this editor's
        // history until the next editor is built.
        undoRedoFeature = new UndoRedoFeature(
                editor,
                Preferences.getGlobalInstance().node("/gui/editor/misc"),
                disposables);

        // Registered under "undo" and "redo" because the status line, popup menu and edit menu
        // look actions up by those names.
        editor.getActionMap().put("undo", undoRedoFeature.undoAction);
        editor.getActionMap().put("redo", undoRedoFeature.redoAction);

        //Refactoring features are only available in editable editors
        if (!readOnly) {
            // One RefactorManager per editable editor, shared by all four refactor features built
            // for it.
            refactorManager = new RefactorManager();

            renameLocalRefactorFeature = new RenameRefactorFeature(
                                    editor,
                                    session,
                                    semanticAnalyzer,
                                    undoRedoFeature,
                                    refactorManager
            );

            extractLocalVariableRefactorFeature = new ExtractLocalVariableRefactorFeature(
                                    editor,
                                    session,
                                    semanticAnalyzer,
                                    undoRedoFeature,
                                    refactorManager);

            inlineLocalRefactorFeature = new InlineLocalVariableRefactorFeature(
                                    editor,
                                    session,
                                    semanticAnalyzer,
                                    undoRedoFeature,
                                    refactorManager);

            extractObjectRefactorFeature = new ExtractObjectRefactorFeature(
                                              editor,
                                              session,
                                              semanticAnalyzer,
                                              undoRedoFeature,
                                              refactorManager);

        }

        ActionMap actionMap = editor.getActionMap();

        // The dialog class is created by name through reflection, with this panel and the session
        // as constructor arguments, and is shown in a single window.
        actionMap.put("customize", new GenericAction(
                Language.getText("editor.customize"),
                new Property("MenuItemIcon", ResourceManager.getIcon("small/options.png")),
                WindowPopupManager.invocation_createSingleWindow(
                        Dynamic.factory("solvitix.editor.CustomizeEditorDialog",
                                new Object[]{this, session}))));


        // Only the root editor gets the clone-view action (Ctrl+W); cloneEditor and cloneView pass
        // false, so views cannot be cloned from a clone.
        if (enableCloneViewAction) {
            actionMap.put("clone-view", new GenericAction(
                    Language.getText("editor.clone-view"),
                    new Property(Action.SMALL_ICON, ResourceManager.getIcon("cool/clone.png")),
                    new Property("MenuItemIcon", ResourceManager.getIcon("cool/clone.png")),
                    new Property(Action.ACCELERATOR_KEY,
                            KeyStroke.getKeyStroke(KeyEvent.VK_W, KeyEvent.CTRL_DOWN_MASK)),
                    new MethodInvocation(this, "cloneView")));
        }

        // Only the root editor gets browsing; without this entry createPopupMenu leaves the browse
        // item out.
        if (enableBrowseAction) {
            actionMap.put("browse-symbol-at-cursor", new BrowseSymbolAtCursor(editor, browseRequestHandler, readOnly));
        }

        // The i18n action exists only in editable editors; the status line, popup and edit menu
        // list its name.
        if (!readOnly) {
            actionMap.put("lang-i18n", new InternationalizationUsingModuleLang(editor,session));
        }

        // Names of actions for the status line, where "-" is a separator. Read-only editors get
        // only find-text and go-to-line.
        Object[] statusLineActions = !readOnly ? new Object[]{
            "undo", "redo",
            "-",
            "find-text", "search-and-replace", "go-to-line",
            "-", "shift-line-left", "shift-line-right",
            "-", "comment", "commentBlock",
            "-",
            "lang-i18n",
        } :
        new Object[]{
            "find-text", "go-to-line",
        };

        final EditorStatusLine statusLine = new EditorStatusLine(
                editor, textInsertionModeSwitch,
                Utils.lookupActions(editor, statusLineActions));

        editor.setBorder(SharedBorders.empty2Pixels);

        // Orientation is set on both the scroller and the box so the scrollbar and gutter follow
        // the reading direction.
        final JScrollPane editorScroller = new JScrollPane(editor);
        editorScroller.setComponentOrientation(
                leftToRight ? ComponentOrientation.LEFT_TO_RIGHT :
                        ComponentOrientation.RIGHT_TO_LEFT);
        editorScroller.setBorder(null);

        final JPanel editorBox = new JPanel(new BorderLayout());
        editorBox.setComponentOrientation(
                leftToRight ? ComponentOrientation.LEFT_TO_RIGHT :
                ComponentOrientation.RIGHT_TO_LEFT);
        editorBox.setBorder(new InsetBorder());
        // The gutter sits on the line-start side: west for left-to-right, east for right-to-left.
        editorBox.add(gutter, leftToRight ? BorderLayout.WEST : BorderLayout.EAST);
        editorBox.add(editorScroller, BorderLayout.CENTER);
        // Made non-opaque so anything painted on the layered pane behind the box stays visible.
        editorBox.setOpaque(false);


        // The editor box occupies DEFAULT_LAYER and is sized by JLayeredPaneLayoutManager; the
        // wrapper exposes this pane through getLayers so other code can add components on other
        // layers.
        final JLayeredPane editorLayers = new JLayeredPane();
        editorLayers.setLayout(new JLayeredPaneLayoutManager());
        editorLayers.add(editorBox,JLayeredPane.DEFAULT_LAYER);

        // Stacks the layered editor above the status line.
        Component pane = Swing.borderVertical(0, null, editorLayers, statusLine);

        RichTextEditor editorWrapper = createEditorWrapper(
                editContext, documentSharingContext, statusLine, editor,
                gutter, editorLayers, pane,
                readOnly, semanticAnalyzer);

        // Registering the wrapper means its dispose, which detaches its document, listeners and
        // edit-context registration, runs when the given disposables are released.
        disposables.add(editorWrapper);

        return editorWrapper;
    }

    /**
     * The gutter's background is derived from the look-and-feel panel background through
     * Utils.brighter.
     */
    private Gutter createGutter(JTextComponent textComponent, boolean leftToRight) {
        final Gutter gutter = new Gutter(textComponent, leftToRight);
        gutter.setBackground(Utils.brighter(UIManager.getColor("Panel.background"), 0.85));
        return gutter;
    }

    /**
     * Keeps an action enabled exactly while the editor has an edited item. The listener fires only
     * on content changes, so the enabled state is also set once at the end for the current state.
     */
    public static void enableWhenItemEdited(
            final Editor editor, final Action action) {

        editor.addContentChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent e) {
                boolean enabled = editor.getEditedItem() != null;
                // Calls setEnabled only when the state really changes, avoiding repeated property
                // events on every content change.
                if (enabled != action.isEnabled()) {
                    action.setEnabled(enabled);
                }
            }
        });

        action.setEnabled(editor.getEditedItem() != null);
    }

    /**
     * Each method of the returned object reads activeEditorWrapper when it is called, so
     * insertions go to the editor of the most recently activated window, not to the editor that
     * was active when this object was created.
     */
    public TextInsertable textInsertionTarget() {
        return new TextInsertable() {
            public void insertText(String text) {
                // Checked only when assertions are enabled; otherwise insertText runs even when
                // canInsert is false.
                assert canInsert();
                JTextComponent textComponent = activeEditorWrapper.getTextComponent();
                textComponent.requestFocus();
                int caretPosition = textComponent.getCaretPosition();
                Document document = textComponent.getDocument();
                try {
                    document.insertString(caretPosition, text, null);
                    // Selects the inserted text; for example, with the caret at 10, inserting
                    // "abc" selects positions 10 to 13.
                    textComponent.select(caretPosition, caretPosition + text.length());
                } catch (BadLocationException ex) {
                    // ignore
                }
            }

            public boolean canInsert() {
                // The text component is enabled only while an item is loaded (setContent enables
                // it, clearContent disables it), so this also means an item is shown.
                return activeEditorWrapper != null && activeEditorWrapper.getTextComponent().isEnabled();
            }

            public Component getPane() {
                return activeEditorWrapper.getPane();
            }
        };
    }

    /**
     * Looks the actions up on the root editor. The readOnly argument, not the field, decides
     * whether search-and-replace is included.
     */
    public Object[] getSearchActions(boolean readOnly) {
        final JTextComponent textComponent = rootEditorWrapper.getTextComponent();
        return Utils.lookupActions(textComponent, !readOnly ?
                new Object[] {
                    "find-text", "find-next", "search-and-replace",
                        "go-to-line"
                } :
                new Object[] {
                    "find-text", "find-next",
                        "go-to-line"
                });
    }

    /**
     * Action names are resolved against the root text component's ActionMap; the transform submenu
     * is built fresh for that component.
     */
    public JMenu createEditMenu(String title) {
        final JTextComponent textComponent = rootEditorWrapper.getTextComponent();
        return GUICreator.createMenu(title, Utils.lookupActions(textComponent,
                new Object[] {
                        "undo", "redo", "-",
                        "copy-to-clipboard", "cut-to-clipboard", "paste-from-clipboard", "-",
                        GUICreator.createMenu(Language.getText("editor.transform.title"),
                                TextTransformFeature.createTextTransformActions(textComponent)),
                        "-",
                        "clone-view", "-",
                        "lang-i18n"

                }));
    }


    /**
     * Names the same appearance actions that createPopupMenu offers, resolved on the root text
     * component.
     */
    public JMenu createCustomizeMenu(String title) {
        final JTextComponent textComponent = rootEditorWrapper.getTextComponent();
        return GUICreator.createMenu(title, Utils.lookupActions(textComponent,
                new Object[]{
                        "customize",
                        "quick-font-size-adjust-menu",
                        "html-text-conversion-menu",
                        "line-numbering-menu",
                        "line-wrap-menu"
                }));
    }

    /**
     * Static, so the wrapper depends only on its arguments. The local DefaultTextEditor registers
     * itself with the edit context when constructed and unregisters in dispose.
     */
    private static RichTextEditor createEditorWrapper(
            final EditContext editContext,
            final DocumentSharingContext documentSharingContext,
            final EditorStatusLine statusLine,
            final JTextComponent textComponent,
            final Gutter gutter, final JLayeredPane layers,
            final Component pane, boolean readOnly,
            SemanticAnalyzer semanticAnalyzer) {

        class DefaultTextEditor
                extends AbstractEditor implements RichTextEditor, ActionListener {

            /**
             * Set while setContent fills the combos from stored values, so actionPerformed does
             * not write those same values back.
             */
            private boolean ignoreSlider = false;

            /**
             * Starts with the shared document for no item and with the text component and both
             * combos disabled, until setContent loads an item.
             */
            DefaultTextEditor() {
                textComponent.setDocument(
                        documentSharingContext.getSharedDocument(null,null, null));
                textComponent.setEnabled(false);
                statusLine.getHighlightingLevelCombo().addActionListener(this);
                statusLine.getHighlightingLevelCombo().setEnabled(false);

                statusLine.getHighlightingTypeCombo().addActionListener(this);
                statusLine.getHighlightingTypeCombo().setEnabled(false);
                editContext.register(this);
                documentChangeForwarder.install(textComponent);
            }

            /**
             * Handles both combos: whenever either changes, the level and web language currently
             * shown in both are stored for the item, passed to the semantic analyzer, and the
             * item's tokenizer is rebuilt.
             */
            public void actionPerformed(ActionEvent e) {
                if (ignoreSlider) return;

                // The "content" client property holds the id of the loaded item; null means
                // nothing is loaded and the combo change is ignored.
                OmeaObjectId id = (OmeaObjectId)textComponent.getClientProperty("content");
                if (id != null) {

                    DocumentSharingContext.Level highlightingLevelValue =
                        (DocumentSharingContext.Level)statusLine.getHighlightingLevelCombo().getSelectedItem();

                    DocumentSharingContext.WebLanguage webLanguageValue =
                        (DocumentSharingContext.WebLanguage)statusLine.getHighlightingTypeCombo().getSelectedItem();

                    documentSharingContext.setHighlightingLevel(id, highlightingLevelValue);
                    documentSharingContext.setHighlightingType(id, webLanguageValue);
                    semanticAnalyzer.setHighlightingLevel(textComponent, id, highlightingLevelValue);
                    documentSharingContext.updateTokenizer(id);
                }
            }

            /**
             * Turns every insertion or removal in the text component's document into a
             * content-changed notification for the edit context.
             */
            final TextComponentDocumentHandler documentChangeForwarder = new TextComponentDocumentHandler() {
                public void insertUpdate(DocumentEvent e) {
                    fireContentChanged();
                }
                public void removeUpdate(DocumentEvent e) {
                    fireContentChanged();
                }
            };

            /**
             * Reverses the constructor: shows the no-item document, unregisters from the edit
             * context and removes the document and combo listeners.
             */
            public void dispose() {
                textComponent.setDocument(
                        documentSharingContext.getSharedDocument(null, null, null));
                editContext.unregister(this);
                documentChangeForwarder.uninstall(textComponent);
                statusLine.getHighlightingLevelCombo().removeActionListener(this);
                statusLine.getHighlightingTypeCombo().removeActionListener(this);
            }

            public String getContentType() {
                return "DOCUMENT";
            }

            /**
             * The edited item lives in the text component's client property, so it follows
             * setContent and clearContent.
             */
            public Object getEditedItem() {
                return textComponent.getClientProperty("content");
            }

            /**
             * Packages the item's type id and the current document text; returns null when no item
             * is loaded.
             */
            public Object getContent() {
                if (getEditedItem() == null) {
                    return null;
                } else {
                    Document document = textComponent.getDocument();
                    return new DocumentContent(
                            (Long)textComponent.getClientProperty("typeID"),
                            Utils.getText(document));
                }
            }

            /**
             * Does nothing when no item is loaded. Otherwise it clears both client properties,
             * disables the editor and combos, and switches to the no-item document.
             */
            public void clearContent() {
                if (getEditedItem() != null) {
                    textComponent.putClientProperty("content", null);
                    textComponent.putClientProperty("typeID", null);
                    textComponent.setEnabled(false);
                    textComponent.setDocument(
                            documentSharingContext.getSharedDocument(null, null, null));
                    statusLine.getHighlightingLevelCombo().setEnabled(false);
                    statusLine.getHighlightingTypeCombo().setEnabled(false);
                }
            }

            /**
             * A different item replaces the document with the one the sharing context provides for
             * that id, type and text, and refreshes the combos. The same item only has its text
             * replaced inside the current document, keeping the document instance and its
             * listeners.
             */
            public void setContent(Object itemID, Object value) {
                DocumentContent content = (DocumentContent)value;
                if (!eq(itemID, getEditedItem())) {
                    textComponent.putClientProperty("content", itemID);
                    textComponent.putClientProperty("typeID", content.getTypeId());
                    textComponent.setEnabled(itemID != null);

                    // The try/finally resets the flag even if the combo updates throw, so later
                    // user changes to the combos are not ignored.
                    ignoreSlider = true;
                    try {
                        statusLine.getHighlightingLevelCombo().setSelectedItem(
                                documentSharingContext.getHighlightingLevel((OmeaObjectId)itemID));
                        statusLine.getHighlightingLevelCombo().setEnabled(itemID != null);

                        statusLine.getHighlightingTypeCombo().setSelectedItem(
                                documentSharingContext.getWebLanguage((OmeaObjectId)itemID));
                        statusLine.getHighlightingTypeCombo().setEnabled(itemID != null);
                    } finally {
                        ignoreSlider = false;
                    }

                    Document document = documentSharingContext.getSharedDocument(
                            (OmeaObjectId)itemID, content.getTypeId(), content.getTag());
                    textComponent.setDocument(document);
                    // Signals the switch; the same-item branch instead changes the existing
                    // document, whose edits reach documentChangeForwarder.
                    fireContentChanged();
                } else {
                    Document document = textComponent.getDocument();
                    Utils.setText(document, content.getTag());
                }

                // Read-only wrappers are made non-editable after every load; this code never makes
                // them editable again.
                if (readOnly) {
                    textComponent.setEditable(false);
                }
            }

            public Component getPane() {
                return pane;
            }

            public JTextComponent getTextComponent() {
                return textComponent;
            }

            public Gutter getGutter() {
                return gutter;
            }

            public JLayeredPane getLayers() {
                return layers;
            }

            public Document getDocument() {
                return textComponent.getDocument();
            }

            public void setText(String text) {
                Document document = textComponent.getDocument();
                Utils.setText(document, text);
            }

            public String getText() {
                Document document = textComponent.getDocument();
                return Utils.getText(document);
            }

            /**
             * Moving the caret also requests focus, so the caret is visible where it was moved.
             */
            public void moveCaretTo(int position) {
                textComponent.setCaretPosition(position);
                textComponent.requestFocus();
            }
        }

        return new DefaultTextEditor();
    }

    /**
     * Null-safe equality: two nulls are equal, and null never equals a non-null id.
     */
    private static boolean eq(Object first, Object second) {
        return first == null ? second == null : first.equals(second);
    }

    //this method is invoked per reflection from components
    //as initializer
    public static JPopupMenu createPopupMenu(JTextComponent textComponent, boolean readOnly) {


        // Builds a list of action names, with "-" as separators; Utils.lookupActions resolves them
        // against the component. Items that depend on a registered action or client property are
        // added only when it is present.
        final List list = new ArrayList();
        ActionMap actionMap = textComponent.getActionMap();
        //basic element
        if (actionMap.get("browse-symbol-at-cursor") != null) {
            list.add("browse-symbol-at-cursor");
        }
        // Always listed, in read-only editors too, together with copy and the appearance menus
        // below.
        list.add("jump-to-related-token");
        if (!readOnly) {
            list.add("-");
            list.add("lang-i18n");
            list.add("-");
            list.add("undo");
            list.add("redo");
        }
        list.add("-");
        list.add("copy-to-clipboard");
        if (!readOnly) {
            list.add("cut-to-clipboard");
            list.add("paste-from-clipboard");
        }
        // The insert and refactor submenus appear only in editable editors that carry the
        // "insertsAction-menu" property set by setInsertPartActions.
        if (!readOnly && textComponent.getClientProperty("insertsAction-menu")!=null) {
            list.add("-");
            list.add("insertsAction-menu");
            list.add("refactor-menu");
        }
        list.add("-");
        if (actionMap.get("customize") != null) {
            list.add("customize");
        }
        list.add("quick-font-size-adjust-menu");
        // Offered only when some feature has set this client property on the component.
        if (textComponent.getClientProperty("plsql-text-conversion-menu") != null) {
            list.add("plsql-text-conversion-menu");
        }
        list.add("html-text-conversion-menu");
        list.add("line-numbering-menu");
        list.add("line-wrap-menu");
        if (actionMap.get("clone-view") != null) {
            list.add("-");
            // Adds the Action object itself rather than its name.
            list.add(actionMap.get("clone-view"));
        }

        return GUICreator.createPopupMenu(Utils.lookupActions(textComponent, list.toArray()));
    }

    /**
     * Builds another full editor that shares this panel's style and document context, but without
     * the browse and clone-view actions; the caller's disposables own it.
     */
    public RichTextEditor cloneEditor(Disposables disposables,
                                      boolean readOnly,
                                      boolean leftToRight,
                                      Map<Class,Boolean> forcedFeatures) {
        return createFullFeaturedEditor(
                disposables, false, false, readOnly, leftToRight, forcedFeatures,
                this.semanticAnalyzer);
    }

    /**
     * Creates a document outside the shared per-item set, with HTML as web language and SYNTAX as
     * highlighting level.
     */
    public Document createExternalDocument(long typeID, String initialText) {
        return documentSharingContext.createDocument(typeID, DocumentSharingContext.WebLanguage.HTML,
                DocumentSharingContext.Level.SYNTAX, initialText);
    }

    /**
     * Opens the root editor's current item in a new maximized frame with its own editor, a save
     * action and the insert-part actions. Returns early when no item is shown. If loading fails,
     * the error is shown and the frame's disposables are released before it is ever displayed.
     */
    public void cloneView() {

        final Object itemID = rootEditorWrapper.getEditedItem();
        if (itemID == null) {
            return;
        }

        // The title is built from the id's pool key and the describer's text for the item.
        final CommonFrame clonedViewFrame = new CommonFrame(Language.getText("editor.clone-view_title",
                ((SimplePool.Id)itemID).getKey().toString(),
                describer.describe("object", itemID))) {
            public void close() {
                dispose();
            }
        };

        final Disposables disposables = clonedViewFrame.getDisposables();

        // This editor is owned by the frame's disposables. The call also reassigns undoRedoFeature
        // and, when editable, the refactor fields.
        final RichTextEditor editorWrapper = createFullFeaturedEditor(
                disposables, false, false, readOnly, true, null, this.semanticAnalyzer);
        try {
            editContext.setEditedItem(editorWrapper, itemID);
        } catch (StorageException ex) {
            Messages.showErrorMessage(ex);
            disposables.disposeAll();
            return;
        }

        final Action saveAction = new ExtendedAction(
                Language.getText("editor.save"),
                new Property(Action.SMALL_ICON, ResourceManager.getIcon("small/save.png")),
                new Property("MenuItemIcon", ResourceManager.getIcon("small/save.png")),
                new Property(Action.ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_S, KeyEvent.CTRL_MASK))) {
                    public void actionPerformed(ActionEvent e) {
                        try {
                            // Saves through the shared edit context, so the changes are the same
                            // ones the root editor would save for this item.
                            editContext.saveChanges(itemID);
                        } catch (StorageException ex) {
                            Messages.showErrorMessage(ex);
                        }
                    }
                };


        // Starts with the item's current modified state; the listener added below keeps it updated
        // after that.
        saveAction.setEnabled(editContext.isItemModified(itemID));
        //handler of should-enable states of the actions
        ChangeListener actionUpdater = new ChangeListener() {
            public void stateChanged(ChangeEvent e) {
                saveAction.setEnabled(editContext.isItemModified(itemID));
            }
        };

        // The modification listener is removed together with the frame's disposables.
        disposables.add(Disposal.addModificationStateListenerAndCreateDisposal(editContext, actionUpdater));


        clonedViewFrame.setContentPane((Container)editorWrapper.getPane());

        // The save action comes first, followed by the insert-part actions stored on this panel.
        final Object[] toolBarData = CollectionUtils.join(
                new Object[] {
                    saveAction
                }, insertPartActions);

        clonedViewFrame.setToolBar(Swing.toolBar(false, toolBarData));

        // The frame closes when any session is removed or the active session changes; adding a
        // session has no effect.
        final WorkspaceListener workspaceHandler = new WorkspaceListener() {
            public void sessionAdded(CommonSession context) {
            }
            public void sessionRemoved(CommonSession context) {
                clonedViewFrame.dispose();
            }
            public void activeSessionChanged(CommonSession oldContext, CommonSession newContext) {
                clonedViewFrame.dispose();
            }
        };

        WorkspaceManager.addWorkspaceListener(workspaceHandler);

        //the workspace listener is removed when the frame's disposables are disposed
        disposables.add(Disposal.addWorkspaceListenerAndCreateDisposal(workspaceHandler));
        // Keeps the frame in step with look-and-feel changes until its disposables are released.
        CommonUIManager.installLookAndFeelHandler(clonedViewFrame, disposables);

        // Activating this frame makes its editor the target for text insertion.
        installEditorActivator(clonedViewFrame, editorWrapper);

        // pack runs before maximize so the components are laid out before the frame is resized and
        // shown.
        clonedViewFrame.pack();
        GUIUtils.maximize(clonedViewFrame);
        clonedViewFrame.setVisible(true);
    }

    /**
     * Makes the given editor the active editor whenever the window is activated; this code never
     * removes the listener.
     */
    private void installEditorActivator(final Window window, final RichTextEditor editorWrapper) {
        window.addWindowListener(new WindowAdapter() {
            public void windowActivated(WindowEvent e) {
                activeEditorWrapper = editorWrapper;
            }
        });
    }

    /**
     * The root pane can change windows as it is added to or removed from the component tree. On
     * each such event the activator moves its window listener from the old window to the current
     * one, so activating whichever window holds the root pane makes the root editor active again.
     */
    private void installRootEditorActivator() {

        class RootEditorActivator extends WindowAdapter
                implements AncestorListener {

            Window window;

            public void windowActivated(WindowEvent e) {
                activeEditorWrapper = rootEditorWrapper;
            }

            public void ancestorAdded(AncestorEvent event) {
                update();
            }

            public void ancestorRemoved(AncestorEvent event) {
                update();
            }

            public void ancestorMoved(AncestorEvent event) {
            }

            void update() {
                final Window newWindow =
                        SwingUtilities.windowForComponent(rootEditorWrapper.getPane());

                // Acts only when the containing window changed, so the listener is never added
                // twice to the same window.
                if (newWindow != window) {
                    if (window != null) {
                        window.removeWindowListener(this);
                    }
                    if (newWindow != null) {
                        newWindow.addWindowListener(this);
                    }
                    window = newWindow;
                }
            }
        }

        final RootEditorActivator rootEditorActivator = new RootEditorActivator();
        final JComponent rootEditorPane = (JComponent)rootEditorWrapper.getPane();
        // The ancestor listener is removed when the panel is disposed.
        disposables.add(Disposal.addAncestorListenerAndCreateDisposal(rootEditorPane,
                rootEditorActivator));
    }

    /**
     * Releases everything registered in this panel's disposables: the shortcut listener, the
     * sharing context, the root editor wrapper and the ancestor listener.
     */
    public void dispose() {
        disposables.disposeAll();
    }

    //****************************** import-export action handling ********************

    public void importContentFromFile() {
        // Needs a loaded item in the root editor; otherwise no file dialog is shown.
        Object itemID = rootEditorWrapper.getEditedItem();

        if (itemID == null) {
            return;
        }

        FileOperation.performFileOperation((JFrame)Utils.getArbitraryParentFrame(),
            new FileOperation.FileLoadOperation() {
                public Object perform(InputStream stream, File fileName) throws IOException {

                    // Reads with the platform default charset in 2048-character chunks until read
                    // returns -1, then replaces the root editor's whole text with the result.
                    InputStreamReader reader = new InputStreamReader(stream);
                    char[] chars = new char[2048];
                    int numread;
                    StringBuffer buf = new StringBuffer(2048);

                    while ((numread = reader.read(chars)) > 0) {
                        buf.append(chars, 0, numread);
                    }

                    rootEditorWrapper.setText(buf.toString());

                    return null;
                }
            });
    }

    /**
     * Writes the root editor's text with the platform default charset; flush pushes the writer's
     * buffered characters into the stream before the method returns.
     */
    public void exportContentToFile() {
        FileOperation.performFileOperation((JFrame)Utils.getArbitraryParentFrame(),
            new FileOperation.SaveFileOperation() {

                public Object perform(OutputStream stream, File fileName) throws IOException {
                    OutputStreamWriter writer = new OutputStreamWriter(stream);
                    writer.write(rootEditorWrapper.getText());
                    writer.flush();

                    return null;
                }

            });
    }

}
