/*
 * Holds the log4j properties file path as a constant, and the private constructor prevents
 * creating instances.
 */
package org.jalvifen.bprg;

/**
 * Default source
 */
public abstract class Resources {

    /**
     * Logger properties file
     */
    public static final String log4j_properties_filepath = "H:/Work/Projects/bprg/MALDIPepQuant_multitags/lib/log4j/log4j.properties";

    private Resources() {}

}
