/*
 * A bare lite-message builder that adds no setters and only hands its instance to the base
 * builder.
 */
package app.messages;

public final class OperationBase extends com.google.protobuf.GeneratedMessageLite.Builder implements com.google.protobuf.MessageLiteOrBuilder {
    public OperationBase(com.google.protobuf.GeneratedMessageLite instance) {
        super(instance);
    }
}
