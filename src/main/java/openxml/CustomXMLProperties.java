package openxml;

import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.dom4j.Namespace;
import org.dom4j.QName;

/**
 * CustomXMLProperties class generates a Document with the customXml properties.
 * 
 */
public class CustomXMLProperties {

    /**
     * Creates a customXML properties document and returns the document.
     * 
     * 
     * @param itemid unique ID shared between the core document and this one
     * @param uri namespace associated with the main XML document schema
     */
    public static Document create(String itemid, String uri) {
        
        Document xmlDocCustomProperties = DocumentHelper.createDocument();        
        Namespace nsCustomXML = new Namespace("ds","http://schemas.openxmlformats.org/officeDocument/2006/customXml");
        // The itemID written here is the value that w:dataBinding storeItemID points at, so both
        // sides must pass the same string; createPackage uses "MyRepID". The schemaRef uri should
        // equal the root namespace of the custom XML part.
        Element rootProperties = xmlDocCustomProperties.addElement(new QName("datastoreItem", nsCustomXML));
            rootProperties.addAttribute(new QName("itemID",nsCustomXML),itemid);
            Element schemaRefs= rootProperties.addElement(new QName("schemaRefs", nsCustomXML));
                Element schemaRef = schemaRefs.addElement(new QName("schemaRef", nsCustomXML));
                    schemaRef.addAttribute(new QName("uri",nsCustomXML),uri);
        return xmlDocCustomProperties;
        
    }


}
