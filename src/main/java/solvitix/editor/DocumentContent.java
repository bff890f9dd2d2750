package solvitix.editor;

/**
 * The content of an object: its type id and its text.
 */
public class DocumentContent {

    private final Long typeId;
    private final String tag;

    /**
     * Both values are kept as given, null included.
     */
    public DocumentContent(Long typeId, String tag) {
        this.typeId = typeId;
        this.tag = tag;
    }

    public Long getTypeId() {
        return typeId;
    }

    public String getTag() {
        return tag;
    }
}
