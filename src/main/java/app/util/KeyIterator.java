package app.util;

import com.google.gson.internal.StringMap;

public class KeyIterator extends StringMap.LinkedHashIterator {
    final StringMap.KeySet keySet;

    public KeyIterator(StringMap.KeySet keySet) {
        // The qualified super call makes keySet's enclosing map the outer instance of this
        // iterator.
        keySet.this$0.super();
        this.keySet = keySet;
    }

    @Override
    public Object next() {
        return getKey();
    }

    public final String getKey() {
        return nextEntry().key;
    }
}
