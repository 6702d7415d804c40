package com.belnonex.xml.xbrl.inscrt.report.document;

import com.belnonex.xml.xbrl.inscrt2.report.AbstractMultipleInstanceReporter;
import com.belnonex.xml.xbrl.inscrt2.report.page.PageInfo;

import com.lowagie.text.Document;
import com.lowagie.text.DocumentException;
import com.lowagie.text.ExceptionConverter;
import com.lowagie.text.PageSize;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.List;
import java.util.Map;

/**
 * A multiple report reporter class that outputs every page into one iText document; subclasses
 * choose the writer, and so the file format.
 * 
 */
public abstract class MultipleDocumentInstanceReporter extends AbstractMultipleInstanceReporter {

	/*
	 * @see com.belnonex.xml.xbrl.inscrt2.report.AbstractMultipleInstanceReporter#outputReport(java.util.List)
	 */
	public void outputReport(List pages) throws IOException {
		String filename = (String) properties.get("outputFile");
		// Landscape, since a page's table grows by two cells per element column and sheet column.
		Document document = new Document(PageSize.A4.rotate());
		FileOutputStream out = new FileOutputStream(filename);
		try {
			createWriter(document, out);
			document.open();
			SingleDocumentInstanceReporter r = new SingleDocumentInstanceReporter(document);
			final int len = pages.size();
			for (int i = 0; i < len; i++) {
				PageInfo page = (PageInfo) pages.get(i);
				Map map = createReportInfo(page);
				r.outputReport(map);
			}
			document.close();
		} catch (DocumentException e) {
			throw (IOException) new IOException(e.getMessage()).initCause(e);
		} catch (ExceptionConverter e) {
			// The page reporter's hooks cannot throw checked exceptions, so iText's are carried out
			// in this wrapper.
			throw (IOException) new IOException(e.getMessage()).initCause(e.getException());
		} finally {
			out.close();
		}
		clear();
	}

	/**
	 * Attaches the writer of the file format to the document before it is opened.
	 */
	protected abstract void createWriter(Document document, OutputStream out)
			throws DocumentException;
}
