package app.util;

import com.google.gson.internal.StringMap;

public class KeyIterator extends StringMap.if_ {
    final StringMap.u2ca entryIterator;

    public KeyIterator(StringMap.u2ca entryIterator) {
        // The qualified super call makes entryIterator's enclosing map the outer instance of this
        // iterator.
        entryIterator.this$0.super();
        this.entryIterator = entryIterator;
    }

    @Override
    public Object next() {
        return getKey();
    }

    public final String getKey() {
        return ˋ().ˏ;
    }
}
