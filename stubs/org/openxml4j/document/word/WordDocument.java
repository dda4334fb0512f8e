/*
 * Stand-in for the openxml4j word API (org.openxml4j.document.word), written for this
 * project from OpenXmlEngine's calls; not the library's own code.
 */
package org.openxml4j.document.word;

import java.io.IOException;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.openxml4j.document.OpenXMLDocument;
import org.openxml4j.document.word.table.TableDescription;
import org.openxml4j.exceptions.InvalidFormatException;
import org.openxml4j.exceptions.OpenXML4JException;
import org.openxml4j.opc.Package;
import org.openxml4j.opc.PackagePart;
import org.openxml4j.opc.PackageProperties;
import org.openxml4j.opc.PackageRelationshipCollection;
import org.openxml4j.opc.StreamHelper;
import org.openxml4j.opc.internal.MemoryPackagePart;

/**
 * A Word package and its main document part, to which paragraphs and tables are appended.
 */
public class WordDocument extends OpenXMLDocument {

    private static final String OFFICE_DOCUMENT_RELATIONSHIP =
            "http://schemas.openxmlformats.org/officeDocument/2006/relationships/officeDocument";

    private final PackagePart corePart;
    private final Document mainDocument;
    private final Element body;

    /**
     * Reads the main document part that the package's officeDocument relationship points at.
     */
    public WordDocument(Package pkg) throws OpenXML4JException {
        super(pkg);
        PackageRelationshipCollection relationships = pkg.getRelationshipsByType(OFFICE_DOCUMENT_RELATIONSHIP);
        if (relationships.size() == 0) {
            throw new InvalidFormatException("The package has no main document part");
        }
        corePart = pkg.getPart(relationships.getRelationship(0));
        try {
            mainDocument = new SAXReader().read(corePart.getInputStream());
        } catch (DocumentException ex) {
            throw new InvalidFormatException("The main document part is not XML: " + ex.getMessage());
        } catch (IOException ex) {
            throw new OpenXML4JException("The main document part can't be read: " + ex.getMessage());
        }
        body = mainDocument.getRootElement().element(WordprocessingML.name("body"));
    }

    /** The main document part. */
    public PackagePart getCorePart() {
        return corePart;
    }

    /** The package's core properties. */
    public PackageProperties getCoreProperties() throws InvalidFormatException {
        return container.getPackageProperties();
    }

    public void appendParagraph(Paragraph paragraph) {
        paragraph.appendTo(body);
    }

    public void appendTable(TableDescription table) throws OpenXML4JException {
        table.appendTo(body);
    }

    /**
     * Writes the main document part back and saves the package to the file it was created on.
     */
    public void save() throws IOException {
        // A part made in memory appends what is written to what it holds.
        if (corePart instanceof MemoryPackagePart) {
            ((MemoryPackagePart) corePart).clear();
        }
        StreamHelper.saveXmlInStream(mainDocument, corePart.getOutputStream());
        super.save();
    }
}
