package app.messages;

/**
 * Default entry for maps from string to {@link Option}.
 */
public abstract class MessageMapDefaults {

    public static final com.google.protobuf.MapEntryLite<String, Option> MESSAGE_ENTRY_DEFAULT;

    static {
        // The key is a string and the value a message.
        // The entry's default value is Option's own default instance.
        MESSAGE_ENTRY_DEFAULT = com.google.protobuf.MapEntryLite.newDefaultInstance(
                com.google.protobuf.WireFormat.FieldType.STRING, "", com.google.protobuf.WireFormat.FieldType.MESSAGE, Option.getDefaultInstance());
    }
}
