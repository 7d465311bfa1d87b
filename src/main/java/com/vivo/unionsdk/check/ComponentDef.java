package com.vivo.unionsdk.check;

/** A manifest component by class name. */
public class ComponentDef {
    private final String name;

    public ComponentDef(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
