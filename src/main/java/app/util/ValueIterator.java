package app.util;

import com.google.gson.internal.StringMap;

public class ValueIterator extends StringMap.if_ {
    final StringMap.iF entryIterator;

    public ValueIterator(StringMap.iF entryIterator) {
        // The qualified super call gives this iterator the same enclosing map as entryIterator.
        entryIterator.this$0.super();
        this.entryIterator = entryIterator;
    }

    @Override
    public final Object next() {
        return ˋ().ˋ;
    }
}
