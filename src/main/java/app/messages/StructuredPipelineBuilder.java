/*
 * Sets the only pipeline type of a StructuredPipeline. The static setter stores the spec and sets
 * the case to 1, which getStructuredPipeline checks before returning the spec.
 */
package app.messages;

/** Builder for {@link StructuredPipeline}. */
public final class StructuredPipelineBuilder extends com.google.protobuf.GeneratedMessageLite.Builder<StructuredPipeline, StructuredPipelineBuilder>
        implements com.google.protobuf.MessageLiteOrBuilder {
        
    public final void setPipelineType(StructuredPipelineSpec value) {
        copyOnWrite();
        // A null spec throws NullPointerException from the static setter, after copyOnWrite has
        // already run.
        StructuredPipeline.setPipelineType((StructuredPipeline) instance, value);
    }

    public StructuredPipelineBuilder(StructuredPipeline defaultInstance) {
        super(defaultInstance);
    }
}
