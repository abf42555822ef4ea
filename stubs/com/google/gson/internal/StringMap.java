package com.google.gson.internal;

import java.util.AbstractCollection;
import java.util.AbstractSet;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Set;

import app.util.KeyIterator;
import app.util.ValueIterator;

/**
 * Stand-in for Gson's internal StringMap (served Gson keeps the members that app.util.KeyIterator
 * and ValueIterator use package-private): a String-keyed map in insertion order, whose key view
 * and value view iterate through those iterators.
 */
public final class StringMap<V> {
	private final LinkedHashMap<String, LinkedEntry<V>> entries = new LinkedHashMap<String, LinkedEntry<V>>();

	/**
	 * A null key is stored here, where Gson's StringMap throws NullPointerException.
	 */
	public V put(String key, V value) {
		LinkedEntry<V> entry = entries.get(key);
		if (entry == null) {
			entries.put(key, new LinkedEntry<V>(key, value));
			return null;
		}
		V old = entry.value;
		entry.value = value;
		return old;
	}

	public V get(String key) {
		LinkedEntry<V> entry = entries.get(key);
		return entry == null ? null : entry.value;
	}

	public int size() {
		return entries.size();
	}

	public Set<String> keySet() {
		return new KeySet(this);
	}

	public Collection<V> values() {
		return new Values<V>(this);
	}

	public static final class LinkedEntry<V> {
		public final String key;
		public V value;

		LinkedEntry(String key, V value) {
			this.key = key;
			this.value = value;
		}
	}

	/** The entry iterator that the key and value iterators extend. */
	public abstract class LinkedHashIterator<T> implements Iterator<T> {
		private final Iterator<LinkedEntry<V>> iterator = entries.values().iterator();

		@Override
		public final boolean hasNext() {
			return iterator.hasNext();
		}

		protected final LinkedEntry<V> nextEntry() {
			return iterator.next();
		}
	}

	@SuppressWarnings({ "rawtypes", "unchecked" })
	public static final class KeySet extends AbstractSet<String> {
		public final StringMap this$0;

		KeySet(StringMap map) {
			this$0 = map;
		}

		@Override
		public Iterator<String> iterator() {
			return new KeyIterator(this);
		}

		@Override
		public int size() {
			return this$0.size();
		}
	}

	@SuppressWarnings({ "rawtypes", "unchecked" })
	public static final class Values<V> extends AbstractCollection<V> {
		public final StringMap this$0;

		Values(StringMap map) {
			this$0 = map;
		}

		@Override
		public Iterator<V> iterator() {
			return new ValueIterator(this);
		}

		@Override
		public int size() {
			return this$0.size();
		}
	}
}
