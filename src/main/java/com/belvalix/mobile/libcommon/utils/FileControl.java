/*
 * Keeps a small configuration file of five semicolon-separated name=value fields at mConfigPath
 * plus mConfigName, reached through a lazily created shared instance. initFile creates the
 * directory and file when missing and writes DEFAULT_CONFIG into them. readConfigData and
 * writeConfigData then read the whole file, split it into fields and pick one by position. When
 * the file holds fewer than five fields the defaults stand in, so a write on such a file also
 * stores the default values for the other fields.
 */
package com.belvalix.mobile.libcommon.utils;

import android.os.Environment;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;

public class FileControl {
    public static FileControl mRef;
    public static String mConfigPath = "/sdcard/nfc/";
    public static String mConfigName = "settings.conf";
    private static final String DEFAULT_CONFIG =
            "nfcScan=1;boot=1;notice=1;seriesNumber=f000239601020304;interval=1000";

    public static FileControl getinstance() {
        if (mRef == null) {
            mRef = new FileControl();
        }
        return mRef;
    }

    /**
     * check whether the sd card is mounted
     */
    public boolean isSdCardExist() {
        return Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED);
    }

    /**
     * Returns 1 when the file already exists and 0 after creating it; the defaults are written to
     * mConfigPath plus mConfigName, not to the path and name given here.
     */
    public int initFile(String path, String name) throws IOException {
        int result = 0;
        String file = path + File.separator + name;

        File mFile = new File(file);
        if (mFile.exists()) {
            result = 1;
        } else {

            createDirOnSDCard(path);
            createFileOnSDCard(name, path);
            initConfigData();
        }
        return result;
    }

    /**
     * create dir
     *
     * @param dir
     */
    public File createDirOnSDCard(String dir) {
        File dirFile = new File(dir);
        // mkdirs also creates missing parent directories; its result is not checked, so an
        // existing directory causes no error.
        dirFile.mkdirs();

        return dirFile;
    }

    /**
     * create file
     *
     * @param fileName
     * @param dir
     * @throws IOException
     */
    public File createFileOnSDCard(String fileName, String dir)
            throws IOException {
        File file = new File(dir + File.separator + fileName);
        file.createNewFile();
        return file;

    }

    public int initConfigData() {

        String config = "";
        String fileName = mConfigPath + mConfigName;
        config = DEFAULT_CONFIG;
        try {
            // false opens the file for overwrite, replacing any earlier contents.
            FileWriter fileWriter = new FileWriter(fileName, false);
            fileWriter.write(config);
            fileWriter.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return 0;
    }

    public String readConfigAllData(String fileName) {

        StringBuffer dataStr = new StringBuffer();
        File file = new File(fileName);
        String str = null;
        try {
            FileInputStream fileInputStream = new FileInputStream(file);
            InputStreamReader inputStreamReader = new InputStreamReader(
                    fileInputStream);
            BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
            // readLine strips line breaks and the lines are appended directly, so fields must be
            // separated by ';' rather than by new lines.
            while ((str = bufferedReader.readLine()) != null) {
                dataStr.append(str);
            }
            fileInputStream.close();
            inputStreamReader.close();
            bufferedReader.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // A missing file gives an empty string once the exception is printed.
        return dataStr.toString();
    }

    private String[] readConfigFields(String configFileName) {
        // A missing or empty file yields a single element, so the default fields are used instead.
        String[] readBuffer = readConfigAllData(configFileName).split(";");
        if (readBuffer.length < 5) {
            readBuffer = DEFAULT_CONFIG.split(";");
        }
        return readBuffer;
    }

    public String readConfigData(String key) {
        String dataInfo = "-1";
        String configFileName = mConfigPath + mConfigName;
        String[] readBuffer = readConfigFields(configFileName);
        // Fields are chosen by index, not by the name written inside them. For the three flags, a
        // '0' anywhere in the field gives "0", so "boot=10" reads as "0" and "nfcScan=1" as "1".
        if ("nfcScan".equals(key.trim())) {
            if (readBuffer[0].contains("0")) {
                dataInfo = "0";
            } else {
                dataInfo = "1";
            }
        } else if ("boot".equals(key.trim())) {
            if (readBuffer[1].contains("0")) {
                dataInfo = "0";
            } else {
                dataInfo = "1";
            }
        } else if ("notice".equals(key.trim())) {
            if (readBuffer[2].contains("0")) {
                dataInfo = "0";
            } else {
                dataInfo = "1";
            }
        } else if ("seriesNumber".equals(key.trim())) {
            // Takes the text after the first '=' and trims it, so "interval = 1000" gives "1000";
            // an unrecognized key leaves "-1".
            dataInfo = readBuffer[3].toString().split("=")[1].trim().toString();
        } else if ("interval".equals(key.trim())) {
            dataInfo = readBuffer[4].toString().split("=")[1].trim().toString();
        }
        return dataInfo;
    }

    public int writeConfigData(String key, String dataInfo) {
        int result = -1;
        String configFileName = mConfigPath + mConfigName;
        String[] readBuffer = readConfigFields(configFileName);

        if ("nfcScan".equals(key.trim())) {
            // New fields are written with spaces around '=', which the trimming in readConfigData
            // removes again.
            readBuffer[0] = "nfcScan = " + dataInfo;
        } else if ("boot".equals(key.trim())) {
            readBuffer[1] = "boot = " + dataInfo;
        } else if ("notice".equals(key.trim())) {
            readBuffer[2] = "notice = " + dataInfo;
        } else if ("seriesNumber".equals(key.trim())) {
            readBuffer[3] = "seriesNumber = " + dataInfo;
        } else if ("interval".equals(key.trim())) {
            readBuffer[4] = "interval = " + dataInfo;
        } else {
            // An unrecognized key returns -1 and leaves the file untouched.
            return result;
        }
        // The trailing ';' does no harm on the next read, because split drops trailing empty
        // strings and leaves five fields.
        String tmpStr = readBuffer[0].toString() + ";"
                + readBuffer[1].toString() + ";" + readBuffer[2].toString()
                + ";" + readBuffer[3].toString() + ";"
                + readBuffer[4].toString() + ";";
        try {
            FileWriter fileWriter = new FileWriter(configFileName, false);
            fileWriter.write(tmpStr.toString());
            fileWriter.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // 0 is returned even when the write fails.
        return 0;
    }

    // convert to hexadecimal
    public String getHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < bytes.length; i++) {
            // Masking with 0xFF gives the unsigned value, so byte -1 becomes 255 and "ff"; values
            // under 16 get a leading 0.
            int byteNum = (bytes[i] & 0xFF);
            String byteString = Integer.toHexString(byteNum);
            if (byteString.length() < 2) {
                sb.append(0);
            }
            sb.append(byteString);
            // i is never negative, so a comma follows every byte, the last one included: bytes
            // 0x0A and 0xFF give "0a,ff,".
            if (i >= 0) {
                sb.append(",");
            }
        }
        return sb.toString();
    }

}
