package app.messages;

/** Builder for {@link ComponentSpec}; it has no typed setters. */
public final class ComponentSpecBuilder extends com.google.protobuf.GeneratedMessageLite.Builder
        implements com.google.protobuf.MessageLiteOrBuilder {

    public ComponentSpecBuilder(com.google.protobuf.GeneratedMessageLite defaultInstance) {
        super(defaultInstance);
    }
}
