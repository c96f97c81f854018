package Graphics;

import java.io.File;
import javax.swing.JFileChooser;
import javax.swing.filechooser.FileFilter;
import javax.swing.filechooser.FileNameExtensionFilter;

/**
 * File chooser starting in the given folder, with extension filters; the first one added is active.
 */
public class FileChooser extends JFileChooser {

    private FileFilter first;

    /** A null, "C:\" or missing path keeps the default folder. */
    public FileChooser(String title, String path) {
        setDialogTitle(title);
        // "C:\" counts as no folder.
        if (path != null && !path.equals("C:\\")) {
            // A relative path resolves against the working directory.
            File dir = new File(path).getAbsoluteFile();
            if (dir.isDirectory()) {
                setCurrentDirectory(dir);
            }
        }
    }

    public void addFileEx(String[] extensions) {
        // {"txt", "csv"} gives the description "*.txt, *.csv".
        FileFilter filter = new FileNameExtensionFilter("*." + String.join(", *.", extensions), extensions);
        addChoosableFileFilter(filter);
        if (first == null) {
            first = filter;
        }
        // Keeps the first filter active after every later add.
        setFileFilter(first);
    }
}
