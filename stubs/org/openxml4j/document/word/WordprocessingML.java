/*
 * Stand-in for the openxml4j word API (org.openxml4j.document.word), written for this
 * project from OpenXmlEngine's calls; not the library's own code.
 */
package org.openxml4j.document.word;

import org.dom4j.Element;
import org.dom4j.Namespace;
import org.dom4j.QName;

/**
 * The WordprocessingML namespace, shared by the classes of this API.
 */
public final class WordprocessingML {

    public static final Namespace NAMESPACE = new Namespace("w",
            "http://schemas.openxmlformats.org/wordprocessingml/2006/main");

    private WordprocessingML() {
    }

    /** The w: name of an element or attribute. */
    public static QName name(String localName) {
        return new QName(localName, NAMESPACE);
    }

    /** Adds the element w:localName with a w:val attribute to parent and returns it. */
    public static Element addValue(Element parent, String localName, String value) {
        Element element = parent.addElement(name(localName));
        element.addAttribute(name("val"), value);
        return element;
    }

    /** Adds a w:t holding text, its spaces kept, to run. */
    public static void addText(Element run, String text) {
        Element t = run.addElement(name("t"));
        t.addAttribute("xml:space", "preserve");
        t.setText(text);
    }
}
