/*
 * Holds connection parameters built from a ClientConnectParms: the transaction buffer size,
 * fault-tolerance and NP replication flags packed into one byte, this build's product name and
 * version, feature flags, and the client flow-control monitor interval. The constructor picks a
 * wire version no higher than the client's, and serialize writes only the fields that version
 * includes. Both unserialize methods read the same layout, with the leading version short gating
 * each later field group. getProductVersion turns the product fields into a VersionData.
 */
package progress.message.zclient;

import java.io.DataInput;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import progress.message.util.StreamUtil;
import progress.message.util.StringUtil;
import progress.message.util.VersionData;

final public class
BrokerConnectParms
{
    /**
     * Highest wire layout written. Version 1 adds the bit field byte, 2 the product name and
     * version, 3 the flags short, and 4 the monitor interval.
     */
    private static final byte 	CURRENT_VERSION = 4;
    /**
     * Wire layout version, set by the constructor or read from a stream; it decides which fields
     * serialize writes.
     */
    private short				m_version;

    private long				m_brokerTransactionBufferSize;
    /**
     * Boolean options packed with NP_REPL_MASK and BROKER_FT_MASK. At version 0 only the
     * fault-tolerance bit travels, as a boolean.
     */
    private byte				m_bitField1 = 0;
    private static final byte	NP_REPL_MASK = 0x01;
    private static final byte	BROKER_FT_MASK = 0x02;
    private String				m_name;
    private short				m_majorVersion;
    private byte				m_minorVersion;
    private byte				m_pointVersion;
    private int					m_buildNumber;
    private short				m_flags;
    
    public static final short	BROKER_FC_EVENTS_MASK = 0x0001;	// Indicates the broker supports sending flow control events
    public static final short	BROKER_IS_ENTERPRISE_MASK = 0x0002;	// Indicates enterprise edition of broker

    /**
     * Stays -999 when the constructor gets no ClientConnectParms, or when a stream below version 4
     * is read.
     */
    private int 				m_clientFCMonitorInterval = -999;
    
//  ------------------------------------------------------------
//  constructor
//  ------------------------------------------------------------
    
    public
    BrokerConnectParms()
    { }

    public
    BrokerConnectParms(
     long 			brokerTransactionBufferSize,
     boolean		faultTolerantBroker,
     boolean		npReplUpgrade,
	 ClientConnectParms ccp,
	 int            clientDefaultFCMonitorInterval,
	 boolean        isEnterprise)
    {
	this.m_brokerTransactionBufferSize = brokerTransactionBufferSize;

	// A null ccp gives version 0, the oldest layout. A client at version 2 gets 2, and one at 7 is
	// capped at CURRENT_VERSION 4, so the version is never above the client's.
	if (ccp == null)
		m_version = 0;
	else
	    if (ccp.getVersion() < CURRENT_VERSION)
		    m_version = ccp.getVersion();
	    else
		    m_version = CURRENT_VERSION;

	// create our bitfield to hold the boolean values
	if(npReplUpgrade)
	    m_bitField1 |= NP_REPL_MASK;

	if (faultTolerantBroker)
	    m_bitField1 |= BROKER_FT_MASK;

	// Note: this same code (non-broker code)  is in 
	// BrokerConnectParms.java and ClientConnectParms.java
	m_name = "SonicMQ/Java";
	// The product fields describe this build, taken from the zclient Version constants rather than
	// from the client.
	m_majorVersion = Version.MAJOR_VERSION;
	m_minorVersion = Version.MINOR_VERSION;
	m_pointVersion = Version.POINT_VERSION;
	m_buildNumber  = Version.BUILD_NUMBER;
	if(isEnterprise) {
	    m_flags |= BROKER_IS_ENTERPRISE_MASK;
	}
	// The FC events bit is set only when isEnterprise and ccp allow it independently. It needs the
	// client to advertise support, while the enterprise bit depends only on the argument.
	if(ccp != null) {
	    if(ccp.supportsBrokerFcEvents()) {
	        m_flags |= BROKER_FC_EVENTS_MASK;
	    }
		m_clientFCMonitorInterval = ccp.getClientFCMonitorInterval();
		// A client value of -1 is replaced by clientDefaultFCMonitorInterval. Any other value,
		// including -999, is kept as given.
		if(m_clientFCMonitorInterval == -1)
		    m_clientFCMonitorInterval = clientDefaultFCMonitorInterval;
	}
    }

//  ------------------------------------------------------------
//  selectors/inquirors
//  ------------------------------------------------------------

    public long
    getBrokerTransactionBufferSize()
    {
	return m_brokerTransactionBufferSize;
    }

    public final boolean 
    getFaultTolerantBroker()
    { return (m_bitField1 & BROKER_FT_MASK) > 0; }

	public boolean
	getNPReplUpgrade()
	{
		if( (m_bitField1 & NP_REPL_MASK)>0 )
	    {
			return true;
	    }
		return false;
	}
	
	public boolean supportsBrokerFcEvents() {
		// The & promotes the short to int and gives either 0 or the mask, so > 0 is a plain bit
		// test.
		return (m_flags & BROKER_FC_EVENTS_MASK) > 0;
	}
	
	public boolean isEnterpriseEdition() {
		return (m_flags & BROKER_IS_ENTERPRISE_MASK) > 0;
	}

	/**
	 * The resulting client flow control monitor interval.
	 */
	public int getClientFCMonitorInterval()
	{
		return m_clientFCMonitorInterval;
	}

//    ------------------------------------------------------------
//    Serialization I/O
//    ------------------------------------------------------------

    public static BrokerConnectParms
    unserialize(
      DataInput		in)
    throws IOException
    {
	BrokerConnectParms	parms;
	short				version;

	parms = new BrokerConnectParms();

	// The version short comes first and gates every later field, so the read order must match
	// serialize exactly.
	version = in.readShort();
	parms.m_version = version;
	parms.m_brokerTransactionBufferSize = in.readLong();

	// Version 0 streams carry one boolean in place of the bit field. Only the fault-tolerance bit
	// can be restored from it, and NP replication stays false.
	if(version >= 1)
	    parms.m_bitField1 = in.readByte();
	else
	{
	    // old client may return old flag
	    if(in.readBoolean())
		parms.m_bitField1 |= BROKER_FT_MASK;
	}

	// Below version 2 the name stays null and the major version stays 0, so getProductVersion
	// returns null.
	if(version >= 2)
	{
	    parms.m_name = in.readUTF();
	    parms.m_majorVersion = in.readShort();
	    parms.m_minorVersion = in.readByte();
	    parms.m_pointVersion = in.readByte();
	    parms.m_buildNumber = in.readInt();
	}

	// Older streams leave m_flags at 0 and the monitor interval at -999.
	if(version >= 3)
	    parms.m_flags = in.readShort();

	if (version >= 4)
	    parms.m_clientFCMonitorInterval = in.readInt();

	return parms;
    }

    public
    void
    serialize(
     OutputStream	os)
    throws IOException
    {
	// Each group is written only if m_version includes it, mirroring unserialize. A version 0
	// object (default constructor or null ccp) writes just the version, the buffer size and the FT
	// boolean.
	StreamUtil.writeShort(m_version, os);
	StreamUtil.writeLong(m_brokerTransactionBufferSize, os);

	if(m_version >= 1)
	    StreamUtil.writeByte(m_bitField1, os);
	else StreamUtil.writeBoolean(getFaultTolerantBroker(), os);

	if(m_version >= 2)
	{
	    // A null name goes out as an empty string, so it reads back as empty, not null.
	    if(m_name == null)
		StreamUtil.writeUTF("", os);
	    else StreamUtil.writeUTF(m_name, os);

	    StreamUtil.writeShort(m_majorVersion, os);
	    StreamUtil.writeByte(m_minorVersion, os);
	    StreamUtil.writeByte(m_pointVersion, os);
	    StreamUtil.writeInt(m_buildNumber, os);
	}

	if(m_version >= 3)
	    StreamUtil.writeShort(m_flags, os);

	if (m_version >= 4)
	    StreamUtil.writeInt(m_clientFCMonitorInterval, os);
    }

    /**
     * Reads the same layout as the DataInput overload, through StreamUtil from a raw InputStream.
     */
    public static BrokerConnectParms
    unserialize(
     InputStream	in)
    throws IOException
    {
	    BrokerConnectParms	parms;
	    short				version;

	    parms = new BrokerConnectParms();

	    version = StreamUtil.readShort(in);
	    parms.m_version = version;
	    parms.m_brokerTransactionBufferSize = StreamUtil.readLong(in);

	    if(version >= 1)
	        parms.m_bitField1 = StreamUtil.readByte(in);
	    else
	    {
            // old client may return old flag
            if(StreamUtil.readBoolean(in))
                parms.m_bitField1 |= BROKER_FT_MASK;
	    }

	    if(version >= 2)
	    {
	        parms.m_name = StreamUtil.readUTF(in);
	        parms.m_majorVersion = StreamUtil.readShort(in);
	        parms.m_minorVersion = StreamUtil.readByte(in);
	        parms.m_pointVersion = StreamUtil.readByte(in);
	        parms.m_buildNumber = StreamUtil.readInt(in);
	    }

		if(version >= 3)
		    parms.m_flags = StreamUtil.readShort(in);

        if (version >= 4)
	        parms.m_clientFCMonitorInterval = StreamUtil.readInt(in);

        return parms;
    }

    /**
     * Counts every field of the version 4 layout, whatever m_version is.
     */
    public int
    length()
    {
        int size = 2+8+1;		// add one byte for bitField

	    if(m_name != null)
	        size += StringUtil.lengthUTF(m_name);
	    else
	        size += StringUtil.lengthUTF("");

	    // 2 for the major version, 1 each for minor and point, and 4 for the build number.
	    size += 8;			// version
	    size += 2;			// flags
	    size += 4;          // client flow control monitor interval

	    return size;
    }

//    ------------------------------------------------------------
//    miscellaneous
//    ------------------------------------------------------------

	public String
	toString()
	{
	    StringBuffer sb = new StringBuffer();
	    sb.append("Version=" + m_version)
	    	.append(",TXBufferSize=" + m_brokerTransactionBufferSize)
	    	.append(",FT=" + getFaultTolerantBroker())
	    	.append(",NPReplUpgrade=" + getNPReplUpgrade());
	    sb.append(",Name=" + m_name);
	    sb.append(",pdtVers= "+m_majorVersion+"."+m_minorVersion+"."+m_pointVersion+
		      " B "+m_buildNumber);
	    sb.append(",Flags=" + m_flags);
	    sb.append(",FCMonitorInt=" + m_clientFCMonitorInterval);
	    
	    return sb.toString();
	}

	/**
	 * Get the VersionData object representing the product version the other end.
	 */
	public VersionData getProductVersion()
	{
		// A major version of 0 marks an object from the default constructor or a stream below
		// version 2, which carries no product version.
		if(m_majorVersion == 0)
			return null;
		return new VersionData(m_name, m_majorVersion, m_minorVersion, 
										 m_pointVersion, m_buildNumber);
	}

}
