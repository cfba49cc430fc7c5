/*
 * Fills in a Component. Each setter calls copyOnWrite and then passes the value to a static setter
 * on Component, so messages already built from this builder stay unchanged.
 */
package app.messages;

/** Builder for {@link Component}. */
public final class ComponentBuilder extends com.google.protobuf.GeneratedMessageLite.Builder
        implements com.google.protobuf.MessageLiteOrBuilder {
        
    public final void setTarget(String value) {
        copyOnWrite();
        Component.setTarget((Component) instance, value);
    }

    public final void setComponent(ComponentSpecBuilder builderForValue) {
        copyOnWrite();
        // The nested spec is built at call time, so later edits to its builder do not reach this
        // message.
        Component.setComponent((Component) instance, (ComponentSpec) builderForValue.build());
    }

    public ComponentBuilder(com.google.protobuf.GeneratedMessageLite defaultInstance) {
        super(defaultInstance);
    }
}
