package com.elmefen;

import android.content.Context;

import org.simpleframework.xml.core.Persister;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.NetworkInterface;
import java.net.URL;

/**
 * Base of the SDK's XML feed handlers: fetches a feed over HTTP and maps it onto T with Simple
 * XML.
 */
public abstract class SimpleBasedHandler<T>
{
	public abstract T update() throws Exception;

	/**
	 * Blocking GET of url, so it must run off the main thread. The parse is not strict: elements
	 * and attributes that T does not declare are skipped. context is not needed for the fetch.
	 */
	protected AdRootAndAdjxml<T> updateByURL(Class<T> type, Context context, String url) throws Exception
	{
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		connection.setConnectTimeout(Config.CONNECTION_TIME_OUT);
		connection.setReadTimeout(Config.CONNECTION_TIME_OUT);
		String xml;
		try
		{
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			for (int n; (n = in.read(buffer)) > 0; )
			{
				out.write(buffer, 0, n);
			}
			in.close();
			// The bytes are collected first and decoded once, so a multi-byte UTF-8 character
			// split across two reads stays intact.
			xml = out.toString("UTF-8");
		}
		finally
		{
			connection.disconnect();
		}
		// The raw XML is returned together with the parsed object.
		return new AdRootAndAdjxml<T>(xml, new Persister().read(type, xml, false));
	}

	/**
	 * The hardware address of the named interface as "AA:BB:CC:DD:EE:FF", or "" when the
	 * interface is missing or has no address.
	 */
	protected String getMACAddress(String interfaceName)
	{
		try
		{
			NetworkInterface networkInterface = NetworkInterface.getByName(interfaceName);
			byte[] mac = (networkInterface == null) ? null : networkInterface.getHardwareAddress();
			if (mac == null)
			{
				return "";
			}
			StringBuilder sb = new StringBuilder();
			for (byte b : mac)
			{
				if (sb.length() > 0)
				{
					sb.append(':');
				}
				// Each byte becomes two upper-case hex digits. A negative byte such as -1 prints
				// as "FF".
				sb.append(String.format("%02X", b));
			}
			return sb.toString();
		}
		catch (Exception e)
		{
			// Any failure, such as a missing permission, gives the same "" as a missing interface.
			return "";
		}
	}
}
