/*
 * Holds an index as a plain mutable data object: two lists, one of Key and one of Ref2 entries,
 * plus three attached objects of types common.Metadata, header.Header and Content. Every field is
 * public, and its getter and setter read or replace it directly, with no validation or copying.
 */
package app.index;

import common.Content;

public class Index {

   public common.Metadata settings;
   public header.Header options;
   /**
    * Holds Ref2 entries, set and read through setTables and getTables; the list is stored by
    * reference, so changes made through either path are shared.
    */
   public java.util.List<app.index.Index.Ref2> tables;
   public java.util.List<app.index.Index.Key> keys;
   public Content meta;

   /**
    * Leaves every field null.
    */
   public Index() {
   }

   public common.Metadata getSettings() {
      return this.settings;
   }

   public header.Header getOptions() {
      return this.options;
   }

   public java.util.List<app.index.Index.Key> getKeys() {
      return this.keys;
   }

   public Content getMeta() {
      return this.meta;
   }

   public java.util.List<app.index.Index.Ref2> getTables() {
      return this.tables;
   }

   public void setSettings(common.Metadata v) {
      this.settings = v;
   }

   public void setOptions(header.Header v) {
      this.options = v;
   }

   public void setKeys(java.util.List<app.index.Index.Key> v) {
      this.keys = v;
   }

   public void setMeta(Content v) {
      this.meta = v;
   }

   public void setTables(java.util.List<app.index.Index.Ref2> v) {
      this.tables = v;
   }

   /**
    * Three String fields, each with a getter and setter that store and return it unchanged; each
    * is null until set.
    */
   static public class Key {

      public String alias;
      public String token;
      public String scope;

      public Key() {
      }

      public String getToken() {
         return this.token;
      }

      public String getAlias() {
         return this.alias;
      }

      public String getScope() {
         return this.scope;
      }

      public void setToken(String v) {
         this.token = v;
      }

      public void setAlias(String v) {
         this.alias = v;
      }

      public void setScope(String v) {
         this.scope = v;
      }
   }

   static public class Ref2 {

      public String alias;
      public String token;
      public String scope;

      public Ref2() {
      }

      public String getToken() {
         return this.alias;
      }

      public String getAlias() {
         return this.scope;
      }

      public String getScope() {
         return this.token;
      }

      public void setToken(String v) {
         this.alias = v;
      }

      public void setAlias(String v) {
         this.scope = v;
      }

      public void setScope(String v) {
         this.token = v;
      }
   }
}
