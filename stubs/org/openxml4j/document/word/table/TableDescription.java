/*
 * Stand-in for the openxml4j word API (org.openxml4j.document.word.table), written for this
 * project from OpenXmlEngine's calls; not the library's own code.
 */
package org.openxml4j.document.word.table;

import java.util.ArrayList;

import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.openxml4j.document.word.DataBinding;
import org.openxml4j.document.word.ParagraphAlignment;
import org.openxml4j.document.word.WordprocessingML;
import org.openxml4j.exceptions.OpenXML4JException;

/**
 * A table (w:tbl): its properties and its lines, written in the schema's order.
 */
public class TableDescription {

    private final ParagraphAlignment alignment;
    private String tableStyleName;
    private int look = -1;
    private TableWidthType widthType;
    private TableBorder border;
    private final ArrayList<Element> rows = new ArrayList<Element>();

    public TableDescription(ParagraphAlignment alignment) {
        this.alignment = alignment;
    }

    public void setTableStyleName(String tableStyleName) {
        this.tableStyleName = tableStyleName;
    }

    /** The conditional formats of the table style that apply, combined in one w:tblLook. */
    public void setTableFormatting(ArrayList<TableLook> looks) {
        look = 0;
        for (TableLook tableLook : looks) {
            look |= tableLook.bits;
        }
    }

    public void setWidthType(TableWidthType widthType) {
        this.widthType = widthType;
    }

    public void setBorder(TableBorder border) {
        this.border = border;
    }

    public void appendLine(TableLine line) {
        rows.add(line.toElement());
    }

    /** Appends one line with a cell for each DataBinding, holding a control bound to it. */
    public void appendDataBindingLine(ArrayList<DataBinding> bindings) {
        Element row = DocumentHelper.createElement(WordprocessingML.name("tr"));
        for (DataBinding binding : bindings) {
            binding.appendControl(row.addElement(WordprocessingML.name("tc")).addElement(WordprocessingML.name("p")));
        }
        rows.add(row);
    }

    /** Appends the table to parent; a table without lines is refused, as Word can't open one. */
    public void appendTo(Element parent) throws OpenXML4JException {
        if (rows.isEmpty()) {
            throw new OpenXML4JException("A table needs at least one line");
        }
        Element table = parent.addElement(WordprocessingML.name("tbl"));
        Element properties = table.addElement(WordprocessingML.name("tblPr"));
        if (tableStyleName != null) {
            WordprocessingML.addValue(properties, "tblStyle", tableStyleName);
        }
        if (widthType != null) {
            Element width = properties.addElement(WordprocessingML.name("tblW"));
            width.addAttribute(WordprocessingML.name("w"), "0");
            width.addAttribute(WordprocessingML.name("type"), widthType.value);
        }
        WordprocessingML.addValue(properties, "jc", alignment.name());
        if (border != null) {
            border.appendTo(properties);
        }
        if (look >= 0) {
            WordprocessingML.addValue(properties, "tblLook", String.format("%04X", look));
        }
        Element grid = table.addElement(WordprocessingML.name("tblGrid"));
        for (Element row : rows) {
            // one grid column for each cell of the widest line
            while (grid.elements().size() < row.elements().size()) {
                grid.addElement(WordprocessingML.name("gridCol"));
            }
            table.add(row);
        }
    }
}
