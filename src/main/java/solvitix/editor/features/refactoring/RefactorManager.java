package solvitix.editor.features.refactoring;

import java.util.Map;
import java.util.TreeMap;

import javax.swing.text.BadLocationException;
import javax.swing.text.Document;

import solvitix.editor.features.UndoRedoFeature;

/**
 * Collects the replacements of one change of the text and applies them as one undoable edit.
 * The replaced ranges must not overlap nor start at the same offset.
 */
public class RefactorManager {

    /**
     * Keyed and sorted by start; a second replace at the same start overwrites the first.
     */
    private final TreeMap<Integer, Object[]> replacements = new TreeMap<Integer, Object[]>();

    public RefactorManager replace(int start, int end, String text) {
        replacements.put(start, new Object[] {end, text});
        return this;
    }

    public void apply(Document document) {
        UndoRedoFeature.beginGroup(document);
        try {
            // From the last to the first, so the offsets still to come stay valid.
            for (Map.Entry<Integer, Object[]> replacement : replacements.descendingMap().entrySet()) {
                // Entries run from the last start to the first, so earlier offsets stay valid.
                int start = replacement.getKey();
                // end is exclusive, as in the ranges given to replace.
                document.remove(start, (Integer) replacement.getValue()[0] - start);
                document.insertString(start, (String) replacement.getValue()[1], null);
            }
        } catch (BadLocationException e) {
            // Replacements already made stay inside the group that finally closes.
            throw new IllegalStateException(e);
        } finally {
            // Cleared even on failure, so the next refactoring starts empty.
            replacements.clear();
            UndoRedoFeature.endGroup(document);
        }
    }
}
