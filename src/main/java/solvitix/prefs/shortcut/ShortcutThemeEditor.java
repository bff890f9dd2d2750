/*
 * Builds a preferences panel that shows keyboard shortcuts in a tree grouped by localized category
 * and lets the user inspect or change them per theme. setupShortcuts creates one Shortcut per
 * action key, stores it in shortCuts and adds that same instance under its category node in
 * shortCutsTreeModel; the constructor then wraps the model in a CommonTree and a TreeSelector.
 * When themeSelector reports a configuration element, refreshTheme works out the parent static
 * theme, rebinds the parent combo box, pushes theme, parent and static flag into every Shortcut
 * and tells changesSupport that all objects changed so the tree redraws. Double-clicking a
 * shortcut of a non-static theme opens a ChangeShortcutPane and then refreshes that one row.
 * getComponent stacks the parent-theme row above the tree.
 */
package solvitix.prefs.shortcut;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Point;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.ListCellRenderer;
import javax.swing.border.EmptyBorder;

import solvitix.editor.features.LineAtCursorMover;
import solvitix.editor.features.refactoring.ExtractLocalVariableRefactorFeature;
import solvitix.editor.features.refactoring.ExtractObjectRefactorFeature;
import solvitix.editor.features.refactoring.InlineLocalVariableRefactorFeature;
import solvitix.editor.features.refactoring.RenameRefactorFeature;
import solvitix.util.Language;

import palio.application.config.Configuration;
import palio.application.config.gui.XMLComboBox;
import palio.application.config.gui.XMLControl;
import palio.application.config.gui.XMLControls;
import palio.application.gui.CommonTree;
import palio.application.gui.Controls;
import palio.application.gui.SpringUtilities;
import palio.application.gui.Swing;

import torn.omea.gui.Comparators;
import torn.omea.gui.models.ObjectChangesModel;
import torn.omea.gui.models.ObjectChangesSupport;
import torn.omea.gui.models.presentation.AbstractPresentation;
import torn.omea.gui.models.trees.StaticTreeModel;
import torn.omea.gui.selectors.SelectedObjectListener;
import torn.omea.gui.selectors.Selector;
import torn.omea.gui.selectors.SelectorPopupHandler;
import torn.omea.gui.selectors.TreeSelector;
import torn.omea.gui.swing.SwingModels;
import torn.util.CollectionUtils;
import torn.util.FormatHandlers;

class ShortcutThemeEditor
{
    /**
     * Maps each action key to the single Shortcut instance that is also a leaf in
     * shortCutsTreeModel, so when refreshShortcuts updates entries here, the tree shows the new
     * values. A key put twice in setupShortcuts would replace the earlier map entry.
     */
    private final Map<String, Shortcut>   shortCuts         = new HashMap<String, Shortcut>();
    private final JComponent                    parentThemeBorderComponent;
    private final CommonTree                    shortCutTree;
    /**
     * Offers the four names that refreshTheme treats as built-in themes. The constructor disables
     * its pane, and only refreshTheme's user-theme branch enables it.
     */
    private final XMLComboBox           parentComboBox  = new XMLComboBox(new JComboBox(new Object[] {
            "Eclipse", "solviTix", "IDEA", "NetBeans"} ));
    /**
     * Binds the combo box to an XML element as plain string text. refreshTheme points it at the
     * theme's parent child for user themes and at null for built-in ones.
     */
    private final XMLControl                comboXMLControl =
            XMLControls.asXML(Controls.asControl(parentComboBox.getPane()), FormatHandlers
                    .stringFormatHandler(), null);
    /**
     * Forwards per-object change notices to the tree model. It is also handed to CommonTree as a
     * change model, and refreshTheme and the double-click handler fire it.
     */
    private final ObjectChangesSupport<Shortcut>                changesSupport;
    /**
     * Assigned once in the constructor, before setupShortcuts, which fills it.
     */
    private StaticTreeModel                              shortCutsTreeModel;

    /**
     * Registers each key twice: first a put into shortCuts, then the same object is looked up and
     * added under a category node. Each category is a localized String added as a child of ROOT,
     * and its shortcuts are children of that String, so a label must be added before its leaves.
     * Adding a new key means a put and an addChild here plus a matching entry in every static
     * theme's shortcut set, or the constructor's assertions fail when assertions are enabled.
     */
    private final void setupShortcuts() {
        // Refactoring group: four shortcuts keyed by the refactor feature constants.
        String refactorLabel = Language.getText( "refactor.refactor" );
        shortCuts.put( RenameRefactorFeature.KEY, new Shortcut( RenameRefactorFeature.KEY ) );
        shortCuts.put( ExtractLocalVariableRefactorFeature.KEY, new Shortcut( ExtractLocalVariableRefactorFeature.KEY ) );
        shortCuts.put( InlineLocalVariableRefactorFeature.KEY, new Shortcut( InlineLocalVariableRefactorFeature.KEY ) );
        shortCuts.put( ExtractObjectRefactorFeature.KEY, new Shortcut( ExtractObjectRefactorFeature.KEY ) );

        // The label string itself serves as the category node that the following leaves hang from.
        shortCutsTreeModel.addChild( torn.omea.gui.models.trees.ObjectTreeModel.ROOT, refactorLabel );
        shortCutsTreeModel.addChild( refactorLabel, shortCuts.get( RenameRefactorFeature.KEY ) );
        shortCutsTreeModel.addChild( refactorLabel, shortCuts.get( ExtractLocalVariableRefactorFeature.KEY ) );
        shortCutsTreeModel.addChild( refactorLabel, shortCuts.get( InlineLocalVariableRefactorFeature.KEY ) );
        shortCutsTreeModel.addChild( refactorLabel, shortCuts.get( ExtractObjectRefactorFeature.KEY ) );

        // Editor group: seven entries. Undo and redo use the one-argument constructor, and the
        // rest pass false.
        String editorLabel = Language.getText( "prefs.gui.editor.title" );
        shortCuts.put( "editor.undo", new Shortcut( "editor.undo" ) );
        shortCuts.put( "editor.redo", new Shortcut( "editor.redo" ) );
        shortCuts.put( "editor.shift-line-left", new Shortcut( "editor.shift-line-left", false ) );
        shortCuts.put( "editor.shift-line-right", new Shortcut( "editor.shift-line-right", false ) );
        shortCuts.put( "editor.comment", new Shortcut( "editor.comment", false ) );
        shortCuts.put( "editor.comment-block", new Shortcut( "editor.comment-block", false ) );
        shortCuts.put( "editor.lang-i18n", new Shortcut( "editor.lang-i18n", false ) );

        shortCutsTreeModel.addChild( torn.omea.gui.models.trees.ObjectTreeModel.ROOT, editorLabel );
        shortCutsTreeModel.addChild( editorLabel, shortCuts.get( "editor.undo" ) );
        shortCutsTreeModel.addChild( editorLabel, shortCuts.get( "editor.redo" ) );
        shortCutsTreeModel.addChild( editorLabel, shortCuts.get( "editor.shift-line-left" ) );
        shortCutsTreeModel.addChild( editorLabel, shortCuts.get( "editor.shift-line-right" ) );
        shortCutsTreeModel.addChild( editorLabel, shortCuts.get( "editor.comment" ) );
        shortCutsTreeModel.addChild( editorLabel, shortCuts.get( "editor.comment-block" ) );
        shortCutsTreeModel.addChild( editorLabel, shortCuts.get( "editor.lang-i18n" ) );

        // Search group: five entries, including the object finder from the objects module.
        String searchLabel = Language.getText( "prefs.gui.search.title" );
        shortCuts.put( "editor.find-text", new Shortcut( "editor.find-text", false ) );
        shortCuts.put( "editor.find-next", new Shortcut( "editor.find-next", false ) );
        shortCuts.put( "editor.search-and-replace", new Shortcut( "editor.search-and-replace", false ) );
        shortCuts.put( "editor.go-to-line", new Shortcut( "editor.go-to-line", false ) );
        shortCuts.put( "objects.find-objects", new Shortcut( "objects.find-objects", false ) );

        shortCutsTreeModel.addChild( torn.omea.gui.models.trees.ObjectTreeModel.ROOT, searchLabel );
        shortCutsTreeModel.addChild( searchLabel, shortCuts.get( "editor.find-text" ) );
        shortCutsTreeModel.addChild( searchLabel, shortCuts.get( "editor.find-next" ) );
        shortCutsTreeModel.addChild( searchLabel, shortCuts.get( "editor.search-and-replace" ) );
        shortCutsTreeModel.addChild( searchLabel, shortCuts.get( "editor.go-to-line" ) );
        shortCutsTreeModel.addChild( searchLabel, shortCuts.get( "objects.find-objects" ) );

        // Compiler group: two entries, compiling and executing.
        String compilerLabel = Language.getText( "prefs.gui.compiler.title" );
        shortCuts.put( "objects.compiler.compile-description", new Shortcut( "objects.compiler.compile-description", false ) );
        shortCuts.put( "objects.executor.execute", new Shortcut( "objects.executor.execute", false ) );

        shortCutsTreeModel.addChild( torn.omea.gui.models.trees.ObjectTreeModel.ROOT, compilerLabel );
        shortCutsTreeModel.addChild( compilerLabel, shortCuts.get( "objects.compiler.compile-description" ) );
        shortCutsTreeModel.addChild( compilerLabel, shortCuts.get( "objects.executor.execute" ) );

        // Edit group: save plus the three clipboard actions.
        String editLabel = Language.getText( "prefs.gui.edit.title" );
        shortCuts.put( "editor.save", new Shortcut( "editor.save", false ) );
        shortCuts.put( "copy-paste.cut", new Shortcut( "copy-paste.cut", false ) );
        shortCuts.put( "copy-paste.copy", new Shortcut( "copy-paste.copy", false ) );
        shortCuts.put( "copy-paste.paste", new Shortcut( "copy-paste.paste", false ) );
        
        shortCutsTreeModel.addChild( torn.omea.gui.models.trees.ObjectTreeModel.ROOT, editLabel );
        shortCutsTreeModel.addChild( editLabel, shortCuts.get( "editor.save" ) );
        shortCutsTreeModel.addChild( editLabel, shortCuts.get( "copy-paste.cut" ) );
        shortCutsTreeModel.addChild( editLabel, shortCuts.get( "copy-paste.copy" ) );
        shortCutsTreeModel.addChild( editLabel, shortCuts.get( "copy-paste.paste" ) );

        // Navigation group: sixteen entries. The last four, the pane show and minimize actions,
        // use the one-argument constructor.
        String navigationLabel = Language.getText( "prefs.gui.navigation.title" );
        shortCuts.put( "generics.previous", new Shortcut( "generics.previous", false ) );
        shortCuts.put( "generics.next", new Shortcut( "generics.next", false ) );
        shortCuts.put( "navigation.jumpToMedia", new Shortcut( "navigation.jumpToMedia", false ) );
        shortCuts.put( "navigation.jumpToPage", new Shortcut( "navigation.jumpToPage", false ) );
        shortCuts.put( "navigation.jumpToObject", new Shortcut( "navigation.jumpToObject", false ) );
        shortCuts.put( "navigation.jumpToTask", new Shortcut( "navigation.jumpToTask", false ) );
        shortCuts.put( "navigation.jumpToDefaultPage", new Shortcut( "navigation.jumpToDefaultPage", false ) );
        shortCuts.put( "features.goToLeftTab", new Shortcut( "features.goToLeftTab", false ) );
        shortCuts.put( "features.goToRightTab", new Shortcut( "features.goToRightTab", false ) );
        shortCuts.put( "features.goToUpTab", new Shortcut( "features.goToUpTab", false ) );
        shortCuts.put( "features.goToDownTab", new Shortcut( "features.goToDownTab", false ) );
        shortCuts.put( "features.closeTab", new Shortcut( "features.closeTab", false ) );
        shortCuts.put( "objects.showObjectPropertiesPane", new Shortcut( "objects.showObjectPropertiesPane" ) );
        shortCuts.put( "objects.minimizeObjectPropertiesPane", new Shortcut( "objects.minimizeObjectPropertiesPane" ) );
        shortCuts.put( "objects.showObjectSelectorPane", new Shortcut( "objects.showObjectSelectorPane" ) );
        shortCuts.put( "objects.minimizeObjectSelectorPane", new Shortcut( "objects.minimizeObjectSelectorPane" ) );

        shortCutsTreeModel.addChild( torn.omea.gui.models.trees.ObjectTreeModel.ROOT, navigationLabel );
        shortCutsTreeModel.addChild( navigationLabel, shortCuts.get( "generics.previous" ) );
        shortCutsTreeModel.addChild( navigationLabel, shortCuts.get( "generics.next" ) );
        shortCutsTreeModel.addChild( navigationLabel, shortCuts.get( "navigation.jumpToMedia" ) );
        shortCutsTreeModel.addChild( navigationLabel, shortCuts.get( "navigation.jumpToPage" ) );
        shortCutsTreeModel.addChild( navigationLabel, shortCuts.get( "navigation.jumpToObject" ) );
        shortCutsTreeModel.addChild( navigationLabel, shortCuts.get( "navigation.jumpToTask" ) );
        shortCutsTreeModel.addChild( navigationLabel, shortCuts.get( "navigation.jumpToDefaultPage" ) );
        shortCutsTreeModel.addChild( navigationLabel, shortCuts.get( "features.goToLeftTab" ) );
        shortCutsTreeModel.addChild( navigationLabel, shortCuts.get( "features.goToRightTab" ) );
        shortCutsTreeModel.addChild( navigationLabel, shortCuts.get( "features.goToUpTab" ) );
        shortCutsTreeModel.addChild( navigationLabel, shortCuts.get( "features.goToDownTab" ) );
        shortCutsTreeModel.addChild( navigationLabel, shortCuts.get( "features.closeTab" ) );
        shortCutsTreeModel.addChild( navigationLabel, shortCuts.get( "objects.showObjectPropertiesPane" ) );
        shortCutsTreeModel.addChild( navigationLabel, shortCuts.get( "objects.minimizeObjectPropertiesPane" ) );
        shortCutsTreeModel.addChild( navigationLabel, shortCuts.get( "objects.showObjectSelectorPane" ) );
        shortCutsTreeModel.addChild( navigationLabel, shortCuts.get( "objects.minimizeObjectSelectorPane" ) );


        // Transformation group: four case transforms plus clone-view, all passing false.
        String transformationLabel = Language.getText( "prefs.gui.transformation.title" );
        shortCuts.put( "editor.transform.upperCase", new Shortcut( "editor.transform.upperCase", false ) );
        shortCuts.put( "editor.transform.lowerCase", new Shortcut( "editor.transform.lowerCase", false ) );
        shortCuts.put( "editor.transform.capitalize", new Shortcut( "editor.transform.capitalize", false ) );
        shortCuts.put( "editor.transform.invertCase", new Shortcut( "editor.transform.invertCase", false ) );
        shortCuts.put( "editor.clone-view", new Shortcut( "editor.clone-view", false ) );

        shortCutsTreeModel.addChild( torn.omea.gui.models.trees.ObjectTreeModel.ROOT, transformationLabel );
        shortCutsTreeModel.addChild( transformationLabel, shortCuts.get( "editor.transform.upperCase" ) );
        shortCutsTreeModel.addChild( transformationLabel, shortCuts.get( "editor.transform.lowerCase" ) );
        shortCutsTreeModel.addChild( transformationLabel, shortCuts.get( "editor.transform.capitalize" ) );
        shortCutsTreeModel.addChild( transformationLabel, shortCuts.get( "editor.transform.invertCase" ) );
        shortCutsTreeModel.addChild( transformationLabel, shortCuts.get( "editor.clone-view" ) );

        // Module-changer group: fourteen entries, one per module description key.
        String modulesChangerLabel = Language.getText( "prefs.gui.modulesChanger.title" );
        shortCuts.put( "objects.module-description", new Shortcut( "objects.module-description", false ) );
        shortCuts.put( "pages.module-description", new Shortcut( "pages.module-description", false ) );
        shortCuts.put( "privs.module-description", new Shortcut( "privs.module-description", false ) );
        shortCuts.put( "roles.module-description", new Shortcut( "roles.module-description", false ) );
        shortCuts.put( "tasks.module-description", new Shortcut( "tasks.module-description", false ) );
        shortCuts.put( "globals.module-description", new Shortcut( "globals.module-description", false ) );
        shortCuts.put( "connectors.module-description", new Shortcut( "connectors.module-description", false ) );
        shortCuts.put( "versions.local.module-description", new Shortcut( "versions.local.module-description", false ) );
        shortCuts.put( "versions.source.module-description", new Shortcut( "versions.source.module-description", false ) );
        shortCuts.put( "sessions.description", new Shortcut( "sessions.description", false ) );
        shortCuts.put( "users.module-description", new Shortcut( "users.module-description", false ) );
        shortCuts.put( "schema.module-description", new Shortcut( "schema.module-description", false ) );
        shortCuts.put( "history.module-description", new Shortcut( "history.module-description", false ) );
        shortCuts.put( "prefs.module-description", new Shortcut( "prefs.module-description", false ) );

        shortCutsTreeModel.addChild( torn.omea.gui.models.trees.ObjectTreeModel.ROOT, modulesChangerLabel );
        shortCutsTreeModel.addChild( modulesChangerLabel, shortCuts.get( "objects.module-description" ) );
        shortCutsTreeModel.addChild( modulesChangerLabel, shortCuts.get( "pages.module-description" ) );
        shortCutsTreeModel.addChild( modulesChangerLabel, shortCuts.get( "privs.module-description" ) );
        shortCutsTreeModel.addChild( modulesChangerLabel, shortCuts.get( "roles.module-description" ) );
        shortCutsTreeModel.addChild( modulesChangerLabel, shortCuts.get( "tasks.module-description" ) );
        shortCutsTreeModel.addChild( modulesChangerLabel, shortCuts.get( "globals.module-description" ) );
        shortCutsTreeModel.addChild( modulesChangerLabel, shortCuts.get( "connectors.module-description" ) );
        shortCutsTreeModel.addChild( modulesChangerLabel, shortCuts.get( "versions.local.module-description" ) );
        shortCutsTreeModel.addChild( modulesChangerLabel, shortCuts.get( "versions.source.module-description" ) );
        shortCutsTreeModel.addChild( modulesChangerLabel, shortCuts.get( "sessions.description" ) );
        shortCutsTreeModel.addChild( modulesChangerLabel, shortCuts.get( "users.module-description" ) );
        shortCutsTreeModel.addChild( modulesChangerLabel, shortCuts.get( "schema.module-description" ) );
        shortCutsTreeModel.addChild( modulesChangerLabel, shortCuts.get( "history.module-description" ) );
        shortCutsTreeModel.addChild( modulesChangerLabel, shortCuts.get( "prefs.module-description" ) );

         // Features group: eight entries. The two line-move keys are taken from the
         // LineAtCursorMover constants.
         String featuresLabel = Language.getText( "prefs.gui.features.title" );
         shortCuts.put( "features.selectEnclosingElement",
                 new Shortcut( "features.selectEnclosingElement" ) );
         shortCuts.put( "features.restoreLastSelection",
                 new Shortcut( "features.restoreLastSelection" ) );
         shortCuts.put( "features.selectNextElement",
                 new Shortcut( "features.selectNextElement" ) );
         shortCuts.put( "features.selectPreviousElement",
                 new Shortcut( "features.selectPreviousElement" ) );
         shortCuts.put( "features.copyLine", new Shortcut( "features.copyLine", false ) );
         shortCuts.put( "features.deleteLine", new Shortcut( "features.deleteLine", false ) );
         shortCuts.put( LineAtCursorMover.MOVE_UP, new Shortcut( LineAtCursorMover.MOVE_UP ) );
         shortCuts.put( LineAtCursorMover.MOVE_DOWN, new Shortcut( LineAtCursorMover.MOVE_DOWN ) );

         shortCutsTreeModel.addChild( torn.omea.gui.models.trees.ObjectTreeModel.ROOT, featuresLabel );
         shortCutsTreeModel.addChild( featuresLabel,
                 shortCuts.get( "features.selectEnclosingElement" ) );
         shortCutsTreeModel.addChild( featuresLabel,
                 shortCuts.get( "features.restoreLastSelection" ) );
         shortCutsTreeModel.addChild( featuresLabel, shortCuts.get( "features.selectNextElement" ) );
         shortCutsTreeModel.addChild( featuresLabel,
                 shortCuts.get( "features.selectPreviousElement" ) );
         shortCutsTreeModel.addChild( featuresLabel, shortCuts.get( "features.copyLine" ) );
         shortCutsTreeModel.addChild( featuresLabel, shortCuts.get( "features.deleteLine" ) );
         shortCutsTreeModel.addChild( featuresLabel, shortCuts.get( "features.move-line-up" ) );
         shortCutsTreeModel.addChild( featuresLabel, shortCuts.get( "features.move-line-down" ) );
    }

    /**
     * Order matters here. The tree model must exist before setupShortcuts fills it. changesSupport
     * must exist before getShortCutTree and setUpSelector receive it. The theme listener is
     * registered after that wiring, so refreshTheme first runs with the tree and combo control in
     * place.
     */
    ShortcutThemeEditor( final Selector<Configuration.Element> themeSelector, Configuration.Element root, ListCellRenderer renderer ) {
        // Kept disabled until refreshTheme selects a user theme.
        parentComboBox.getPane().setEnabled( false );
        // Must be created before setupShortcuts, which dereferences it on its first addChild.
        shortCutsTreeModel = new StaticTreeModel( Comparators.default_ascending_toString );
        setupShortcuts();

        // Cross-checks the editor's keys against each built-in theme. The result of
        // CollectionUtils.sum over both key collections must have as many elements as shortCuts,
        // and the theme's set must be the same size. These checks run only when the JVM has
        // assertions enabled, for example with -ea; otherwise a mismatch passes silently.
        assert ( CollectionUtils.sum( shortCuts.keySet(), StaticShortcutThemeManager.getInstance().eclipseShortcutTheme.getShortcutSet()).size() == shortCuts.size() && shortCuts.size() == StaticShortcutThemeManager.getInstance().eclipseShortcutTheme.getShortcutSet().size() ) : "Error in code : EclipseShortcutTheme and ShortcutThemeEditor has different shortcuts filled";
        assert ( CollectionUtils.sum( shortCuts.keySet(), StaticShortcutThemeManager.getInstance().netBeansShortcutTheme.getShortcutSet()).size() == shortCuts.size() && shortCuts.size() == StaticShortcutThemeManager.getInstance().netBeansShortcutTheme.getShortcutSet().size() ) : "Error in code : NetbeansShortcutTheme and ShortcutThemeEditor has different shortcuts filled";
        assert ( CollectionUtils.sum( shortCuts.keySet(), StaticShortcutThemeManager.getInstance().ideaShortcutTheme.getShortcutSet()).size() == shortCuts.size() && shortCuts.size() == StaticShortcutThemeManager.getInstance().ideaShortcutTheme.getShortcutSet().size() ) : "Error in code : IdeaShortcutTheme and ShortcutThemeEditor has different shortcuts filled";
        assert ( CollectionUtils.sum( shortCuts.keySet(), StaticShortcutThemeManager.getInstance().solviTixShortcutTheme.getShortcutSet()).size() == shortCuts.size() && shortCuts.size() == StaticShortcutThemeManager.getInstance().solviTixShortcutTheme.getShortcutSet().size() ) : "Error in code : SolviTixShortcutTheme and ShortcutThemeEditor has different shortcuts filled";

        // The anonymous subclass routes each objectChanged call to the tree model, so the node for
        // that Shortcut is redrawn.
        changesSupport = new ObjectChangesSupport<Shortcut>( torn.omea.gui.models.Spaces.javaClass( Shortcut.class ) ) {
            @Override
            public void objectChanged( Object object ) {
                shortCutsTreeModel.objectChanged( object );
            }
        };
        // Built after changesSupport because the tree takes it as its change model.
        shortCutTree = getShortCutTree( shortCutsTreeModel, changesSupport );

        // Installs the TreeSelector with the double-click editor. themeSelector is passed along
        // only as the owner for the edit dialog.
        setUpSelector( themeSelector, shortCutsTreeModel, changesSupport, shortCutTree );

        // Every selection change, including one to null, calls refreshTheme. The previously
        // selected element is ignored.
        themeSelector.addObjectSelectionListener( new SelectedObjectListener<Configuration.Element>() {
            public void selectedObjectChanged( Configuration.Element previous, Configuration.Element selectedElement ) {
                refreshTheme( selectedElement );
            }
        } );

        // Puts the localized label and the parent combo box in one horizontal row, padded by an
        // EmptyBorder of 5 pixels on each side.
        parentThemeBorderComponent = Swing.border( Swing.borderHorizontal( 4, new JLabel( Language.getText( "shortcuts.parent-theme" ) ),
                parentComboBox.getPane(), null ), new EmptyBorder( 5, 5, 5, 5 ) );

        // Caps the maximum size at the preferred size, so layouts that honour maximum sizes do not
        // stretch this row.
        parentThemeBorderComponent.setMaximumSize( parentThemeBorderComponent.getPreferredSize() );
    }

    /**
     * A null theme is ignored, which leaves the shortcuts and combo box as they were. Otherwise
     * the theme is expected to have a name child. A name equal to one of the four built-in names
     * marks a static theme that is its own parent, and any other name marks a user theme whose
     * parent comes from its parent child. Example: the name IDEA yields getStaticTheme for IDEA, a
     * detached and disabled combo, and isStatic true. A user theme whose parent text is Eclipse
     * gets the Eclipse theme as parent and an enabled combo bound to that element.
     */
    void refreshTheme( Configuration.Element theme ) {
        if( theme != null ) {
            StaticShortcutTheme parentTheme;
            String themeName = theme.element( "name" ).getText();
            boolean isStatic;
            if( themeName.equals( "Eclipse" ) || themeName.equals( "IDEA" ) || themeName.equals( "NetBeans" ) || themeName.equals( "solviTix" ) ) {
                parentTheme = StaticShortcutThemeManager.getInstance().getStaticTheme( themeName );
                // A built-in theme has no parent element to edit, so the combo is bound to nothing
                // and disabled.
                comboXMLControl.setElement( null );
                parentComboBox.getPane().setEnabled( false );
                isStatic = true;
            }
            else {
                // getChild adds a parent child when the theme lacks one, so selecting a user theme
                // can modify its configuration.
                Configuration.Element parent = getChild( theme, "parent" );
                parentTheme = StaticShortcutThemeManager.getInstance().getStaticTheme( parent.getText() );
                comboXMLControl.setElement( parent );
                // Not editable, so the user can pick only from the four listed names. Enabled, so
                // the parent can be switched.
                parentComboBox.getPane().setEditable( false );
                parentComboBox.getPane().setEnabled( true );
                // Checked only when assertions are enabled.
                assert parentTheme != null: "Error in XML: should not be null parent for user themes";
                isStatic = false;
            }
            // Every Shortcut is updated before the single allObjectsChanged notice, so the tree
            // redraws once, after all values are set.
            refreshShortcuts( theme, parentTheme, isStatic );
            changesSupport.allObjectsChanged();
        }
    }

    /**
     * Pushes the same theme element, parent theme and static flag into every Shortcut held in
     * shortCuts.
     */
    private void refreshShortcuts( Configuration.Element selectedElement, StaticShortcutTheme parentTheme, boolean isStatic ) {
        for( String key : shortCuts.keySet() ) {
            shortCuts.get( key ).set( selectedElement, parentTheme, isStatic );
        }
    }


    /**
     * Returns the named child of element, creating it through addElement when it is absent, so the
     * result is non-null whenever element is non-null. A null element yields null. The casts rely
     * on element and addElement returning Configuration.Element instances.
     */
    private Configuration.Element getChild( Configuration.Element element, String name ) {
        if( element != null ) {
            Configuration.Element child = (Configuration.Element) element.element( name );
            if ( child == null ) {
                child = (Configuration.Element) element.addElement( name );
            }
            return child;
        }
        return null;
    }

    /**
     * Wraps the shortcut tree in a TreeSelector whose popup handler offers no context menu and
     * edits on double-click. themeSelector supplies the dialog owner, and changesSupport announces
     * the edited shortcut.
     */
    private void setUpSelector( final Selector<Configuration.Element> themeSelector, StaticTreeModel shortCutsTreeModel,
                                final ObjectChangesSupport<Shortcut> changesSupport, CommonTree shortCutTree ) {
        final TreeSelector selector = new TreeSelector( shortCutTree, new JScrollPane( shortCutTree )
                , shortCutsTreeModel, null );
        selector.setPopupHandler( new SelectorPopupHandler<Object>() {
            // Returns no menu for any object.
            public JPopupMenu createMenuForObject( Object object, Selector selector, Point location ) {
                    return null;
            }

            public void performDoubleClick( Object object ) {
                // Category labels are plain Strings, so they fail the instanceof test. Shortcuts
                // reporting isStatic are skipped as well, so double-clicking opens an editor only
                // for shortcuts of non-static themes.
                if ( object instanceof Shortcut && !((Shortcut)object).isStatic() ) {
                    Shortcut shortcut = (Shortcut) object;
                    // The pane edits the shortcut's own theme element under the shortcut's key,
                    // titled with the localized change-shortcut text.
                    ChangeShortcutPane changeShortcutPane = new ChangeShortcutPane( Language.getText( "shortcuts.change-shortcut" ), shortcut.getTheme(), shortcut.getKey() );
                    // Document-modal: while the dialog is open, it blocks input to the other
                    // windows of the same document hierarchy, with themeSelector's pane as owner.
                    changeShortcutPane.showAsDialog( themeSelector.getPane(), Dialog.ModalityType.DOCUMENT_MODAL );
                    // Runs after showAsDialog returns. The shortcut re-reads its value, then only
                    // this object is announced as changed, so only its row is redrawn.
                    shortcut.refresh();
                    changesSupport.objectChanged( object );
                }
            }
        } );
    }

    /**
     * Builds the tree view over the model, subscribed to changesSupport so objectChanged calls
     * update the matching rows. Hiding the root makes the category labels appear as top-level
     * nodes. Root handles give those nodes their expand and collapse toggles.
     */
    private CommonTree getShortCutTree( StaticTreeModel shortCutsTreeModel, ObjectChangesSupport<Shortcut> changesSupport ) {
        CommonTree shortCutTree = new CommonTree( shortCutsTreeModel, new ObjectChangesModel[] { changesSupport } );
        shortCutTree.setRootVisible( false );
        shortCutTree.setShowsRootHandles( true );
        // The renderer comes from an AbstractPresentation that overrides nothing, so nodes are
        // shown with that presentation's default behaviour.
        shortCutTree.setCellRenderer( SwingModels
                .createTreeRenderer( new AbstractPresentation<Object>() {

                } ) );
        return shortCutTree;
    }

    /**
     * Stacks the parent-theme row over a scroll pane holding the tree, in a grid of two rows and
     * one column. Each call builds a new panel and wraps shortCutTree in a new JScrollPane. A
     * Swing component has only one parent, so this moves the tree out of the scroll pane created
     * in setUpSelector.
     */
    Component getComponent() {
        return SpringUtilities.makeCompactGrid( 2, 1, 5, 0, true, true, parentThemeBorderComponent, new JScrollPane( shortCutTree ) );
    }
}
