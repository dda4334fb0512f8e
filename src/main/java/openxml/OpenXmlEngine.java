package openxml;

import data.Comment;
import data.DataManager;
import data.Employee;
import data.Production;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;

import org.apache.log4j.BasicConfigurator;
import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.dom4j.Namespace;
import org.dom4j.QName;
import org.dom4j.io.SAXReader;
import org.openxml4j.document.word.DataBinding;
import org.openxml4j.document.word.Paragraph;
import org.openxml4j.document.word.ParagraphAlignment;
import org.openxml4j.document.word.ParagraphBuilder;
import org.openxml4j.document.word.Run;
import org.openxml4j.document.word.WordDocument;
import org.openxml4j.document.word.table.BorderStyle;
import org.openxml4j.document.word.table.TableBorder;
import org.openxml4j.document.word.table.TableCell;
import org.openxml4j.document.word.table.TableCellSize;
import org.openxml4j.document.word.table.TableDescription;
import org.openxml4j.document.word.table.TableLine;
import org.openxml4j.document.word.table.TableLook;
import org.openxml4j.document.word.table.TableWidthType;
import org.openxml4j.exceptions.InvalidFormatException;
import org.openxml4j.exceptions.InvalidOperationException;
import org.openxml4j.exceptions.OpenXML4JException;
import org.openxml4j.opc.PackagePart;
import org.openxml4j.opc.PackagePartName;
import org.openxml4j.opc.PackagingURIHelper;
import org.openxml4j.opc.StreamHelper;
import org.openxml4j.opc.TargetMode;
import org.xml.sax.SAXException;

public class OpenXmlEngine {

    /*
     *
     * Get the report path (where the MS Word document is stored)
     *
     */
    private static final String reportPath = "/OpenXMLDemo/Demo01/reports/";

    /**
     * Builds the report from content controls whose text comes from the custom XML part. Every
     * XPath below must match the layout produced by createCustomXmlFromProductions. That XML is
     * built again here from the database, so it must yield the same productions as the copy saved
     * in createPackage, or the indexes drift.
     */
    public static void createReport(String productionDate){
        BasicConfigurator.configure();
        
        WordDocument document = null;

        //create package
        org.openxml4j.opc.Package pkg = createPackage(productionDate);
        // no package: createPackage failed and printed why
        if (pkg == null)
            return;
        try {
            document = new WordDocument(pkg);
        } catch (OpenXML4JException ex) {
            ex.printStackTrace();
            return;
        }

        //create a paragraph builder object
        ParagraphBuilder builder = new ParagraphBuilder();
        //add the Title to the document in the Title Paragraph Style
        builder.setParagraphStyleName("Title");
        Paragraph paragraph = builder.newParagraph();
        // The title run is added while the size is 70; the size is set to 52 only after that run
        // exists.
        paragraph.setFontSize(70);
        paragraph.addTextAsRunWithParagraphSetting("Factory Ground");
        paragraph.setFontSize(52);
        document.appendParagraph(paragraph);
        // add a line to indicate this is a sub title
        builder.setParagraphStyleName("Heading2");
        paragraph = builder.newParagraph();
        paragraph.addTextAsRunWithParagraphSetting("Line Production Report - " + productionDate);
        document.appendParagraph(paragraph);
        // Add a empty paragraph
        document.appendParagraph(builder.newParagraph());

        // Get content from custom XML
        Document customXml = createCustomXmlFromProductions(productionDate);
        // iteration control
        int countProduction = 1;
        // XPath positions are 1-based, so both counters start at 1.
        int countComment = 1;
        //Iterate over all productions
        Iterator lineProduction = customXml.getRootElement().elementIterator();
        // Root children come in a fixed order: every production, then comments, then newComment.
        // The two trailing elements are skipped.
        while(lineProduction.hasNext()){
            Element items = (Element)lineProduction.next();
            // sanity check
            if (items.getName().equals("comments")||items.getName().equals("newComment"))
                continue;
            //process the title
            builder.setParagraphStyleName("Subtitle");
            paragraph = builder.newParagraph();
            // ns0 maps to the custom XML namespace, and "MyRepID" names the data store itemID
            // written in createPackage. Every binding in this method uses the same pair.
            paragraph.addRun(new Run(new DataBinding("http://myschema.reports/xpto", "/ns0:lineProduction/ns0:production[" +countProduction +"]/ns0:product[1]", "MyRepID", "sdtContentLocked")));
            document.appendParagraph(paragraph);
            // create the production table
            TableDescription table = new TableDescription(ParagraphAlignment.left);
            table.setTableStyleName("MediumShading1-Accent1");
            ArrayList<TableLook> looks = new ArrayList<TableLook>();
            looks.add(TableLook.DEFAULT_FORMATTING);
            table.setTableFormatting(looks);

            table.setWidthType(TableWidthType.TABLE_WIDTH_DXA);
            
            // define table header first line
            TableCell cell1 = new TableCell("Team",ParagraphAlignment.left);
            // Widths are in DXA, twentieths of a point, so 3000 is 150 pt and 1000 is 50 pt.
            cell1.setCellSize(new TableCellSize(TableWidthType.TABLE_WIDTH_DXA,(short)3000));
            TableCell cell2 = new TableCell("Amount",ParagraphAlignment.left);
            cell2.setCellSize(new TableCellSize(TableWidthType.TABLE_WIDTH_DXA,(short)1000));
            ArrayList cells = new ArrayList();
            cells.add(cell1);
            cells.add(cell2);
            TableLine headerLine = new TableLine();
            headerLine.createLineWithCells(cells);
            table.appendLine(headerLine);

            //First Production - Read info from XML
            ArrayList tableLine = new ArrayList();
            tableLine.add(new DataBinding("http://myschema.reports/xpto","/ns0:lineProduction[1]/ns0:production["+countProduction+"]/ns0:team[1]/ns0:name[1]", "MyRepID", "sdtContentLocked"));
            tableLine.add(new DataBinding("http://myschema.reports/xpto","/ns0:lineProduction[1]/ns0:production["+countProduction+"]/ns0:amount[1]", "MyRepID", "sdtContentLocked"));
            table.appendDataBindingLine(tableLine);
            // Read all productions to be added to this table
            if (lineProduction.hasNext()){
                // Keeps countProduction equal to the consumed element's position among the root
                // children.
                countProduction++;
                Element control = (Element)lineProduction.next();
                // if control element is not comments we add another line to this table
                if (!control.getName().equals("comments")){
                    tableLine = new ArrayList();
                    tableLine.add(new DataBinding("http://myschema.reports/xpto","/ns0:lineProduction[1]/ns0:production["+countProduction+"]/ns0:team[1]/ns0:name[1]", "MyRepID", "sdtContentLocked"));
                    tableLine.add(new DataBinding("http://myschema.reports/xpto","/ns0:lineProduction[1]/ns0:production["+countProduction+"]/ns0:amount[1]", "MyRepID", "sdtContentLocked"));
                    table.appendDataBindingLine(tableLine);
                }

            }
                   try {
                       document.appendTable(table);
                       } catch (OpenXML4JException ex) {
                           ex.printStackTrace();
                       }
            document.appendParagraph(builder.newParagraph());
            // Moves past the last production bound in this table.
            countProduction++;
        }
        // Now let's display the team info
        // add title information
        builder.setParagraphStyleName("Heading2");
        paragraph = builder.newParagraph();
        paragraph.addTextAsRunWithParagraphSetting("Team's Information");
        document.appendParagraph(paragraph);
        //Set the paragraph style (Plain Text)
        builder.setParagraphStyleName("");
        //Iterate over all productions
        lineProduction = customXml.getRootElement().elementIterator();
        // Starts at 0 and is incremented before the skip test, so it equals the child's 1-based
        // position. Since productions come first, that is also their production index.
        countProduction = 0;
        TableDescription tableTeam = new TableDescription(ParagraphAlignment.center);
        tableTeam.setTableStyleName("LightShading-Accent1");
        tableTeam.setBorder(new TableBorder(BorderStyle.BORDER_STYLE_BASIC_THIN_LINES,0,""));
        ArrayList<TableLook> looks = new ArrayList<TableLook>();
        looks.add(TableLook.FIRST_ROW_CONDITIONAL_FORMATTING);
        looks.add(TableLook.FIRST_COLUMN_CONDITIONAL_FORMATTING);
        looks.add(TableLook.NO_COLUMN_BANDING_CONDITIONAL);
        tableTeam.setTableFormatting(looks);
        while(lineProduction.hasNext()){
            countProduction++;
            Element control = (Element)lineProduction.next();
            // sanity check
            if (control.getName().equals("comments")||control.getName().equals("newComment"))
                continue;
            ArrayList tableLine = new ArrayList();
            tableLine.add(new DataBinding("http://myschema.reports/xpto","/ns0:lineProduction[1]/ns0:production["+countProduction+"]/ns0:team[1]/ns0:name[1]", "MyRepID", "sdtContentLocked"));
            // print every employee in a column
            for(int countEmployees = 1; countEmployees < 5; countEmployees++){
                tableLine.add(new DataBinding("http://myschema.reports/xpto","/ns0:lineProduction[1]/ns0:production["+countProduction+"]/ns0:team[1]/ns0:employee["+countEmployees+"]", "MyRepID", "sdtContentLocked"));
            }
            tableTeam.appendDataBindingLine(tableLine);
        }
        try {
            document.appendTable(tableTeam);
        } catch (OpenXML4JException ex) {
            ex.printStackTrace();
        }
        document.appendParagraph(builder.newParagraph());

        // Let's add the information about production comments
        Iterator comments = customXml.getRootElement().element("comments").elementIterator();
        //process the title
        builder.setParagraphStyleName("Heading2");
        paragraph = builder.newParagraph();
        paragraph.addTextAsRunWithParagraphSetting("Comments");
        document.appendParagraph(paragraph);
        // read all comments and display them
        while (comments.hasNext()){
            // The element's content is not read here. Only the count drives the XPath, giving one
            // binding per comment.
            Element comment = (Element)comments.next();

            //add the comment line
            builder.setParagraphStyleName("Strong");
            paragraph = builder.newParagraph();
            paragraph.addRun(new Run(new DataBinding("http://myschema.reports/xpto", "/ns0:lineProduction/ns0:comments[1]/ns0:comment["+countComment+"]", "MyRepID", "sdtContentLocked")));
            document.appendParagraph(paragraph);
            countComment++;
        }
            document.appendParagraph(builder.newParagraph());

            // finish the temp document with an empty comment
            //process the title
            builder.setParagraphStyleName("Heading2");
            paragraph = builder.newParagraph();
            paragraph.addTextAsRunWithParagraphSetting("New Comment");
            document.appendParagraph(paragraph);
            //render the empty, editable comment field
            builder.setParagraphStyleName("Strong");
            paragraph = builder.newParagraph();
            // This is the only binding not locked. Text typed here is written into
            // newComment/comment[1], which processComments reads back.
            paragraph.addRun(new Run(new DataBinding("http://myschema.reports/xpto", "/ns0:lineProduction/ns0:newComment[1]/ns0:comment[1]", "MyRepID", "unlocked")));
            document.appendParagraph(paragraph);


        try {
            document.save();
        } catch (IOException ex) {
            ex.printStackTrace();
        }
     }

    /*
     *
     * This method receive the uploaded document and process its comments.
     *
     * Extract the comment information from newComment XML element from
     * customXML file and store it for the given production date.
     *
     */
    public static void processComments(String date){
        // Reads the upload from reportPath + "upload/temp.docx" and stores its new comment under
        // the given date.
        org.openxml4j.opc.Package p = null;
        WordDocument document = null;

        try{

            //Open the report document changed by the user
            p = org.openxml4j.opc.Package.open(reportPath + "upload/temp.docx");
            document = new WordDocument(p);

            //get customXml relationship
            document.getCorePart().getRelationshipsByType("http://schemas.openxmlformats.org/officeDocument/2006/relationships/customXml").getRelationship(0);

            //get all application/xml parts
            Iterator i = p.getPartsByContentType("application/xml").listIterator();
            // If several parts have the application/xml content type, the last one listed wins.
            // createPackage gives only the custom XML part that type. At least one such part must
            // exist, or the read below fails on null.
            PackagePart partCustomXml = null;
            //get only the content of customXML part
            while(i.hasNext()){
                PackagePart part = (PackagePart)i.next();
                if (part.getContentType().equals("application/xml")){
                    partCustomXml = part;
                }
            }
           SAXReader reader = new SAXReader();
           // the uploaded document is untrusted: refuse DTDs and external entities
           reader.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
           Document customXml = reader.read(partCustomXml.getInputStream());
           i = customXml.getRootElement().element("newComment").elementIterator();
           // Only the first child of newComment is taken, matching the single comment element the
           // report binds.
           Element nodeComment = (Element)i.next();
            //Create the comment object to be stored in the database
            Comment comment = new Comment();
            comment.setText(nodeComment.getText());
            // The author comes from the lastModifiedBy core property. When that is unset, the
            // comment is stored as Anonymous.
            String author = document.getCoreProperties().getLastModifiedByProperty().getValue();
            // sanity check
            if (author==null)
                 author = "Anonymous";
            comment.setAuthor(author);
            // update comment in database
            DataManager data = new DataManager();
            data.updateComment(date, comment);

        } catch (InvalidFormatException ex) {
            // Every failure is only printed: nothing is stored and the caller is not told.
            ex.printStackTrace();
        } catch (OpenXML4JException ex) {
            ex.printStackTrace();
        } catch (InvalidOperationException ex) {
            // the served openxml4j reports a missing or unreadable upload with this unchecked one
            ex.printStackTrace();
        } catch (IOException ex) {
            ex.printStackTrace();
        } catch (DocumentException ex) {
            ex.printStackTrace();
        } catch (SAXException ex) {
            ex.printStackTrace();
        } finally {
            // only read: let go of the upload without writing it back
            if (p != null)
                p.revert();
        }


    }

    public static String getReportPath() {
        return reportPath;
    }

    /**
     * Create Package for the line production report
     *
     * @return package for the line production report
     */
    private static org.openxml4j.opc.Package createPackage(String productionDate) {
         BasicConfigurator.configure();

        org.openxml4j.opc.Package pkg = null;

        try {

            //create the output document
            File outputDocument = new File(reportPath+"line-production-report.docx");
            // Check if document exists
            if (outputDocument.exists()){
                // if true, delete and create a new document
                outputDocument.delete();
            }

            // Any earlier report file was deleted above, so the package is created fresh.
            pkg = org.openxml4j.opc.Package.create(outputDocument);

            PackagePartName documentPartName = PackagingURIHelper
                    .createPartName("/word/document.xml");
            PackagePartName customPartName = PackagingURIHelper
                    .createPartName("/word/customXML/lineProduction.xml");
            PackagePartName stylePartName = PackagingURIHelper
                    .createPartName("/word/styles.xml");
            PackagePartName fontTablePartName = PackagingURIHelper
                    .createPartName("/word/fontTable.xml");
            PackagePartName customXmlPropPartname = PackagingURIHelper
                    .createPartName("/word/customXML/lineProductionProps.xml");

            // Add main document part to package
            pkg.addRelationship(documentPartName, TargetMode.INTERNAL,
                    "http://schemas.openxmlformats.org/officeDocument/2006/relationships/officeDocument");


            // The custom XML part must be typed application/xml, because processComments finds it
            // by that content type after upload.
            PackagePart customPart = pkg.createPart(customPartName, "application/xml");
            PackagePart documentPart = pkg.createPart(documentPartName,"application/vnd.openxmlformats-officedocument.wordprocessingml.document.main+xml");
            PackagePart customXmlPropsPart = pkg.createPart(customXmlPropPartname,"application/vnd.openxmlformats-officedocument.customXmlProperties+xml");
            PackagePart stylePart = pkg.createPart(stylePartName, "application/vnd.openxmlformats-officedocument.wordprocessingml.styles+xml");
            PackagePart fontTablePart = pkg.createPart(fontTablePartName, "application/vnd.openxmlformats-officedocument.wordprocessingml.fontTable+xml");

            // Add relationship from "lineProduction document part to customXML
            customPart.addRelationship(
                    customXmlPropsPart.getPartName().getURI(), TargetMode.INTERNAL, "http://schemas.openxmlformats.org/officeDocument/2006/relationships/customXmlProps");
            // Add relationship from "word/document" to "word/customXml/line productions document"
            documentPart.addRelationship(
                    customPart.getPartName().getURI(), TargetMode.INTERNAL, "http://schemas.openxmlformats.org/officeDocument/2006/relationships/customXml");

            // Add relation styles
            documentPart.addRelationship(stylePart.getPartName().getURI(), TargetMode.INTERNAL, "http://schemas.openxmlformats.org/officeDocument/2006/relationships/styles");

            // Add relationship from fontTable
            documentPart.addRelationship(fontTablePart.getPartName().getURI(), TargetMode.INTERNAL, "http://schemas.openxmlformats.org/officeDocument/2006/relationships/fontTable");


            // "MyRepID" and this URI must match the storeItemID and ns0 mapping used by every
            // DataBinding in createReport.
            Document xmlDocCustomProperties = CustomXMLProperties.create("MyRepID", "http://myschema.reports/xpto");

            // The main part is saved with an empty body; createReport appends the visible content
            // afterwards.
            CoreDocument mainDocument = new CoreDocument();
            Document xmlDocMainDocument = mainDocument.getXMLDocument();

            // save main content to the newly created part
            StreamHelper.saveXmlInStream(xmlDocMainDocument, documentPart.getOutputStream());

            // get data from database and create msword core style and fonts
            StreamHelper.saveXmlInStream(createCustomXmlFromProductions(productionDate), customPart.getOutputStream());
            StreamHelper.saveXmlInStream(xmlDocCustomProperties,customXmlPropsPart.getOutputStream());
            StreamHelper.saveXmlInStream(createStyleContent(),stylePart.getOutputStream());
            StreamHelper.saveXmlInStream(createFontTableContent(),fontTablePart.getOutputStream());

        } catch (InvalidFormatException e) {
            e.printStackTrace();
            return null;
        } catch (OpenXML4JException e) {
            e.printStackTrace();
            return null;
        } catch (DocumentException e) {
            e.printStackTrace();
            return null;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }

        // Every part is written here; a caught exception above returns no package, so no half
        // built report is saved.
        return pkg;

    }

    private static String readFileAsString(String filePath)
    throws java.io.IOException{
        StringBuffer fileData = new StringBuffer(1000);
        BufferedReader reader = new BufferedReader(
                new FileReader(filePath));
        char[] buf = new char[1024];
        int numRead=0;
        // Reads 1024-char chunks until read returns -1. FileReader decodes with the platform
        // default charset.
        while((numRead=reader.read(buf)) != -1){
            String readData = String.valueOf(buf, 0, numRead);
            fileData.append(readData);
            buf = new char[1024];
        }
        reader.close();
        return fileData.toString();
    }

    private static Document createStyleContent() throws DocumentException, IOException {
        // The path is relative to reportPath; with its trailing slash it resolves to
        // /OpenXMLDemo/Demo01/src/java/openxml/lineProductionStyle.xml.
        String xmlString = readFileAsString(getReportPath()+"/../src/java/openxml/lineProductionStyle.xml");
        return DocumentHelper.parseText(xmlString);
    }

    private static Document createFontTableContent() throws DocumentException, IOException {
        // Resolves the same way, to
        // /OpenXMLDemo/Demo01/src/java/openxml/lineProductionFontTable.xml.
        String xmlString = readFileAsString(getReportPath()+"/../src/java/openxml/lineProductionFontTable.xml");
        return DocumentHelper.parseText(xmlString);
    }

    /**
     * Root children are always ordered as every production, then comments, then newComment. The
     * loops in createReport depend on that order.
     */
    private static Document createCustomXmlFromProductions(String date){

        // get the productions from database
        DataManager data = new DataManager();
        ArrayList productions = data.getProduction(date);

        //generate the document

        Document doc = DocumentHelper.createDocument();
        // The empty prefix makes this the default namespace, so elements are written unprefixed.
        // Bindings reach them through ns0, which is mapped to the same URI.
        Namespace ns = new Namespace("","http://myschema.reports/xpto");
        Iterator i = productions.listIterator();
        // create root element
        Element nodeRoot = doc.addElement(new QName("lineProduction", ns));
            nodeRoot.addAttribute(new QName("date",ns),date);
        // For each production
        while (i.hasNext()){
            Production production = (Production)i.next();
            //add the production node
            Element nodeProduction = nodeRoot.addElement(new QName("production", ns));
            //add the product name
            Element nodeProduct = nodeProduction.addElement(new QName("product",ns));
            nodeProduct.setText(production.getProduct().getName());
            //add the team node
            Element nodeTeam = nodeProduction.addElement(new QName("team",ns));
                //add team name
                nodeTeam.addElement(new QName("name",ns)).setText(production.getTeam().getName());
                //add employees
                Iterator employees = production.getTeam().getEmployees().listIterator();
                while(employees.hasNext()){
                    Employee employee = (Employee)employees.next();
                    Element nodeEmployee = nodeTeam.addElement(new QName("employee",ns));
                        nodeEmployee.setText(employee.getName());
                }
            //add amount
            Element nodeAmount = nodeProduction.addElement(new QName("amount",ns));
                // Stored as display text, so an amount of 120 becomes "120 nuts".
                nodeAmount.setText(production.getAmount()+" nuts");
        }
            //add comment lines
            Element nodeComments = nodeRoot.addElement(new QName("comments",ns));
            ArrayList comments = data.getCommentsByProduction(date);
            i = comments.listIterator();
            while(i.hasNext()){
                Comment comment=(Comment)i.next();
                Element nodeComment = nodeComments.addElement(new QName("comment",ns));
                    // Each comment becomes one display line; text "Late start" by "Anonymous"
                    // gives "- Late start (Anonymous)".
                    nodeComment.setText("- "+comment.getText()+" ("+comment.getAuthor()+")");
            }
            // add the empty line for the new comments
            Element nodeNewComment = nodeRoot.addElement(new QName("newComment",ns));
            // Placeholder shown in the editable field. If the user leaves it as is,
            // processComments stores this text as the comment.
            nodeNewComment.addElement(new QName("comment", ns)).setText("Type here your comment");

        return doc;
    }


}
