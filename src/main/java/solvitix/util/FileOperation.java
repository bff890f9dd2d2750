/*
 * Two overloads, one per operation type, funnel into a single private method. It shows an open or
 * a save chooser, opens the matching file stream and hands it, with the chosen file, to the
 * operation.
 */
package solvitix.util;

import java.io.Closeable;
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
        /**
         * The Object that either perform method returns is discarded by this class.
         */
        Object perform(OutputStream stream, File fileName) throws IOException;
    }

    public static void performFileOperation(JFrame frame, FileLoadOperation operation) {
        perform(frame, operation, null);
    }

    public static void performFileOperation(JFrame frame, SaveFileOperation operation) {
        perform(frame, null, operation);
    }

    private static void perform(JFrame frame, FileLoadOperation load, SaveFileOperation save) {
        JFileChooser chooser = new JFileChooser();
        // A non-null save operation selects the save dialog and an output stream; otherwise load
        // is used, so exactly one of the two is expected to be non-null.
        if ((save != null ? chooser.showSaveDialog(frame) : chooser.showOpenDialog(frame))
                == JFileChooser.APPROVE_OPTION) {
            File file = chooser.getSelectedFile();
            try {
                Closeable stream = save != null ? new FileOutputStream(file) : new FileInputStream(file);
                try {
                    if (save != null) {
                        save.perform((OutputStream) stream, file);
                    } else {
                        load.perform((InputStream) stream, file);
                    }
                } finally {
                    // Runs even when perform throws, so the file is closed before the error is
                    // shown.
                    stream.close();
                }
            } catch (IOException e) {
                // Covers failures to open the file, inside perform and in close alike.
                Messages.showErrorMessage(e);
            }
        }
    }
}
