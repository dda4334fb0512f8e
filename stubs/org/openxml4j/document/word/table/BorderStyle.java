/*
 * Stand-in for the openxml4j word API (org.openxml4j.document.word.table), written for this
 * project from OpenXmlEngine's calls; not the library's own code.
 */
package org.openxml4j.document.word.table;

/**
 * The line of a border (w:val).
 */
public enum BorderStyle {
    BORDER_STYLE_BASIC_THIN_LINES("single");

    final String value;

    BorderStyle(String value) {
        this.value = value;
    }
}
