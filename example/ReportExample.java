import java.io.File;

import openxml.OpenXmlEngine;

/**
 * Does the part of the web pages that offered the report and took its upload:
 * "report DATE" writes the report for DATE, "comments DATE" stores the comment of the
 * uploaded report (reports/upload/temp.docx) under DATE.
 */
public class ReportExample {

    public static void main(String[] args) {
        if (args.length == 2 && args[0].equals("report")) {
            OpenXmlEngine.createReport(args[1]);
            File report = new File(OpenXmlEngine.getReportPath() + "line-production-report.docx");
            System.out.println(report.exists() ? "Report written to " + report : "No report written");
        } else if (args.length == 2 && args[0].equals("comments")) {
            OpenXmlEngine.processComments(args[1]);
            System.out.println("Comment of " + OpenXmlEngine.getReportPath() + "upload/temp.docx processed");
        } else {
            System.err.println("usage: report DATE | comments DATE");
            System.exit(2);
        }
    }
}
