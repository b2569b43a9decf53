/* Stand-in of the host platform's YFCIterable (not the host's code): both an Iterator and an Iterable over the same items. */
package com.pelmevel.yfc.core;

import java.util.Iterator;

public class YFCIterable<T> implements Iterator<T>, Iterable<T> {
	private final Iterator<T> it;

	public YFCIterable(Iterator<T> it) {
		this.it = it;
	}

	public boolean hasNext() {
		return it.hasNext();
	}

	public T next() {
		return it.next();
	}

	public Iterator<T> iterator() {
		return this;
	}
}
