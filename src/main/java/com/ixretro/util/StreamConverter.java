/*
 * Reads a whole input stream as UTF-8, line by line, and joins the lines with no separator, so
 * line breaks are lost. The input stream is closed in the finally block. If a read fails, the
 * error is logged and the text read before the failure is returned.
 */
package com.ixretro.util;

import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;

/**
 * stream转换成string
 * 
 */
public final class StreamConverter
{

	public static String convertStreamToString(InputStream is)
	{
		BufferedReader br = null;
		try
		{
			// The second argument sets a buffer of 512 × 1024 chars.
			br = new BufferedReader(new InputStreamReader(is, "utf-8"), 512 * 1024);
		}
		catch (UnsupportedEncodingException e1)
		{
			e1.printStackTrace();
		}
		StringBuilder sb = new StringBuilder();
		String line = null;
		try
		{
			while ((line = br.readLine()) != null)
			{
				sb.append(line);
			}
		}
		catch (IOException e)
		{
			Log.e("DataProvier convertStreamToString", e.getLocalizedMessage(),
					e);
		}
		finally
		{
			try
			{
				is.close();
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}
		}
		return sb.toString();
	}
}
