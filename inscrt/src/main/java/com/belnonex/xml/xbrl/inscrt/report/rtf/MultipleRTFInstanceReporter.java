package com.belnonex.xml.xbrl.inscrt.report.rtf;

import com.belnonex.xml.xbrl.inscrt.report.document.MultipleDocumentInstanceReporter;

import com.lowagie.text.Document;
import com.lowagie.text.rtf.RtfWriter2;

import java.io.OutputStream;

/**
 * A multiple report reporter class that outputs every page into one RTF file.
 * 
 */
public class MultipleRTFInstanceReporter extends MultipleDocumentInstanceReporter {

	protected void createWriter(Document document, OutputStream out) {
		RtfWriter2.getInstance(document, out);
	}
}
