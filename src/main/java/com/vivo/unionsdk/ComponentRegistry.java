/*
 * Collects the game APK's components into four maps by class name, plus its meta-data bundle.
 * Adding a component whose name is already present replaces the earlier entry.
 */
package com.vivo.unionsdk;

import android.os.Bundle;

import com.vivo.unionsdk.check.ActivityComponent;
import com.vivo.unionsdk.check.ComponentDef;

import java.util.HashMap;
import java.util.Map;

/** The game APK's real components, by class name. */
public class ComponentRegistry {
    private final Map<String, ActivityComponent> activities = new HashMap<>();
    private final Map<String, ActivityComponent> receivers = new HashMap<>();
    private final Map<String, ComponentDef> services = new HashMap<>();
    private final Map<String, ComponentDef> providers = new HashMap<>();
    private Bundle metaData = new Bundle();

    public void addActivity(ActivityComponent a) { activities.put(a.getName(), a); }

    /**
     * Launch activities go into the receivers map.
     */
    public void addLaunchActivity(ActivityComponent a) { receivers.put(a.getName(), a); }

    public void addService(ComponentDef c) { services.put(c.getName(), c); }

    public void addComponent(ComponentDef c) { providers.put(c.getName(), c); }

    /**
     * A null bundle is replaced by an empty one, so getMetaData never returns null.
     */
    public void setMetaData(Bundle metaData) { this.metaData = metaData == null ? new Bundle() : metaData; }

    public Map<String, ActivityComponent> getActivities() { return activities; }

    public Map<String, ActivityComponent> getReceivers() { return receivers; }

    public Map<String, ComponentDef> getServices() { return services; }

    public Map<String, ComponentDef> getProviders() { return providers; }

    public Bundle getMetaData() { return metaData; }
}
