/*
 * Answers JMS metadata queries with fixed values for the JMS API version (2.0) and the provider
 * name. The provider version numbers come from the zclient Version class and SessionConfig.
 * getJMSXPropertyNames reports the four JMSX property names listed in its body.
 */
package progress.message.jimpl;

import java.util.Enumeration;
import java.util.Vector;

import javax.jms.JMSException;

import progress.message.zclient.SessionConfig;
import progress.message.zclient.Version;

/**
 * @see		javax.jms.ConnectionMetaData
 */

public class ConnectionMetaData implements javax.jms.ConnectionMetaData
{
	/**
	 * @see   javax.jms.ConnectionMetaData
	 */

    public String	getJMSVersion() throws JMSException
	{
		return "2.0";
	}

	/**
	 * @see   javax.jms.ConnectionMetaData
	 */

    public int		getJMSMajorVersion() throws JMSException
	{
		return 2;
	}

	/**
	 * @see   javax.jms.ConnectionMetaData
	 */

    public int		getJMSMinorVersion() throws JMSException
	{
		return 0;
	}

	/**
	 * @see   javax.jms.ConnectionMetaData
	 */

    public String	getJMSProviderName() throws JMSException
	{
		return "SonicMQ/Java";
	}

	/**
	 * @see   javax.jms.ConnectionMetaData
	 */

    public String	getProviderVersion() throws JMSException
	{
		// release name followed by the build number
		return SessionConfig.RELEASE_NAME + " b" + Version.getBuildNumber();
	}

	/**
	 * @see   javax.jms.ConnectionMetaData
	 */

    public int		getProviderMajorVersion() throws JMSException
	{
		// Version.getMajorVersion returns a short, which is widened to int here.
		return Version.getMajorVersion();
	}

	/**
	 * @see   javax.jms.ConnectionMetaData
	 */

    public int		getProviderMinorVersion() throws JMSException
	{
		// The zclient minor version is a byte constant, returned as a short and widened to int.
		return Version.getMinorVersion();
	}

	/**
	 * @see   javax.jms.ConnectionMetaData
	 */

    public Enumeration getJMSXPropertyNames() throws JMSException
	{
		Vector list;

	    // A new Vector is built on every call, so each caller gets its own enumeration.
	    list = new Vector();

		list.addElement("JMSXGroupID");
		list.addElement("JMSXGroupSeq");
		list.addElement("JMSXUserID");
		list.addElement("JMSXDeliveryCount");

		// The enumeration yields the names in the order they were added.
		return list.elements();
	}
	
}
