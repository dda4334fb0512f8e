/*
 * Stand-in for the openxml4j word API (org.openxml4j.document.word.table), written for this
 * project from OpenXmlEngine's calls; not the library's own code.
 */
package org.openxml4j.document.word.table;

import org.dom4j.Element;
import org.openxml4j.document.word.WordprocessingML;

/**
 * The same border on every side and between all cells of a table (w:tblBorders).
 */
public class TableBorder {

    private static final String[] SIDES = {"top", "left", "bottom", "right", "insideH", "insideV"};

    private final BorderStyle style;
    private final int size;
    private final String color;

    /**
     * @param size the width in eighths of a point
     * @param color an RRGGBB color; empty for automatic
     */
    public TableBorder(BorderStyle style, int size, String color) {
        this.style = style;
        this.size = size;
        this.color = color;
    }

    void appendTo(Element tableProperties) {
        Element borders = tableProperties.addElement(WordprocessingML.name("tblBorders"));
        for (String side : SIDES) {
            Element border = WordprocessingML.addValue(borders, side, style.value);
            border.addAttribute(WordprocessingML.name("sz"), String.valueOf(size));
            border.addAttribute(WordprocessingML.name("space"), "0");
            border.addAttribute(WordprocessingML.name("color"), color.length() == 0 ? "auto" : color);
        }
    }
}
