/*
 * Runs a loopback socket server. start binds the port and launches an accept thread that gives
 * each connection its own SMConnection thread. Each message goes to the callback, and the
 * callback's text is sent back. stop must follow start, because it closes the socket that the
 * accept loop waits on.
 */
package com.drametia.support.sharememeory;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;

/**
 * 在127.0.0.1上监听，把SMClient发来的报文交给ISMCallback处理。
 */
public class SMServer implements ISMConnectionListener
{
	private int port;
	private ISMCallback callback;
	private ServerSocket serverSocket;

	public SMServer(int port, ISMCallback callback)
	{
		this.port = port;
		this.callback = callback;
	}

	public void start() throws IOException
	{
		serverSocket = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
		Thread acceptThread = new Thread(() -> {
			try
			{
				while (true)
				{
					new Thread(new SMConnection(serverSocket.accept(), this)).start();
				}
			}
			catch (IOException e)
			{
				// stop() 关闭了serverSocket
			}
		});
		// As a daemon, this thread does not keep the JVM alive if stop is never called.
		acceptThread.setDaemon(true);
		acceptThread.start();
	}

	public void stop() throws IOException
	{
		serverSocket.close();
	}

	@Override
	public String messageReceived(SMConnection connection, String message)
	{
		return callback.callback(message);
	}

	@Override
	public void connectionClosed(SMConnection connection)
	{
	}
}
