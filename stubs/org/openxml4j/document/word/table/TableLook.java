/*
 * Stand-in for the openxml4j word API (org.openxml4j.document.word.table), written for this
 * project from OpenXmlEngine's calls; not the library's own code.
 */
package org.openxml4j.document.word.table;

/**
 * Which conditional formats of the table style apply; the bits of w:tblLook.
 */
public enum TableLook {
    DEFAULT_FORMATTING(0x04A0),
    FIRST_ROW_CONDITIONAL_FORMATTING(0x0020),
    FIRST_COLUMN_CONDITIONAL_FORMATTING(0x0080),
    NO_COLUMN_BANDING_CONDITIONAL(0x0400);

    final int bits;

    TableLook(int bits) {
        this.bits = bits;
    }
}
