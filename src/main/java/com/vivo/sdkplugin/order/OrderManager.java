/*
 * Handles payment orders whose result notice never reached the app. A server query or a pushed
 * JSON string reaches handleOrderResults, which parses each element into an OrderResultInfo. It
 * then reports the batch, caches its transaction numbers and passes the list to the
 * MissOrderEventHandler. The cached numbers are the shared state: containsAny reads them and
 * removePayedOrder shrinks them. Both therefore only see something after a batch has been cached.
 * The other senders and reporters turn a transaction-number list into one joined string first.
 */
package com.vivo.sdkplugin.order;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.vivo.sdkplugin.info.RequestParams;
import com.vivo.unionsdk.cmd.CommandClient;
import com.vivo.unionsdk.cmd.QueryOrderCommand;
import com.vivo.unionsdk.cmd.SendCompleteOrderCommand;
import com.vivo.unionsdk.ResourceText;
import com.vivo.unionsdk.open.MissOrderEventHandler;
import com.vivo.unionsdk.open.OrderResultInfo;
import com.vivo.unionsdk.core.AccountManager;
import com.vivo.unionsdk.network.DataLoadCallback;
import com.vivo.unionsdk.network.DataLoader;
import com.vivo.unionsdk.network.DataParser;
import com.vivo.unionsdk.network.LoadError;
import com.vivo.unionsdk.network.LoadResult;
import com.vivo.unionsdk.cookie.CookieHelper;
import com.vivo.unionsdk.deviceinfo.DeviceInfoCollector;
import com.vivo.unionsdk.deviceinfo.PayReporter;
import com.vivo.unionsdk.utils.Device;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import app.core.codec.StringDecryptor;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderManager {

    private Context context;
    /**
     * When this is null, handleOrderResults returns before parsing, so nothing is cached or
     * delivered.
     */
    private MissOrderEventHandler handler;
    /**
     * Holds only the latest batch: cacheTransNos replaces the contents rather than merging, and
     * the list object itself never changes.
     */
    private final List<String> transNos = new ArrayList<String>(); // 本次接收到的交易流水号

    public OrderManager(Context context,MissOrderEventHandler handler) {
        this.context = context;
        this.handler = handler;
    }

    /**将交易流水号拼接字符串*/
    private String joinTransNos(List<String> transNos) {
        if(transNos == null || transNos.isEmpty()){
            return null;
        }

        // Caps the scan at the first 100 entries, so a list of 150 numbers sends only numbers
        // 0–99; empty entries in that range are skipped but still use up a slot.
        int min = Math.min(transNos.size(), 100);
        StringBuffer transNoBuffer = new StringBuffer();
        for (int i=0; i<min; i++) {
            if (!TextUtils.isEmpty(transNos.get(i))) {
                // The separator goes only before an entry that follows one already appended, so
                // ["a", "", "b"] becomes a, separator, b, with no leading or doubled separator. A
                // list of only empty strings yields "" rather than null, which callers also treat
                // as nothing to send.
                if(transNoBuffer.length() > 0) {
                    transNoBuffer.append(StringDecryptor.decode(new byte[]{},227));
                }
                transNoBuffer.append(transNos.get(i));
            }
        }
        return transNoBuffer.toString();
    }

    //判断传入的transNos是否与已缓存的流水号有交集
    public boolean containsAny(List<String> transNos) {
        // Returns false when the cache or the argument is null-free but empty, or when the
        // argument is null, without calling disjoint.
        if(this.transNos.size() == 0 || transNos == null || transNos.size() == 0){
            return false;
        }

        boolean disjoint = true;
        try {
            // If disjoint throws, the exception is logged and disjoint keeps its initial true, so
            // the method answers false (no overlap).
            disjoint = Collections.disjoint(transNos, this.transNos);
        }catch (Exception e) {
            LOG.e(StringDecryptor.decode(new byte[]{},4), StringDecryptor.decryptString(new byte[]{},180),e);
        }

        return !disjoint;
    }

    /*客户端向服务端发送command补发通道*/
    public void sendCompleteOrder(List<String> transNos){
        String joinTransNos = joinTransNos(transNos);
        // Nothing is sent when the joined string is null or empty, e.g. an empty list or one
        // holding only empty numbers.
        if(!TextUtils.isEmpty(joinTransNos)){
            SendCompleteOrderCommand command = new SendCompleteOrderCommand();
            command.setParams(joinTransNos);
            CommandClient.getInstance().sendCommandToServer(context.getPackageName(),command);
        }
    }

    public void removePayedOrder(String transNo) {
        // List.remove(Object) drops only the first matching entry and does nothing when the number
        // is absent.
        this.transNos.remove(transNo);
    }

    public void cacheTransNos(List<String> transNos) {
        // A null list leaves the previous cache untouched, whereas an empty list clears it.
        if (transNos == null) {
            return;
        }

        try {
            this.transNos.clear();

            this.transNos.addAll(transNos);
        }catch (Exception e) {
            LOG.e(StringDecryptor.decode(new byte[]{},247), StringDecryptor.decryptString(new byte[]{},111),e);
        }
    }

    /**
     * Builds a form of device ids, package version and name, product name, the joined numbers and
     * the plugin version. It adds a cookie value only when plugin info parses, then posts the form
     * to the report URL. The call is fire-and-forget: both callbacks only log, and the parser
     * returns an empty LoadResult.
     */
    public void reportOrders(List<String> transNos,String pluginVersion) {
        final String joinTransNos = joinTransNos(transNos);
        if(TextUtils.isEmpty(joinTransNos)){
            return;
        }

        HashMap<String, String> params = new HashMap<String, String>();
        DeviceInfoCollector.addDeviceIds(params,context);
        String pkgVersion = Helpers.formatPackageVersion(context);
        params.put(StringDecryptor.decode(new byte[]{},83), pkgVersion);
        params.put(StringDecryptor.decode(new byte[]{},162), StringDecryptor.decryptString(new byte[]{},78));
        String pkgName = context.getPackageName();
        params.put(StringDecryptor.decryptString(new byte[]{},201), pkgName);

        // Adds the IMEI only below API 29 (Android 10), from which level apps can no longer read
        // that identifier.
        if(Build.VERSION.SDK_INT < 29) {
            String imei = Device.getImei(context);
            params.put(StringDecryptor.decryptString(new byte[]{},86), imei);
        }
        String productName = Device.getProductName();
        params.put(StringDecryptor.decryptString(new byte[]{},186), productName);
        params.put(StringDecryptor.decode(new byte[]{},53), joinTransNos);

        RequestParams pluginInfo = CookieHelper.parsePluginInfo(ResourceText.PLUGIN_INFO_URL);
        if (pluginInfo != null) {
            String cookieValue = pluginInfo.resolveValue();
            params.put(StringDecryptor.decode(new byte[]{},43), cookieValue);
        }

        params.put(StringDecryptor.decryptString(new byte[]{},238), pluginVersion);

        DataLoader.load(ResourceText.REPORT_ORDER_URL, params, new DataLoadCallback() {
            @Override
            public void onDataLoadSucceeded(LoadResult result) {
                LOG.d(StringDecryptor.decode(new byte[]{},230),StringDecryptor.decode(new byte[]{},159));


            }

            @Override
            public void onDataLoadFailed(LoadError error) {
                LOG.d(StringDecryptor.decryptString(new byte[]{},241),StringDecryptor.decode(new byte[]{},228));

            }
        }, new DataParser() {
            @Override
            public LoadResult parseData(JSONObject jsonData) {
                return new LoadResult();
            }
        });
    }

    /**
     * Only asks the command channel, under the host package name, for a query; this method handles
     * no reply.
     */
    public void queryOrders(){
        QueryOrderCommand command = new QueryOrderCommand();
        CommandClient.getInstance().sendCommandToServer(context.getPackageName(),command);
    }

    public void requestOrderQuery(String queryStartTime, String queryId) {
        HashMap<String, String> params = new HashMap<String, String>();
        DeviceInfoCollector.addDeviceIds(params,context);
        String pkgVersion = Helpers.formatPackageVersion(context);
        params.put(StringDecryptor.decode(new byte[]{},43), pkgVersion);
        params.put(StringDecryptor.decode(new byte[]{},149), StringDecryptor.decode(new byte[]{},180));
        String pkgName = context.getPackageName();
        params.put(StringDecryptor.decode(new byte[]{},39), pkgName);

        if(Build.VERSION.SDK_INT < 29) {
            String imei = Device.getImei(context);
            params.put(StringDecryptor.decode(new byte[]{},8), imei);
        }
        String productName = Device.getProductName();
        params.put(StringDecryptor.decode(new byte[]{},242), productName);

        // The account cookie goes in only when AccountManager has account info, so logged-out
        // requests omit that key.
        RequestParams accountInfo = AccountManager.getInstance().getAccountInfo();
        if (accountInfo != null) {
            String cookieValue = accountInfo.resolveValue();
            params.put(StringDecryptor.decode(new byte[]{},113), cookieValue);
        }
        params.put(StringDecryptor.decode(new byte[]{},118),queryId);

        DataLoader.load(ResourceText.QUERY_ORDER_URL, params, new DataLoadCallback() {
            @Override
            public void onDataLoadSucceeded(LoadResult result) {
                LOG.d(StringDecryptor.decode(new byte[]{},60),StringDecryptor.decryptString(new byte[]{},58));

            }

            @Override
            public void onDataLoadFailed(LoadError error) {
                LOG.d(StringDecryptor.decode(new byte[]{},9),StringDecryptor.decryptString(new byte[]{},46));

            }
        }, new DataParser() {
            @Override
            public LoadResult parseData(JSONObject jsonData) throws JSONException {
                // Parsing hands the array, re-serialized as a string, to handleOrderResults, so
                // server results and pushed strings share one path. Both branches return null to
                // the loader.
                JSONArray jsonArray = jsonData.getJSONArray(StringDecryptor.decryptString(new byte[]{},246));
                if (jsonArray == null) {
                    LOG.e(StringDecryptor.decryptString(new byte[]{},230), StringDecryptor.decryptString(new byte[]{},83));
                    return null;
                }
                handleOrderResults(jsonArray.toString());
                return null;
            }
        });
    }

    public void handleOrderResults(String jsonString) {
        // An empty string or a missing handler ends the call before any parsing, so the cache
        // keeps its previous batch.
        if (TextUtils.isEmpty(jsonString)) {
            return;
        }

        if (handler == null) {
            return;
        }

        try {
            List<OrderResultInfo> list = new ArrayList<OrderResultInfo>();

            List<String> transNos = new ArrayList<String>();

            JSONArray jsonArray = new JSONArray(jsonString);

            StringBuilder cpnid = new StringBuilder();

            for (int i=0; i<jsonArray.length(); i++) {
                // Each element must be an object with the order-number, transaction-number and
                // third keys. A missing key throws JSONException, caught below, so one bad element
                // drops the whole batch: nothing is reported, cached or delivered.
                JSONObject nodeJson = (JSONObject) jsonArray.get(i);
                OrderResultInfo info = new OrderResultInfo.Builder()
                        .cpOrderNumber(nodeJson.getString(StringDecryptor.decode(new byte[]{},171)))
                        .transNo(nodeJson.getString(StringDecryptor.decryptString(new byte[]{},189))).build();

                list.add(info);

                transNos.add(info.getTransNo());

                // Collects the third field of every element, separated but without a trailing
                // separator: three elements give v0, sep, v1, sep, v2.
                cpnid.append(nodeJson.getString(StringDecryptor.decryptString(new byte[]{},39)));
                if(i < jsonArray.length()-1){
                    cpnid.append(StringDecryptor.decode(new byte[]{},25));
                }
            }

            // An empty array means no report, no cache change and no handler call.
            if(list.isEmpty()){
                return;
            }

            PayReporter.reportEvent(context,StringDecryptor.decryptString(new byte[]{},30),new String[]{cpnid.toString()});

            // 本次发现的丢失通知流水号，并予缓存
            cacheTransNos(transNos);

            // The handler runs after the cache is replaced, so any containsAny or removePayedOrder
            // call made during processing sees this batch.
            handler.process(list);
        } catch (JSONException e) {
            // Only the exception message is logged, and earlier steps of this call have had no
            // effect by then.
            String message = e.getMessage();
            LOG.e(StringDecryptor.decryptString(new byte[]{},77), message);
        }
    }

}
