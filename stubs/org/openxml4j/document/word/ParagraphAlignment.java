/*
 * Stand-in for the openxml4j word API (org.openxml4j.document.word), written for this
 * project from OpenXmlEngine's calls; not the library's own code.
 */
package org.openxml4j.document.word;

/**
 * Horizontal alignment (w:jc); the constant's name is the value written.
 */
public enum ParagraphAlignment {
    left, center
}
