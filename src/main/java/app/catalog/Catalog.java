/*
 * Holds a catalog as a plain mutable data object: a list of Item entries plus three attached
 * objects of types common.Metadata, header.Header and Content, each reachable both as a public
 * field and through a getter and setter pair. No method validates, copies or derives anything, so
 * each getter returns exactly what was last assigned, whether through its setter or directly to
 * the field.
 */
package app.catalog;

import common.Content;

public class Catalog {

   /**
    * Stored by reference: the list passed to setItems is the one getItems returns, so changes made
    * through either path are seen by both.
    */
   public java.util.List<app.catalog.Catalog.Item> items;
   public common.Metadata settings;
   public header.Header options;
   public Content meta;

   /**
    * Leaves every field null, so callers must set items before iterating over what getItems
    * returns.
    */
   public Catalog() {
   }

   public java.util.List<app.catalog.Catalog.Item> getItems() {
      return this.items;
   }

   public common.Metadata getSettings() {
      return this.settings;
   }

   public header.Header getOptions() {
      return this.options;
   }

   public Content getMeta() {
      return this.meta;
   }

   public void setItems(java.util.List<app.catalog.Catalog.Item> v) {
      this.items = v;
   }

   public void setSettings(common.Metadata v) {
      this.settings = v;
   }

   public void setOptions(header.Header v) {
      this.options = v;
   }

   public void setMeta(Content v) {
      this.meta = v;
   }

   /**
    * A nested static class, so an Item can be created without a Catalog; its eleven String fields
    * start null and are copied in and out unchanged, with no parsing of the size, version or
    * checksum text.
    */
   static public class Item {

      public String title;
      public String key;
      public String author;
      public String url;
      public String size;
      public String label;
      public String digest;
      public String version;
      public String checksum;
      public String path;
      public String source;

      public Item() {
      }

      public String getTitle() {
         return this.title;
      }

      public String getAuthor() {
         return this.author;
      }

      public String getUrl() {
         return this.url;
      }

      public String getSize() {
         return this.size;
      }

      public String getLabel() {
         return this.label;
      }

      public String getDigest() {
         return this.digest;
      }

      public String getVersion() {
         return this.version;
      }

      public String getChecksum() {
         return this.checksum;
      }

      public String getPath() {
         return this.path;
      }

      public String getKey() {
         return this.key;
      }

      public String getSource() {
         return this.source;
      }

      public void setTitle(String v) {
         this.title = v;
      }

      public void setAuthor(String v) {
         this.author = v;
      }

      public void setUrl(String v) {
         this.url = v;
      }

      public void setSize(String v) {
         this.size = v;
      }

      public void setLabel(String v) {
         this.label = v;
      }

      public void setDigest(String v) {
         this.digest = v;
      }

      public void setVersion(String v) {
         this.version = v;
      }

      public void setChecksum(String v) {
         this.checksum = v;
      }

      public void setPath(String v) {
         this.path = v;
      }

      public void setKey(String v) {
         this.key = v;
      }

      public void setSource(String v) {
         this.source = v;
      }
   }
}
