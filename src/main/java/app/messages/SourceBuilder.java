package app.messages;

/** Builder for {@link StructuredPipeline}. */
public final class SourceBuilder extends com.google.protobuf.GeneratedMessageLite.Builder<StructuredPipeline, SourceBuilder>
        implements com.google.protobuf.MessageLiteOrBuilder {
        
    public final void setPipelineType(StructuredPipelineSpec value) {
        // Detach from earlier built messages so they keep their pipeline type.
        copyOnWrite();
        // A null value throws NullPointerException there; a non-null one sets the case to 1.
        StructuredPipeline.setPipelineType((StructuredPipeline) instance, value);
    }

    public SourceBuilder(StructuredPipeline defaultInstance) {
        super(defaultInstance);
    }
}
