package com.elmefen;

/**
 * Thrown by a handler's no-argument update() when its request needs parameters that this
 * signature cannot supply.
 */
public class ParameterNeededException extends Exception
{
	/**
	 * Takes no arguments, so every instance carries the same message.
	 */
	public ParameterNeededException()
	{
		super("update() needs parameters; call the overload that takes them");
	}
}
