/*
 * Lists what the game must declare, filled from an asset list through the add methods and read
 * back through the getters. Lists keep insertion order and allow duplicates. Several add methods
 * store into lists with other names: addActivity fills receivers, addCheckedComponent fills
 * services, and addComponent fills providers. The three resource-name lists are filled by
 * addNameEntry, addValueEntry and addKeyEntry, in that order.
 */
package com.vivo.unionsdk.check;

import java.util.ArrayList;

/** The components, meta-data and resource names the SDK requires of the game (from its asset list). */
public class AppManifest {
    private final ArrayList<ActivityComponent> activities = new ArrayList<>();
    private final ArrayList<ActivityComponent> excludedActivities = new ArrayList<>();
    private final ArrayList<ActivityComponent> receivers = new ArrayList<>();
    private final ArrayList<ComponentDef> services = new ArrayList<>();
    private final ArrayList<ComponentDef> providers = new ArrayList<>();
    private final ArrayList<ActionEntry> metaData = new ArrayList<>();
    private final ArrayList<String> primaryResourceNames = new ArrayList<>();
    private final ArrayList<String> secondaryResourceNames = new ArrayList<>();
    private final ArrayList<String> tertiaryResourceNames = new ArrayList<>();

    public void addActivityWithResource(ActivityComponent a) { activities.add(a); }

    /**
     * Activities excluded from the resource check go in their own list, apart from activities.
     */
    public void addActivityWithoutResource(ActivityComponent a) { excludedActivities.add(a); }

    /**
     * Stores into receivers, not activities.
     */
    public void addActivity(ActivityComponent a) { receivers.add(a); }

    public void addCheckedComponent(ComponentDef c) { services.add(c); }

    public void addComponent(ComponentDef c) { providers.add(c); }

    public void addActionEntry(ActionEntry e) { metaData.add(e); }

    /**
     * primary, secondary and tertiary resource names come from name, value and key entries in
     * turn.
     */
    public void addNameEntry(String name) { primaryResourceNames.add(name); }

    public void addValueEntry(String name) { secondaryResourceNames.add(name); }

    public void addKeyEntry(String name) { tertiaryResourceNames.add(name); }

    public ArrayList<ActivityComponent> getActivities() { return activities; }

    public ArrayList<ActivityComponent> getExcludedActivities() { return excludedActivities; }

    public ArrayList<ActivityComponent> getReceivers() { return receivers; }

    public ArrayList<ComponentDef> getServices() { return services; }

    public ArrayList<ComponentDef> getProviders() { return providers; }

    public ArrayList<ActionEntry> getMetaData() { return metaData; }

    public ArrayList<String> getPrimaryResourceNames() { return primaryResourceNames; }

    public ArrayList<String> getSecondaryResourceNames() { return secondaryResourceNames; }

    public ArrayList<String> getTertiaryResourceNames() { return tertiaryResourceNames; }
}
