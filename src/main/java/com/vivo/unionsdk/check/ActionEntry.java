/*
 * A named meta-data entry that also carries its value.
 */
package com.vivo.unionsdk.check;

/** A meta-data entry (name, value). */
public class ActionEntry extends ComponentDef {
    private final String value;

    public ActionEntry(String name, String value) {
        super(name);
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
