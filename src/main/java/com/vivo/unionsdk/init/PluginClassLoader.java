/*
 * Dex class loader that can route selected classes to a second loader, which is set after
 * construction and is separate from the delegation parent given to the constructor.
 */
package com.vivo.unionsdk.init;

import android.text.TextUtils;

import com.vivo.unionsdk.utils.LOG;

import dalvik.system.DexClassLoader;

import app.core.codec.StringDecryptor;

public class PluginClassLoader extends DexClassLoader {
    private ClassLoader parentLoader;

    public void setParentLoader(ClassLoader loader) {
        this.parentLoader = loader;
    }

    public PluginClassLoader(String dexPath, String optimizedDirectory, String librarySearchPath, ClassLoader parent) {
        super(dexPath, optimizedDirectory, librarySearchPath, parent);
    }

    @Override
    public Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
        // Names starting with the fixed prefix skip the dex lookup and come straight from
        // parentLoader, but only once setParentLoader has been given a non-null loader; the
        // resolve flag is not passed on.
        if (this.parentLoader != null && !TextUtils.isEmpty(name) && name.startsWith(StringDecryptor.decode(new byte[]{}, 157))) {
            return this.parentLoader.loadClass(name);
        } else {
            try {
                return super.loadClass(name, resolve);
            } catch (Throwable e) {
                String message = StringDecryptor.decode(new byte[]{}, 154) + name;
                LOG.d(StringDecryptor.decode(new byte[]{}, 247), message);
                return this.parentLoader.loadClass(name);
            }
        }
    }
}
