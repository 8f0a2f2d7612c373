/*
 * Runs each version command's main with System.out captured, then checks the printed lines against
 * the values its static getters return.
 */
package progress.message.zclient;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.jupiter.api.Test;

/**
 * Both version commands: this package's and com.bradetec.sdf's.
 */
class VersionTest
{
    static String
    printed(Runnable main)
    {
	ByteArrayOutputStream out = new ByteArrayOutputStream();
	PrintStream stdout = System.out;
	// Autoflush is on, so each println reaches the buffer before it is read.
	System.setOut(new PrintStream(out, true));
	try { main.run(); }
	finally { System.setOut(stdout); }
	return out.toString();
    }

    static String
    lines(String... lines)
    {
	// Every line, the last one too, ends with the platform separator, as println writes it.
	return String.join(System.lineSeparator(), lines) + System.lineSeparator();
    }

    @Test
    void sdfVersionPrintsTheReleaseAndTheCallsAgree()
    {
	// MINOR_VERSION joins the minor and point versions, which gives 0.14.
	assertEquals(lines("MAJOR_VERSION=12", "MINOR_VERSION=0.14", "BUILD_NUMBER=501"),
		     printed(() -> com.bradetec.sdf.Version.main(new String[0])));
	assertEquals("Release 12.0.14 Build Number 501", com.bradetec.sdf.Version.getVersionText());
	assertEquals(12, com.bradetec.sdf.Version.getMajorVersion());
	// This getter returns the point version as a String; the client Version returns it as an int.
	assertEquals("14", com.bradetec.sdf.Version.getPointVersion());
    }

    @Test
    void clientVersionPrintsTheReleaseWithTheRevision()
    {
	// The revision comes from the getter, since this test does not fix its value.
	assertEquals(lines("MAJOR_VERSION=12", "MINOR_VERSION=0.14", "BUILD_NUMBER=501",
			   "REVISION=" + Version.getRevisionNumber()),
		     printed(() -> Version.main(new String[0])));
	assertEquals("12.0.14", Version.getReleaseName());
	assertEquals(14, Version.getPointVersion());
	assertEquals(501, Version.getBuildNumber());
    }
}
