/*
 * Wraps a new DataOutputStream or DataInputStream around the caller's stream on every call, so
 * values go big-endian in the fixed widths of DataOutput. The wrappers are never flushed or
 * closed, and the caller keeps ownership of the stream.
 */
package progress.message.util;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Writes and reads single values on a stream in java.io.DataOutput's format, so the DataInput
 * overloads of unserialize read what serialize writes. Nothing is buffered: each call writes or
 * reads only its own bytes, and a stream that ends early gives EOFException.
 */
public final class
StreamUtil
{
    public static void
    writeShort(
     short			value,
     OutputStream	os)
    throws IOException
    {
	// DataOutputStream keeps no buffer, so both bytes reach os before this returns, high byte
	// first.
	new DataOutputStream(os).writeShort(value);
    }

    public static void
    writeLong(
     long			value,
     OutputStream	os)
    throws IOException
    {
	new DataOutputStream(os).writeLong(value);
    }

    public static void
    writeByte(
     byte			value,
     OutputStream	os)
    throws IOException
    {
	// Only the low 8 bits are written, so any byte value is kept exactly.
	new DataOutputStream(os).writeByte(value);
    }

    public static void
    writeBoolean(
     boolean		value,
     OutputStream	os)
    throws IOException
    {
	// Writes one byte: 1 for true, 0 for false.
	new DataOutputStream(os).writeBoolean(value);
    }

    public static void
    writeInt(
     int			value,
     OutputStream	os)
    throws IOException
    {
	new DataOutputStream(os).writeInt(value);
    }

    public static void
    writeUTF(
     String			value,
     OutputStream	os)
    throws IOException
    {
	// Writes a 2-byte length, then modified UTF-8, the count StringUtil.lengthUTF computes. If the
	// encoding is longer than 65535 bytes, UTFDataFormatException is thrown.
	new DataOutputStream(os).writeUTF(value);
    }

    public static short
    readShort(
     InputStream	in)
    throws IOException
    {
	// DataInputStream reads only the bytes it needs, so the next read starts right after this
	// value.
	return new DataInputStream(in).readShort();
    }

    public static long
    readLong(
     InputStream	in)
    throws IOException
    {
	return new DataInputStream(in).readLong();
    }

    public static byte
    readByte(
     InputStream	in)
    throws IOException
    {
	return new DataInputStream(in).readByte();
    }

    public static boolean
    readBoolean(
     InputStream	in)
    throws IOException
    {
	// Any nonzero byte reads as true.
	return new DataInputStream(in).readBoolean();
    }

    public static int
    readInt(
     InputStream	in)
    throws IOException
    {
	return new DataInputStream(in).readInt();
    }

    public static String
    readUTF(
     InputStream	in)
    throws IOException
    {
	// Reads the 2-byte length, then exactly that many bytes. Malformed bytes give
	// UTFDataFormatException.
	return new DataInputStream(in).readUTF();
    }
}
