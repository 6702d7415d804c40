/*
 * Registers report descriptors with the editor's descriptor manager, depending on which optional
 * libraries can be loaded. The static initializer probes once, at class load, for the com.lowagie
 * Document class and the POI HSSFWorkbook class and records the results in two flags. When
 * initialize runs, it always adds the XSLT reporter if the manager is present, adds PDF and RTF
 * only when the first probe succeeded, and adds Excel only when the second did.
 */
package com.belnonex.xml.xbrl.inscrt.plugin.report;

import com.belnonex.xml.xbrl.framework.common.Editor;
import com.belnonex.xml.xbrl.framework.common.EditorComponent;
import com.belnonex.xml.xbrl.framework.common.plugin.Plugin;
import com.belnonex.xml.xbrl.inscrt2.report.desc.InstanceReporterDescriptorManager;
import com.belnonex.xml.xbrl.inscrt2.report.xslt.XSLTInstanceReporterDescriptor;

/**
 * A plugin for supported Report Function
 * 
 */
public class InstanceReportExtensionPlugin implements Plugin {

    /**
     * Both flags are written only by the static initializer and read by initialize.
     */
    private static boolean lowagieAvailable;
    private static boolean poiAvailable;
    static Class lowagieDocumentClass;
    static Class poiWorkbookClass;

    static {
        lowagieAvailable = false;
        poiAvailable = false;
        try {
            // The ternary loads the class only if the field is still null and caches it there.
            // Catching Throwable also covers the NoClassDefFoundError thrown by loadClass and any
            // linkage error, leaving the flag false.
            Class cls =
                    lowagieDocumentClass == null ? (lowagieDocumentClass =
                            loadClass("com.lowagie.text.Document")) : lowagieDocumentClass;
            lowagieAvailable = true;
        } catch (Throwable t) {
            lowagieAvailable = false;
        }
        try {
            Class cls =
                    poiWorkbookClass == null ? (poiWorkbookClass =
                            loadClass("org.apache.poi.hssf.usermodel.HSSFWorkbook")) : poiWorkbookClass;
            poiAvailable = true;
        } catch (Throwable t) {
            poiAvailable = false;
        }

    }

    public void initialize(EditorComponent component) {
        // The cast assumes every component passed in is an Editor, and any other type throws
        // ClassCastException.
        Editor ed = (Editor) component;
        InstanceReporterDescriptorManager manager =
                (InstanceReporterDescriptorManager) ed.getProperty("InstanceReporterDescriptorManager");
        // Without a manager under that property key, no descriptor is registered at all.
        if (manager == null) {
            return;
        }
        // add XSLT Reporter
        manager.addDescriptor(new XSLTInstanceReporterDescriptor());
        
        if(lowagieAvailable){
            // add PDF Reporter
            manager.addDescriptor(new PDFInstanceReporterDescriptor());
            // add RTF Reporter 
            manager.addDescriptor(new RTFInstanceReporterDescriptor());
        }
        if(poiAvailable){
            // add Excel Reporter
            manager.addDescriptor(new ExcelInstanceReporterDescriptor());
        }
    }
    
    /**
     * Holds no resources, so there is nothing to release.
     */
    public void dispose() {
    }

    /**
     * Wraps ClassNotFoundException in NoClassDefFoundError, with the original as its cause, so a
     * failed lookup surfaces as an Error that the static block's catch absorbs.
     */
    static Class loadClass(String s) {
        try {
            return Class.forName(s);
        } catch (ClassNotFoundException classnotfoundexception) {
            throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(classnotfoundexception);
        }
    }

}
