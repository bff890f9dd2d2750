/*
 * Shows a two-column form of a font family combo box and a font size spinner above a close button.
 * Each change is written straight into the text preferences of SyntaxHighlightingFeature, so there
 * is no apply or cancel step.
 */
package solvitix.editor;

import java.awt.BorderLayout;
import java.awt.GraphicsEnvironment;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import solvitix.editor.features.SyntaxHighlightingFeature;
import solvitix.project.Session;
import solvitix.util.Language;

import palio.application.gui.SharedBorders;
import palio.application.util.Utils;

import torn.prefs.Preferences;

/**
 * Edits the font name and size of the text preferences; open editors follow at once.
 */
public class CustomizeEditorDialog extends JDialog {

    public CustomizeEditorDialog(ObjectContentEditor editor, Session session) {
        super(Utils.getArbitraryParentFrame(), Language.getText("editor.customize"));
        // Both controls start from the values this preferences object holds now, and both write
        // back into it.
        final Preferences text = SyntaxHighlightingFeature.textPreferences();
        final JComboBox fontName = new JComboBox(
                GraphicsEnvironment.getLocalGraphicsEnvironment().getAvailableFontFamilyNames());
        // The listener is added only after the initial selection, so opening the dialog writes
        // nothing back. A stored name missing from the installed families leaves the non-editable
        // combo box on its first entry.
        fontName.setSelectedItem(SyntaxHighlightingFeature.getFontName(text));
        fontName.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                text.put(SyntaxHighlightingFeature.FONT_NAME, (String) fontName.getSelectedItem());
            }
        });
        // The stored size must lie between 6 and 72, or SpinnerNumberModel's constructor throws
        // IllegalArgumentException. The spinner steps by one point.
        final JSpinner fontSize = new JSpinner(new SpinnerNumberModel(
                SyntaxHighlightingFeature.getFontSize(text), 6, 72, 1));
        fontSize.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent e) {
                text.putInt(SyntaxHighlightingFeature.FONT_SIZE, (Integer) fontSize.getValue());
            }
        });
        // Zero rows with two columns lets the grid grow row by row, pairing each label with its
        // control.
        JPanel fields = new JPanel(new GridLayout(0, 2, 5, 5));
        fields.setBorder(SharedBorders.empty2Pixels);
        fields.add(new JLabel(Language.getText("editor.font-name")));
        fields.add(fontName);
        fields.add(new JLabel(Language.getText("editor.font-size")));
        fields.add(fontSize);
        getContentPane().add(fields, BorderLayout.CENTER);
        getContentPane().add(new JButton(new AbstractAction(Language.getText("editor.close")) {
            // Every change is already stored, so closing only releases the window.
            public void actionPerformed(ActionEvent e) {
                dispose();
            }
        }), BorderLayout.SOUTH);
    }
}
