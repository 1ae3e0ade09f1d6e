package com.belvalix.mobile.libcommon.dialog.folderdialog;

import java.io.File;

/**
 * Told which file or folder was picked in a FileListerDialog.
 */
public interface OnFileSelectedListener {
    /**
     * @param file the picked file or folder
     * @param path its absolute path
     */
    void onFileSelected(File file, String path);
}
