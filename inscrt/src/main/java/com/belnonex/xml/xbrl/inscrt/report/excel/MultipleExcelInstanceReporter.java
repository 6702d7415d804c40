/*
 * Writes every report page into one Excel workbook. Each page is turned into a map by
 * createReportInfo, and that map goes to a SingleExcelInstanceReporter sharing the workbook. The
 * workbook is then saved to the path in the outputFile property, and the reporter's state is
 * cleared.
 */
package com.belnonex.xml.xbrl.inscrt.report.excel;

import com.belnonex.xml.xbrl.inscrt2.report.AbstractMultipleInstanceReporter;
import com.belnonex.xml.xbrl.inscrt2.report.page.PageInfo;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.Map;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;

/**
 * A multiple report reporter class that outputs files or report decided with Excel format.
 * 
 */
public class MultipleExcelInstanceReporter extends AbstractMultipleInstanceReporter {

    /*
     * @see com.belnonex.xml.xbrl.inscrt2.report.AbstractMultipleInstanceReporter#outputReport(java.util.List)
     */
    public void outputReport(List pages) throws IOException {
        String filename = (String) properties.get("outputFile");
        HSSFWorkbook wb = new HSSFWorkbook();
        // One reporter bound to the workbook handles all pages, so their output builds up in a
        // single file, in list order.
        SingleExcelInstanceReporter r = new SingleExcelInstanceReporter(wb);
        final int len = pages.size();
        for (int i = 0; i < len; i++) {
            PageInfo page = (PageInfo) pages.get(i);
            Map map = createReportInfo(page);
            r.outputReport(map);
        }
        // The stream is closed in finally even if writing fails.
        FileOutputStream out = new FileOutputStream(filename);
        try {
            wb.write(out);
        } finally {
            out.close();
        }
        // Runs only after a successful write, because an IOException from opening or writing skips
        // it.
        clear();
    }
}
