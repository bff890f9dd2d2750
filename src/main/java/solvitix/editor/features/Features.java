/*
 * Sets a SyntaxHighlightingFeature as the editor's kit and keeps the editor's font equal to the
 * style context's default style. It stores each feature under a fixed name, skipping those that
 * the forcedFeatures map switches off. Every Feature takes its accelerator from the shortcut theme
 * when it is built, and again whenever the theme changes. Text edits read the whole text with
 * Utils.getText, collect their replacements in offsets of that unchanged text and hand them to a
 * RefactorManager to apply. Prompts and messages go through ask and tell, whose texts come from
 * Language keys.
 */
package solvitix.editor.features;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.util.Map;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JEditorPane;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.ToolTipManager;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentEvent;
import javax.swing.text.Document;
import javax.swing.text.Element;
import javax.swing.text.JTextComponent;
import javax.swing.text.Style;
import javax.swing.text.StyleContext;

import solvitix.editor.DocumentSharingContext;
import solvitix.editor.features.refactoring.RefactorManager;
import solvitix.editor.features.semantic.SemanticAnalyzer;
import solvitix.prefs.shortcut.ShortcutPreferenceChangeListener;
import solvitix.prefs.shortcut.ShortcutPreferencesManager;
import solvitix.project.Session;
import solvitix.util.DescriptionResolver;
import solvitix.util.Language;

import palio.application.util.MenuCapable;
import palio.application.util.Utils;

import torn.editor.common.TextComponentDocumentHandler;
import torn.editor.context.EditContext;
import torn.editor.gutter.Gutter;
import torn.omea.framework.core.OmeaObjectId;
import torn.prefs.Preferences;
import torn.util.Disposable;
import torn.util.Disposables;

/**
 * Installs the features of an editor: its editor kit, the actions of its action map and the menus
 * and tool tip resolver of its client properties.
 */
public class Features {

    /** An editor action named, and given the keystroke of the active shortcut theme, by its key. */
    public abstract static class Feature extends AbstractAction {

        protected final JTextComponent editor;
        /**
         * The key gives the action's name through Language and also selects its keystroke in the
         * shortcut theme, so it is kept for later theme changes.
         */
        private final String key;

        protected Feature(JTextComponent editor, String key) {
            super(Language.getText(key));
            this.editor = editor;
            this.key = key;
            followTheme();
        }

        /** Takes its key's keystroke of the active shortcut theme again. */
        void followTheme() {
            // putValue fires a property change, so buttons and menu items built on this action
            // show the new keystroke.
            putValue(ACCELERATOR_KEY, ShortcutPreferencesManager.getInstance().getKeyStroke(key));
        }
    }

    /** Replaces the selection with what convert makes of it; null leaves it. */
    public abstract static class SelectionFeature extends Feature {

        protected SelectionFeature(JTextComponent editor, String key) {
            super(editor, key);
        }

        public void actionPerformed(ActionEvent e) {
            // getSelectedText gives null when nothing is selected; that case only shows a message.
            String selection = editor.getSelectedText();
            if (selection == null) {
                tell(editor, "editor.no-selection");
                return;
            }
            String result = convert(selection);
            if (result != null) {
                // The start is read before the edit, and the new text is then selected from it.
                // Converting a selected "a<b" at offset 10 into "a&lt;b" leaves offsets 10 to 16
                // selected.
                int start = editor.getSelectionStart();
                new RefactorManager().replace(start, editor.getSelectionEnd(), result).apply(editor.getDocument());
                editor.select(start, start + result.length());
            }
        }

        protected abstract String convert(String selection);
    }

    /**
     * forcedFeatures maps a feature's class to false to leave that feature out; null installs all.
     */
    public static void installAllFeatures(final Session session, final JEditorPane editor,
                                          final StyleContext styleContext, final Gutter gutter,
                                          final DescriptionResolver describer, Disposables disposables,
                                          EditContext editContext, DocumentSharingContext documentSharingContext,
                                          SemanticAnalyzer semanticAnalyzer, Map<Class, Boolean> forcedFeatures) {
        final SyntaxHighlightingFeature kit = new SyntaxHighlightingFeature(styleContext);
        editor.setEditorKit(kit);
        final Style base = styleContext.getStyle(StyleContext.DEFAULT_STYLE);
        final ChangeListener fontFollower = new ChangeListener() {
            public void stateChanged(ChangeEvent e) {
                editor.setFont(styleContext.getFont(base));
                gutter.revalidate();
                gutter.repaint();
            }
        };
        // Calling the listener once with no event applies the current font at install time; later
        // changes of the default style then arrive through the listener.
        fontFollower.stateChanged(null);
        base.addChangeListener(fontFollower);
        // Removing the listener on disposal keeps the style from holding on to this editor.
        disposables.add(new Disposable() {
            public void dispose() {
                base.removeChangeListener(fontFollower);
            }
        });
        // A new highlighting level or language of the document is painted at once.
        new TextComponentDocumentHandler() {
            public void changedUpdate(DocumentEvent e) {
                editor.repaint();
            }
        }.install(editor);

        put(editor, forcedFeatures, "find-text", new FindText(editor));
        put(editor, forcedFeatures, "find-next", new FindNext(editor));
        put(editor, forcedFeatures, "search-and-replace", new SearchAndReplace(editor));
        put(editor, forcedFeatures, "go-to-line", new GoToLine(editor));
        put(editor, forcedFeatures, "shift-line-left", new ShiftLine(editor, "editor.shift-line-left", false));
        put(editor, forcedFeatures, "shift-line-right", new ShiftLine(editor, "editor.shift-line-right", true));
        put(editor, forcedFeatures, "comment", new Comment(editor));
        put(editor, forcedFeatures, "commentBlock", new CommentBlock(editor));
        put(editor, forcedFeatures, "jump-to-related-token", new JumpToRelatedToken(editor));
        // These three names are those of DefaultEditorKit's cut, copy and paste actions. Put in
        // the editor's own action map, these theme-following Features take the place of the kit's
        // actions.
        put(editor, forcedFeatures, "cut-to-clipboard", new Feature(editor, "copy-paste.cut") {
            public void actionPerformed(ActionEvent e) {
                editor.cut();
            }
        });
        put(editor, forcedFeatures, "copy-to-clipboard", new Feature(editor, "copy-paste.copy") {
            public void actionPerformed(ActionEvent e) {
                editor.copy();
            }
        });
        put(editor, forcedFeatures, "paste-from-clipboard", new Feature(editor, "copy-paste.paste") {
            public void actionPerformed(ActionEvent e) {
                editor.paste();
            }
        });
        // Objects that are not actions, such as the menus and the tool tip resolver, are stored as
        // client properties under their names.
        put(editor, forcedFeatures, "quick-font-size-adjust-menu", new FontSizeMenu());
        put(editor, forcedFeatures, "html-text-conversion-menu", new HtmlConversionMenu(editor));
        put(editor, forcedFeatures, "line-numbering-menu", new LineNumberingMenu(gutter));
        put(editor, forcedFeatures, "line-wrap-menu", new LineWrapMenu(editor, kit));
        put(editor, forcedFeatures, "tool-tip-resolver", new ToolTipResolver() {
            public String getToolTipText(MouseEvent e) {
                // The mouse point is turned into a text offset. The $#code call around that offset
                // is looked up as an object and, if found, described. A null at any step means no
                // tool tip.
                String code = SemanticAnalyzer.nameAt(BrowseSymbolAtCursor.CALL,
                        Utils.getText(editor.getDocument()), editor.viewToModel(e.getPoint()));
                OmeaObjectId id = code == null ? null : session.palio().findObject(code);
                return id == null ? null : describer.describe("object", id);
            }
        });
        // The shared ToolTipManager shows tool tips only for components registered with it.
        ToolTipManager.sharedInstance().registerComponent(editor);
        // The features of the action map, undo and redo among them, follow a changed theme.
        disposables.add(ShortcutPreferencesManager.getInstance().addShortcutPreferenceChangeListener(
                new ShortcutPreferenceChangeListener() {
            public void shortcutsChanged() {
                // keys() lists only the entries of this action map itself, not those of its parent
                // maps. Every Feature among them reads its keystroke again.
                for (Object name : editor.getActionMap().keys()) {
                    if (editor.getActionMap().get(name) instanceof Feature) {
                        ((Feature) editor.getActionMap().get(name)).followTheme();
                    }
                }
            }
        }));
    }

    private static void put(JEditorPane editor, Map<Class, Boolean> forcedFeatures, String name, Object feature) {
        // Only an explicit false for the feature's exact runtime class skips it; true or no entry
        // installs it. Each anonymous feature has its own class, so a map can switch it off only
        // by that class.
        if (forcedFeatures != null && Boolean.FALSE.equals(forcedFeatures.get(feature.getClass()))) {
            return;
        }
        if (feature instanceof Action) {
            editor.getActionMap().put(name, (Action) feature);
        } else {
            editor.putClientProperty(name, feature);
        }
    }

    public static String ask(Component parent, String key, String initialValue) {
        // Returns null when the dialog is cancelled.
        return JOptionPane.showInputDialog(parent, Language.getText(key), initialValue);
    }

    public static void tell(Component parent, String key, Object... args) {
        JOptionPane.showMessageDialog(parent, Language.getText(key, args));
    }

    /** Selects the next match after the caret, wrapping to the start. */
    private static void find(JTextComponent editor, String text) {
        String all = Utils.getText(editor.getDocument());
        // The search starts at the selection's end, so a repeated find moves past the current
        // match; with no match after it, the search starts over at offset 0. In "abab" with 0 to 2
        // selected, "ab" is found at 2, and the next find wraps back to 0. Matching is exact and
        // case-sensitive.
        int at = all.indexOf(text, editor.getSelectionEnd());
        at = at < 0 ? all.indexOf(text) : at;
        if (at < 0) {
            tell(editor, "editor.not-found", text);
        } else {
            editor.select(at, at + text.length());
        }
    }

    static final class FindText extends Feature {

        FindText(JTextComponent editor) {
            super(editor, "editor.find-text");
        }

        public void actionPerformed(ActionEvent e) {
            // The last searched text is kept as a client property keyed by FindText.class.
            // FindNext reads it, and the find and replace prompts offer it as their default. A
            // cancelled or empty answer keeps the old text.
            String text = ask(editor, "editor.find-text.prompt", (String) editor.getClientProperty(FindText.class));
            if (text != null && text.length() > 0) {
                editor.putClientProperty(FindText.class, text);
                find(editor, text);
            }
        }
    }

    static final class FindNext extends Feature {

        FindNext(JTextComponent editor) {
            super(editor, "editor.find-next");
        }

        public void actionPerformed(ActionEvent e) {
            String text = (String) editor.getClientProperty(FindText.class);
            if (text == null) {
                // With nothing searched yet, it asks for the text as Find Text does.
                new FindText(editor).actionPerformed(e);
            } else {
                find(editor, text);
            }
        }
    }

    /** Replaces every match as one undoable edit and says how many. */
    static final class SearchAndReplace extends Feature {

        SearchAndReplace(JTextComponent editor) {
            super(editor, "editor.search-and-replace");
        }

        public void actionPerformed(ActionEvent e) {
            String text = ask(editor, "editor.find-text.prompt", (String) editor.getClientProperty(FindText.class));
            // A cancelled or empty search text skips the second prompt. An empty replacement is
            // allowed and deletes the matches.
            String replacement = text == null || text.length() == 0 ? null
                    : ask(editor, "editor.replace.prompt", "");
            if (replacement == null) {
                return;
            }
            String all = Utils.getText(editor.getDocument());
            RefactorManager replacements = new RefactorManager();
            int count = 0;
            // Matches never overlap, because each search resumes after the previous match, so "aa"
            // in "aaa" counts once. All offsets refer to the text before any replacement.
            for (int at = all.indexOf(text); at >= 0; at = all.indexOf(text, at + text.length())) {
                replacements.replace(at, at + text.length(), replacement);
                count++;
            }
            if (count == 0) {
                tell(editor, "editor.not-found", text);
            } else {
                replacements.apply(editor.getDocument());
                tell(editor, "editor.replaced", count);
            }
        }
    }

    static final class GoToLine extends Feature {

        GoToLine(JTextComponent editor) {
            super(editor, "editor.go-to-line");
        }

        public void actionPerformed(ActionEvent e) {
            String answer = ask(editor, "editor.go-to-line.prompt", "");
            Element root = editor.getDocument().getDefaultRootElement();
            if (answer == null) {
                return;
            }
            if (answer.trim().matches("[0-9]{1,9}")) {
                int line = Integer.parseInt(answer.trim());
                if (line >= 1 && line <= root.getElementCount()) {
                    editor.setCaretPosition(root.getElement(line - 1).getStartOffset());
                    return;
                }
            }
            tell(editor, "editor.bad-line", answer);
        }
    }

    /**
     * Adds the prefix to, or takes it from, the start of each selected line as one undoable edit;
     * a null add takes it where every line has it and adds it otherwise.
     */
    private static void prefixLines(JTextComponent editor, String prefix, Boolean add) {
        Document document = editor.getDocument();
        Element root = document.getDefaultRootElement();
        String text = Utils.getText(document);
        int start = editor.getSelectionStart();
        int end = editor.getSelectionEnd();
        // With no selection, the first and last lines are both the caret's line.
        int first = root.getElementIndex(start);
        // A selection that ends at a line start leaves that line out.
        int last = root.getElementIndex(end > start && end == root.getElement(root.getElementIndex(end))
                .getStartOffset() ? end - 1 : end);
        // For a toggle, adding starts false and turns true as soon as one selected line lacks the
        // prefix.
        boolean adding = add != null ? add : false;
        for (int i = first; add == null && i <= last; i++) {
            adding |= !text.startsWith(prefix, root.getElement(i).getStartOffset());
        }
        RefactorManager changes = new RefactorManager();
        // Offsets come from the unchanged text. When removing, lines without the prefix are left
        // as they are. Toggling // over lines "//a" and "b" adds it to both; over "//a" and "//b"
        // it removes it from both.
        for (int i = first; i <= last; i++) {
            int at = root.getElement(i).getStartOffset();
            if (adding) {
                changes.replace(at, at, prefix);
            } else if (text.startsWith(prefix, at)) {
                changes.replace(at, at + prefix.length(), "");
            }
        }
        changes.apply(document);
    }

    static final class ShiftLine extends Feature {

        private final boolean right;

        ShiftLine(JTextComponent editor, String key, boolean right) {
            super(editor, key);
            this.right = right;
        }

        public void actionPerformed(ActionEvent e) {
            // Shifting right adds one tab to the start of each selected line; shifting left
            // removes one leading tab where there is one.
            prefixLines(editor, "\t", right);
        }
    }

    static final class Comment extends Feature {

        Comment(JTextComponent editor) {
            super(editor, "editor.comment");
        }

        public void actionPerformed(ActionEvent e) {
            // A null add makes this a toggle of a leading // on the selected lines.
            prefixLines(editor, "//", null);
        }
    }

    static final class CommentBlock extends SelectionFeature {

        CommentBlock(JTextComponent editor) {
            super(editor, "editor.comment-block");
        }

        protected String convert(String selection) {
            return selection.length() >= 4 && selection.startsWith("/*") && selection.endsWith("*/")
                    ? selection.substring(2, selection.length() - 2) : "/*" + selection + "*/";
        }
    }

    /** Moves the caret to the bracket matching the one at or before the caret. */
    static final class JumpToRelatedToken extends Feature {

        /**
         * Each opening bracket sits at an even index, and its closing partner at the next odd
         * index.
         */
        private static final String BRACKETS = "()[]{}";

        JumpToRelatedToken(JTextComponent editor) {
            super(editor, "editor.jump-to-related-token");
        }

        public void actionPerformed(ActionEvent e) {
            String text = Utils.getText(editor.getDocument());
            int at = editor.getCaretPosition();
            // When the caret is at the end of the text or not before a bracket, the character just
            // before it is tried.
            if (at == text.length() || BRACKETS.indexOf(text.charAt(at)) < 0) {
                at--;
            }
            int kind = at < 0 ? -1 : BRACKETS.indexOf(text.charAt(at));
            // An opening bracket scans forward and a closing one scans backward.
            int step = kind % 2 == 0 ? 1 : -1;
            for (int i = at, depth = 0; kind >= 0 && i >= 0 && i < text.length(); i += step) {
                char c = text.charAt(i);
                // Depth counts only this kind of bracket: walking forward, an opening bracket adds
                // one and a closing one subtracts one, and walking backward the reverse. The
                // starting bracket itself makes the depth 1, so 0 marks its partner. In "(a(b))"
                // from offset 0, the depth runs 1, 2, 1, 0, and the caret lands at 5, just before
                // the match.
                depth += c == BRACKETS.charAt(kind & ~1) ? step : c == BRACKETS.charAt(kind | 1) ? -step : 0;
                if (depth == 0) {
                    editor.setCaretPosition(i);
                    return;
                }
            }
            // Reached when no bracket is found or the scan leaves the text unmatched.
            tell(editor, "editor.no-related-token");
        }
    }

    static final class FontSizeMenu implements MenuCapable {

        public JMenuItem createMenuElement() {
            JMenu menu = new JMenu(Language.getText("editor.font-size"));
            final Preferences text = SyntaxHighlightingFeature.textPreferences();
            ButtonGroup group = new ButtonGroup();
            // The menu is built afresh on each call, with the item of the current size checked. A
            // stored size not in this list leaves no item checked.
            for (final int size : new int[] {10, 12, 13, 14, 16, 18, 24}) {
                JMenuItem item = new JRadioButtonMenuItem(String.valueOf(size),
                        size == SyntaxHighlightingFeature.getFontSize(text));
                item.addActionListener(new ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        text.putInt(SyntaxHighlightingFeature.FONT_SIZE, size);
                    }
                });
                group.add(item);
                menu.add(item);
            }
            return menu;
        }
    }

    static final class HtmlConversionMenu implements MenuCapable {

        /**
         * The ampersand comes first, so escaping does not escape again the entities it has just
         * inserted. Unescaping runs the list backward, so the ampersand comes last and "&amp;lt;"
         * becomes "&lt;" rather than "<".
         */
        private static final String[][] ENTITIES = {{"&", "&amp;"}, {"<", "&lt;"}, {">", "&gt;"}, {"\"", "&quot;"}};

        private final JTextComponent editor;

        HtmlConversionMenu(JTextComponent editor) {
            this.editor = editor;
        }

        public JMenuItem createMenuElement() {
            JMenu menu = new JMenu(Language.getText("editor.html-conversion"));
            // These actions live only in the menu, not in the action map.
            menu.add(new SelectionFeature(editor, "editor.html-escape") {
                protected String convert(String selection) {
                    for (String[] entity : ENTITIES) {
                        selection = selection.replace(entity[0], entity[1]);
                    }
                    return selection;
                }
            });
            menu.add(new SelectionFeature(editor, "editor.html-unescape") {
                protected String convert(String selection) {
                    for (int i = ENTITIES.length - 1; i >= 0; i--) {
                        selection = selection.replace(ENTITIES[i][1], ENTITIES[i][0]);
                    }
                    return selection;
                }
            });
            return menu;
        }
    }

    /** A check box menu item that switches something on and off. */
    private abstract static class Toggle implements MenuCapable {

        private final String key;

        Toggle(String key) {
            this.key = key;
        }

        public JMenuItem createMenuElement() {
            // The check mark starts from the current state each time the item is built.
            final JCheckBoxMenuItem item = new JCheckBoxMenuItem(Language.getText(key), isOn());
            item.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    setOn(item.isSelected());
                }
            });
            return item;
        }

        abstract boolean isOn();

        abstract void setOn(boolean on);
    }

    static final class LineNumberingMenu extends Toggle {

        private final Gutter gutter;

        LineNumberingMenu(Gutter gutter) {
            super("editor.line-numbering");
            this.gutter = gutter;
        }

        boolean isOn() {
            return gutter.isVisible();
        }

        void setOn(boolean on) {
            gutter.setVisible(on);
        }
    }

    static final class LineWrapMenu extends Toggle {

        private final JEditorPane editor;
        private final SyntaxHighlightingFeature kit;

        LineWrapMenu(JEditorPane editor, SyntaxHighlightingFeature kit) {
            super("editor.line-wrap");
            this.editor = editor;
            this.kit = kit;
        }

        boolean isOn() {
            return kit.wrap;
        }

        void setOn(boolean on) {
            // The caret offset is saved here and restored after the views are rebuilt.
            int caret = editor.getCaretPosition();
            kit.wrap = on;
            // The views are made again by the kit's view factory, at the viewport's width; updateUI
            // installs a new caret.
            editor.updateUI();
            // The editor must sit in a container. Its width is set to its parent's, so the new
            // views lay out at that width at once.
            editor.setSize(editor.getParent().getWidth(), editor.getHeight());
            editor.setCaretPosition(caret);
        }
    }
}
