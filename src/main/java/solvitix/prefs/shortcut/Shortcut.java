package solvitix.prefs.shortcut;

import solvitix.util.Language;

import palio.application.config.Configuration.Element;

/* 
 Trieda reprezentuje jednu klavesovu skratku v editore.
  */
@SuppressWarnings("FieldCanBeLocal")

class Shortcut {

    // name is the localized label shown by toString; key is the lookup key used in both parent and
    // child theme elements.
    private String name, parentShortcut, thisShortcut, key;
    private boolean isStatic, isEditable;
    private Element theme;

/*
 * key : kluc tohto shortcutu
 * isEditable : hovori ci sa daju tieto skratky menit.
 */
    Shortcut(String key, boolean isEditable) {
        this.key = key;
        this.name = Language.getText(key);
        this.isStatic = true;
        this.isEditable = isEditable;
    }

    Shortcut(String key) {
        this.key = key;
        this.name = Language.getText(key);
        this.isStatic = true;
        this.isEditable = true;
    }


/*
 * parentTheme : check'uje ci pre neho je nejaky parent shortcut. ak je, tak to zobrazi aj 
 *               v isStatic = false
 */
    void set(Element theme, StaticShortcutTheme parentTheme, boolean isStatic) {
        // The parent keystroke is formatted once here, so a later change to the parent theme shows
        // only after set is called again.
        if (parentTheme.getKeyStroke(this.key) != null)
            this.parentShortcut = ShortcutTheme.getStringValue(parentTheme.getKeyStroke(this.key));
        else
            this.parentShortcut = null;

        // A non-editable shortcut stays static whatever the caller passes, so the branch below
        // tests the field, not the argument.
        if (this.isEditable)
            this.isStatic = isStatic;
        this.theme = theme;
        // A non-static shortcut reads its own value from the theme, and getChild creates an empty
        // child element when none exists, so the theme is modified by reading.
        if (!this.isStatic)
            this.thisShortcut = getChild(theme, this.key).getText();
        else
            this.thisShortcut = null;
    }

    boolean isStatic() {
        return isStatic;
    }

    public Element getTheme() {
        return theme;
    }

    public String getKey() {
        return key;
    }

    /*
     * Nastavi tuto sklavesovu skratku ako staticku.
     */
    void setStatic(boolean isStatic) {
        if (isEditable)
            this.isStatic = isStatic;
    }

    @Override
    public String toString() {
        // A non-empty own value is shown in bold, also when the parent has no keystroke;
        // otherwise the parent keystroke, if any, is shown in plain text.
        return "<html>" + name + (thisShortcut != null && !thisShortcut.isEmpty() ?
                " [<b>" + thisShortcut + "</b>]" : // je child
                (parentShortcut == null ? "" : // nema skratku
                        " [" + parentShortcut + "]")) // je dedena alebo staticka
                + "</html>";
    }

    private Element getChild(Element element, String name) {
        if (element != null) {
            Element el = (Element) element.element(name);
            if (el != null)
                return el;
            else
                return (Element) element.addElement(name);
        } else
            return null;
    }

    // zrefreshuje hodota pre tuto klavesovu skratku.
    public void refresh() {
        // Only non-static shortcuts re-read their text; static ones keep thisShortcut as null.
        if (!isStatic)
            this.thisShortcut = getChild(theme, this.key).getText();
    }
}
