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
 * Stand-in for Gson's internal StringMap under the obfuscated member names that
 * app.util.KeyIterator and ValueIterator use (no served Gson has them): a String-keyed map in
 * insertion order, whose key view (u2ca) and value view (iF) iterate through those iterators.
 */
public final class StringMap<V> {
	private final LinkedHashMap<String, LinkedEntry<V>> entries = new LinkedHashMap<String, LinkedEntry<V>>();

	public V put(String key, V value) {
		LinkedEntry<V> entry = entries.get(key);
		if (entry == null) {
			entries.put(key, new LinkedEntry<V>(key, value));
			return null;
		}
		V old = entry.ˋ;
		entry.ˋ = value;
		return old;
	}

	public V get(String key) {
		LinkedEntry<V> entry = entries.get(key);
		return entry == null ? null : entry.ˋ;
	}

	public int size() {
		return entries.size();
	}

	public Set<String> keySet() {
		return new u2ca(this);
	}

	public Collection<V> values() {
		return new iF<V>(this);
	}

	/** An entry: ˏ is the key, ˋ the value. */
	public static final class LinkedEntry<V> {
		public final String ˏ;
		public V ˋ;

		LinkedEntry(String key, V value) {
			ˏ = key;
			ˋ = value;
		}
	}

	/** The entry iterator that the key and value iterators extend; ˋ() gives the next entry. */
	public abstract class if_<T> implements Iterator<T> {
		private final Iterator<LinkedEntry<V>> iterator = entries.values().iterator();

		@Override
		public final boolean hasNext() {
			return iterator.hasNext();
		}

		protected final LinkedEntry<V> ˋ() {
			return iterator.next();
		}
	}

	/** The key view. */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public static final class u2ca extends AbstractSet<String> {
		public final StringMap this$0;

		u2ca(StringMap map) {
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

	/** The value view. */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public static final class iF<V> extends AbstractCollection<V> {
		public final StringMap this$0;

		iF(StringMap map) {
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
