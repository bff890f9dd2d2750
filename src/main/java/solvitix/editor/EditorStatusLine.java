/*
 * Lays out a status bar: a borderless tool bar built from the given actions fills the center, and
 * the caret position, the INS/OVR mode and two combo boxes sit at the right. The combo boxes list
 * every highlighting level and web language. The position and mode labels update themselves from
 * caret and mode-switch events. This class adds no listener to the combo boxes and sets no
 * selection on them; it only hands them out.
 */
package solvitix.editor;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JToolBar;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.text.Element;
import javax.swing.text.JTextComponent;

import palio.application.gui.Swing;

import torn.editor.features.TextInsertionModeSwitch;

/**
 * The line under an editor: its actions as small buttons, the caret's line and column, the
 * insertion mode and the highlighting level and language.
 */
public class EditorStatusLine extends JPanel {

    /**
     * Each combo box starts with its first entry, NONE, selected.
     */
    private final JComboBox highlightingLevelCombo = new JComboBox(DocumentSharingContext.Level.values());
    private final JComboBox highlightingTypeCombo = new JComboBox(DocumentSharingContext.WebLanguage.values());

    public EditorStatusLine(final JTextComponent textComponent, final TextInsertionModeSwitch modeSwitch,
                            Object[] actions) {
        super(new BorderLayout());
        JToolBar buttons = Swing.toolBar(false, actions);
        buttons.setBorderPainted(false);
        for (Component button : buttons.getComponents()) {
            // The action buttons are shrunk to a 10-point version of their own font.
            button.setFont(button.getFont().deriveFont(10f));
        }
        // These texts show until the first caret or mode event arrives.
        final JLabel position = new JLabel("1:1");
        final JLabel mode = new JLabel("INS");
        JPanel state = new JPanel(new FlowLayout(FlowLayout.RIGHT, 6, 0));
        state.add(position);
        state.add(mode);
        state.add(highlightingLevelCombo);
        state.add(highlightingTypeCombo);
        add(buttons, BorderLayout.CENTER);
        add(state, BorderLayout.EAST);
        textComponent.addCaretListener(new CaretListener() {
            public void caretUpdate(CaretEvent e) {
                Element root = textComponent.getDocument().getDefaultRootElement();
                // The line is the index of the root element's child that holds the dot, and the
                // column is the dot's distance from that line's start, both counted from 1. For
                // the text "ab\ncd" with the dot at 4, the label reads 2:2. A tab counts as one
                // column.
                int line = root.getElementIndex(e.getDot());
                position.setText((line + 1) + ":" + (e.getDot() - root.getElement(line).getStartOffset() + 1));
            }
        });
        modeSwitch.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent e) {
                // The switch is read again at each event.
                mode.setText(modeSwitch.isOverwriteMode() ? "OVR" : "INS");
            }
        });
    }

    public JComboBox getHighlightingLevelCombo() {
        return highlightingLevelCombo;
    }

    public JComboBox getHighlightingTypeCombo() {
        return highlightingTypeCombo;
    }
}
