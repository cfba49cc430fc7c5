package app.messages;

/**
 * Default entry for maps from string to {@link Option}.
 */
public abstract class MessageMapDefaults {

    public static final com.google.protobuf.d0_2 MESSAGE_ENTRY_DEFAULT;

    static {
        // The key is a string and the value a message.
        com.google.protobuf.M0_2 keyType = com.google.protobuf.Q0_2.STRING;
        com.google.protobuf.O0_2 valueType = com.google.protobuf.Q0_2.MESSAGE;
        // The entry's default value is Option's own default instance.
        Option defaultValue = Option.getDefaultInstance();
        MESSAGE_ENTRY_DEFAULT = new com.google.protobuf.d0_2(keyType, valueType, defaultValue);
    }
}
