/*
 * Stand-in for the openxml4j word API (org.openxml4j.document.word), written for this
 * project from OpenXmlEngine's calls; not the library's own code.
 */
package org.openxml4j.document.word;

/**
 * Makes paragraphs in the paragraph style last set.
 */
public class ParagraphBuilder {

    private String paragraphStyleName = "";

    /** The style id of the paragraphs made next; an empty name gives no w:pStyle. */
    public void setParagraphStyleName(String paragraphStyleName) {
        this.paragraphStyleName = paragraphStyleName;
    }

    public Paragraph newParagraph() {
        return new Paragraph(paragraphStyleName);
    }
}
