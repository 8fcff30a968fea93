/*
 * Holds a shelf as a plain mutable data object: a list of Slot entries, a single Tag, and three
 * attached objects of types common.Metadata, header.Header and Content. Each field is public and
 * also has a getter and setter that read or replace it directly, with no checks, copying or
 * defaults. Tag and Slot are nested static classes made only of String fields, so both can be
 * built apart from a Shelf and attached later through setTag or setSlots.
 */
package app.catalog;

import common.Content;

public class Shelf {

   /**
    * The list is kept by reference, so adding to the list returned by getSlots changes this
    * shelf's slots; it stays null until set or assigned.
    */
   public java.util.List<app.catalog.Shelf.Slot> slots;
   public common.Metadata settings;
   public header.Header options;
   /**
    * One Tag per shelf, replaced whole by setTag; it is null until set, so callers reading its
    * fields through getTag must check for null first.
    */
   public app.catalog.Shelf.Tag tag;
   public Content meta;

   /**
    * Leaves all five fields null; nothing is filled in by default.
    */
   public Shelf() {
   }

   public common.Metadata getSettings() {
      return this.settings;
   }

   public header.Header getOptions() {
      return this.options;
   }

   public app.catalog.Shelf.Tag getTag() {
      return this.tag;
   }

   public java.util.List<app.catalog.Shelf.Slot> getSlots() {
      return this.slots;
   }

   public Content getMeta() {
      return this.meta;
   }

   public void setSettings(common.Metadata v) {
      this.settings = v;
   }

   public void setOptions(header.Header v) {
      this.options = v;
   }

   public void setTag(app.catalog.Shelf.Tag v) {
      this.tag = v;
   }

   public void setSlots(java.util.List<app.catalog.Shelf.Slot> v) {
      this.slots = v;
   }

   public void setMeta(Content v) {
      this.meta = v;
   }

   /**
    * Eleven String fields with a getter and setter each; values are stored as given, so empty
    * strings, nulls and duplicates pass through untouched and nothing here interprets hue, grade
    * or the rest.
    */
   static public class Tag {

      public String stamp;
      public String grade;
      public String trace;
      public String mark;
      public String hue;
      public String tint;
      public String band;
      public String badge;
      public String glyph;
      public String shade;
      public String sign;

      public Tag() {
      }

      public String getShade() {
         return this.shade;
      }

      public String getBadge() {
         return this.badge;
      }

      public String getGrade() {
         return this.grade;
      }

      public String getMark() {
         return this.mark;
      }

      public String getStamp() {
         return this.stamp;
      }

      public String getSign() {
         return this.sign;
      }

      public String getTrace() {
         return this.trace;
      }

      public String getHue() {
         return this.hue;
      }

      public String getBand() {
         return this.band;
      }

      public String getTint() {
         return this.tint;
      }

      public String getGlyph() {
         return this.glyph;
      }

      public void setShade(String v) {
         this.shade = v;
      }

      public void setBadge(String v) {
         this.badge = v;
      }

      public void setGrade(String v) {
         this.grade = v;
      }

      public void setMark(String v) {
         this.mark = v;
      }

      public void setStamp(String v) {
         this.stamp = v;
      }

      public void setSign(String v) {
         this.sign = v;
      }

      public void setTrace(String v) {
         this.trace = v;
      }

      public void setHue(String v) {
         this.hue = v;
      }

      public void setBand(String v) {
         this.band = v;
      }

      public void setTint(String v) {
         this.tint = v;
      }

      public void setGlyph(String v) {
         this.glyph = v;
      }
   }

   /**
    * Same shape as Tag: eleven String fields, read and written as is. If rank, weight, row or
    * level hold numbers, they are still compared as text, and "10".compareTo("9") is negative, so
    * parse them before sorting or doing arithmetic.
    */
   static public class Slot {

      public String rank;
      public String code;
      public String name;
      public String bay;
      public String zone;
      public String tone;
      public String note;
      public String kind;
      public String weight;
      public String row;
      public String level;

      public Slot() {
      }

      public String getRow() {
         return this.row;
      }

      public String getKind() {
         return this.kind;
      }

      public String getZone() {
         return this.zone;
      }

      public String getLevel() {
         return this.level;
      }

      public String getName() {
         return this.name;
      }

      public String getWeight() {
         return this.weight;
      }

      public String getCode() {
         return this.code;
      }

      public String getRank() {
         return this.rank;
      }

      public String getNote() {
         return this.note;
      }

      public String getTone() {
         return this.tone;
      }

      public String getBay() {
         return this.bay;
      }

      public void setRow(String v) {
         this.row = v;
      }

      public void setKind(String v) {
         this.kind = v;
      }

      public void setZone(String v) {
         this.zone = v;
      }

      public void setLevel(String v) {
         this.level = v;
      }

      public void setName(String v) {
         this.name = v;
      }

      public void setWeight(String v) {
         this.weight = v;
      }

      public void setCode(String v) {
         this.code = v;
      }

      public void setRank(String v) {
         this.rank = v;
      }

      public void setNote(String v) {
         this.note = v;
      }

      public void setTone(String v) {
         this.tone = v;
      }

      public void setBay(String v) {
         this.bay = v;
      }
   }
}
