/*
 * Frames strings on a socket as a big-endian int length followed by the UTF-8 bytes. write and
 * read mirror each other, and null survives the round trip as length -1.
 */
package com.drametia.support.sharememeory;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/**
 * 报文格式：4字节长度（null报文为-1），然后是UTF-8字节
 */
class SMMessage
{
	static void write(String message, OutputStream out) throws IOException
	{
		DataOutputStream dataOut = new DataOutputStream(out);
		if (message == null)
		{
			dataOut.writeInt(-1);
		}
		else
		{
			byte[] bytes = message.getBytes(StandardCharsets.UTF_8);
			// The length counts bytes, not chars: 中 is one char but three UTF-8 bytes.
			dataOut.writeInt(bytes.length);
			dataOut.write(bytes);
		}
		dataOut.flush();
	}

	static String read(InputStream in) throws IOException
	{
		DataInputStream dataIn = new DataInputStream(in);
		int length = dataIn.readInt();
		// Any negative length, not only -1, reads as null.
		if (length < 0)
		{
			return null;
		}
		byte[] bytes = new byte[length];
		// readFully waits for every byte and throws EOFException if the stream ends early.
		dataIn.readFully(bytes);
		return new String(bytes, StandardCharsets.UTF_8);
	}
}
