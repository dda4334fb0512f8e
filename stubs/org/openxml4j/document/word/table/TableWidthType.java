/*
 * Stand-in for the openxml4j word API (org.openxml4j.document.word.table), written for this
 * project from OpenXmlEngine's calls; not the library's own code.
 */
package org.openxml4j.document.word.table;

/**
 * The unit of a table or cell width (w:type).
 */
public enum TableWidthType {
    TABLE_WIDTH_DXA("dxa");

    final String value;

    TableWidthType(String value) {
        this.value = value;
    }
}
