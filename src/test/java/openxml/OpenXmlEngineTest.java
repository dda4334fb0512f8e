/*
 * Runs OpenXmlEngine's report and comment jobs against the same H2 database and report folder the
 * application uses, so all state lives on disk and is shared between tests. Each test clears and
 * refills its own pair of dates with load(), then inspects the written .docx by unzipping a part
 * with part(), parsing it namespace-aware with parse() and querying it through texts() with the
 * Prefixes mapping. upload() turns the written report into the edited upload that processComments
 * reads, so createReport must run before it. Teams, employees and products are never deleted, so
 * every run adds fresh ones that only that run's productions reference.
 */
package openxml;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import javax.xml.XMLConstants;
import javax.xml.namespace.NamespaceContext;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathFactory;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Test;
import org.w3c.dom.Document;
import org.w3c.dom.NodeList;

import data.DataManager;

/**
 * The jobs, run as the example runs them, on rows each test puts in the database for its own
 * dates. The deployment script must have made /OpenXMLDemo/Demo01 first.
 */
public class OpenXmlEngineTest {

    /**
     * Same URL as DataManager's, so the rows inserted here are the ones the engine reads.
     */
    private static final String DB = "jdbc:h2:/OpenXMLDemo/Demo01/lineproduction;"
            + "INIT=RUNSCRIPT FROM 'classpath:data/schema.sql'";
    private static final String W = "http://schemas.openxmlformats.org/wordprocessingml/2006/main";
    /**
     * File names are appended straight to getReportPath(), as the example does.
     */
    private static final String REPORT = OpenXmlEngine.getReportPath() + "line-production-report.docx";
    private static final String UPLOAD = OpenXmlEngine.getReportPath() + "upload/temp.docx";

    @Test
    public void reportShowsTheDatesProductionsAndComments() throws Exception {
        load("1999-01-01", "1999-01-02");
        OpenXmlEngine.createReport("1999-01-01");

        Document custom = part(REPORT, "word/customXML/lineProduction.xml");
        // Order follows insert ids: Other day nut was inserted between Wing nut and Bolt but
        // belongs to the other date, so it must be absent while Bolt comes third.
        assertEquals(List.of("Hex nut", "Wing nut", "Bolt"), texts(custom, "//ns0:product"));
        assertEquals(List.of("120 nuts", "80 nuts", "45 nuts"), texts(custom, "//ns0:amount"));
        // Production 1 is team Blue, whose two employees come back in insert order; Carla belongs
        // to Red.
        assertEquals(List.of("Ana", "Bruno"), texts(custom, "//ns0:production[1]//ns0:employee"));
        assertEquals(List.of("- Late start (Ana)"), texts(custom, "//ns0:comments/*"));
        assertEquals(List.of("Type here your comment"), texts(custom, "//ns0:newComment/*"));
        assertFalse(custom.getDocumentElement().getTextContent().contains("Other day nut"));
        // The properties part's root must carry exactly one attribute, MyRepID, the id every
        // binding in document.xml names.
        assertEquals(List.of("MyRepID"), texts(part(REPORT, "word/customXML/lineProductionProps.xml"), "/*/@*"));

        Document main = part(REPORT, "word/document.xml");
        List<String> xpaths = texts(main, "//w:dataBinding/@w:xpath");
        // Compared as sets, so any number of bindings pass as long as each names MyRepID.
        assertEquals(new HashSet<>(List.of("MyRepID")), new HashSet<>(texts(main, "//@w:storeItemID")));
        for (String xpath : xpaths) {
            // a team has fewer than the four employee columns, and those bindings stay empty
            if (!xpath.contains("employee")) {
                // Each non-employee binding must hit exactly one node of the custom XML, so a
                // binding pointing nowhere or at several nodes fails with its xpath as the
                // message.
                assertEquals(xpath, 1, texts(custom, xpath).size());
            }
        }
        // Only productions 1 and 3 carry a Subtitle paragraph; their xpaths lack the [1] after
        // lineProduction that the amount and employee bindings have, so the exact strings matter.
        List<String> titles = texts(main, "//w:p[w:pPr/w:pStyle/@w:val='Subtitle']//@w:xpath");
        assertEquals(List.of("/ns0:lineProduction/ns0:production[1]/ns0:product[1]",
                "/ns0:lineProduction/ns0:production[3]/ns0:product[1]"), titles);
        for (int production = 1; production <= 3; production++) {
            assertTrue(xpaths.contains("/ns0:lineProduction[1]/ns0:production[" + production + "]/ns0:amount[1]"));
            assertTrue(xpaths.contains("/ns0:lineProduction[1]/ns0:production[" + production + "]/ns0:team[1]/ns0:employee[1]"));
        }
        // The new-comment control must be the only unlocked one, so it is the single place a
        // reader can type.
        assertEquals(List.of("/ns0:lineProduction/ns0:newComment[1]/ns0:comment[1]"),
                texts(main, "//w:sdtPr[w:lock/@w:val='unlocked']/w:dataBinding/@w:xpath"));

        List<String> styles = texts(part(REPORT, "word/styles.xml"), "//@w:styleId");
        // Both paragraph and table style ids are collected, and each must be defined in
        // styles.xml.
        for (String used : texts(main, "//w:pStyle/@w:val | //w:tblStyle/@w:val")) {
            assertTrue(used, styles.contains(used));
        }
    }

    @Test
    public void uploadedCommentIsStoredUnderTheDate() throws Exception {
        load("1999-02-01", "1999-02-02");
        OpenXmlEngine.createReport("1999-02-01");
        // Bruno becomes lastModifiedBy of the upload, which the expected comment list below shows
        // as the author.
        upload("Belt jammed", "Bruno");
        OpenXmlEngine.processComments("1999-02-01");
        // the upload is let go once read
        assertFalse(openFiles().contains(new File(UPLOAD).getCanonicalPath()));
        // A null author writes no lastModifiedBy; the stored comment is then expected under
        // Anonymous.
        upload("Short of bolts", null);
        OpenXmlEngine.processComments("1999-02-01");

        OpenXmlEngine.createReport("1999-02-01");
        // The comment loaded by load() comes first, then the uploads in the order they were
        // processed.
        assertEquals(List.of("- Late start (Ana)", "- Belt jammed (Bruno)", "- Short of bolts (Anonymous)"),
                texts(part(REPORT, "word/customXML/lineProduction.xml"), "//ns0:comments/*"));

        new File(UPLOAD).delete();
        // With no upload on disk, processing must store nothing: the count stays at the 3 comments
        // above.
        OpenXmlEngine.processComments("1999-02-01");
        assertEquals(3, new DataManager().getCommentsByProduction("1999-02-01").size());
    }

    @Test
    public void dataBindingParagraphNamesNamespaceXpathAndStore() throws Exception {
        CoreDocument document = new CoreDocument();
        // The namespace goes into prefixMappings bound to ns0 in single quotes, while xpath and
        // store id are written as given.
        document.addDataBinding("http://myschema.reports/xpto", "MyRepID", "/ns0:lineProduction/ns0:production[2]");
        Document xml = parse(document.getXMLDocument().asXML().getBytes(StandardCharsets.UTF_8));
        String binding = "/w:document/w:body/w:p/w:sdt/w:sdtPr/w:dataBinding/@w:";
        assertEquals(List.of("xmlns:ns0='http://myschema.reports/xpto'"), texts(xml, binding + "prefixMappings"));
        assertEquals(List.of("/ns0:lineProduction/ns0:production[2]"), texts(xml, binding + "xpath"));
        assertEquals(List.of("MyRepID"), texts(xml, binding + "storeItemID"));
    }

    /** Puts three productions and a comment on date, and one production on otherDate. */
    private static void load(String date, String otherDate) throws Exception {
        try (Connection connection = DriverManager.getConnection(DB)) {
            // Comments are deleted before productions, and for both dates, so a rerun starts from
            // the same rows.
            for (String table : new String[] {"comments", "productions"}) {
                PreparedStatement delete = connection.prepareStatement(
                        "DELETE FROM " + table + " WHERE production_date IN (?, ?)");
                delete.setString(1, date);
                delete.setString(2, otherDate);
                delete.executeUpdate();
            }
            int blue = insert(connection, "INSERT INTO teams (name) VALUES (?)", "Blue");
            int red = insert(connection, "INSERT INTO teams (name) VALUES (?)", "Red");
            insert(connection, "INSERT INTO employees (team_id, name) VALUES (?, ?)", blue, "Ana");
            insert(connection, "INSERT INTO employees (team_id, name) VALUES (?, ?)", blue, "Bruno");
            insert(connection, "INSERT INTO employees (team_id, name) VALUES (?, ?)", red, "Carla");
            String production = "INSERT INTO productions (production_date, product_id, team_id, amount) VALUES (?, ?, ?, ?)";
            // The product insert runs first as an argument, and its generated id becomes the
            // production's product_id.
            insert(connection, production, date, insert(connection, "INSERT INTO products (name) VALUES (?)", "Hex nut"), blue, 120);
            insert(connection, production, date, insert(connection, "INSERT INTO products (name) VALUES (?)", "Wing nut"), red, 80);
            // A production on the other date sits between the first date's rows, to prove both the
            // date filter and ordering by id.
            insert(connection, production, otherDate, insert(connection, "INSERT INTO products (name) VALUES (?)", "Other day nut"), red, 7);
            insert(connection, production, date, insert(connection, "INSERT INTO products (name) VALUES (?)", "Bolt"), blue, 45);
            insert(connection, "INSERT INTO comments (production_date, text, author) VALUES (?, ?, ?)", date, "Late start", "Ana");
        }
    }

    /**
     * Binds values in order and returns the first generated key of the inserted row, the id later
     * inserts reference.
     */
    private static int insert(Connection connection, String sql, Object... values) throws Exception {
        try (PreparedStatement insert = connection.prepareStatement(sql, Statement.RETURN_GENERATED_KEYS)) {
            for (int i = 0; i < values.length; i++) {
                insert.setObject(i + 1, values[i]);
            }
            insert.executeUpdate();
            ResultSet keys = insert.getGeneratedKeys();
            keys.next();
            return keys.getInt(1);
        }
    }

    /** Copies the written report to the upload, with comment typed in and lastModifiedBy set unless null. */
    private static void upload(String comment, String author) throws Exception {
        try (ZipFile report = new ZipFile(REPORT);
             ZipOutputStream out = new ZipOutputStream(new FileOutputStream(UPLOAD))) {
            for (Enumeration<? extends ZipEntry> entries = report.entries(); entries.hasMoreElements();) {
                ZipEntry entry = entries.nextElement();
                // Every entry is read and rewritten as UTF-8 text.
                String text = new String(report.getInputStream(entry).readAllBytes(), StandardCharsets.UTF_8);
                // The placeholder is replaced in every part, so custom XML and document text both
                // carry the typed comment.
                text = text.replace("Type here your comment", comment);
                if (author != null) {
                    // Only a core properties root closing as literally </coreProperties> gets the
                    // author; otherwise the upload behaves as with a null author.
                    text = text.replace("</coreProperties>", "<cp:lastModifiedBy>" + author + "</cp:lastModifiedBy></coreProperties>");
                }
                // New entries with the same names, so the upload has the report's parts under
                // their original paths.
                out.putNextEntry(new ZipEntry(entry.getName()));
                out.write(text.getBytes(StandardCharsets.UTF_8));
            }
        }
    }

    /** The files this process holds open, read from Linux's /proc. */
    private static List<String> openFiles() throws Exception {
        List<String> files = new ArrayList<>();
        // Each entry is a link to an open descriptor; the canonical path resolves it to the file
        // it points at.
        for (File fd : new File("/proc/self/fd").listFiles()) {
            files.add(fd.getCanonicalPath());
        }
        return files;
    }

    private static Document part(String docx, String name) throws Exception {
        try (ZipFile zip = new ZipFile(docx)) {
            return parse(zip.getInputStream(zip.getEntry(name)).readAllBytes());
        }
    }

    private static Document parse(byte[] xml) throws Exception {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        // Without namespace awareness the w and ns0 prefixes in the XPath expressions would match
        // nothing.
        factory.setNamespaceAware(true);
        return factory.newDocumentBuilder().parse(new ByteArrayInputStream(xml));
    }

    /** The text of each node that xpath selects; ns0 is the report's namespace and w WordprocessingML's. */
    private static List<String> texts(Document document, String xpath) throws Exception {
        XPath path = XPathFactory.newInstance().newXPath();
        path.setNamespaceContext(new Prefixes());
        NodeList nodes = (NodeList) path.evaluate(xpath, document, XPathConstants.NODESET);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < nodes.getLength(); i++) {
            // For an attribute node the text content is its value, which is how the @ queries
            // return ids and xpaths.
            texts.add(nodes.item(i).getTextContent());
        }
        return texts;
    }

    private static class Prefixes implements NamespaceContext {
        public String getNamespaceURI(String prefix) {
            // Any other prefix resolves to no namespace.
            return prefix.equals("ns0") ? "http://myschema.reports/xpto" : prefix.equals("w") ? W : XMLConstants.NULL_NS_URI;
        }

        public String getPrefix(String uri) {
            return null;
        }

        public java.util.Iterator<String> getPrefixes(String uri) {
            return null;
        }
    }
}
