/*
 * Describes a report's column layout as mutable data: a style Metadata, a theme of the qualified
 * type theme.Header, options Content and an ordered list of Column definitions. As with the header
 * and footer, getters return the stored references and setters overwrite them without checks, and
 * the public fields allow direct access too. Column differs in that every one of its String
 * properties starts as an empty string, so a freshly built column returns "" for anything that was
 * not set.
 */
package app.report;

import meta.Content;
import meta.Metadata;

import java.util.List;

/**
 * Layout 元数据
 *
 */
public class Layout {
    public Metadata style;
    /**
     * The type is qualified so it resolves to theme.Header rather than the Header class in
     * app.report.
     */
    public theme.Header theme;
    /**
     * The list is null until set, and getColumns returns this same list, so changes made through
     * it, such as reordering or removing columns, alter this layout.
     */
    public List<Column> columns;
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

    public List<Column> getColumns() {
        return columns;
    }

    /**
     * The caller's list is kept by reference, not copied, so the caller and this layout share it
     * afterwards.
     */
    public void setColumns(List<Column> columns) {
        this.columns = columns;
    }

    public Content getOptions() {
        return options;
    }

    public void setOptions(Content options) {
        this.options = options;
    }

    /**
     * This is a static nested class, so columns can be built and reused independently of any
     * Layout instance.
     */
    public static class Column {
        /**
         * The "" initializers let callers invoke methods such as isEmpty() on an unset property
         * without a null check, but only until a setter stores null there.
         */
        public String name = "";
        public String title = "";
        public String label = "";
        public String dataType = "";
        /**
         * minValue, maxValue and width are plain strings with no parsing or range check, so
         * nothing here ensures that minValue is below maxValue or that a width like "120" is
         * numeric.
         */
        public String minValue = "";
        public String sortKey = "";
        public String footer = "";
        public String align = "";
        public String format = "";
        public String cssClass = "";
        public String subtitle = "";
        public String renderer = "";
        public String width = "";
        public String filter = "";
        public String tooltip = "";
        public String defaultValue = "";
        public String maxValue = "";
        public String header = "";
        public String editor = "";
        public String unit = "";
        public String group = "";
        public String placeholder = "";
        public String color = "";
        /**
         * The regex is stored as plain text and is not compiled here, so an invalid pattern such
         * as "[" is accepted without error.
         */
        public String regex = "";
        public String icon = "";
        public String mask = "";
        public String hint = "";

        /**
         * Getters return the field as stored, which is "" for any property that was never set.
         */
        public String getName() {
            return name;
        }

        public String getTitle() {
            return title;
        }

        public String getLabel() {
            return label;
        }

        public String getDataType() {
            return dataType;
        }

        public String getMinValue() {
            return minValue;
        }

        /**
         * 排序 Key
         *
         * @return sort by key
         */
        public String getSortKey() {
            return sortKey;
        }

        /**
         * 尾标
         *
         * @return footnote
         */
        public String getFooter() {
            return footer;
        }

        /**
         * 对齐方式
         *
         * @return text alignment mode
         */
        public String getAlign() {
            return align;
        }

        public String getFormat() {
            return format;
        }

        public String getCssClass() {
            return cssClass;
        }

        public String getRenderer() {
            return renderer;
        }

        /**
         * 小标题
         *
         * @return subtitle
         */
        public String getSubtitle() {
            return subtitle;
        }

        /**
         * 列宽
         *
         * @return column width
         */
        public String getWidth() {
            return width;
        }

        /**
         * 过滤器
         *
         * @return filter
         */
        public String getFilter() {
            return filter;
        }

        public String getTooltip() {
            return tooltip;
        }

        /**
         * 缺省值
         *
         * @return default value
         */
        public String getDefaultValue() {
            return defaultValue;
        }

        public String getMaxValue() {
            return maxValue;
        }

        public String getHeader() {
            return header;
        }

        public String getEditor() {
            return editor;
        }

        public String getUnit() {
            return unit;
        }

        /**
         * 分组
         *
         * @return group
         */
        public String getGroup() {
            return group;
        }

        /**
         * 占位符
         *
         * @return placeholder
         */
        public String getPlaceholder() {
            return placeholder;
        }

        public String getColor() {
            return color;
        }

        /**
         * 正则表达式
         *
         * @return regex
         */
        public String getRegex() {
            return regex;
        }

        /**
         * 图标
         *
         * @return icon
         */
        public String getIcon() {
            return icon;
        }

        public String getMask() {
            return mask;
        }

        public String getHint() {
            return hint;
        }

        /**
         * Setters accept any value, including null, and storing null replaces the "" default so
         * the getter then returns null.
         */
        public void setName(String name) {
            this.name = name;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setLabel(String label) {
            this.label = label;
        }

        public void setDataType(String dataType) {
            this.dataType = dataType;
        }

        public void setMinValue(String minValue) {
            this.minValue = minValue;
        }

        public void setSortKey(String sortKey) {
            this.sortKey = sortKey;
        }

        public void setFooter(String footer) {
            this.footer = footer;
        }

        public void setAlign(String align) {
            this.align = align;
        }

        public void setFormat(String format) {
            this.format = format;
        }

        public void setCssClass(String cssClass) {
            this.cssClass = cssClass;
        }

        public void setSubtitle(String subtitle) {
            this.subtitle = subtitle;
        }

        public void setRenderer(String renderer) {
            this.renderer = renderer;
        }

        public void setWidth(String width) {
            this.width = width;
        }

        public void setFilter(String filter) {
            this.filter = filter;
        }

        public void setTooltip(String tooltip) {
            this.tooltip = tooltip;
        }

        public void setDefaultValue(String defaultValue) {
            this.defaultValue = defaultValue;
        }

        public void setMaxValue(String maxValue) {
            this.maxValue = maxValue;
        }

        public void setHeader(String header) {
            this.header = header;
        }

        public void setEditor(String editor) {
            this.editor = editor;
        }

        public void setUnit(String unit) {
            this.unit = unit;
        }

        public void setGroup(String group) {
            this.group = group;
        }

        public void setPlaceholder(String placeholder) {
            this.placeholder = placeholder;
        }

        public void setColor(String color) {
            this.color = color;
        }

        public void setRegex(String regex) {
            this.regex = regex;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public void setMask(String mask) {
            this.mask = mask;
        }

        /**
         * The hint is stored verbatim, and it is not checked against placeholder, tooltip or the
         * column's dataType.
         */
        public void setHint(String hint) {
            this.hint = hint;
        }

    }
}
