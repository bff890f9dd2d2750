package solvitix.editor;

import java.util.HashMap;
import java.util.Map;

import javax.swing.event.DocumentEvent;
import javax.swing.text.Document;
import javax.swing.text.PlainDocument;
import javax.swing.text.StyleContext;

import solvitix.editor.features.semantic.SemanticAnalyzer;
import solvitix.modules.object.ObjectEditContext;
import solvitix.project.Session;

import palio.application.util.Utils;

import torn.omea.framework.core.OmeaObjectId;
import torn.util.Disposable;

/**
 * Holds one document per object, shared by every editor that shows the object, and the
 * highlighting level and language chosen for each object. The highlighter reads both from the
 * document's properties.
 */
public class DocumentSharingContext implements Disposable {

    public enum Level { NONE, SYNTAX, SEMANTIC }

    public enum WebLanguage { NONE, HTML }

    private final Map<OmeaObjectId, Document> documents = new HashMap<OmeaObjectId, Document>();
    private final Map<OmeaObjectId, Level> levels = new HashMap<OmeaObjectId, Level>();
    private final Map<OmeaObjectId, WebLanguage> languages = new HashMap<OmeaObjectId, WebLanguage>();
    private final Document placeholder = new PlainDocument();

    public DocumentSharingContext(Session session, StyleContext styleContext,
                                  ObjectEditContext editContext, SemanticAnalyzer semanticAnalyzer) {
    }

    /** Made from the tag on the first request for the id; a null id gives the empty placeholder. */
    public Document getSharedDocument(OmeaObjectId id, Long typeId, String tag) {
        // A null id is never stored, so every such request gets this same document.
        if (id == null) {
            return placeholder;
        }
        Document document = documents.get(id);
        // typeId and tag are read only when the document is first made; later requests get the
        // cached document whatever they pass.
        if (document == null) {
            // typeId is unboxed into a long here, so a null typeId on a first request throws.
            document = createDocument(typeId, getWebLanguage(id), getHighlightingLevel(id), tag);
            documents.put(id, document);
        }
        return document;
    }

    public Document createDocument(long typeId, WebLanguage language, Level level, String text) {
        SharedDocument document = new SharedDocument();
        // The properties are keyed by the enum classes; readers must use the same class keys.
        document.putProperty(WebLanguage.class, language);
        document.putProperty(Level.class, level);
        // The properties are set before the text, so the document already carries them when its
        // text arrives.
        Utils.setText(document, text);
        return document;
    }

    public Level getHighlightingLevel(OmeaObjectId id) {
        // An id that was never set is highlighted at SYNTAX.
        return levels.containsKey(id) ? levels.get(id) : Level.SYNTAX;
    }

    /**
     * Only the map changes; a document already made keeps the level property it was created with.
     */
    public void setHighlightingLevel(OmeaObjectId id, Level level) {
        levels.put(id, level);
    }

    public WebLanguage getWebLanguage(OmeaObjectId id) {
        // An id that was never set uses HTML.
        return languages.containsKey(id) ? languages.get(id) : WebLanguage.HTML;
    }

    public void setHighlightingType(OmeaObjectId id, WebLanguage language) {
        languages.put(id, language);
    }

    /** Highlights the object's document again with its language and the level its editor set. */
    public void updateTokenizer(OmeaObjectId id) {
        // An id with no document yet is ignored; its language is read when the document is made.
        Document document = documents.get(id);
        if (document != null) {
            document.putProperty(WebLanguage.class, getWebLanguage(id));
            ((SharedDocument) document).restyle();
        }
    }

    /**
     * Only the documents are dropped; the chosen levels and languages stay, and a later request
     * makes a new document from the given tag.
     */
    public void dispose() {
        documents.clear();
    }

    /**
     * A subclass is needed to reach AbstractDocument's protected fireChangedUpdate.
     */
    private static class SharedDocument extends PlainDocument {
        /** Tells the views that the whole text changed its look, so they paint it again. */
        void restyle() {
            // The change spans offset 0 to the whole length, so a changedUpdate listener such as
            // the editor's repaint handler covers the full text.
            fireChangedUpdate(new DefaultDocumentEvent(0, getLength(), DocumentEvent.EventType.CHANGE));
        }
    }
}
