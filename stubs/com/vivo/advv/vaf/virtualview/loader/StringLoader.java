// Stand-in for the ad SDK's vendored template engine: the id of an attribute name (its hash, the
// convention the views' attribute keys follow).
package com.vivo.advv.vaf.virtualview.loader;

public class StringLoader {
    public int getStringId(String name, boolean create) {
        return name == null ? 0 : name.hashCode();
    }
}
