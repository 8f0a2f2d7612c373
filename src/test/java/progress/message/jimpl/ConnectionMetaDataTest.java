/*
 * Checks what the JMS connection metadata reports: JMS 2.0, a provider name equal to the client
 * connect parms' product name, provider version 12.0.14 with build 501, and the JMSX property
 * names.
 */
package progress.message.jimpl;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Collections;
import java.util.List;

import org.junit.jupiter.api.Test;

import progress.message.zclient.ClientConnectParms;

class ConnectionMetaDataTest
{
    @Test
    void reportsTheJmsAndProviderVersions() throws Exception
    {
	javax.jms.ConnectionMetaData md = new ConnectionMetaData();

	assertEquals("2.0", md.getJMSVersion());
	assertEquals(2, md.getJMSMajorVersion());
	assertEquals(0, md.getJMSMinorVersion());
	assertEquals(new ClientConnectParms(0, 0, 0, 0, 0).getProductVersion().getName(),
		     md.getJMSProviderName());
	// The string is major.minor.point, then " b" and the build number.
	assertEquals("12.0.14 b501", md.getProviderVersion());
	assertEquals(12, md.getProviderMajorVersion());
	assertEquals(0, md.getProviderMinorVersion());
	// Collections.list drains the Enumeration into a list, so the order is checked too.
	assertEquals(List.of("JMSXGroupID", "JMSXGroupSeq", "JMSXUserID", "JMSXDeliveryCount"),
		     Collections.list(md.getJMSXPropertyNames()));
    }
}
