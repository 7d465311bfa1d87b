/*
 * Reads an XML stream into an AppManifest by walking it with a pull parser and dispatching on each
 * start tag's name. Component tags create ActivityComponent, ComponentDef or ActionEntry objects
 * and register them with the manifest, some only when a flag attribute is not true. Filter tags
 * build an IntentFilter on the most recently opened component. Child tags then add actions,
 * categories and data rules to that filter. Parsing errors are logged, and whatever was collected
 * before the failure is still returned.
 */
package com.vivo.unionsdk.check;

import android.content.Context;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.util.Xml;

import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;

import java.io.IOException;
import java.io.InputStream;

import app.core.codec.StringDecryptor;

import org.xmlpull.v1.XmlPullParser;

/**
 * Has no state of its own; each call builds and returns a fresh AppManifest.
 */
public class ManifestParser {
    /**
     * Returns null only when the stream is null; otherwise returns a manifest, possibly partial,
     * and always closes the stream before returning.
     */
    public static AppManifest parseComponents(Context context, InputStream stream) {
        if (stream == null) {
            return null;
        }
        AppManifest appManifest = new AppManifest();

        try {
            XmlPullParser parser = Xml.newPullParser();
            // The input encoding comes from a decrypted constant rather than from the document's
            // own declaration.
            parser.setInput(stream, StringDecryptor.decryptString(new byte[]{}, 74));
            int eventType = parser.getEventType();
            // current and filter hold the most recently opened component and filter. End tags are
            // never handled, so each stays set until a later start tag replaces it, and nesting is
            // not tracked.
            ComponentDef current = null;
            IntentFilter filter = null;
            // Event type 1 is XmlPullParser.END_DOCUMENT, so the loop runs until the whole stream
            // is consumed.
            while (eventType != 1) {
                String tagName = parser.getName();
                // Event type 2 is XmlPullParser.START_TAG; text and end-tag events fall through
                // straight to next().
                if (eventType == 2) {
                    if (StringDecryptor.decryptString(new byte[]{}, 238).equals(tagName)) {
                        String componentName = parser.getAttributeValue(null, StringDecryptor.decryptString(new byte[]{}, 153));
                        if (!TextUtils.isEmpty(componentName)) {
                            // A placeholder inside the name is replaced with the host app's
                            // package name, so one template can describe components for any
                            // package.
                            componentName = componentName.replace(StringDecryptor.decryptString(new byte[]{}, 170), context.getPackageName());
                        }

                        ActivityComponent activity = new ActivityComponent(componentName);
                        // The default argument of true means a missing flag attribute sends the
                        // activity down the with-resource branch.
                        if (!Helpers.stringToBoolean(parser.getAttributeValue(null, StringDecryptor.decryptString(new byte[]{}, 104)), true)) {
                            appManifest.addActivityWithoutResource(activity);
                        } else {
                            appManifest.addActivityWithResource(activity);
                            String resourceRef = parser.getAttributeValue(null, StringDecryptor.decryptString(new byte[]{}, 227));
                            String resourceName;
                            int identifier;
                            // Resolve the last segment of the resource reference to its id, 0 if absent
                            if (!TextUtils.isEmpty(resourceRef)
                                    && !TextUtils.isEmpty(resourceName = resourceRef.substring(resourceRef.lastIndexOf(StringDecryptor.decryptString(new byte[]{}, 224)) + 1, resourceRef.length()))) {
                                identifier = context.getResources().getIdentifier(resourceName,
                                        StringDecryptor.decryptString(new byte[]{}, 58),
                                        StringDecryptor.decryptString(new byte[]{}, 180));
                            } else {
                                // Zero matches what Resources.getIdentifier returns for an unknown
                                // name, so both "no reference" and "not found" give theme 0.
                                identifier = 0;
                            }
                            activity.setTheme(identifier);
                        }
                        current = activity;
                    } else if (StringDecryptor.decryptString(new byte[]{}, 87).equals(tagName)) {
                        String componentName = parser.getAttributeValue(null, StringDecryptor.decryptString(new byte[]{}, 209));
                        ActivityComponent activity = new ActivityComponent(componentName);
                        // Unlike the first component branch, an activity here is registered only
                        // when the flag is not true, yet it still becomes current so later filter
                        // tags attach to it.
                        if (!Helpers.stringToBoolean(parser.getAttributeValue(null, StringDecryptor.decryptString(new byte[]{}, 6)), true)) {
                            appManifest.addActivity(activity);
                        }
                        current = activity;
                    } else if (StringDecryptor.decryptString(new byte[]{}, 56).equals(tagName)) {
                        String componentName = parser.getAttributeValue(null, StringDecryptor.decryptString(new byte[]{}, 9));
                        ComponentDef component = new ComponentDef(componentName);
                        if (!Helpers.stringToBoolean(parser.getAttributeValue(null, StringDecryptor.decryptString(new byte[]{}, 124)), true)) {
                            appManifest.addCheckedComponent(component);
                        }
                        current = component;
                    } else if (StringDecryptor.decryptString(new byte[]{}, 201).equals(tagName)) {
                        IntentFilter newFilter = new IntentFilter();
                        ((ActivityComponent) current).addIntentFilter(newFilter);
                        filter = newFilter;
                    } else if (StringDecryptor.decryptString(new byte[]{}, 217).equals(tagName)) {
                        String action = parser.getAttributeValue(null, StringDecryptor.decryptString(new byte[]{}, 205));
                        // Action, category and data tags write into whichever filter was opened
                        // most recently.
                        filter.addAction(action);
                    } else if (StringDecryptor.decryptString(new byte[]{}, 216).equals(tagName)) {
                        filter.addCategory(parser.getAttributeValue(null, StringDecryptor.decryptString(new byte[]{}, 58)));
                    } else if (StringDecryptor.decryptString(new byte[]{}, 227).equals(tagName)) {
                        String scheme = parser.getAttributeValue(null, StringDecryptor.decryptString(new byte[]{}, 121));
                        if (!TextUtils.isEmpty(scheme)) {
                            // The same package-name substitution as for component names is applied
                            // to the data scheme.
                            filter.addDataScheme(scheme.replace(StringDecryptor.decryptString(new byte[]{}, 61), context.getPackageName()));
                        }

                        String host = parser.getAttributeValue(null, StringDecryptor.decryptString(new byte[]{}, 247));
                        if (!TextUtils.isEmpty(host)) {
                            // A null port in addDataAuthority matches any port.
                            filter.addDataAuthority(host, null);
                        }

                        String path = parser.getAttributeValue(null, StringDecryptor.decryptString(new byte[]{}, 153));
                        if (!TextUtils.isEmpty(path)) {
                            // Flag 0 is PatternMatcher.PATTERN_LITERAL, so the path must match
                            // exactly.
                            filter.addDataPath(path, 0);
                        }
                    } else if (StringDecryptor.decryptString(new byte[]{}, 83).equals(tagName)) {
                        String componentName = parser.getAttributeValue(null, StringDecryptor.decryptString(new byte[]{}, 9));
                        ComponentDef component = new ComponentDef(componentName);
                        appManifest.addComponent(component);
                        current = component;
                    } else if (StringDecryptor.decryptString(new byte[]{}, 188).equals(tagName)) {
                        String entryName = parser.getAttributeValue(null, StringDecryptor.decryptString(new byte[]{}, 19));
                        String entryValue = parser.getAttributeValue(null, StringDecryptor.decryptString(new byte[]{}, 42));
                        // For one specific entry name, the value read from the tag is discarded
                        // and a fixed decrypted string is used instead.
                        if (StringDecryptor.decryptString(new byte[]{}, 218).equals(entryName)) {
                            entryValue = StringDecryptor.decryptString(new byte[]{}, 121);
                        }

                        ActionEntry actionEntry = new ActionEntry(entryName, entryValue);
                        // ActionEntry is assignable to current, so later filter tags can follow it
                        // just as they follow components.
                        current = actionEntry;
                        appManifest.addActionEntry(actionEntry);
                    } else if (StringDecryptor.decryptString(new byte[]{}, 218).equals(tagName)) {
                        // This tag and the next two record only a single attribute value, and only
                        // when their flag attribute is not true.
                        if (!Helpers.stringToBoolean(parser.getAttributeValue(null, StringDecryptor.decryptString(new byte[]{}, 157)), true)) {
                            appManifest.addNameEntry(parser.getAttributeValue(null, StringDecryptor.decryptString(new byte[]{}, 193)));
                        }
                    } else if (StringDecryptor.decryptString(new byte[]{}, 199).equals(tagName)) {
                        if (!Helpers.stringToBoolean(parser.getAttributeValue(null, StringDecryptor.decryptString(new byte[]{}, 70)), true)) {
                            appManifest.addValueEntry(parser.getAttributeValue(null, StringDecryptor.decryptString(new byte[]{}, 3)));
                        }
                    } else if (StringDecryptor.decryptString(new byte[]{}, 5).equals(tagName)
                            && !Helpers.stringToBoolean(parser.getAttributeValue(null, StringDecryptor.decryptString(new byte[]{}, 112)), true)) {
                        appManifest.addKeyEntry(parser.getAttributeValue(null, StringDecryptor.decryptString(new byte[]{}, 19)));
                    }
                }

                // next() advances one event at a time, so the same loop sees every start tag in
                // document order.
                eventType = parser.next();
            }
        } catch (Exception e) {
            // Any failure, including a malformed document or a tag that appears without the
            // element it depends on, ends parsing here. The manifest built so far is kept.
            LOG.d(StringDecryptor.decryptString(new byte[]{}, 118), StringDecryptor.decryptString(new byte[]{}, 48), e);
        } finally {
            if (stream != null) {
                try {
                    // Closing here transfers stream ownership to this method, so callers must not
                    // reuse the stream.
                    stream.close();
                } catch (IOException ignored) {
                }
            }
        }

        // Reached after both success and a caught exception, so callers cannot tell a complete
        // manifest from a partial one.
        return appManifest;
    }
}
