/*
 * Builds a ComponentRegistry that describes the app's own installed package by parsing its APK
 * through reflection on a platform parser class. The class name, method names and field names are
 * all decoded at run time. buildPluginManifest gets the ApplicationInfo, creates the parser, and
 * calls its parse method on sourceDir. It then reads five fields from the parsed result and passes
 * each to a helper that copies activities, services, names or meta-data into the registry.
 * Reflective failures in the helpers propagate to buildPluginManifest, which logs them and returns
 * null.
 */
package com.vivo.unionsdk.check;

import android.content.Context;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;

import com.vivo.unionsdk.ComponentRegistry;
import com.vivo.unionsdk.utils.LOG;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;

import app.core.codec.StringDecryptor;

public class PluginLoader {
   public static ComponentRegistry buildPluginManifest(Context context) {
      ApplicationInfo info = null;
      try {
         info = context.getPackageManager().getApplicationInfo(context.getPackageName(), 0);
      } catch (PackageManager.NameNotFoundException ignored) {
      }

      // Without the package's own info there is no sourceDir to parse, so the caller gets null
      // rather than an empty registry.
      if (info == null) {
         return null;
      }

      try {
         ComponentRegistry registry = new ComponentRegistry();
         // Older platforms take the source path in the constructor and use the longer parse signature.
         boolean legacy = Build.VERSION.SDK_INT < 21;
         Class[] paramTypes = new Class[]{String.class};
         Object[] args = new Object[]{info.sourceDir};
         if (!legacy) {
            paramTypes = null;
            args = null;
         }

         // On older releases this uses the one-String constructor with sourceDir; the null
         // paramTypes and args set above make createInstance pick the no-argument constructor
         // instead.
         Object parser = createInstance(StringDecryptor.decodeString(new byte[0], 39), paramTypes, args);
         Method parseMethod;
         if (legacy) {
            parseMethod = findMethod(parser, StringDecryptor.decodeString(new byte[0], 202), File.class, String.class, DisplayMetrics.class, int.class);
         } else {
            parseMethod = findMethod(parser, StringDecryptor.decodeString(new byte[0], 4), File.class, int.class);
         }

         // The legacy parse signature needs display metrics, so default values are supplied; the
         // trailing int argument is 0 in both signatures.
         DisplayMetrics metrics = new DisplayMetrics();
         metrics.setToDefaults();
         Object parsed;
         if (legacy) {
            parsed = parseMethod.invoke(parser, new File(info.sourceDir), info.sourceDir, metrics, 0);
         } else {
            parsed = parseMethod.invoke(parser, new File(info.sourceDir), 0);
         }

         // The two activity lists are handled the same way except for the Boolean: FALSE sends
         // each entry to addActivity, TRUE to addLaunchActivity.
         addActivities(registry, findDeclaredField(parsed, StringDecryptor.decodeString(new byte[0], 252)).get(parsed), Boolean.FALSE);
         addActivities(registry, findDeclaredField(parsed, StringDecryptor.decodeString(new byte[0], 50)).get(parsed), Boolean.TRUE);
         addServices(registry, findDeclaredField(parsed, StringDecryptor.decodeString(new byte[0], 218)).get(parsed));
         // These casts are unchecked, so a field holding another type fails with a
         // ClassCastException that the catch below handles.
         addComponentNames(registry, (ArrayList)findDeclaredField(parsed, StringDecryptor.decodeString(new byte[0], 16)).get(parsed));
         addMetaData(registry, (Bundle)findDeclaredField(parsed, StringDecryptor.decryptString(new byte[0], 25)).get(parsed));
         return registry;
      } catch (Exception e) {
         LOG.e(StringDecryptor.decodeString(new byte[0], 212), StringDecryptor.decryptString(new byte[0], 158), e);
         return null;
      }
   }

   /**
    * Finds only public fields, including inherited ones, unlike findDeclaredField which searches
    * the runtime class's own declarations.
    */
   private static Field findField(Object target, String name) throws NoSuchFieldException {
      Field field = target.getClass().getField(name);
      field.setAccessible(true);
      return field;
   }

   private static void addActivities(ComponentRegistry registry, Object value, Boolean launch) throws IllegalAccessException, NoSuchFieldException {
      ArrayList list = (ArrayList)value;
      if (list != null) {
         Iterator iterator = list.iterator();

         while(iterator.hasNext()) {
            Object entry = iterator.next();
            // Each list entry wraps an ActivityInfo, whose name and theme are used to create the
            // component.
            ActivityInfo activityInfo = (ActivityInfo)findDeclaredField(entry, StringDecryptor.decodeString(new byte[0], 252)).get(entry);
            ActivityComponent component = new ActivityComponent(activityInfo.name);
            component.setTheme(activityInfo.theme);
            // Reassigning entry and list here does not affect the outer loop, whose iterator was
            // taken earlier; a null filter list leaves the component with no filters.
            entry = findField(entry, StringDecryptor.decryptString(new byte[0], 146)).get(entry);
            if (entry != null) {
               list = (ArrayList)entry;
               Iterator filterIterator = list.iterator();

               while(filterIterator.hasNext()) {
                  IntentFilter filter = (IntentFilter)filterIterator.next();
                  component.addIntentFilter(filter);
               }
            }

            if (launch) {
               registry.addLaunchActivity(component);
            } else {
               registry.addActivity(component);
            }
         }
      }

   }

   private static void addServices(ComponentRegistry registry, Object value) throws IllegalAccessException, NoSuchFieldException {
      ArrayList list = (ArrayList)value;
      if (list != null) {
         Iterator iterator = list.iterator();

         while(iterator.hasNext()) {
            Object entry = iterator.next();
            // Only the service name is kept; no theme or filters are copied for services.
            ServiceInfo serviceInfo = (ServiceInfo)findDeclaredField(entry, StringDecryptor.decodeString(new byte[0], 241)).get(entry);
            registry.addService(new ComponentDef(serviceInfo.name));
         }
      }

   }

   /**
    * Each string becomes a plain ComponentDef and is passed to addComponent once per occurrence,
    * in list order, so duplicates are not filtered here.
    */
   private static void addComponentNames(ComponentRegistry registry, ArrayList<String> names) {
      if (names != null) {
         Iterator iterator = names.iterator();

         while(iterator.hasNext()) {
            String name = (String)iterator.next();
            registry.addComponent(new ComponentDef(name));
         }
      }

   }

   private static void addMetaData(ComponentRegistry registry, Bundle metaData) {
      // A null Bundle leaves the registry's meta-data unchanged instead of clearing it.
      if (metaData != null) {
         registry.setMetaData(metaData);
      }

   }

   /**
    * A null paramTypes selects the declared no-argument constructor, and a null args calls
    * newInstance with nothing; the caller sets both or neither.
    */
   private static Object createInstance(String className, Class<?>[] paramTypes, Object[] args) throws ClassNotFoundException, IllegalAccessException, InstantiationException, NoSuchMethodException, InvocationTargetException {
      Class type = Class.forName(className);
      Constructor constructor;
      if (paramTypes == null) {
         constructor = type.getDeclaredConstructor();
      } else {
         constructor = type.getDeclaredConstructor(paramTypes);
      }

      return args == null ? constructor.newInstance() : constructor.newInstance(args);
   }

   /**
    * getDeclaredMethod searches only methods declared on the runtime class itself, not inherited
    * ones; setAccessible allows non-public methods to be invoked.
    */
   private static Method findMethod(Object target, String name, Class<?>... paramTypes) throws NoSuchMethodException {
      Method method = target.getClass().getDeclaredMethod(name, paramTypes);
      method.setAccessible(true);
      return method;
   }

   /**
    * Searches fields declared directly on the object's runtime class and makes the result
    * accessible, so non-public fields can be read with get.
    */
   private static Field findDeclaredField(Object target, String name) throws NoSuchFieldException {
      Field field = target.getClass().getDeclaredField(name);
      if (field == null) {
         field = target.getClass().getField(name);
      }

      field.setAccessible(true);
      return field;
   }
}
