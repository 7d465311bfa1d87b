/*
 * Sends the package name and channel to a server through DataLoader and turns the reply into a
 * status for ChannelResultListener. The parser builds a ChannelInfoResult from the JSON reply; the
 * load callback then maps it: a successful result gives 1 or 0 by its validity flag, an
 * unsuccessful result or a failure with a non-zero error code gives -2, any other failure -1.
 * Holds no state.
 */
package com.vivo.unionsdk.channel;

import com.vivo.unionsdk.network.DataLoadCallback;
import com.vivo.unionsdk.network.DataLoader;
import com.vivo.unionsdk.network.DataParser;
import com.vivo.unionsdk.network.LoadError;
import com.vivo.unionsdk.network.LoadResult;
import com.vivo.unionsdk.utils.JsonParser;

import java.util.HashMap;

import app.core.codec.StringDecryptor;

import org.json.JSONObject;

public class ChannelInfoRequest {
    public static void request(String packageName, String channel,
                               ChannelInfoManager.ChannelResultListener listener) {
        HashMap<String, String> map = new HashMap<>();
        map.put(StringDecryptor.decodeString(new byte[]{}, 133)
                , channel);
        map.put(StringDecryptor.decodeString(new byte[]{}, 137)
                , packageName);

        DataLoadCallback loadCallback = new DataLoadCallback() {
            @Override
            public void onDataLoadFailed(LoadError loadError) {
                // A null error or error code 0 yields -1, any other code -2; both pass no channel.
                if(loadError != null && loadError.getErrorCode() != 0){
                    listener.onResult(-2, null);
                }else {
                    listener.onResult(-1, null);
                }
            }

            @Override
            public void onDataLoadSucceeded(LoadResult loadData) {
                // The cast relies on every result coming from the parser below.
                ChannelInfoResult channelInfoResult = (ChannelInfoResult) loadData;
                if(channelInfoResult.isSuccess()){
                    // 渠道有效时状态为1，否则为0
                    int status = channelInfoResult.isValid() ? 1 : 0;
                    listener.onResult(status, channelInfoResult.getChannelInfo());
                }else {
                    // Even an unsuccessful reply passes on whatever channel info it carried.
                    listener.onResult(-2, channelInfoResult.getChannelInfo());
                }
            }
        };

        DataParser dataParser = new DataParser() {
            @Override
            public LoadResult parseData(JSONObject jsonObject) {
                // Copies the code, channel info and validity flag from the reply;
                // ChannelInfoResult decides success from these.
                ChannelInfoResult channelInfoResult = new ChannelInfoResult();
                channelInfoResult.setCode(JsonParser.getInt(jsonObject,
                        StringDecryptor.decryptString(new byte[]{}, 136)));
                channelInfoResult.setChannelInfo(JsonParser.getString(jsonObject,
                        StringDecryptor.decryptString(new byte[]{}, 78)));
                boolean status = JsonParser.getBoolean(jsonObject,
                        StringDecryptor.decryptString(new byte[]{}, 210)).booleanValue();
                channelInfoResult.setValid(status);
                return channelInfoResult;
            }
        };

        DataLoader.loadData(StringDecryptor.decryptString(new byte[]{}, 117), map, loadCallback, dataParser);
    }

}
