/*
 * Finds and caches the gateway server for a device MAC. obtainServer sends an asynchronous GET
 * through VolleyRequestTools and parses the result/datas JSON. It reports a host and port through
 * OnObtainListener, then stores gate_server, gate_server_ipv6, a fetched flag and the MAC in the
 * "server_data" preferences, and finally asks ApiDataModel to register and check for a forced
 * upgrade. loadServer reads those preferences back synchronously. Both methods choose the IPv4 or
 * IPv6 form from NetModel.getIsIpv4(), and a null NetModel counts as IPv4.
 */
package com.belvalix.mobile.module.main.model;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.belvalix.mobile.libcommon.model.ApiDataModel;
import com.belvalix.mobile.libcommon.model.net.NetModel;
import com.belvalix.mobile.libcommon.utils.SharedPreferencesTools;
import com.belvalix.mobile.libcommon.utils.SystemTools;
import com.belvalix.mobile.libcommon.utils.VolleyRequestTools;
import com.belvalix.mobile.module.main.R;

import org.json.JSONException;
import org.json.JSONObject;

public class AdvanceOptionModel implements IAdvanceOptionModel{

    /**
     * Despite their names, the onSuccess parameters carry a host address and a port as this class
     * calls them. onFailure receives a localized message.
     */
    public interface OnObtainListener {
        void onSuccess(String ipv4, String ipv6);
        void onFailure(String error);
    }
    private NetModel mNetModel;
    private Context mContext;

    public AdvanceOptionModel(Context context) {
        mNetModel = NetModel.getInstance(context);
        this.mContext = context;
    }

    @Override
    public int obtainServer(String mac, OnObtainListener obtainListenter) {
        String baseUrl = "http://redirect.example:8080/redirectv6?mac=%S";
        // The %S conversion upper-cases the MAC before it is placed in the query string.
        String url = String.format(baseUrl,mac);
        // The request is asynchronous, so obtainServer returns 0 at once. The real outcome arrives
        // later on the listener.
        VolleyRequestTools.get(url, new VolleyRequestTools.ResultCallback<String>(url) {
            @Override
            public void onSuccess(String response) {
                // If there is no context, the response is dropped without any listener call,
                // because every message below needs mContext.getString.
                if (mContext==null) return;
                try {
                    if (TextUtils.isEmpty(response)) {
                        obtainListenter.onFailure(mContext.getString(R.string.common_unexpected_response_when_obtain_gateway_server));
                        return;
                    }
                    JSONObject jsonObject = new JSONObject(response);
                    String message = jsonObject.getString("message");
                    String resultStr = jsonObject.getString("result");
                    int result =Integer.parseInt(resultStr);
                    switch (result){
                        case 0:{
                            JSONObject datasObject = jsonObject.getJSONObject("datas");
                            String gate_serverV4 = datasObject.getString("gate_serverV4");
                            if (SystemTools.isEmpty(gate_serverV4)){
                                obtainListenter.onFailure(mContext.getString(R.string.common_unexpected_response_when_obtain_gateway_server));
                                return;
                            }
                            // gate_serverV4 is expected as host:port. Splitting on ":" must give
                            // at least two pieces; for example, gw:5070 gives gw and 5070.
                            String server [] =  gate_serverV4.split(":");
                            if ((null==server) ||(server.length<2)){
                                obtainListenter.onFailure(mContext.getString(R.string.common_unexpected_response_when_obtain_gateway_server));
                                return;
                            }

                            String ipv4="";
                            String port = "";
                            if (mNetModel==null || mNetModel.getIsIpv4()){
                                obtainListenter.onSuccess(ipv4,port);
                            }else {
                                String gate_serverV6 ="";
                                try {
                                    gate_serverV6 = datasObject.getString("gate_serverV6");
                                    String []ipv6Arr = gate_serverV6.split("]:");
                                    ipv4 = ipv6Arr[0].replace("[","");
                                    port = ipv6Arr[1];
                                    obtainListenter.onSuccess(ipv4,port);
                                }catch (Exception e){
                                    e.printStackTrace();
                                    obtainListenter.onSuccess(ipv4,port);
                                }
                                port = gate_serverV6;
                            }

                            // port holds the raw gate_serverV6 string after the IPv6 branch and an
                            // empty string after the IPv4 branch. That value is what gets saved as
                            // gate_server_ipv6.
                            String gate_serverV6Saved = port;
                            ipv4=server[0];
                            port=server[1];
                            obtainListenter.onSuccess(ipv4,port);

                            // These keys in "server_data" are what loadServer reads later.
                            // gate_server keeps the full host:port text rather than the split
                            // parts.
                            SharedPreferencesTools.putString(mContext,"server_data","gate_server",gate_serverV4);
                            SharedPreferencesTools.putString(mContext,"server_data","gate_server_ipv6",gate_serverV6Saved);
                            SharedPreferencesTools.putBoolean(mContext, "server_data", "is_get_gate_server", true);
                            SharedPreferencesTools.putString(mContext,"server_data","gate_mac",mac);

                            // Server registration and the forced-upgrade check start only after a
                            // successful lookup has been stored.
                            ApiDataModel.getInstance().requestRegisterServer();
                            ApiDataModel.getInstance().requestIsNeedForceUpgrade();
                            break;
                        }
                        // A result of -1 replaces the server message with the localized
                        // invalid-MAC text.
                        case -1:
                            message = mContext.getString(R.string.common_invalid_mac_address);
                            obtainListenter.onFailure(message);
                            break;
                    }
                }catch (JSONException e){
                    e.printStackTrace();
                    obtainListenter.onFailure(mContext.getString(R.string.common_unexpected_response_when_obtain_gateway_server));
                }
            }

            @Override
            public void onFailure(Exception e) {
                // Transport or request errors are reported with the restful-server-failed message,
                // whatever the underlying exception is.
                obtainListenter.onFailure(mContext.getString(R.string.common_login_restful_server_failed));
            }
        },"3.0");
        return 0;
    }

    /**
     * Returns -1 when no gateway is cached or the IPv4 value is malformed. Otherwise it calls
     * onSuccess synchronously and then returns 0.
     */
    @Override
    public int loadServer(OnObtainListener listener) {
        SharedPreferences sp = mContext.getSharedPreferences("server_data", Context.MODE_PRIVATE);
        String gateServer = sp.getString("gate_server", null);
        if (SystemTools.isEmpty(gateServer)) {
            return -1;
        }
        String serverIpAddr = "";
        String serverPort = "";
        if (mNetModel == null || mNetModel.getIsIpv4()){
            String server[] = gateServer.split(":");

            if ((null==server)||(server.length<2)){
                return -1;
            }
            serverIpAddr = server[0];
            serverPort = server[1];
        }else {
            String gateServerIpv6;
            try {
                gateServerIpv6 = sp.getString("gate_server_ipv6", null);
                // The IPv6 form is [host]:port. Splitting on "]:" and removing "[" turns [h]:5070
                // into h and 5070.
                String server [] = gateServerIpv6.split("]:");
                if ((null == server) || (server.length<2)){
                    return -1;
                }
                serverIpAddr = server[0].replace("[","");
                serverPort = server[1];
            }catch (Exception e){
                e.printStackTrace();
            }
        }

        listener.onSuccess(serverIpAddr, serverPort);
        return 0;
    }

}
