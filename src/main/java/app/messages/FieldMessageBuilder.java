/*
 * Builds a FieldMessage: setField delegates to the message's static setter, always after
 * copyOnWrite.
 */
package app.messages;

public final class FieldMessageBuilder extends com.google.protobuf.GeneratedMessageLite.Builder implements com.google.protobuf.MessageLiteOrBuilder
{
    public final void setField(final Field field) {
        // Runs first so the write lands on this builder's own instance, not a shared one.
        this.copyOnWrite();
        FieldMessage.setField((FieldMessage)this.instance, field);
    }

    public FieldMessageBuilder(final com.google.protobuf.GeneratedMessageLite instance) {
        super(instance);
    }
}
