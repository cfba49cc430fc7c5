package app.messages;

/**
 * Default entry for maps from string to string.
 */
public abstract class MapEntryDefaults2 {

    public static final com.google.protobuf.d0_2 STRING_ENTRY_DEFAULT_INSTANCE;

    static {
        com.google.protobuf.M0_2 stringType = com.google.protobuf.Q0_2.STRING;
        // Key and value share the string type; the entry is created once when the class loads.
        STRING_ENTRY_DEFAULT_INSTANCE = new com.google.protobuf.d0_2(stringType, stringType, "");
    }
}
