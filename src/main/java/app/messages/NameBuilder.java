/*
 * Sets the name field of a Name, calling copyOnWrite first so the write lands on this builder's
 * own copy and not on a built message.
 */
package app.messages;

/** Builder for {@link Name}. */
public final class NameBuilder extends com.google.protobuf.GeneratedMessageLite.Builder
        implements com.google.protobuf.MessageLiteOrBuilder {
        
    public final void setName(String value) {
        copyOnWrite();
        Name.setName((Name) instance, value);
    }

    public NameBuilder(com.google.protobuf.GeneratedMessageLite defaultInstance) {
        super(defaultInstance);
    }
}
