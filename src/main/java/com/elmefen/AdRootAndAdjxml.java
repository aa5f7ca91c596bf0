package com.elmefen;

/**
 * Result of one feed request: the raw XML text as received and the object parsed from it.
 */
public final class AdRootAndAdjxml<T>
{
	private final String adjxmlValue;
	private final T adrootValue;

	/**
	 * The text and the parsed object describe the same response; neither is checked or copied
	 * here.
	 */
	public AdRootAndAdjxml(String adjxmlValue, T adrootValue)
	{
		this.adjxmlValue = adjxmlValue;
		this.adrootValue = adrootValue;
	}

	/**
	 * The XML text kept unparsed, so blocks the parser skips can still be read from it.
	 */
	public String getAdjxmlValue()
	{
		return adjxmlValue;
	}

	public T getAdrootValue()
	{
		return adrootValue;
	}
}
