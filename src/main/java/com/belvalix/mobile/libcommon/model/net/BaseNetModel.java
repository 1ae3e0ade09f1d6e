/*
 * Abstract base for network models: initModel takes the Android ConnectivityManager and Context
 * from the supplied context, and deInitModel clears them before delegating to the parent.
 * Subclasses supply every network query (connection state, IPv4/IPv6 addresses, masks, gateways,
 * DNS, MAC). Subclasses also get lengthToMask, which turns a prefix length into dotted IPv4 mask
 * text.
 */
package com.belvalix.mobile.libcommon.model.net;

import android.content.Context;
import android.net.ConnectivityManager;

import com.belvalix.mobile.libcommon.bean.NetData;
import com.belvalix.mobile.libcommon.model.BaseModel;

public abstract class BaseNetModel extends BaseModel {

    /**
     * Obtained in initModel and cleared in deInitModel; stays null when initModel received a null
     * context.
     */
    protected ConnectivityManager mConManager = null;
    protected Context mContext = null;

    /******************************************************************************************
     * Model Base
     *******************************************************************************************/

    @Override
    protected int initModel(Context context) {
        // The parent is initialised first, even when the context is null and this method then
        // returns -1 without taking any services.
        super.initModel(context);

        if (context == null) {
            return -1;
        }

        mConManager = (ConnectivityManager) context.getSystemService(
                Context.CONNECTIVITY_SERVICE);
        mContext = context;

        return 0;
    }

    /**
     * The fields are cleared before the parent is de-initialised, so a later query sees null
     * rather than a stale service.
     */
    protected int deInitModel() {
        mContext = null;
        mConManager = null;

        return super.deInitModel();
    }

    public abstract boolean isConnected();

    public abstract NetData getNetData();

    public abstract String getIpAddr();
    public abstract String getIpAddrIpv6();
    public abstract int getIpType();
    public abstract String getMac();

    public abstract Boolean getIsIpv4();

    public abstract String getNetmask();
    public abstract String getNetmaskIpv6();

    public abstract String getGateway();
    public abstract String getGatewayIpv6();

    public abstract String getPriDns();
    public abstract String getPriDnsIpv6();

    public abstract String getBakDns();
    public abstract String getBakDnsIpv6();

    /******************************************************************************************
     * Model Method
     *******************************************************************************************/
    protected String lengthToMask(int maskLength) {
        int maskInt = 0xFFFFFFFF << (32 - maskLength);
        int partsNum = 4;
        int bitsOfPart = 8;
        int mask = (1 << bitsOfPart) - 1;
        int parts[] = new int[partsNum];
        for (int i = 0; i < partsNum; i++) {
            // Bytes are filled from the lowest-order one at the end of the array. The & 0xFF
            // discards the sign bits that the arithmetic >> shifts in.
            parts[partsNum - 1 - i] = (maskInt >> (i * bitsOfPart)) & mask;
        }
        String maskString = parts[0]+"";
        for (int i = 1; i < partsNum; i++) {
            maskString = maskString + "." + parts[i];
        }
        return maskString;
    }
}
