/*
 * Paints the text of a Swing document in colour by token kind and builds the style context that
 * holds each kind's colour and the shared font. createStyleContext makes one style per kind, with
 * colours from the syntax preferences, and keeps the default style's font in step with the text
 * preferences until the disposables are disposed. When a view draws a span, drawTokens asks
 * tokenKinds to classify the whole line under the document's Level and WebLanguage properties. It
 * then draws each run of one kind in that kind's colour. Runs with no kind use the container's
 * foreground.
 */
package solvitix.editor.features;

import java.awt.Color;
import java.awt.Graphics;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultEditorKit;
import javax.swing.text.Document;
import javax.swing.text.Element;
import javax.swing.text.PlainView;
import javax.swing.text.Segment;
import javax.swing.text.Style;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyleContext;
import javax.swing.text.TabExpander;
import javax.swing.text.Utilities;
import javax.swing.text.View;
import javax.swing.text.ViewFactory;
import javax.swing.text.WrappedPlainView;

import solvitix.editor.DocumentSharingContext.Level;
import solvitix.editor.DocumentSharingContext.WebLanguage;
import solvitix.editor.features.semantic.SemanticAnalyzer;

import torn.prefs.Preferences;
import torn.util.Disposable;
import torn.util.Disposables;

/**
 * The editor kit that paints the object language in colour: SYNTAX marks macros, strings, and
 * tags when the language is HTML; SEMANTIC also marks local variables; NONE marks nothing. The
 * level and language are read from the document's properties.
 */
public class SyntaxHighlightingFeature extends DefaultEditorKit implements ViewFactory {

    /**
     * Keys in the text preferences node; getFontName and getFontSize fall back to Monospaced and
     * 13 when they are unset.
     */
    public static final String FONT_NAME = "font-name";
    public static final String FONT_SIZE = "font-size";

    /** Token kinds in the order they are marked; a later kind wins over an earlier one. */
    private static final String[] KINDS = {"tag", "string", "macro", "variable"};
    /**
     * Default colours in the same order as KINDS; a value stored in the syntax preferences under
     * the kind's name overrides the colour at the same index.
     */
    private static final int[] COLORS = {0x3F7F7F, 0x2A00FF, 0x7F0055, 0xC05000};
    /**
     * One pattern per entry of KINDS, at the same index; the variable pattern is the analyzer's
     * own, so highlighting and refactoring agree on what a variable is.
     */
    private static final Pattern[] PATTERNS = {
        Pattern.compile("</?[A-Za-z][^<>]*>"),
        Pattern.compile("\"[^\"\\n]*\""),
        Pattern.compile("\\$(#[A-Za-z0-9_.]+|=|@?[A-Za-z_][A-Za-z0-9_.]*)"),
        SemanticAnalyzer.VARIABLE
    };

    private final StyleContext styles;
    /**
     * Read each time create runs, so it only affects views created after it is set.
     */
    boolean wrap;

    SyntaxHighlightingFeature(StyleContext styles) {
        this.styles = styles;
    }

    public static Preferences textPreferences() {
        return Preferences.getGlobalInstance().node("/gui/editor/text-appeareance");
    }

    public static String getFontName(Preferences text) {
        return text.get(FONT_NAME, "Monospaced");
    }

    public static int getFontSize(Preferences text) {
        return text.getInt(FONT_SIZE, 13);
    }

    /** The default style holds the font of the text preferences, followed while open; one style per token kind. */
    public static StyleContext createStyleContext(Preferences syntax, final Preferences text, Disposables disposables) {
        StyleContext styles = new StyleContext();
        final Style base = styles.getStyle(StyleContext.DEFAULT_STYLE);
        final ChangeListener fontFollower = new ChangeListener() {
            public void stateChanged(ChangeEvent e) {
                StyleConstants.setFontFamily(base, getFontName(text));
                StyleConstants.setFontSize(base, getFontSize(text));
            }
        };
        // Called once with null so the default style gets the current font before any preference
        // change arrives.
        fontFollower.stateChanged(null);
        text.addChangeListener(fontFollower);
        disposables.add(new Disposable() {
            public void dispose() {
                text.removeChangeListener(fontFollower);
            }
        });
        for (int i = 0; i < KINDS.length; i++) {
            // Each style is named by its kind, which is how drawTokens finds its colour later.
            StyleConstants.setForeground(styles.addStyle(KINDS[i], null), new Color(syntax.getInt(KINDS[i], COLORS[i])));
        }
        return styles;
    }

    /** The token kind of each character of the line, null where it is plain text. */
    static String[] tokenKinds(Document document, String line) {
        String[] kinds = new String[line.length()];
        // A document without a Level property is highlighted as SYNTAX.
        Level level = (Level) document.getProperty(Level.class);
        level = level == null ? Level.SYNTAX : level;
        for (int i = 0; i < KINDS.length && level != Level.NONE; i++) {
            // Tags count only in HTML documents and variables only at SEMANTIC level. For example,
            // with SEMANTIC and HTML, in <b>$@v</b> the tags get "tag", $@v gets "macro", and then
            // @v is overwritten with "variable".
            if ((i == 0 && document.getProperty(WebLanguage.class) != WebLanguage.HTML)
                    || (i == 3 && level != Level.SEMANTIC)) {
                continue;
            }
            // Later kinds overwrite earlier marks character by character, so overlapping matches
            // take the kind of the higher index.
            Matcher matcher = PATTERNS[i].matcher(line);
            while (matcher.find()) {
                for (int at = matcher.start(); at < matcher.end(); at++) {
                    kinds[at] = KINDS[i];
                }
            }
        }
        return kinds;
    }

    public ViewFactory getViewFactory() {
        return this;
    }

    public View create(Element element) {
        // Both view kinds send their unselected text through the same drawTokens, so wrapping
        // changes the layout but not the colours.
        return wrap ? new WrappedPlainView(element) {
            protected int drawUnselectedText(Graphics g, int x, int y, int p0, int p1) throws BadLocationException {
                return drawTokens(this, this, g, x, y, p0, p1);
            }
        } : new PlainView(element) {
            protected int drawUnselectedText(Graphics g, int x, int y, int p0, int p1) throws BadLocationException {
                return drawTokens(this, this, g, x, y, p0, p1);
            }
        };
    }

    /** Draws the text from p0 to p1, each run of one token kind in its colour. */
    private int drawTokens(View view, TabExpander tabs, Graphics g, int x, int y, int p0, int p1)
            throws BadLocationException {
        Document document = view.getDocument();
        Element root = document.getDefaultRootElement();
        // Classifies the whole line that holds p0, not just p0 to p1, so a token that starts
        // before p0 is still recognised.
        Element line = root.getElement(root.getElementIndex(p0));
        int start = line.getStartOffset();
        String[] kinds = tokenKinds(document,
                document.getText(start, Math.min(line.getEndOffset(), document.getLength()) - start));
        Segment text = new Segment();
        for (int from = p0, to; from < p1; from = to) {
            // Comparing kinds by reference is enough, because every entry is either null or one of
            // the shared KINDS strings.
            String kind = kinds[from - start];
            for (to = from + 1; to < p1 && kind == kinds[to - start]; to++) {
            }
            g.setColor(kind == null ? view.getContainer().getForeground()
                    : styles.getForeground(styles.getStyle(kind)));
            document.getText(from, to - from, text);
            // Passing from as the start offset keeps tab stops aligned with the document. The
            // returned x becomes the start of the next run and, at the end, the result of
            // drawUnselectedText.
            x = Utilities.drawTabbedText(text, x, y, g, tabs, from);
        }
        return x;
    }
}
