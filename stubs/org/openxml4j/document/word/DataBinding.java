/*
 * Stand-in for the openxml4j word API (org.openxml4j.document.word), written for this
 * project from OpenXmlEngine's calls; not the library's own code.
 */
package org.openxml4j.document.word;

import org.dom4j.Element;

/**
 * A binding of a content control to a node of a custom XML part.
 */
public class DataBinding {

    private final String namespace;
    private final String xpath;
    private final String storeItemID;
    private final String lock;

    /**
     * @param namespace the namespace that the ns0 prefix of xpath stands for
     * @param xpath the node whose text the control shows
     * @param storeItemID the itemID of the custom XML part's data store item
     * @param lock the w:lock value, such as "sdtContentLocked" or "unlocked"
     */
    public DataBinding(String namespace, String xpath, String storeItemID, String lock) {
        this.namespace = namespace;
        this.xpath = xpath;
        this.storeItemID = storeItemID;
        this.lock = lock;
    }

    /** Adds a plain text content control (w:sdt) bound to the node to parent. */
    public void appendControl(Element parent) {
        Element sdt = parent.addElement(WordprocessingML.name("sdt"));
        Element properties = sdt.addElement(WordprocessingML.name("sdtPr"));
        WordprocessingML.addValue(properties, "lock", lock);
        Element binding = properties.addElement(WordprocessingML.name("dataBinding"));
        binding.addAttribute(WordprocessingML.name("prefixMappings"), "xmlns:ns0='" + namespace + "'");
        binding.addAttribute(WordprocessingML.name("xpath"), xpath);
        binding.addAttribute(WordprocessingML.name("storeItemID"), storeItemID);
        properties.addElement(WordprocessingML.name("text"));
        // Word fills the empty run from the bound node when it opens the document.
        sdt.addElement(WordprocessingML.name("sdtContent")).addElement(WordprocessingML.name("r"))
                .addElement(WordprocessingML.name("t"));
    }
}
