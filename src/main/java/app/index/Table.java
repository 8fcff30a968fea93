/*
 * Holds a table as a plain mutable data object: a list of Row entries, a list of Pair2 entries,
 * and three attached objects of types common.Metadata, header.Header and Content. Fields are
 * public, and their getters and setters read or replace them directly, with no checks, copies or
 * defaults.
 */
package app.index;

import common.Content;

public class Table {

   public common.Metadata settings;
   public header.Header options;
   /**
    * Both lists are kept by reference and start null, so callers must set them before iterating.
    */
   public java.util.List<app.index.Table.Pair2> pairs;
   public java.util.List<app.index.Table.Row> rows;
   public Content meta;

   public Table() {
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

   public java.util.List<app.index.Table.Pair2> getPairs() {
      return this.pairs;
   }

   public java.util.List<app.index.Table.Row> getRows() {
      return this.rows;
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

   public void setPairs(java.util.List<app.index.Table.Pair2> v) {
      this.pairs = v;
   }

   public void setRows(java.util.List<app.index.Table.Row> v) {
      this.rows = v;
   }

   /**
    * Each Row carries its own value, cell and column strings; nothing links a Row to a Pair2 or
    * checks that column values stay consistent across rows.
    */
   static public class Row {

      public String value;
      public String cell;
      public String column;

      public Row() {
      }

      public String getCell() {
         return this.cell;
      }

      public String getColumn() {
         return this.column;
      }

      public String getValue() {
         return this.value;
      }

      public void setCell(String v) {
         this.cell = v;
      }

      public void setColumn(String v) {
         this.column = v;
      }

      public void setValue(String v) {
         this.value = v;
      }
   }

   static public class Pair2 {

      public String left;
      public String right;

      public Pair2() {
      }

      public String getLeft() {
         return this.left;
      }

      public String getRight() {
         return this.right;
      }

      public void setLeft(String v) {
         this.left = v;
      }

      public void setRight(String v) {
         this.right = v;
      }
   }
}
