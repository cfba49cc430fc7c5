// Stand-in for protobuf-lite's obfuscated MapEntryLite; hands on to the served MapEntryLite.
package com.google.protobuf;

public final class d0_2 {
    /** The served default entry, which a message's map field names in its message info. */
    public final MapEntryLite entry;

    public d0_2(Q0_2 keyType, Q0_2 valueType, Object defaultValue) {
        entry = MapEntryLite.newDefaultInstance(
                keyType.type, keyType.type.getJavaType().getDefaultDefault(), valueType.type, defaultValue);
    }
}
