package app.util;

import com.google.gson.internal.StringMap;

public class ValueIterator extends StringMap.LinkedHashIterator {
    final StringMap.Values values;

    public ValueIterator(StringMap.Values values) {
        // The qualified super call gives this iterator the same enclosing map as values.
        values.this$0.super();
        this.values = values;
    }

    @Override
    public final Object next() {
        return nextEntry().value;
    }
}
