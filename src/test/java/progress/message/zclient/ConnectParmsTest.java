package progress.message.zclient;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInput;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Arrays;

import org.junit.jupiter.api.Test;

import progress.message.util.VersionData;

class ConnectParmsTest
{
    interface Serializer { void serialize(OutputStream os) throws IOException; }

    static byte[]
    written(Serializer parms) throws IOException
    {
	ByteArrayOutputStream bytes = new ByteArrayOutputStream();
	parms.serialize(bytes);
	return bytes.toByteArray();
    }

    static DataInput
    dataInput(byte[] bytes)
    {
	return new DataInputStream(new ByteArrayInputStream(bytes));
    }

    static BrokerConnectParms
    reply(ClientConnectParms ccp)
    {
	return new BrokerConnectParms(4096, true, true, ccp, 30, true);
    }

    @Test
    void clientParmsRoundTripThroughBothOverloads() throws IOException
    {
	ClientConnectParms ccp = new ClientConnectParms(1000, 2000, 77, 88, 15);
	byte[] bytes = written(ccp::serialize);

	assertEquals(bytes.length, ccp.length());
	ClientConnectParms fromData = ClientConnectParms.unserialize(dataInput(bytes));
	ClientConnectParms fromStream = ClientConnectParms.unserialize(new ByteArrayInputStream(bytes));
	assertEquals(ccp.toString(), fromData.toString());
	assertEquals(ccp.toString(), fromStream.toString());
	assertTrue(fromStream.toString().startsWith("Version=4,TX Buffer=1000,FT Reconnect=2000"));

	IResumeCredentials credentials = fromData;
	assertEquals(77, credentials.getResumeSocketId());
	assertEquals(88, credentials.getClientResumeSeqNr());
	assertTrue(fromData.supportsBrokerFcEvents());
	assertEquals(15, fromData.getClientFCMonitorInterval());

	VersionData peer = fromStream.getProductVersion();
	assertEquals(ccp.getProductVersion().getName(), peer.getName());
	assertEquals(12, peer.getMajorVersion());
	assertEquals(0, peer.getMinorVersion());
	assertEquals(14, peer.getPointVersion());
	assertEquals(501, peer.getBuildNumber());

	ClientConnectParms copy = (ClientConnectParms) fromData.clone();
	assertNotSame(fromData, copy);
	assertEquals(fromData.toString(), copy.toString());
    }

    @Test
    void brokerReplyRoundTripsThroughBothOverloads() throws IOException
    {
	ClientConnectParms ccp = new ClientConnectParms(1000, 2000, 77, 88, -1);
	BrokerConnectParms bcp = reply(ccp);
	byte[] bytes = written(bcp::serialize);

	assertEquals(bytes.length, bcp.length());
	BrokerConnectParms fromData = BrokerConnectParms.unserialize(dataInput(bytes));
	BrokerConnectParms fromStream = BrokerConnectParms.unserialize(new ByteArrayInputStream(bytes));
	assertEquals(bcp.toString(), fromData.toString());
	assertEquals(bcp.toString(), fromStream.toString());
	assertTrue(fromData.toString().startsWith("Version=4,TXBufferSize=4096,FT=true,NPReplUpgrade=true"));
	assertArrayEquals(bytes, written(fromStream::serialize));

	assertEquals(4096, fromData.getBrokerTransactionBufferSize());
	assertTrue(fromData.getFaultTolerantBroker());
	assertTrue(fromData.getNPReplUpgrade());
	assertTrue(fromData.supportsBrokerFcEvents());
	assertTrue(fromData.isEnterpriseEdition());
	assertEquals(30, fromData.getClientFCMonitorInterval());
	assertEquals(ccp.getProductVersion().getName(), fromStream.getProductVersion().getName());
	assertEquals(501, fromStream.getProductVersion().getBuildNumber());
    }

    @Test
    void brokerAnswersWithinWhatTheClientSent() throws IOException
    {
	// Capped to a client at version 2: the flags and the interval are not sent.
	ClientConnectParms old = new ClientConnectParms(0, 0, 0, 0, 15);
	old.setVersion((short) 2);
	BrokerConnectParms capped = BrokerConnectParms.unserialize(
	    new ByteArrayInputStream(written(reply(old)::serialize)));
	assertTrue(capped.toString().startsWith("Version=2,"));
	assertFalse(capped.supportsBrokerFcEvents());
	assertFalse(capped.isEnterpriseEdition());
	assertEquals(-999, capped.getClientFCMonitorInterval());
	assertEquals(12, capped.getProductVersion().getMajorVersion());

	// A client that did not advertise flow control events gets no echo; enterprise still goes.
	BrokerConnectParms silent = reply(new ClientConnectParms());
	assertFalse(silent.supportsBrokerFcEvents());
	assertTrue(silent.isEnterpriseEdition());
	assertEquals(-999, silent.getClientFCMonitorInterval());

	// Only -1 asks for the broker default.
	assertEquals(15, reply(new ClientConnectParms(0, 0, 0, 0, 15)).getClientFCMonitorInterval());

	// No client parms: version 0, a single boolean for fault tolerance only.
	byte[] bytes = written(reply(null)::serialize);
	assertEquals(2 + 8 + 1, bytes.length);
	BrokerConnectParms v0 = BrokerConnectParms.unserialize(dataInput(bytes));
	assertTrue(v0.getFaultTolerantBroker());
	assertFalse(v0.getNPReplUpgrade());
	assertNull(v0.getProductVersion());
	assertTrue(v0.toString().startsWith("Version=0,"));
    }

    @Test
    void loweredClientVersionDropsTheLaterFields() throws IOException
    {
	ClientConnectParms ccp = new ClientConnectParms(1000, 2000, 77, 88, 15);

	ccp.setVersion((short) 3);
	ClientConnectParms v3 = ClientConnectParms.unserialize(dataInput(written(ccp::serialize)));
	assertTrue(v3.supportsBrokerFcEvents());
	assertEquals(-999, v3.getClientFCMonitorInterval());

	ccp.setVersion((short) 1);
	byte[] bytes = written(ccp::serialize);
	assertEquals(2 + 4 * 8, bytes.length);
	ClientConnectParms v1 = ClientConnectParms.unserialize(new ByteArrayInputStream(bytes));
	assertEquals(1, v1.getVersion());
	assertEquals(88, v1.getClientResumeSeqNr());
	assertNull(v1.getProductVersion());
	assertFalse(v1.supportsBrokerFcEvents());
    }

    @Test
    void lengthCountsTheBytesOfANonAsciiName() throws IOException
    {
	ByteArrayOutputStream bytes = new ByteArrayOutputStream();
	DataOutputStream out = new DataOutputStream(bytes);
	out.writeShort(4);
	for(int i = 0; i < 4; i++)
	    out.writeLong(i);
	out.writeUTF("Z\u00fcrich \u20ac\u0000");
	out.writeShort(12);
	out.writeByte(0);
	out.writeByte(14);
	out.writeInt(501);
	out.writeShort(1);
	out.writeInt(15);

	ClientConnectParms ccp = ClientConnectParms.unserialize(dataInput(bytes.toByteArray()));
	assertEquals(bytes.size(), ccp.length());
	assertArrayEquals(bytes.toByteArray(), written(ccp::serialize));
	assertEquals(written(new ClientConnectParms()::serialize).length, new ClientConnectParms().length());
    }

    @Test
    void truncatedStreamsFailWithEof() throws IOException
    {
	ClientConnectParms ccp = new ClientConnectParms(1000, 2000, 77, 88, 15);
	byte[] client = written(ccp::serialize);
	byte[] broker = written(reply(ccp)::serialize);
	byte[] clientCut = Arrays.copyOf(client, client.length - 1);
	byte[] brokerCut = Arrays.copyOf(broker, 20);

	assertThrows(EOFException.class, () -> ClientConnectParms.unserialize(dataInput(clientCut)));
	assertThrows(EOFException.class, () -> ClientConnectParms.unserialize(new ByteArrayInputStream(clientCut)));
	assertThrows(EOFException.class, () -> BrokerConnectParms.unserialize(dataInput(brokerCut)));
	assertThrows(EOFException.class, () -> BrokerConnectParms.unserialize(new ByteArrayInputStream(brokerCut)));
    }
}
