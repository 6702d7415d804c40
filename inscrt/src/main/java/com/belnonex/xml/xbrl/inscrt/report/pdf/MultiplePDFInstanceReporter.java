package com.belnonex.xml.xbrl.inscrt.report.pdf;

import com.belnonex.xml.xbrl.inscrt.report.document.MultipleDocumentInstanceReporter;

import com.lowagie.text.Document;
import com.lowagie.text.DocumentException;
import com.lowagie.text.pdf.PdfWriter;

import java.io.OutputStream;

/**
 * A multiple report reporter class that outputs every page into one PDF file.
 * 
 */
public class MultiplePDFInstanceReporter extends MultipleDocumentInstanceReporter {

	protected void createWriter(Document document, OutputStream out) throws DocumentException {
		PdfWriter.getInstance(document, out);
	}
}
