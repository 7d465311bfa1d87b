/*
 * Checks an app's setup against a reference description and fails loudly when they disagree.
 * doTask reads one asset into memory and parses it with ManifestParser into an AppManifest. It
 * gets a ComponentRegistry from PluginLoader, then runs a fixed sequence of comparisons. Each
 * comparison only appends messages to the shared problems list. throwIfProblems then logs the
 * collected messages and throws IllegalArgumentException if any exist. A failed load or parse
 * stops the run early with a single message.
 */
package com.vivo.unionsdk.check;

import android.content.Context;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;

import com.vivo.unionsdk.ComponentRegistry;
import com.vivo.unionsdk.utils.FileUtils;
import com.vivo.unionsdk.utils.JsonParser;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.MiitHelper;
import com.vivo.unionsdk.utils.SafetyTask;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

import app.core.codec.StringDecryptor;

import org.json.JSONException;
import org.json.JSONObject;

public class ConfigChecker extends SafetyTask {
    /**
     * Holds the application context, not the caller's, so this task keeps no reference to a
     * shorter-lived component such as an activity.
     */
    private Context context;
    /**
     * Messages from every check accumulate here and are read by throwIfProblems. The shown code
     * never clears the list, so a second doTask on the same instance would still carry earlier
     * messages.
     */
    private ArrayList<String> problems = new ArrayList<String>();

    public ConfigChecker(Context context) {
        this.context = context.getApplicationContext();
    }

    @Override
    public void doTask() {
        InputStream inputStream = null;
        try {
            // An IOException on open is only logged; the null check below turns it into a reported
            // problem.
            try {
                inputStream = context.getAssets().open(StringDecryptor.decryptString(new byte[]{}, 141));
            } catch (IOException e) {
                LOG.e(StringDecryptor.decryptString(new byte[]{}, 5), StringDecryptor.decryptString(new byte[]{}, 21), e);
            }

            if (inputStream == null) {
                // Each early exit adds a message first, so throwIfProblems always throws here and
                // the return after it is not reached. The outer finally still closes the stream.
                problems.add(StringDecryptor.decryptString(new byte[]{}, 63));
                throwIfProblems();
                return;
            }

            byte[] bytes = null;

            try {
                // The asset is buffered whole so that the parser gets a fresh in-memory stream
                // independent of the asset stream closed below.
                bytes = readAll(inputStream);
            } catch (IOException e) {
                LOG.e(StringDecryptor.decryptString(new byte[]{}, 94), StringDecryptor.decryptString(new byte[]{}, 133), e);
            }

            // A failed read logs and returns without calling throwIfProblems, so no exception is
            // raised on this path.
            if (bytes == null) {
                LOG.e(StringDecryptor.decryptString(new byte[]{}, 194), StringDecryptor.decryptString(new byte[]{}, 116));
                return;
            }

            AppManifest appMan = ManifestParser.parseComponents(context, new ByteArrayInputStream(bytes));
            if (appMan == null) {
                problems.add(StringDecryptor.decryptString(new byte[]{}, 187));
                throwIfProblems();
                return;
            }

            ComponentRegistry pluginMan = PluginLoader.buildPluginManifest(context);
            if (pluginMan == null) {
                problems.add(StringDecryptor.decryptString(new byte[]{}, 13));
                throwIfProblems();
                return;
            }

            // The order of these calls only fixes the order of messages; none of these checks
            // depends on another's result.
            this.checkIntentFilters(appMan, pluginMan);
            this.checkProvidersAbsent(appMan, pluginMan);
            this.checkReceiversAbsent(appMan, pluginMan);
            this.checkComponentsPresent(appMan, pluginMan);
            this.checkMetaData(appMan, pluginMan);
            this.checkAssetConfig();
            this.checkResources(appMan);
        } finally {
            // Runs on every exit from the try, including the exceptions thrown by the early
            // throwIfProblems calls.
            FileUtils.closeQuietly(inputStream);
        }

        this.throwIfProblems();
    }

    /**
     * Appends a fixed suffix to each message and joins the results. A placeholder is used when the
     * list is empty. The combined text is always logged at info level, but the method only throws
     * when at least one problem was collected.
     */
    private void throwIfProblems() {
        StringBuilder sb = new StringBuilder();
        Iterator iterator = this.problems.iterator();

        String s;
        while (iterator.hasNext()) {
            s = (String) iterator.next();
            sb.append(s + StringDecryptor.decryptString(new byte[]{}, 151));
        }

        if (TextUtils.isEmpty(sb.toString())) {
            sb.append(StringDecryptor.decryptString(new byte[]{}, 188));
        }

        s = StringDecryptor.decryptString(new byte[]{}, 82) + sb.toString() + StringDecryptor.decryptString(new byte[]{}, 214);
        LOG.i(StringDecryptor.decryptString(new byte[]{}, 62), s);
        if (!this.problems.isEmpty()) {
            throw new IllegalArgumentException(StringDecryptor.decryptString(new byte[]{}, 220) + sb.toString() + StringDecryptor.decryptString(new byte[]{}, 211));
        }
    }

    /**
     * Compares each expected meta-data entry with the registry's Bundle. Bundle.getString yields
     * null for a missing key or a non-string value, and either counts as missing. When the
     * expected value is empty, any non-empty actual value is accepted. When it is non-empty, the
     * values must be equal: expected "1" against actual "2" is reported, against "1" it passes.
     */
    private void checkMetaData(AppManifest appMan, ComponentRegistry pluginMan) {
        ArrayList<ActionEntry> metas = appMan.getMetaData();
        Bundle pluginMetas = pluginMan.getMetaData();
        if (metas.isEmpty()) {
            return;
        }

        // With no registry Bundle at all, every expected entry is reported as missing.
        if (pluginMetas == null) {
            Iterator iterator = metas.iterator();

            while (iterator.hasNext()) {
                ActionEntry meta = (ActionEntry) iterator.next();
                this.problems.add(StringDecryptor.decryptString(new byte[]{}, 179) + meta.getName());
            }
        } else {
            Iterator iterator = metas.iterator();

            while (true) {
                while (iterator.hasNext()) {
                    ActionEntry pluginMeta = (ActionEntry) iterator.next();
                    String name = pluginMeta.getName();
                    String value = pluginMeta.getValue();
                    String metaValue = pluginMetas.getString(name);
                    if (TextUtils.isEmpty(metaValue)) {
                        this.problems.add(StringDecryptor.decryptString(new byte[]{}, 162) + name);
                    } else if (!TextUtils.isEmpty(value) && !value.equals(metaValue)) {
                        this.problems.add(StringDecryptor.decryptString(new byte[]{}, 224) + name);
                    }
                }

                return;
            }
        }
    }

    /**
     * A service listed in the AppManifest must be found by exact name in the registry's service
     * map. Extra registry services are not checked.
     */
    private void checkComponentsPresent(AppManifest appMan, ComponentRegistry pluginMan) {
        Map<String, ComponentDef> pluginServices = pluginMan.getServices();
        Iterator iterator = appMan.getServices().iterator();

        while (iterator.hasNext()) {
            ComponentDef service = (ComponentDef) iterator.next();
            String name = service.getName();
            ComponentDef pluginService = pluginServices.get(name);
            if (pluginService == null) {
                this.problems.add(StringDecryptor.decryptString(new byte[]{}, 184) + name);
            }
        }

    }

    /**
     * The reverse rule from services: a receiver name from the AppManifest that the registry also
     * holds is a problem.
     */
    private void checkReceiversAbsent(AppManifest appMan, ComponentRegistry pluginMan) {
        Map<String, ActivityComponent> pluginReceivers = pluginMan.getReceivers();
        Iterator iterator = appMan.getReceivers().iterator();

        while (iterator.hasNext()) {
            ActivityComponent receiver = (ActivityComponent) iterator.next();
            String name = receiver.getName();
            ActivityComponent pluginReceiver = pluginReceivers.get(name);
            if (pluginReceiver != null) {
                this.problems.add(StringDecryptor.decryptString(new byte[]{}, 166) + name);
            }
        }

    }

    /**
     * Same rule as receivers: a provider name present in both sources is reported.
     */
    private void checkProvidersAbsent(AppManifest appMan, ComponentRegistry pluginMan) {
        Map<String, ComponentDef> pluginProviders = pluginMan.getProviders();
        Iterator iterator = appMan.getProviders().iterator();

        while (iterator.hasNext()) {
            ComponentDef provider = (ComponentDef) iterator.next();
            String name = provider.getName();
            ComponentDef pluginProvider = pluginProviders.get(name);
            if (pluginProvider != null) {
                this.problems.add(StringDecryptor.decryptString(new byte[]{}, 7) + name);
            }
        }

    }

    /**
     * Each activity in the AppManifest must exist in the registry by name and have the same theme.
     * Its intent filters are compared only when both of those hold, so one activity yields at most
     * one of these three messages.
     */
    private void checkIntentFilters(AppManifest appMan, ComponentRegistry pluginMan) {
        ArrayList<ActivityComponent> appActivities = appMan.getActivities();
        ArrayList<ActivityComponent> appServices = appMan.getExcludedActivities();
        Map<String, ActivityComponent> pluginActivities = pluginMan.getActivities();
        Iterator iterator = appActivities.iterator();

        while (iterator.hasNext()) {
            ActivityComponent appActivity = (ActivityComponent) iterator.next();
            String name = appActivity.getName();
            ActivityComponent pluginActivity = pluginActivities.get(name);
            if (pluginActivity == null) {
                this.problems.add(StringDecryptor.decryptString(new byte[]{}, 156) + name);
            } else if (appActivity.getTheme() != pluginActivity.getTheme()) {
                this.problems.add(StringDecryptor.decryptString(new byte[]{}, 56) + name);
            } else {
                this.checkFilterOverlap(appActivity.getIntentFilters(), pluginActivity.getIntentFilters(), name);
            }
        }

        // Names from the excluded list must not appear among the registry's activities.
        iterator = appServices.iterator();

        while (iterator.hasNext()) {
            ActivityComponent appService = (ActivityComponent) iterator.next();
            String name = appService.getName();
            if (pluginActivities.get(name) != null) {
                this.problems.add(StringDecryptor.decryptString(new byte[]{}, 126) + name);
            }
        }

    }

    /**
     * Runs only when MiitHelper.isOutward() is true. The check passes only if a nested value can
     * be read and is non-empty and different from one fixed string. Every other outcome of a
     * successful read adds a problem.
     */
    private void checkAssetConfig() {
        if (!MiitHelper.isOutward())
            return;

        InputStream inputStream = null;

        try {
            inputStream = context.getAssets().open(StringDecryptor.decryptString(new byte[]{}, 66));
            if (inputStream == null) {
                this.problems.add(StringDecryptor.decryptString(new byte[]{}, 173));
                return;
            }

            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
            StringBuilder stringBuilder = new StringBuilder();

            // Lines are concatenated without separators, which does not matter to the JSON parser.
            for (String line; (line = bufferedReader.readLine()) != null; stringBuilder.append(line)) {
            }

            JSONObject jsonObject = new JSONObject(stringBuilder.toString());
            // Two levels are read as strings and each is parsed again as JSON. An empty or absent
            // string at either level falls through to the problem below.
            String sectionJson = JsonParser.getString(jsonObject, StringDecryptor.decryptString(new byte[]{}, 203));
            if (!TextUtils.isEmpty(sectionJson)) {
                jsonObject = new JSONObject(sectionJson);
                String innerJson = JsonParser.getString(jsonObject, StringDecryptor.decryptString(new byte[]{}, 75));
                if (!TextUtils.isEmpty(innerJson)) {
                    JSONObject innerObject = new JSONObject(innerJson);
                    String configValue = JsonParser.getString(innerObject, StringDecryptor.decryptString(new byte[]{}, 221));
                    if (!TextUtils.isEmpty(configValue) && !configValue.equals(StringDecryptor.decryptString(new byte[]{}, 19))) {
                        return;
                    }
                }
            }

            this.problems.add(StringDecryptor.decryptString(new byte[]{}, 159));
        } catch (IOException e) {
            LOG.e(StringDecryptor.decryptString(new byte[]{}, 0), StringDecryptor.decryptString(new byte[]{}, 244), e);
            if (inputStream == null) {
                this.problems.add(StringDecryptor.decryptString(new byte[]{}, 175));
            }
        } catch (JSONException e) {
            LOG.e(StringDecryptor.decryptString(new byte[]{}, 234), StringDecryptor.decryptString(new byte[]{}, 56), e);
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    ;
                }
            }
        }

    }

    /**
     * diff1 keeps registry filters with no equal app filter, and diff2 keeps app filters with no
     * equal registry filter. Any leftover in either list means the sets differ. For example, app
     * [F1, F2] against registry [P1] with F1 matching P1 leaves diff2 = [F2], so the activity is
     * reported. When both lists are empty, nothing is reported.
     */
    private void checkFilterOverlap(ArrayList<IntentFilter> appFilters, ArrayList<IntentFilter> pluginFilters, String name) {
        ArrayList<IntentFilter> diff1 = new ArrayList();
        ArrayList<IntentFilter> diff2 = new ArrayList();
        int appFilterCount = appFilters.size();
        int pluginFilterCount = pluginFilters.size();
        if (appFilterCount == 0) {
            diff1.addAll(pluginFilters);
        } else if (pluginFilterCount == 0) {
            diff2.addAll(appFilters);
        } else {
            diff2.addAll(appFilters);
            diff1.addAll(pluginFilters);

            for (int i = 0; i < appFilterCount; ++i) {
                IntentFilter appFilter = appFilters.get(i);
                boolean equal = false;

                for (int j = 0; j < pluginFilterCount; ++j) {
                    IntentFilter pluginFilter = pluginFilters.get(j);
                    if (this.filtersMatch(appFilter, pluginFilter)) {
                        equal = true;
                        // remove drops the first element equal to this object, so it takes out the
                        // same filter that was read from pluginFilters.
                        diff1.remove(pluginFilter);
                    }
                }

                if (equal) {
                    diff2.remove(appFilter);
                }
            }
        }

        if (diff1.size() > 0 || diff2.size() > 0) {
            this.problems.add(StringDecryptor.decryptString(new byte[]{}, 98) + name);
        }

    }

    /**
     * Compares the five parts in the order actions, categories, schemes, hosts, paths and stops at
     * the first mismatch.
     */
    private boolean filtersMatch(IntentFilter filter1, IntentFilter filter2) {
        if (!this.filterPartsMatch(filter1, filter2, 0)) {
            return false;
        } else if (!this.filterPartsMatch(filter1, filter2, 1)) {
            return false;
        } else if (!this.filterPartsMatch(filter1, filter2, 2)) {
            return false;
        } else if (!this.filterPartsMatch(filter1, filter2, 3)) {
            return false;
        } else {
            return this.filterPartsMatch(filter1, filter2, 4);
        }
    }

    // partId: 0 actions, 1 categories, 2 data schemes, 3 data authority hosts, 4 data paths
    private boolean filterPartsMatch(IntentFilter filter1, IntentFilter filter2, int partId) {
        // For a partId outside 0 to 4 both counts stay 0, so the method returns true.
        int partCount1 = 0;
        int partCount2 = 0;
        if (partId == 0) {
            partCount1 = filter1.countActions();
            partCount2 = filter2.countActions();
        } else if (partId == 1) {
            partCount1 = filter1.countCategories();
            partCount2 = filter2.countCategories();
        } else if (partId == 2) {
            partCount1 = filter1.countDataSchemes();
            partCount2 = filter2.countDataSchemes();
        } else if (partId == 3) {
            partCount1 = filter1.countDataAuthorities();
            partCount2 = filter2.countDataAuthorities();
        } else if (partId == 4) {
            partCount1 = filter1.countDataPaths();
            partCount2 = filter2.countDataPaths();
        }

        // With equal counts, each value of filter1 must appear somewhere in filter2. Duplicates
        // are not counted, so actions {A, A} against {A, B} pass, while {A, B} against {B, A} pass
        // because order is ignored.
        if (partCount1 != partCount2) {
            return false;
        } else {
            for (int i = 0; i < partCount1; ++i) {
                boolean match = false;

                for (int j = 0; j < partCount2; ++j) {
                    String partVal1 = null;
                    String partVal2 = null;
                    if (partId == 0) {
                        partVal1 = filter1.getAction(i);
                        partVal2 = filter2.getAction(j);
                    } else if (partId == 1) {
                        partVal1 = filter1.getCategory(i);
                        partVal2 = filter2.getCategory(j);
                    } else if (partId == 2) {
                        partVal1 = filter1.getDataScheme(i);
                        partVal2 = filter2.getDataScheme(j);
                    } else if (partId == 3) {
                        // Only hosts are compared for authorities, so ports do not affect the
                        // result.
                        partVal1 = filter1.getDataAuthority(i).getHost();
                        partVal2 = filter2.getDataAuthority(j).getHost();
                    } else if (partId == 4) {
                        // Only the path strings are compared, not the matching type of each path
                        // pattern.
                        partVal1 = filter1.getDataPath(i).getPath();
                        partVal2 = filter2.getDataPath(j).getPath();
                    }

                    if (partVal1.equals(partVal2)) {
                        match = true;
                    }
                }

                if (!match) {
                    return false;
                }
            }

            return true;
        }
    }

    /**
     * Reads in 4096-byte chunks until read returns -1. An empty stream yields an empty array,
     * never null.
     */
    private static byte[] readAll(InputStream contentStream) throws IOException {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        byte[] readBuffer = new byte[4096];

        int len;
        while ((len = contentStream.read(readBuffer)) != -1) {
            buffer.write(readBuffer, 0, len);
        }

        return buffer.toByteArray();
    }

    /**
     * Each name list is looked up under its own resource type in the app's own package.
     * Resources.getIdentifier returns 0 when nothing is found, so any positive id means the named
     * resource exists and is reported.
     */
    private void checkResources(AppManifest appMan) {
        ArrayList<String> primaryNames = appMan.getPrimaryResourceNames();
        ArrayList<String> secondaryNames = appMan.getSecondaryResourceNames();
        ArrayList<String> tertiaryNames = appMan.getTertiaryResourceNames();
        Iterator iterator = primaryNames.iterator();

        String resourceName;
        int id;
        while (iterator.hasNext()) {
            resourceName = (String) iterator.next();
            id = this.context.getResources().getIdentifier(resourceName, StringDecryptor.decryptString(new byte[]{}, 51), this.context.getPackageName());
            if (id > 0) {
                this.problems.add(StringDecryptor.decryptString(new byte[]{}, 13) + resourceName);
            }
        }

        iterator = secondaryNames.iterator();

        while (iterator.hasNext()) {
            resourceName = (String) iterator.next();
            id = this.context.getResources().getIdentifier(resourceName, StringDecryptor.decryptString(new byte[]{}, 201), this.context.getPackageName());
            if (id > 0) {
                this.problems.add(StringDecryptor.decryptString(new byte[]{}, 114) + resourceName);
            }
        }

        iterator = tertiaryNames.iterator();

        while (iterator.hasNext()) {
            resourceName = (String) iterator.next();
            id = this.context.getResources().getIdentifier(resourceName, StringDecryptor.decryptString(new byte[]{}, 1), this.context.getPackageName());
            if (id > 0) {
                this.problems.add(StringDecryptor.decryptString(new byte[]{}, 236) + resourceName);
            }
        }

    }
}
