/*
 * Checks how shortcut themes are resolved, displayed and chosen. Shortcut.set takes a theme's
 * configuration element and a static theme that supplies values the element leaves empty. toString
 * renders the label with the resolved keys, in bold where the element gives its own value. The
 * manager reads the file named by the solvitix.shortcuts system property. It applies the theme
 * picked in its dialog, saves that choice and notifies its listeners.
 */
package solvitix.prefs.shortcut;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Window;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

import javax.swing.JTree;
import javax.swing.KeyStroke;

import org.junit.Test;

import solvitix.TestProgram;
import solvitix.util.Language;

import palio.application.config.Configuration;

public class ShortcutPreferencesTest {

    /**
     * A theme on top of Eclipse with its own value for local rename, an empty undo element and its
     * own jump-to-page key.
     */
    private static final String USER_THEME = "<theme><name>User</name><parent>Eclipse</parent>"
            + "<refactor.localRename>Ctrl+\"Q\"</refactor.localRename><editor.undo/>"
            + "<navigation.jumpToPage>\"F8\"</navigation.jumpToPage></theme>";

    private static Configuration.Element read(String xml) throws Exception {
        // The cast holds because Configuration builds every element with its factory as a
        // Configuration.Element.
        return (Configuration.Element) Configuration.read(new ByteArrayInputStream(xml.getBytes("UTF-8")))
                .getRootElement();
    }

    private static String shown(Shortcut shortcut, String keys) {
        // Expected toString: the localized label followed by the keys, wrapped in html.
        return "<html>" + Language.getText(shortcut.getKey()) + keys + "</html>";
    }

    @Test
    public void userThemeShowsParentPlainAndOwnValueBold() throws Exception {
        Configuration.Element user = read(USER_THEME);
        StaticShortcutTheme eclipse = StaticShortcutThemeManager.getInstance().eclipseShortcutTheme;
        Shortcut own = new Shortcut("refactor.localRename");
        own.set(user, eclipse, false);
        // The theme's own value is shown bold.
        assertEquals(shown(own, " [<b>Ctrl+\"Q\"</b>]"), own.toString());
        Shortcut inherited = new Shortcut("editor.undo");
        inherited.set(user, eclipse, false);
        // The empty undo element takes the Eclipse value, shown plain.
        assertEquals(shown(inherited, " [Ctrl+\"Z\"]"), inherited.toString());
        Shortcut ownWhereParentHasNone = new Shortcut("navigation.jumpToPage", true);
        ownWhereParentHasNone.set(user, eclipse, false);
        assertEquals(shown(ownWhereParentHasNone, " [<b>\"F8\"</b>]"), ownWhereParentHasNone.toString());
    }

    @Test
    public void staticThemesAndNonEditableShortcutsAreStatic() throws Exception {
        Configuration.Element user = read(USER_THEME);
        StaticShortcutTheme eclipse = StaticShortcutThemeManager.getInstance().getStaticTheme("Eclipse");
        Shortcut nonEditable = new Shortcut("editor.comment", false);
        nonEditable.set(user, eclipse, false);
        assertTrue(nonEditable.isStatic());
        // Resolving a non-editable shortcut against the user theme must not add an element for it.
        assertNull("reading adds no element", user.element("editor.comment"));
        assertEquals(shown(nonEditable, " [Ctrl+\"/\"]"), nonEditable.toString());
        Shortcut ofStaticTheme = new Shortcut("refactor.localRename");
        // With the last argument true the shortcut is static although it is editable, and it shows
        // Eclipse's Alt+Shift+"R".
        ofStaticTheme.set(read("<theme><name>Eclipse</name></theme>"), eclipse, true);
        assertTrue(ofStaticTheme.isStatic());
        assertEquals(shown(ofStaticTheme, " [Alt+Shift+\"R\"]"), ofStaticTheme.toString());
    }

    @Test
    public void okActivatesTheSelectedThemeSavesAndTellsListeners() throws Exception {
        // The manager reads this file, so it is written first, with Eclipse active and User listed
        // as a theme.
        File file = new File(System.getProperty("solvitix.shortcuts"));
        FileOutputStream stream = new FileOutputStream(file);
        stream.write(("<shortcuts><active>Eclipse</active><theme><name>Eclipse</name></theme>"
                + "<theme><name>IDEA</name></theme>" + USER_THEME + "</shortcuts>").getBytes("UTF-8"));
        stream.close();
        final ShortcutPreferencesManager manager = ShortcutPreferencesManager.getInstance();
        // An array lets the anonymous listener count calls while the local stays final.
        final int[] told = {0};
        manager.addShortcutPreferenceChangeListener(new ShortcutPreferenceChangeListener() {
            public void shortcutsChanged() {
                told[0]++;
            }
        });
        // Before the dialog, the active Eclipse theme gives Alt+Shift+R.
        assertEquals(KeyStroke.getKeyStroke("alt shift R"), manager.getKeyStroke("refactor.localRename"));

        // Choosing "User" must notify exactly once, switch to the user values and store User as
        // active in the file.
        TestProgram.Answers answers = TestProgram.answer("User");
        manager.showPreferencesDialog(null);
        answers.await();
        assertEquals(1, told[0]);
        assertEquals(KeyStroke.getKeyStroke("ctrl Q"), manager.getKeyStroke("refactor.localRename"));
        assertEquals("empty is the parent's", KeyStroke.getKeyStroke("ctrl Z"), manager.getKeyStroke("editor.undo"));
        assertTrue(new String(Files.readAllBytes(file.toPath()), "UTF-8").contains("<active>User</active>"));
        String shown = "";
        JTree tree = null;
        for (Window window : Window.getWindows()) {
            // Keeps the first JTree found among all windows.
            tree = tree != null ? tree : TestProgram.find(window, JTree.class);
        }
        // getRowCount is read again on each pass, so rows that appear when a row is expanded are
        // visited too. Their labels are joined for the check below.
        for (int row = 0; row < tree.getRowCount(); row++) {
            tree.expandRow(row);
            shown += tree.getPathForRow(row).getLastPathComponent();
        }
        assertTrue(shown.contains(Language.getText("editor.clone-view")));

        // Answering FALSE neither notifies again nor changes the resolved shortcuts.
        answers = TestProgram.answer(Boolean.FALSE);
        manager.showPreferencesDialog(null);
        answers.await();
        assertEquals(1, told[0]);
        assertEquals(KeyStroke.getKeyStroke("ctrl Q"), manager.getKeyStroke("refactor.localRename"));
    }
}
