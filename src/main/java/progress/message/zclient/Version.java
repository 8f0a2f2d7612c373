/*
 * Holds the messaging client's version constants, including a session version, a patch id, a
 * revision string and broker DB version numbers. It builds the dotted release name in a static
 * field initializer, and main prints the main parts. BrokerConnectParms and ClientConnectParms
 * copy the major, minor, point and build constants into their wire fields, and ConnectionMetaData
 * reads them through the getters.
 */
package progress.message.zclient;

/**
 * This class provides the version information
 */
public final class Version
{
    final static byte SESSION_VER = 32;
    final static short MAJOR_VERSION = 12;
    final static byte MINOR_VERSION = 0;
    final static byte POINT_VERSION = 14;
    final static int PATCH_ID = 0;
    final static int BUILD_NUMBER = 501;
    final static String REVISION_NUMBER = "2f4d24c69acaf03475ec6e3fa1bf2c38d3401da2";

    /**
     * With the constants above this gives "12.0.14".
     */
    static String RELEASE_NAME = MAJOR_VERSION + "." +  MINOR_VERSION + "." +  POINT_VERSION;

    /* absolute/relative broker DB version */
    final static int ABS_BROKER_DB_VERSION  = 702 * 1000;
    final static int REL_BROKER_DB_VERSION  = 0;

    /**
     * main routine for printing version info
     */
    public static void main(String[] args)
    {
        System.out.println("MAJOR_VERSION=" + MAJOR_VERSION);
        System.out.println("MINOR_VERSION=" + MINOR_VERSION + "." +  POINT_VERSION);
        System.out.println("BUILD_NUMBER=" + BUILD_NUMBER);
        
        if (!REVISION_NUMBER.equals("00000000-0000-0000-0000-000000000000")) {
        	System.out.println("REVISION=" + REVISION_NUMBER);
        }
    }

    public static short getMajorVersion() { return MAJOR_VERSION; }
    /**
     * The byte constants are widened to short.
     */
    public static short getMinorVersion() { return MINOR_VERSION; }
    public static short getPointVersion() { return POINT_VERSION; }
    public static int getPatchId() { return PATCH_ID; }
    /**
     * The cast keeps build numbers up to 32767 unchanged, so 501 comes back as 501.
     */
    public static short getBuildNumber() { return (short) BUILD_NUMBER; }
    public static String getRevisionNumber() { return REVISION_NUMBER; }
    public static String getReleaseName() {return RELEASE_NAME; }
}
