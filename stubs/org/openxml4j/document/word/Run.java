/*
 * Stand-in for the openxml4j word API (org.openxml4j.document.word), written for this
 * project from OpenXmlEngine's calls; not the library's own code.
 */
package org.openxml4j.document.word;

import org.dom4j.Element;

/**
 * A run of a paragraph: either text, or a content control bound to custom XML.
 */
public class Run {

    private final String text;
    private final int fontSize;
    private final DataBinding dataBinding;

    /** A content control whose text comes from the bound custom XML node. */
    public Run(DataBinding dataBinding) {
        this(null, 0, dataBinding);
    }

    /** A text run; a font size of 0 or less writes none. */
    Run(String text, int fontSize) {
        this(text, fontSize, null);
    }

    private Run(String text, int fontSize, DataBinding dataBinding) {
        this.text = text;
        this.fontSize = fontSize;
        this.dataBinding = dataBinding;
    }

    void appendTo(Element paragraph) {
        if (dataBinding != null) {
            dataBinding.appendControl(paragraph);
            return;
        }
        Element run = paragraph.addElement(WordprocessingML.name("r"));
        if (fontSize > 0) {
            WordprocessingML.addValue(run.addElement(WordprocessingML.name("rPr")), "sz", String.valueOf(fontSize));
        }
        WordprocessingML.addText(run, text);
    }
}
