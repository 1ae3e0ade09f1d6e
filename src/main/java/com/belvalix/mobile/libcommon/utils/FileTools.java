/*
 * Downloads a file over HTTP into the app's external "config" directory, and offers helpers to
 * create, test for, recursively delete and media-scan files. downCfgFile opens the URL stream
 * through getInputStreamFromUrl and hands it to write2SDFromInput, which creates the directory and
 * file, copies the stream in 4 KB chunks and returns the file or null; downCfgFile then closes the
 * stream. The config path is fixed for each instance when it is constructed, while the static
 * helpers need no instance. The capture-deletion helpers work on MediaDefined.CAPTURE_FOLDER_PATH,
 * and only after SystemTools reports a non-null SD path.
 */
package com.belvalix.mobile.libcommon.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.belvalix.mobile.libcommon.defined.MediaDefined;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class FileTools {
    private String mSdConfigPath;

    public String getmSdConfigPath(){return mSdConfigPath;}

    public FileTools(Context context) {
        // The trailing slash lets callers join this path and a file name by plain concatenation,
        // as write2SDFromInput does.
        mSdConfigPath = context.getExternalFilesDir("config") + "/";
    }

    public File creatSDFile(String path) throws IOException {
        File file = new File(path);
        // When the file already exists, createNewFile leaves it alone and the same File is
        // returned, so the FileOutputStream opened on it later overwrites its contents.
        file.createNewFile();
        return file;
    }

    public File creatSDDir(String path) {
        File dir = new File(path);
        // mkdirs also creates missing parents, and its result is ignored, so an existing directory
        // is not treated as a failure.
        dir.mkdirs();
        return dir;
    }

    public boolean isFileExist(String file) {
        File f = new File(file);
        return f.exists();
    }

    /**
     * 将一个InputStream里面的数据写入到SD卡中
     */
    public File write2SDFromInput(String path, String fileName, InputStream input) {
        File file = null;
        OutputStream output = null;
        try {
            creatSDDir(path);
            // path must end with a separator, for example ".../config/" + "a.cfg"; otherwise the
            // name is glued onto the last directory name.
            file = creatSDFile(path + fileName);
            output = new FileOutputStream(file);
            byte buffer[] = new byte[4 * 1024];
            int len;
            // read returns -1 only at end of stream and may fill less than the buffer, so only len
            // bytes are written each time.
            while ((len = input.read(buffer)) != -1) {
                output.write(buffer, 0, len);
            }
            output.flush();
        } catch (Exception e) {
            // An exception during creation or copying returns null, so the caller never receives
            // a partly written file.
            e.printStackTrace();
            file = null;
        } finally {
            try {
                if (output!=null) {
                    output.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Returns null when file creation or copying failed; the input stream is left open for
        // the caller to close.
        return file;
    }

    public static void scanFileAsync(Context ctx, String filePath) {
        if (ctx == null) {
            Log.e("context is null");
            return;
        }

        Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        File file = new File(filePath);
        // A missing file returns silently without sending any broadcast.
        if (!file.exists()) {
            return;
        }
        Uri uri = Uri.fromFile(file);
        scanIntent.setData(uri);
        ctx.sendBroadcast(scanIntent);
    }

    public static void deleteDevicePic(int roomId){
        // sdPath is only tested for null; the folder deleted comes from MediaDefined.
        String sdPath = SystemTools.getSDCardPath();
        if(sdPath == null){
            Log.e("sd not exist!");
            return;
        }
        // For roomId 7 this is CAPTURE_FOLDER_PATH + "/7/", so only that room's captures are
        // removed.
        String capturePath = MediaDefined.CAPTURE_FOLDER_PATH + "/" + roomId + "/";
        File file = new File(capturePath);
        if(file.exists() && file.isDirectory()){
            delete(file);
        }else {
            Log.e("capture directory is not exist");
        }
    }

    public static void deleteAllDevicePic(){
        String sdPath = SystemTools.getSDCardPath();
        if(sdPath == null){
            Log.e("sd not exist!");
            return;
        }
        String capturePath = MediaDefined.CAPTURE_FOLDER_PATH;
        File file = new File(capturePath);
        if(file.exists() && file.isDirectory()){
            delete(file);
        }else {
            Log.e("capture directory is not exist");
        }
    }

    /**
     * Deletes depth-first, children before their parent, because File.delete removes a directory
     * only once it is empty; listFiles returns null when the directory cannot be read, and then
     * only a delete of the directory itself is tried.
     */
    public static void delete(File file) {
        if (file.isFile()) {
            file.delete();
            return;
        }
        if (file.isDirectory()) {
            File[] childFiles = file.listFiles();
            if (childFiles == null || childFiles.length == 0) {
                file.delete();
                return;
            }
            for (int i = 0; i < childFiles.length; i++) {
                delete(childFiles[i]);
            }
            file.delete();
        }
    }

    /**
     * Returns 0 on success and -1 when the connection, the file creation or the copy fails.
     */
    public int downCfgFile(String urlStr, String name) {

        InputStream inputStream = null;

        try {
            inputStream = getInputStreamFromUrl(urlStr);
            File resultFile = write2SDFromInput(mSdConfigPath, name, inputStream);
            if (resultFile == null) {
                return -1;
            }

        } catch (Exception e) {
            System.out.println("downFile:" + e.getMessage());
            e.printStackTrace();
            return -1;
        } finally {
            try {
                // When getInputStreamFromUrl threw, inputStream is still null, and the exception
                // from this call is caught just below.
                inputStream.close();
            } catch (Exception e) {

                System.out.println("downFile close:" + e.getMessage());
                e.printStackTrace();
            }
        }
        return 0;
    }

    private InputStream getInputStreamFromUrl(String urlStr)
            throws MalformedURLException, IOException {
        URL url = new URL(urlStr);
        // A URL whose scheme is not HTTP(S) fails this cast, and the ClassCastException reaches
        // downCfgFile's catch.
        HttpURLConnection urlConn = (HttpURLConnection) url
                .openConnection();
        // getInputStream sends the request and throws IOException for a failed connection or an
        // HTTP error status.
        InputStream inputStream = urlConn.getInputStream();
        return inputStream;
    }
}
