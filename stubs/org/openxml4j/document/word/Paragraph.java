/*
 * Stand-in for the openxml4j word API (org.openxml4j.document.word), written for this
 * project from OpenXmlEngine's calls; not the library's own code.
 */
package org.openxml4j.document.word;

import java.util.ArrayList;

import org.dom4j.Element;

/**
 * A paragraph (w:p) in a paragraph style, with its runs.
 */
public class Paragraph {

    private final String styleName;
    private int fontSize;
    private final ArrayList<Run> runs = new ArrayList<Run>();

    Paragraph(String styleName) {
        this.styleName = styleName;
    }

    /** The font size in half-points, for the paragraph mark and the runs added after. */
    public void setFontSize(int fontSize) {
        this.fontSize = fontSize;
    }

    /** Adds a text run that takes the paragraph's settings as they stand now. */
    public void addTextAsRunWithParagraphSetting(String text) {
        runs.add(new Run(text, fontSize));
    }

    public void addRun(Run run) {
        runs.add(run);
    }

    void appendTo(Element parent) {
        Element paragraph = parent.addElement(WordprocessingML.name("p"));
        if (styleName.length() > 0 || fontSize > 0) {
            Element properties = paragraph.addElement(WordprocessingML.name("pPr"));
            if (styleName.length() > 0) {
                WordprocessingML.addValue(properties, "pStyle", styleName);
            }
            if (fontSize > 0) {
                WordprocessingML.addValue(properties.addElement(WordprocessingML.name("rPr")), "sz",
                        String.valueOf(fontSize));
            }
        }
        for (Run run : runs) {
            run.appendTo(paragraph);
        }
    }
}
