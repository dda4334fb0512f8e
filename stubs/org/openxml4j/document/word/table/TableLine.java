/*
 * Stand-in for the openxml4j word API (org.openxml4j.document.word.table), written for this
 * project from OpenXmlEngine's calls; not the library's own code.
 */
package org.openxml4j.document.word.table;

import java.util.ArrayList;

import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.openxml4j.document.word.WordprocessingML;

/**
 * A row (w:tr) of text cells.
 */
public class TableLine {

    private final ArrayList<TableCell> cells = new ArrayList<TableCell>();

    /** Adds the cells, in order, to this line. */
    public void createLineWithCells(ArrayList<TableCell> cells) {
        this.cells.addAll(cells);
    }

    Element toElement() {
        Element row = DocumentHelper.createElement(WordprocessingML.name("tr"));
        for (TableCell cell : cells) {
            cell.appendTo(row);
        }
        return row;
    }
}
