/*
 * Loads a key/value configuration from an app asset whose path comes from a digest of the channel
 * name, Base64-decodes it and parses it line by line into two maps. Plain entries go into values,
 * while entries whose key starts with a marker prefix attach to a group named after the latest
 * plain key. The constructor does all the parsing, and getInstance builds and caches one instance.
 * findValue, getValue and getGroupValue only read the maps, and each falls back to the query or an
 * empty string when nothing matches.
 */
package app.util;

import android.content.Context;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.util.HashMap;

import app.core.codec.StringDecryptor;

public class ConfigLoader {


    /**
     * Plain entries after the replace patterns strip their key and value; a repeated key
     * overwrites the earlier value.
     */
    public HashMap<String, String> values = new HashMap<>();
    public HashMap<String, HashMap> groups = new HashMap<>();//用来保存不在普通的格式里面的数据
    /**
     * getInstance creates this lazily and without locking.
     */
    public static ConfigLoader instance;
    /**
     * Set once the decoded text is non-empty, even if no line then parses into an entry.
     */
    public boolean loaded = false;
    public static final String logTag = StringDecryptor.decryptString(new byte[]{}, 55);

    public ConfigLoader(Context context) {

        String filePath = buildFilePath(ChannelUtils.getChannelName(context));
        LogUtils.warn(logTag, StringDecryptor.decryptString(new byte[]{}, 215) + filePath);
        String fileContent = readFileContent(filePath, context);

        String decodeFileContent = new String(Base64Codec.decode(fileContent));
        if (!TextUtils.isEmpty(decodeFileContent)) {
            loaded = true;
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(new ByteArrayInputStream(decodeFileContent.getBytes(Charset.forName(StringDecryptor.decodeString(new byte[]{}, 102)))), Charset.forName(StringDecryptor.decodeString(new byte[]{}, 135))));

            try {
                String lastKey = "";
                // On an in-memory stream ready() stays true while unread bytes remain, so the loop
                // ends at the end of the text.
                while (bufferedReader.ready()) {
                    String line = bufferedReader.readLine();
                    if (!TextUtils.isEmpty(line)) {
                        String[] split = line.split(StringDecryptor.decryptString(new byte[]{}, 184));
                        // Lines that do not split into exactly two parts are dropped, such as a
                        // bare key or a value that holds the separator again.
                        if (split != null && split.length == 2) {
                            // A marker-prefixed line joins a group only after a plain entry has
                            // set lastKey; before that it falls through and is stored as a plain
                            // entry.
                            if (split[0].startsWith(StringDecryptor.decodeString(new byte[]{}, 40)) && lastKey != "") {
                                HashMap containerGroup;
                                if (groups.containsKey(lastKey) == false) {
                                    containerGroup = new HashMap<>();
                                    groups.put(lastKey, containerGroup);
                                } else {
                                    containerGroup = groups.get(lastKey);
                                }

                                // Group items keep the raw key and value without stripping, which
                                // is what getGroupValue matches against.
                                containerGroup.put(split[0], split[1]);
                            } else {
                                // This entry becomes the owner of any marker-prefixed lines that
                                // follow it.
                                lastKey = split[0].replaceAll(StringDecryptor.decodeString(new byte[]{}, 179), "");
                                values.put(lastKey, split[1].replaceAll(StringDecryptor.decryptString(new byte[]{}, 44), ""));
                            }
                        }
                    }
                }

                LogUtils.warn(logTag, StringDecryptor.decodeString(new byte[]{}, 184) + values.size());
            } catch (IOException exception) {

            }
        } else {
            LogUtils.warn(logTag, StringDecryptor.decodeString(new byte[]{}, 140));
        }
    }

    /**
     * The context is used only on the first call; later calls return the cached instance whatever
     * they pass.
     */
    public static ConfigLoader getInstance(Context context) {
        if (instance == null) {
            instance = new ConfigLoader(context);
        }

        return instance;
    }

    /**
     * A null context gives an empty string instead of reading the asset.
     */
    public static String readFileContent(String fileName, Context context) {

        if (context == null) {
            return "";
        } else {
            return AssetLoader.readEntryText(context, fileName);
        }
    }

    // nests the digest into directories: first char / second char / rest
    public final String buildFilePath(String channel) {

        String channelMd5Hex = DigestUtil.digestHex(channel);
        // For a digest starting 3fa9c0 this gives 3/f/a9c0 with the platform separator; the digest
        // needs at least two characters or substring throws.
        String channelFilePath = channelMd5Hex.substring(0, 1) + File.separator + channelMd5Hex.substring(1, 2) + File.separator + channelMd5Hex.substring(2);

        return channelFilePath;
    }

    public String findValue(String Url, boolean parentFlag) {
        LogUtils.warn(StringDecryptor.decryptString(new byte[]{}, 48), StringDecryptor.decodeString(new byte[]{}, 125) + Url + StringDecryptor.decodeString(new byte[]{}, 161) + parentFlag);
        // Starts from the query itself, so an unmatched lookup returns Url unchanged.
        String result = Url;
        if (parentFlag) {
            if (values.containsKey(Url)) {
                result = values.get(Url);
            }
        } else {

            // Each key holding the marker is compared with Url on their first two split parts; the
            // first match in HashMap iteration order wins, and that order is unspecified.
            for (String variable : values.keySet()) {
                if (variable.contains(StringDecryptor.decodeString(new byte[]{}, 28))) {
                    if (Url.contains(StringDecryptor.decryptString(new byte[]{}, 125))) {
                        LogUtils.warn(StringDecryptor.decodeString(new byte[]{}, 30), StringDecryptor.decodeString(new byte[]{}, 220) + variable);
                        String[] split = Url.split(StringDecryptor.decryptString(new byte[]{}, 114));
                        String[] inKey = variable.split(StringDecryptor.decodeString(new byte[]{}, 192));
                        if (split.length >= 2 && inKey.length >= 2) {
                            if (split[0].equals(inKey[0]) && split[1].equals(inKey[1])) {
                                result = values.get(variable);
                                break;
                            }
                        }
                    }
                }
            }
        }

        return result;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public String getValue(String key) {
        // A missing key comes back as its own value, the same fallback findValue uses.
        String value = key;
        if (values.containsKey(key)) {
            value = values.get(key);
        }

        return value;
    }

    public String getGroupValue(String groupName, String name) {
        // Empty arguments or an unknown group yield an empty string, not null.
        String result = "";

        if (!TextUtils.isEmpty(groupName) && !TextUtils.isEmpty(name)) {
            if (groups.containsKey(groupName)) {
                HashMap containerGroup = groups.get(groupName);
                for (Object itemName : containerGroup.keySet()) {
                    // Matching is by substring, so name selects the first stored item containing
                    // it.
                    if (((String) itemName).contains(name)) {
                        result = (String) containerGroup.get(itemName);
                        break;
                    }
                }
            }
        }

        return result;
    }
}
