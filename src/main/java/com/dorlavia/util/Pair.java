/*
 * An immutable holder of two values whose equality and hash combine both parts; either part may be
 * null.
 */
package com.dorlavia.util;

import java.util.Objects;

public class Pair<F, S>
{
	public final F first;
	public final S second;

	public Pair(F first, S second)
	{
		this.first = first;
		this.second = second;
	}

	@Override
	public boolean equals(Object o)
	{
		// Equal to any Pair with equal parts, whatever its type arguments.
		return o instanceof Pair && Objects.equals(first, ((Pair<?, ?>) o).first) && Objects.equals(second, ((Pair<?, ?>) o).second);
	}

	@Override
	public int hashCode()
	{
		return Objects.hash(first, second);
	}
}
