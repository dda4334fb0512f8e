/*
 * Builds a dom4j tree for a Word main document part. The constructor creates a w:document root
 * holding an empty w:body, each addDataBinding call appends one bound paragraph to that body in
 * call order, and getXMLDocument hands the tree out for serialization.
 */
package openxml;

import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.dom4j.Namespace;
import org.dom4j.QName;

/*
 * CoreDocument
 * 
 * This class builds the main document part (document.xml) of a minimal
 * Word package.
 * 
 */


public class CoreDocument {

    private Document coreDocument = null;
    private Element document = null;
    private Element body = null;

    // namespaces
    private final Namespace wordNamespace = new Namespace("w",
            "http://schemas.openxmlformats.org/wordprocessingml/2006/main");


    /**
     * 
     * Create the core document of a minimal Word package
     * 
     */
    public CoreDocument() {
        coreDocument = DocumentHelper.createDocument();
        document = coreDocument.addElement(new QName("document", wordNamespace));
        body = document.addElement(new QName("body", wordNamespace));

        }


    /**
     * The ns value is mapped to prefix ns0, so the xpath must use ns0: for elements in that
     * namespace. The itemid must equal the ID of the custom XML item being bound.
     */
    public void addDataBinding(String ns, String itemid, String xpath) {


        Element paragraph = body.addElement(new QName("p", wordNamespace));
        Element documentTagNode = paragraph.addElement(new QName("sdt", wordNamespace));
        Element documentTagPropertiesNode = documentTagNode.addElement(new QName("sdtPr", wordNamespace));
            Element databinding = documentTagPropertiesNode.addElement(new QName("dataBinding", wordNamespace));
            databinding.addAttribute(new QName("prefixMappings", wordNamespace), "xmlns:ns0='" + ns + "'");
            databinding.addAttribute(new QName("xpath", wordNamespace), xpath);
            databinding.addAttribute(new QName("storeItemID", wordNamespace), itemid);
        // An empty w:text in the tag properties marks the control as plain text.
        documentTagPropertiesNode.addElement(new QName("text", wordNamespace));


    }

    /**
     * Returns the field itself, so any later addDataBinding calls still change this tree.
     */
    public Document getXMLDocument() {
        return coreDocument;
    }
}
