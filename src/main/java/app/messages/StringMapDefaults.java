/*
 * Builds, once at class load, one shared protobuf-lite map entry default whose keys and values are
 * both strings.
 */
package app.messages;

/**
 * Default entry for maps from string to string.
 */
public abstract class StringMapDefaults {

    /**
     * Params passes this as the entry default for its params_ map.
     */
    public static final com.google.protobuf.MapEntryLite<String, String> STRING_ENTRY_DEFAULT_INSTANCE;

    static {
        com.google.protobuf.WireFormat.FieldType stringType = com.google.protobuf.WireFormat.FieldType.STRING;
        STRING_ENTRY_DEFAULT_INSTANCE = com.google.protobuf.MapEntryLite.newDefaultInstance(stringType, "", stringType, "");
    }
}
