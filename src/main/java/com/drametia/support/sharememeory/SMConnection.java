/*
 * Handles one accepted socket on its own thread: it reads one length-prefixed message, hands it to
 * the listener and writes the listener's answer back. The socket is always closed, and
 * connectionClosed is always called, whatever fails on the way.
 */
package com.drametia.support.sharememeory;

import java.io.IOException;
import java.net.Socket;

/**
 * 一个已接受的连接：读一条报文，交给监听者处理，写回应答后关闭。
 */
class SMConnection implements Runnable
{
	private Socket socket;
	private ISMConnectionListener listener;

	SMConnection(Socket socket, ISMConnectionListener listener)
	{
		this.socket = socket;
		this.listener = listener;
	}

	@Override
	public void run()
	{
		try
		{
			// This blocks until the whole message has arrived; a message sent with the -1 length
			// arrives here as null.
			String message = SMMessage.read(socket.getInputStream());
			String response = listener.messageReceived(this, message);
			try
			{
				SMMessage.write(response, socket.getOutputStream());
			}
			catch (IOException e)
			{
				// 客户端不等待结果时已关闭连接
			}
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		finally
		{
			try
			{
				socket.close();
			}
			catch (IOException e)
			{
			}
			listener.connectionClosed(this);
		}
	}
}
