package com.pririvan.ipl2011;

/**
 * Finds the R.raw id of a raw file by its name, with or without its extension.
 */
public class RawResources
{
	public static int getId(String name)
	{
		try
		{
			int dot = name.lastIndexOf('.');
			String resName = (dot < 0) ? name : name.substring(0, dot);
			return R.raw.class.getField(resName).getInt(null);
		}
		catch(Exception ex)
		{
			ICE3DLogging.LogDebug(null, "No raw resource for "+name);
		}
		// -1 means there is no such raw resource.
		return -1;
	}
}
