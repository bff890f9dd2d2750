/*
 * Turns a selected piece of text into a translation. It asks for a key, stores the selection under
 * the trimmed key through the session's server, and returns the call text that replaces the
 * selection.
 */
package solvitix.editor.features.i18n;

import java.io.IOException;

import javax.swing.JEditorPane;

import solvitix.editor.features.Features;
import solvitix.project.Session;

import palio.application.util.Messages;

/**
 * Stores the selected text as a translation under a key the user gives and replaces the
 * selection with $lang.get("key").
 */
public class InternationalizationUsingModuleLang extends Features.SelectionFeature {

    private final Session session;

    public InternationalizationUsingModuleLang(JEditorPane editor, Session session) {
        super(editor, "editor.lang-i18n");
        this.session = session;
    }

    protected String convert(String selection) {
        String key = Features.ask(editor, "editor.lang-i18n.prompt", "");
        // Null is returned when the prompt is cancelled, the key is blank, or storing fails.
        if (key == null) {
            return null;
        }
        if (key.trim().length() == 0) {
            Features.tell(editor, "editor.lang-i18n.no-key");
            return null;
        }
        try {
            session.palio().putTranslation(key.trim(), selection);
        } catch (IOException e) {
            Messages.showErrorMessage(e);
            return null;
        }
        // For a key of " greeting ", the result is $lang.get("greeting").
        return "$lang.get(\"" + key.trim() + "\")";
    }
}
