/*
 * Holds one element's attribute map; the constructor body stores nothing.
 */
package app.config.model2;

import java.util.HashMap;

public class AttributeHolder {
    public AttributeHolder(HashMap<String, String> map) {}
}
