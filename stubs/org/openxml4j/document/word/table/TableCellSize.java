/*
 * Stand-in for the openxml4j word API (org.openxml4j.document.word.table), written for this
 * project from OpenXmlEngine's calls; not the library's own code.
 */
package org.openxml4j.document.word.table;

import org.dom4j.Element;
import org.openxml4j.document.word.WordprocessingML;

/**
 * The width of a cell (w:tcW).
 */
public class TableCellSize {

    private final TableWidthType widthType;
    private final short width;

    public TableCellSize(TableWidthType widthType, short width) {
        this.widthType = widthType;
        this.width = width;
    }

    void appendTo(Element cellProperties) {
        Element tcW = cellProperties.addElement(WordprocessingML.name("tcW"));
        tcW.addAttribute(WordprocessingML.name("w"), String.valueOf(width));
        tcW.addAttribute(WordprocessingML.name("type"), widthType.value);
    }
}
