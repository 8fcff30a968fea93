/*
 * Holds a report footer's settings as plain mutable state: a style Metadata, a theme of type
 * theme.Header, one Label and a Content of options. Nothing here computes or checks a value. Each
 * getter returns the field as stored and each setter replaces it. Because every field is also
 * public, callers can read or write the fields directly with the same effect. Label keeps all its
 * text and styling properties as Strings that start out null.
 */
package app.report;

import meta.Content;
import meta.Metadata;

/**
 * Footer 元数据
 *
 */
public class Footer {
    public Metadata style;
    /**
     * The type is the qualified theme.Header, not the Header class declared in app.report.
     */
    public theme.Header theme;
    /**
     * A footer has a single label, not a list, and it is null until set, so callers must check it
     * before reading its properties.
     */
    public Label label;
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

    public Label getLabel() {
        return label;
    }

    public void setLabel(Label label) {
        this.label = label;
    }

    public Content getOptions() {
        return options;
    }

    public void setOptions(Content options) {
        this.options = options;
    }

    /**
     * This is a static nested class, so a Label can be built without a Footer. Several footers can
     * share one Label, because setLabel stores the reference without copying it.
     */
    public static class Label {
        public String text;
        public String caption;
        public String prefix;
        public String suffix;
        public String symbol;
        public String position;
        public String justify;
        /**
         * Sizes such as lineHeight and fontSize are kept as text with no parsing or unit check, so
         * a value like "1.5" or "12px" comes back exactly as it was set.
         */
        public String lineHeight;
        public String fontName;
        public String fontSize;
        public String fontColor;
        public String background;
        public String border;
        public String padding;
        public String margin;

        /**
         * Each Label getter returns the field unchanged, so an unset property reads as null rather
         * than the empty string Layout.Column starts with.
         */
        public String getPadding() {
            return padding;
        }

        public String getMargin() {
            return margin;
        }

        /**
         * 前缀
         *
         * @return prefix text
         */
        public String getPrefix() {
            return prefix;
        }

        public String getFontSize() {
            return fontSize;
        }

        /**
         * 后缀
         *
         * @return suffix text
         */
        public String getSuffix() {
            return suffix;
        }

        /**
         * 文本
         *
         * @return text
         */
        public String getText() {
            return text;
        }

        /**
         * 字体颜色
         *
         * @return color of font
         */
        public String getFontColor() {
            return fontColor;
        }

        public String getBackground() {
            return background;
        }

        public String getCaption() {
            return caption;
        }

        public String getSymbol() {
            return symbol;
        }

        public String getBorder() {
            return border;
        }

        public String getPosition() {
            return position;
        }

        public String getJustify() {
            return justify;
        }

        /**
         * 行高
         *
         * @return line height
         */
        public String getLineHeight() {
            return lineHeight;
        }

        /**
         * 字体名称
         *
         * @return font name
         */
        public String getFontName() {
            return fontName;
        }

        /**
         * Setters accept null and any string without trimming or validation, and passing null puts
         * the property back in its initial state.
         */
        public void setPadding(String padding) {
            this.padding = padding;
        }

        public void setMargin(String margin) {
            this.margin = margin;
        }

        public void setPrefix(String prefix) {
            this.prefix = prefix;
        }

        public void setFontSize(String fontSize) {
            this.fontSize = fontSize;
        }

        public void setSuffix(String suffix) {
            this.suffix = suffix;
        }

        public void setText(String text) {
            this.text = text;
        }

        public void setFontColor(String fontColor) {
            this.fontColor = fontColor;
        }

        public void setBackground(String background) {
            this.background = background;
        }

        public void setCaption(String caption) {
            this.caption = caption;
        }

        public void setSymbol(String symbol) {
            this.symbol = symbol;
        }

        public void setBorder(String border) {
            this.border = border;
        }

        public void setPosition(String position) {
            this.position = position;
        }

        public void setJustify(String justify) {
            this.justify = justify;
        }

        public void setLineHeight(String lineHeight) {
            this.lineHeight = lineHeight;
        }

        /**
         * This setter stores the font name verbatim, and nothing here checks it against any
         * available fonts.
         */
        public void setFontName(String fontName) {
            this.fontName = fontName;
        }
    }
}
