// Stand-in for the outside torn.editor library: a text editor with its pane, gutter and layers.
package torn.editor;

import java.awt.Component;

import javax.swing.JLayeredPane;
import javax.swing.text.Document;
import javax.swing.text.JTextComponent;

import torn.editor.context.Editor;
import torn.editor.gutter.Gutter;
import torn.util.Disposable;

public interface RichTextEditor extends Editor, Disposable {

    Component getPane();

    JTextComponent getTextComponent();

    Gutter getGutter();

    JLayeredPane getLayers();

    Document getDocument();

    void setText(String text);

    String getText();

    void moveCaretTo(int position);
}
