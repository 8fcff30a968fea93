/*
 * Describes a report header as mutable data: a style Metadata, a theme of the qualified type
 * theme.Header, options Content and a list of Cell records. Getters return the stored references
 * and setters overwrite them without checks or copies, and every field is public as well. Each
 * Cell is a flat group of String properties, all null until set.
 */
package app.report;

import meta.Content;
import meta.Metadata;

import java.util.List;

/**
 * Header 元数据
 *
 */
public class Header {
    public Metadata style;
    /**
     * The type is written as theme.Header because the simple name Header inside this class means
     * this class itself, and the two are distinct types.
     */
    public theme.Header theme;
    /**
     * The list is null until setCells is called, and getCells hands back the same list object, so
     * adding or removing cells through it changes this header directly.
     */
    public List<Cell> cells;
    public Content options;

    public Metadata getStyle() {
        return style;
    }

    public void setStyle(Metadata style) {
        this.style = style;
    }

    public theme.Header getTheme() {
        return theme;
    }

    public void setTheme(theme.Header theme) {
        this.theme = theme;
    }

    public List<Cell> getCells() {
        return cells;
    }

    /**
     * The caller's list is stored as is, so later changes the caller makes to that list show up
     * here too, and both null and empty lists are accepted.
     */
    public void setCells(List<Cell> cells) {
        this.cells = cells;
    }

    public Content getOptions() {
        return options;
    }

    public void setOptions(Content options) {
        this.options = options;
    }

    /**
     * Cells have no ordering or identity of their own. Their order is whatever order the cells
     * list holds, and nothing prevents two cells from having the same key.
     */
    public static class Cell {
        public String key;
        public String value;
        public String note;
        public String owner;
        public String kind;
        public String source;
        public String target;
        public String version;
        public String status;
        public String author;
        public String comment;
        public String reference;
        public String tag;
        public String slug;

        /**
         * 标签
         *
         * @return tag
         */
        public String getTag() {
            return tag;
        }

        /**
         * Slug
         *
         * @return slug
         */
        public String getSlug() {
            return slug;
        }

        /**
         * 键
         *
         * @return key
         */
        public String getKey() {
            return key;
        }

        /**
         * Getters return fields as stored, so any property that was never set reads as null.
         */
        public String getStatus() {
            return status;
        }


        /**
         * 备注
         *
         * @return note
         */
        public String getNote() {
            return note;
        }

        public String getComment() {
            return comment;
        }

        public String getAuthor() {
            return author;
        }

        public String getReference() {
            return reference;
        }

        public String getValue() {
            return value;
        }

        /**
         * 责任人
         *
         * @return owner
         */
        public String getOwner() {
            return owner;
        }

        /**
         * 种类
         *
         * @return kind
         */
        public String getKind() {
            return kind;
        }

        public String getSource() {
            return source;
        }

        public String getTarget() {
            return target;
        }

        public String getVersion() {
            return version;
        }

        /**
         * Setters replace the field with no validation, so strings such as version or status are
         * kept verbatim.
         */
        public void setTag(String tag) {
            this.tag = tag;
        }

        public void setSlug(String slug) {
            this.slug = slug;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public void setNote(String note) {
            this.note = note;
        }

        public void setComment(String comment) {
            this.comment = comment;
        }

        public void setAuthor(String author) {
            this.author = author;
        }

        public void setReference(String reference) {
            this.reference = reference;
        }

        public void setValue(String value) {
            this.value = value;
        }

        public void setOwner(String owner) {
            this.owner = owner;
        }

        public void setKind(String kind) {
            this.kind = kind;
        }

        public void setSource(String source) {
            this.source = source;
        }

        public void setTarget(String target) {
            this.target = target;
        }

        public void setVersion(String version) {
            this.version = version;
        }
    }
}
