/*
 * Holds one activity declaration: the name kept by ComponentDef, a theme resource id, and the
 * intent filters gathered for it while PluginLoader reads the app's own package.
 */
package com.vivo.unionsdk.check;

import android.content.IntentFilter;

import java.util.ArrayList;

import app.core.codec.StringDecryptor;

public class ActivityComponent extends ComponentDef {
   /**
    * This is the live list that getIntentFilters returns, so code holding it can change it
    * directly and skip the null check in addIntentFilter.
    */
   private ArrayList<IntentFilter> intentFilters = new ArrayList();
   private int theme;

   public ActivityComponent(String name) {
      super(name);
   }

   public void setTheme(int theme) {
      this.theme = theme;
   }

   public ArrayList<IntentFilter> getIntentFilters() {
      return this.intentFilters;
   }

   public int getTheme() {
      return this.theme;
   }

   public String toString() {
      byte[] data = new byte[0];
      String text = StringDecryptor.decodeString(data, 54);
      String name = this.getName();
      data = new byte[0];
      text = text + name + StringDecryptor.decryptString(data, 208) + this.intentFilters + StringDecryptor.decodeString(data, 114);
      return text;
   }

   public void addIntentFilter(IntentFilter filter) {
      // Null filters are dropped here, so filters added through this method never put a null in
      // the list.
      if (filter != null) {
         this.intentFilters.add(filter);
      }

   }
}
