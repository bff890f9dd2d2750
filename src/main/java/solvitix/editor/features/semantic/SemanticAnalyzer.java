package solvitix.editor.features.semantic;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.text.JTextComponent;

import solvitix.editor.DocumentSharingContext;

import torn.omea.framework.core.OmeaObjectId;

/**
 * Finds the local variables of an object's text: $=(@name, expression) sets one, @name is the
 * variable wherever it stands.
 */
public class SemanticAnalyzer {

    /** A variable; the group is its name. */
    public static final Pattern VARIABLE = Pattern.compile("@([A-Za-z_][A-Za-z0-9_]*)");
    /**
     * The form of a variable name without its '@'.
     */
    public static final Pattern NAME = Pattern.compile("[A-Za-z_][A-Za-z0-9_]*");

    /** The first group of the match of the pattern that holds the offset, or null. */
    public static String nameAt(Pattern pattern, String text, int offset) {
        Matcher matcher = pattern.matcher(text);
        while (matcher.find()) {
            // An offset at the match end counts; with "@a@b" at offset 2 the first match, a, is
            // returned.
            if (matcher.start() <= offset && offset <= matcher.end()) {
                return matcher.group(1);
            }
        }
        return null;
    }

    public String variableAt(String text, int offset) {
        return nameAt(VARIABLE, text, offset);
    }

    /** The offset of the '@' of each occurrence of the variable. */
    public List<Integer> occurrences(String text, String name) {
        List<Integer> offsets = new ArrayList<Integer>();
        Matcher matcher = VARIABLE.matcher(text);
        while (matcher.find()) {
            // Exact name comparison: the greedy pattern reads @abc whole, so it is no occurrence
            // of ab.
            if (matcher.group(1).equals(name)) {
                offsets.add(matcher.start());
            }
        }
        return offsets;
    }

    /**
     * Each assignment $=(@name, expression) of the variable as {start, end, expression start,
     * expression end}; the expression ends at the bracket that closes the assignment.
     */
    public List<int[]> assignments(String text, String name) {
        List<int[]> found = new ArrayList<int[]>();
        // The name goes into the pattern as it is; names matching NAME hold no regex
        // metacharacters. Whitespace may surround @name before the comma.
        Matcher matcher = Pattern.compile("\\$=\\(\\s*@" + name + "\\s*,").matcher(text);
        while (matcher.find()) {
            int depth = 0;
            for (int i = matcher.end(); i < text.length(); i++) {
                char c = text.charAt(i);
                // Quoted text is skipped so its brackets are not counted; an unclosed quote ends
                // the scan and that assignment is not added.
                if (c == '"') {
                    i = text.indexOf('"', i + 1) < 0 ? text.length() : text.indexOf('"', i + 1);
                } else if (c == '(') {
                    // A ')' found at depth 0 closes the assignment: in "$=(@v, f(1))" the first
                    // ')' only leaves f, and the expression is "f(1)".
                    depth++;
                } else if (c == ')' && depth-- == 0) {
                    found.add(new int[] {matcher.start(), i + 1, matcher.end(), i});
                    break;
                }
            }
        }
        return found;
    }

    /** Records in the shown document the level its highlighter follows. */
    public void setHighlightingLevel(JTextComponent textComponent, OmeaObjectId id,
                                     DocumentSharingContext.Level level) {
        // Stored under the Level class key, which is where tokenKinds reads it.
        textComponent.getDocument().putProperty(DocumentSharingContext.Level.class, level);
    }
}
