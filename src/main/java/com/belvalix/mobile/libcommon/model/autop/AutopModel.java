/*
 * Applies provisioning files to the device configuration. loadFile reads a file line by line; for
 * files ending in ".cfg", each "key = value" line has its key looked up in a fixed translation
 * table, and the value is written through CbConfigWrap as a string or an int. downloadFile fetches
 * HTTP(S) paths into "config.cfg" through FileTools and returns -1 for any other path. Parsing
 * writes nothing unless initModel, run by the constructor from getInstance, obtained a
 * CbConfigWrap, and deInitModel stops further writes by dropping it.
 */
package com.belvalix.mobile.libcommon.model.autop;

import android.content.Context;

import com.belvalix.mobile.libcommon.model.BaseModel;
import com.belvalix.mobile.libcommon.utils.FileTools;
import com.belvalix.mobile.libcommon.utils.SystemTools;
import com.belvalix.mobile.libcommon.wrapper.CbConfigWrap;
import com.belvalix.mobile.libcommon.wrapper.struct.ConstantsWrap;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

public class AutopModel extends BaseModel {
    private static final int AUTOP_DOWNLOAD_NET_TYPE_FTP = 1;
    private static final int AUTOP_DOWNLOAD_NET_TYPE_HTTP = 0;
    private static final int AUTOP_DOWNLOAD_NET_TYPE_INVALID = -1;

    private static final int AUTOP_PARSE_FILE_TYPE_CFG = 0;
    private static final int AUTOP_PARSE_FILE_TYPE_XML = 1;
    private static final int AUTOP_PARSE_FILE_TYPE_INVALID = -1;

    private static final int AUTOP_CONFIGID_KEY_TYPE_BOOLEAN = 0;
    private static final int AUTOP_CONFIGID_KEY_TYPE_INT = 1;
    private static final int AUTOP_CONFIGID_KEY_TYPE_STRING = 2;

    private static AutopModel mInstance;
    /**
     * Maps exact, case-sensitive cfg keys to a CbConfigWrap config id, key id and value type. It
     * is built once and holds only Account1 settings, so any other key is ignored.
     */
    private Map<String, ConfigId> mTransTable = null;
    private CbConfigWrap mCbConfigWrapper = null;

    /**
     * keyType picks the setter in parseCfgLine: STRING uses setString, INT uses setInt, and any
     * other type leaves the result at -1.
     */
    private class ConfigId {
        private int cfgId;
        private int keyId;
        private int keyType;

        public ConfigId(int configId, int keyId, int type) {
            this.cfgId = configId;
            this.keyId = keyId;
            this.keyType = type;
        }
    }

    private AutopModel(Context mContext) {
        initModel(mContext);
    }

    /**
     * A null context before the first creation returns null. Later calls return the existing
     * instance, whatever context they pass.
     */
    public static synchronized AutopModel getInstance(Context context) {
        if (mInstance == null && context != null) {
            mInstance = new AutopModel(context);
        }

        return mInstance;
    }

    protected int initModel(Context context) {
        super.initModel(context);
        // Without a CbConfigWrap the table is not built either; parseCfgLine then stops at its
        // wrapper null check before it reaches the table.
        if ((mCbConfigWrapper = CbConfigWrap.getInstance()) == null) {
            return -1;
        }
        // The table is kept across re-initialisation, so it is built only once.
        if (mTransTable == null) {
            mTransTable = new HashMap<String, ConfigId>() {
                private static final long serialVersionUID = 1L;
                {
                    put("Config.Account1.GENERAL.AuthName", new ConfigId(
                            ConstantsWrap.CFG_ID_ACCOUNT_01,
                            ConstantsWrap.ACCOUNT_KEY_GENERAL_AUTHNAME,
                            AUTOP_CONFIGID_KEY_TYPE_STRING));
                    put("Config.Account1.GENERAL.DisplayName", new ConfigId(
                            ConstantsWrap.CFG_ID_ACCOUNT_01,
                            ConstantsWrap.ACCOUNT_KEY_GENERAL_DISPLAYNAME,
                            AUTOP_CONFIGID_KEY_TYPE_STRING));
                    put("Config.Account1.GENERAL.Enable", new ConfigId(
                            ConstantsWrap.CFG_ID_ACCOUNT_01,
                            ConstantsWrap.ACCOUNT_KEY_GENERAL_ENABLE,
                            AUTOP_CONFIGID_KEY_TYPE_INT));
                    put("Config.Account1.GENERAL.Label", new ConfigId(
                            ConstantsWrap.CFG_ID_ACCOUNT_01,
                            ConstantsWrap.ACCOUNT_KEY_GENERAL_LABEL,
                            AUTOP_CONFIGID_KEY_TYPE_STRING));
                    put("Config.Account1.GENERAL.Pwd", new ConfigId(
                            ConstantsWrap.CFG_ID_ACCOUNT_01,
                            ConstantsWrap.ACCOUNT_KEY_GENERAL_PWD,
                            AUTOP_CONFIGID_KEY_TYPE_STRING));
                    put("Config.Account1.GENERAL.UserName", new ConfigId(
                            ConstantsWrap.CFG_ID_ACCOUNT_01,
                            ConstantsWrap.ACCOUNT_KEY_GENERAL_USERNAME,
                            AUTOP_CONFIGID_KEY_TYPE_STRING));
                    put("Config.Account1.REG.Timeout", new ConfigId(
                            ConstantsWrap.CFG_ID_ACCOUNT_01,
                            ConstantsWrap.ACCOUNT_KEY_REG_TIMEOUT,
                            AUTOP_CONFIGID_KEY_TYPE_INT));
                    put("Config.Account1.REG.Timeout2", new ConfigId(
                            ConstantsWrap.CFG_ID_ACCOUNT_01,
                            ConstantsWrap.ACCOUNT_KEY_REG_TIMEOUT_2,
                            AUTOP_CONFIGID_KEY_TYPE_INT));
                    put("Config.Account1.SIP.Port", new ConfigId(
                            ConstantsWrap.CFG_ID_ACCOUNT_01,
                            ConstantsWrap.ACCOUNT_KEY_SIP_PORT,
                            AUTOP_CONFIGID_KEY_TYPE_INT));
                    put("Config.Account1.SIP.Port2", new ConfigId(
                            ConstantsWrap.CFG_ID_ACCOUNT_01,
                            ConstantsWrap.ACCOUNT_KEY_SIP_PORT_2,
                            AUTOP_CONFIGID_KEY_TYPE_INT));
                    put("Config.Account1.SIP.Server", new ConfigId(
                            ConstantsWrap.CFG_ID_ACCOUNT_01,
                            ConstantsWrap.ACCOUNT_KEY_SIP_SERVER,
                            AUTOP_CONFIGID_KEY_TYPE_STRING));
                    put("Config.Account1.SIP.Server2", new ConfigId(
                            ConstantsWrap.CFG_ID_ACCOUNT_01,
                            ConstantsWrap.ACCOUNT_KEY_SIP_SERVER_2,
                            AUTOP_CONFIGID_KEY_TYPE_STRING));
                }
            };
        }

        return 0;
    }

    /**
     * With the wrapper gone, parseCfgLine returns -1 for every line until initModel runs again;
     * the table is kept.
     */
    protected int deInitModel() {
        mCbConfigWrapper = null;

        return super.deInitModel();
    }

    /**
     * The file type is fixed once from the extension, and every line goes through parseLine.
     * Per-line results are ignored, and any exception, such as a missing file, is printed; the
     * method returns 0 in both cases.
     */
    public int loadFile(String filePath) {
        BufferedReader in = null;
        int fileType = AUTOP_PARSE_FILE_TYPE_INVALID;
        String line;
        File file = null;
        try {
            fileType = getFileType(filePath);
            file = new File(filePath);
            in = new BufferedReader(new FileReader(file));
            while ((line = in.readLine()) != null) {
                parseLine(line, fileType);
            }

            in.close();
            return 0;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return 0;
    }

    /**
     * Returns -1 for a null or empty path and for non-HTTP paths; an HTTP(S) path returns
     * FileTools.downCfgFile's result.
     */
    public int downloadFile(String filePath) {
        return downFile(filePath, getNetType(filePath));
    }

    private int getNetType(String filePath) {
        if (filePath == null || filePath.isEmpty()) {
            return AUTOP_DOWNLOAD_NET_TYPE_INVALID;
        }

        // Any path not starting with "http:" or "https:" counts as FTP.
        if (filePath.startsWith("http:") || filePath.startsWith("https:")) {
            return AUTOP_DOWNLOAD_NET_TYPE_HTTP;
        } else {
            return AUTOP_DOWNLOAD_NET_TYPE_FTP;
        }
    }

    private int downFile(String filePath, int netType) {
        switch (netType) {
            case AUTOP_DOWNLOAD_NET_TYPE_FTP:
                return AUTOP_DOWNLOAD_NET_TYPE_INVALID;
            case AUTOP_DOWNLOAD_NET_TYPE_HTTP:
                return new FileTools(mContext).downCfgFile(filePath, "config.cfg");
            default:
                return AUTOP_DOWNLOAD_NET_TYPE_INVALID;
        }
    }

    /**
     * Anything not ending in ".cfg" is typed as XML, and parseLine returns -1 for XML lines, so
     * such files apply no settings.
     */
    private int getFileType(String filePath) {
        if (filePath == null || filePath.isEmpty()) {
            return AUTOP_PARSE_FILE_TYPE_INVALID;
        }

        if (filePath.endsWith(".cfg")) {
            return AUTOP_PARSE_FILE_TYPE_CFG;
        } else {
            return AUTOP_PARSE_FILE_TYPE_XML;
        }
    }

    private int parseLine(String line, int fileType) {
        switch (fileType) {
            case AUTOP_PARSE_FILE_TYPE_CFG:
                return parseCfgLine(line);
            default:
                return -1;
        }
    }

    private int parseCfgLine(String line) {
        int ret = -1;
        String key;
        String value;
        int tempVal = 0;

        if (line == null || line.isEmpty() || mCbConfigWrapper == null) {
            return ret;
        }

        // Exactly one '=' is required. "a=b=c" splits into three parts and is rejected. "a=" gives
        // one part, because split drops trailing empty strings. So values containing '=' and empty
        // values are never applied.
        String[] mLineArray = line.split("=");

        if (mLineArray == null || mLineArray.length != 2) {
            return ret;
        }

        key = mLineArray[0];
        key = key.replace('=', '\0').trim();
        value = mLineArray[1];
        value = value.replace('=', '\0').trim();

        // Example: "Config.Account1.SIP.Port = 5060" trims to the key "Config.Account1.SIP.Port"
        // and the value "5060", finds an INT entry and calls setInt with 5060.
        ConfigId configId = mTransTable.get(key);

        if (configId == null) {
            return -1;
        }

        /* set value */
        switch (configId.keyType) {
            case AUTOP_CONFIGID_KEY_TYPE_STRING:
                ret = mCbConfigWrapper.setString(configId.cfgId, configId.keyId, value);
                break;
            case AUTOP_CONFIGID_KEY_TYPE_INT:

                // A value that is not an integer leaves tempVal at 0, so 0 is written rather than
                // the entry being skipped.
                if (SystemTools.isInteger(value)) {
                    tempVal = Integer.parseInt(value);
                }
                ret = mCbConfigWrapper.setInt(configId.cfgId, configId.keyId, tempVal);
                break;
            default:

                break;
        }

        return ret;
    }

    /**
     * Opens an HttpURLConnection and returns its stream. The caller must close the stream, and the
     * connection is not disconnected here.
     */
    private InputStream getInputStreamFromUrl(String path) throws MalformedURLException,
            IOException {
        URL url = new URL(path);
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        return conn.getInputStream();
    }

}
