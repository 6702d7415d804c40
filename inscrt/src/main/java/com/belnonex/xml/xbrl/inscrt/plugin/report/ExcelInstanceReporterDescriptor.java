/*
 * Describes an Excel reporter to the reporting framework by giving its name, description and id, a
 * filter for .xls files, and a new MultipleExcelInstanceReporter on each getReporter call.
 */
package com.belnonex.xml.xbrl.inscrt.plugin.report;

import com.belnonex.xml.xbrl.inscrt.report.excel.MultipleExcelInstanceReporter;
import com.belnonex.xml.xbrl.inscrt2.report.MultipleInstanceReporter;
import com.belnonex.xml.xbrl.inscrt2.report.desc.AbstractSingleFileInstanceReporterDescriptor;
import com.belnonex.xml.xbrl.swing.file.filter.GeneralFileFilter;

import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.filechooser.FileFilter;

/**
 * A descriptor class of Excel instance reporter
 * 
 */
public class ExcelInstanceReporterDescriptor extends AbstractSingleFileInstanceReporterDescriptor {

    /**
     * Returned by getId.
     */
    public static final String ID = "inscrt.report.excel";

    public String getDescription() {
        return "Excel Reporter";
    }

    public FileFilter getFileFilter() {
        return new GeneralFileFilter("Excel (*.xls)", "xls");
    }

    public String getId() {
        return ID;
    }

    public String getName() {
        return "Excel";
    }

    public MultipleInstanceReporter getReporter() {
        return new MultipleExcelInstanceReporter();
    }

    /**
     * Reuses the .xls filter, so a path counts as supported exactly when GeneralFileFilter accepts
     * a File built from it.
     */
    public boolean isSupportedFile(String path) {
        return getFileFilter().accept(new File(path));
    }

    /**
     * Lets the file chooser select directories as well as files.
     */
    public int getFileSelectionMode() {
        return JFileChooser.FILES_AND_DIRECTORIES;
    }

}
