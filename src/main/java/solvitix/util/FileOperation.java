package solvitix.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.swing.JFileChooser;
import javax.swing.JFrame;

import palio.application.util.Messages;

/**
 * Runs an operation on a file the user chooses. The stream is opened and closed here; an
 * IOException is shown to the user and a cancelled choice does nothing.
 */
public class FileOperation {

    public interface FileLoadOperation {
        Object perform(InputStream stream, File fileName) throws IOException;
    }

    public interface SaveFileOperation {
        Object perform(OutputStream stream, File fileName) throws IOException;
    }

    public static void performFileOperation(JFrame frame, FileLoadOperation operation) {
        JFileChooser chooser = new JFileChooser();
        if (chooser.showOpenDialog(frame) == JFileChooser.APPROVE_OPTION) {
            try {
                InputStream stream = new FileInputStream(chooser.getSelectedFile());
                try {
                    operation.perform(stream, chooser.getSelectedFile());
                } finally {
                    stream.close();
                }
            } catch (IOException e) {
                Messages.showErrorMessage(e);
            }
        }
    }

    public static void performFileOperation(JFrame frame, SaveFileOperation operation) {
        JFileChooser chooser = new JFileChooser();
        if (chooser.showSaveDialog(frame) == JFileChooser.APPROVE_OPTION) {
            try {
                OutputStream stream = new FileOutputStream(chooser.getSelectedFile());
                try {
                    operation.perform(stream, chooser.getSelectedFile());
                } finally {
                    stream.close();
                }
            } catch (IOException e) {
                Messages.showErrorMessage(e);
            }
        }
    }
}
