package com.drametia.support.sharememeory;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.drametia.support.tools.CollectionUtil;
import com.drametia.support.tools.StringUtil;
import com.drametia.support.tuple.Tuple;
import com.drametia.support.tuple.Tuples;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;

public class SMClient
{
	/**
	 * Connect timeout in milliseconds, used by the one-argument constructor.
	 */
	private static final int DEF_TIME_OUT = 5000;
	private int port;
	private int timeout;
	/**
	 * Static, so once it is cleared every instance in the JVM returns null without connecting; the
	 * shown code never sets it back to true.
	 */
	private static boolean connectEnable = true;

	public SMClient(int port)
	{
		this(port, DEF_TIME_OUT);
	}

	public SMClient(int port, int timeout)
	{
		this.port = port;
		this.timeout = timeout;
	}

	public String request(String msg)
	{
		return request(msg, true);
	}

	public String request(String msg, boolean waitResult )
	{
		if(!connectEnable)
		{
			return null;
		}
		String response = null;
		Socket socket = null;
		InputStream inputStream = null;
		OutputStream outputStream = null;
		try
		{
			socket = new Socket();
			// The timeout bounds only the connect, since no read timeout is set on the socket.
			socket.connect(new InetSocketAddress("127.0.0.1", port), timeout);

			inputStream = socket.getInputStream();
			outputStream = socket.getOutputStream();

			//先发送本条报文
			SMMessage.write(msg, outputStream);
			//发送完后等待响应信息
			if(waitResult)
			{
				response = SMMessage.read(inputStream);
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
			String localizedMessage = e.getLocalizedMessage();
			// Only a failure whose message mentions Connection refused clears the static switch;
			// other errors just leave the response null.
			if(!StringUtil.isStringEmptyOrNull(localizedMessage) && localizedMessage.contains("Connection refused"))
			{
				connectEnable = false;
			}
		}
		finally
		{
			// Each close swallows its own error so that the later closes still run.
			if (outputStream != null)
			{
				try
				{
					outputStream.close();
				}
				catch (Throwable e1)
				{
				}
			}

			if (inputStream != null)
			{
				try
				{
					inputStream.close();
				}
				catch (Throwable e1)
				{
				}
			}
			if (socket != null)
			{
				try
				{
					socket.close();
				}
				catch (Throwable e1)
				{
				}
			}
		}
		return response;
	}
	// 格式:methodName,classes[],params[]
	public JSONObject buildRequestInfo(String methodName, Tuples<String, Object> params, Class<?>...classes)
	{
		if(StringUtil.isStringEmptyOrNull(methodName))
		{
			return null;
		}
		JSONObject jsRequestInfo = new JSONObject();
		jsRequestInfo.put("methodName", methodName);
		
		if(!CollectionUtil.isEmpty(classes))
		{
			jsRequestInfo.put("classes", classes);
		}
		
		if(!CollectionUtil.isTuplesEmpty(params))
		{
			JSONArray paramArray = new JSONArray();
			for(Tuple<String, Object> param : params)
			{
				JSONObject paramObject = new JSONObject();
				// The receiving side converts value according to this tag, using ISMCallback's
				// type constants; an unknown tag leaves the value as a string.
				paramObject.put("type", param.left());
				paramObject.put("value", param.right());
				paramArray.add(paramObject);
			}
			jsRequestInfo.put("params", paramArray);
		}
		
		return jsRequestInfo;
	}
}
