package com.belnonex.xml.xbrl.inscrt.plugin.report;

import com.belnonex.xml.xbrl.inscrt.report.rtf.MultipleRTFInstanceReporter;
import com.belnonex.xml.xbrl.inscrt2.report.MultipleInstanceReporter;
import com.belnonex.xml.xbrl.inscrt2.report.desc.AbstractSingleFileInstanceReporterDescriptor;
import com.belnonex.xml.xbrl.swing.file.filter.GeneralFileFilter;

import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.filechooser.FileFilter;

/**
 * A descriptor class of RTF instance reporter
 * 
 */
public class RTFInstanceReporterDescriptor extends AbstractSingleFileInstanceReporterDescriptor {

    /**
     * Key under which this descriptor is identified; getId returns it.
     */
    public static final String ID = "inscrt.report.rtf";

    public String getDescription() {
        return "RTF Reporter";
    }

    public FileFilter getFileFilter() {
        return new GeneralFileFilter("RTF (*.rtf)", "rtf");
    }

    public String getId() {
        return ID;
    }

    public String getName() {
        return "RTF";
    }

    /**
     * A new reporter is made on each call, so state set on one run does not carry into the next.
     */
    public MultipleInstanceReporter getReporter() {
        return new MultipleRTFInstanceReporter();
    }

    /**
     * A path is supported exactly when the RTF file filter accepts it.
     */
    public boolean isSupportedFile(String path) {
        return getFileFilter().accept(new File(path));
    }

    /**
     * The report is written to one file, so only files can be chosen.
     */
    public int getFileSelectionMode() {
        return JFileChooser.FILES_ONLY;
    }

}
