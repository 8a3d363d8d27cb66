/*
 * Callback contract receiving the affected File when it is added, installed or moved.
 */
package app.files;

import java.io.File;

public interface FileChangeListener {

    void onFileAdded(File file);

    void onFileInstalled(File file);

    void onFileMoved(File file);
}
