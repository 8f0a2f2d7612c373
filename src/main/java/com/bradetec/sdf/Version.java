/*
 * Holds the SDF product's version constants and builds a dotted release name from them once, in a
 * static initializer, when the class loads. main prints the parts to standard output, and the
 * getters return them. getVersionText joins the release name and the build number.
 */
package com.bradetec.sdf;

/**
 * This class provides the version information
 */
public final class Version
{
    static final short MAJOR_VERSION = 12;
    static final byte MINOR_VERSION = 0;
    static final byte POINT_VERSION = 14;
    static final int BUILD_NUMBER = 501;
    static final String PRODUCT_NAME = "SDF";
    static String RELEASE_NAME;
    static
    {
        // With the constants above this gives "12.0.14". String concatenation turns the short and
        // byte operands into decimal text.
        RELEASE_NAME = MAJOR_VERSION + "." +  MINOR_VERSION + "." +  POINT_VERSION;
    }


    /**
     * main routine for printing version info
     */
    public static void main(String[] args)
    {
        System.out.println("MAJOR_VERSION=" + MAJOR_VERSION);
        System.out.println("MINOR_VERSION=" + MINOR_VERSION + "." +  POINT_VERSION);
        System.out.println("BUILD_NUMBER=" + BUILD_NUMBER);
    }
    
    public static String getVersionText()
    {
    	// Gives "Release 12.0.14 Build Number 501" with the current constants.
    	return "Release " + RELEASE_NAME+ " Build Number " + BUILD_NUMBER;
    }
    
    public static int getMajorVersion() { return MAJOR_VERSION; }
    public static int getMinorVersion() { return MINOR_VERSION; }
    /**
     * Unlike the other getters, this returns the point version as text.
     */
    public static String getPointVersion() { return String.valueOf(POINT_VERSION); }
    public static int getBuildNumber() { return BUILD_NUMBER; }
    public static String getProductName() { return PRODUCT_NAME; }
}
