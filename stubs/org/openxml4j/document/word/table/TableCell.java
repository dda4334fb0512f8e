/*
 * Stand-in for the openxml4j word API (org.openxml4j.document.word.table), written for this
 * project from OpenXmlEngine's calls; not the library's own code.
 */
package org.openxml4j.document.word.table;

import org.dom4j.Element;
import org.openxml4j.document.word.ParagraphAlignment;
import org.openxml4j.document.word.WordprocessingML;

/**
 * A cell (w:tc) holding one paragraph of text.
 */
public class TableCell {

    private final String text;
    private final ParagraphAlignment alignment;
    private TableCellSize cellSize;

    public TableCell(String text, ParagraphAlignment alignment) {
        this.text = text;
        this.alignment = alignment;
    }

    public void setCellSize(TableCellSize cellSize) {
        this.cellSize = cellSize;
    }

    void appendTo(Element row) {
        Element cell = row.addElement(WordprocessingML.name("tc"));
        if (cellSize != null) {
            cellSize.appendTo(cell.addElement(WordprocessingML.name("tcPr")));
        }
        Element paragraph = cell.addElement(WordprocessingML.name("p"));
        WordprocessingML.addValue(paragraph.addElement(WordprocessingML.name("pPr")), "jc", alignment.name());
        WordprocessingML.addText(paragraph.addElement(WordprocessingML.name("r")), text);
    }
}
