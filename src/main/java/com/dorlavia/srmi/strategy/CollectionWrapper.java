package com.dorlavia.srmi.strategy;

import java.util.Collection;

/**
 * Holds a collection so it is written as an object with its items.
 */
public class CollectionWrapper {

	/**
	 * Raw Collection: the element type is not recorded in this field.
	 */
	public Collection items;

	public CollectionWrapper(final Collection items) {
		this.items = items;
	}
}
