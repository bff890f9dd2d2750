package solvitix.editor.features;

import java.awt.event.ActionEvent;
import java.util.regex.Pattern;

import javax.swing.JEditorPane;

import solvitix.editor.BrowseRequestHandler;
import solvitix.editor.features.semantic.SemanticAnalyzer;

import palio.application.util.Utils;

/**
 * Opens the object that the call $#code at the caret names.
 */
public class BrowseSymbolAtCursor extends Features.Feature {

    /** A call of the object whose code is the group. */
    public static final Pattern CALL = Pattern.compile("\\$#([A-Za-z0-9_.]+)");

    private final BrowseRequestHandler handler;

    public BrowseSymbolAtCursor(JEditorPane editor, BrowseRequestHandler handler, boolean readOnly) {
        super(editor, "editor.browse-symbol-at-cursor");
        this.handler = handler;
    }

    public void actionPerformed(ActionEvent e) {
        // A null code is taken as no call at the caret.
        String code = SemanticAnalyzer.nameAt(CALL, Utils.getText(editor.getDocument()), editor.getCaretPosition());
        if (code == null) {
            Features.tell(editor, "editor.no-object-call");
        } else {
            handler.browse(code);
        }
    }
}
