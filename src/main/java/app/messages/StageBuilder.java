/*
 * Assigns the fields of a Stage message, some from ready messages and some from builders. Every
 * setter calls copyOnWrite, so only this builder's own copy of the instance changes.
 */
package app.messages;

/** Builder for {@link Stage}. */
public final class StageBuilder extends com.google.protobuf.GeneratedMessageLite.Builder
        implements com.google.protobuf.MessageLiteOrBuilder {
        
    public final void setSource(Name value) {
        copyOnWrite();
        Stage.setSource((Stage) instance, value);
    }

    public final void setSpec(com.google.protobuf.Struct.Builder builderForValue) {
        copyOnWrite();
        // The Struct builder is built at call time, so the Stage keeps a snapshot of its contents
        // as they are at that moment.
        Stage.setSpec((Stage) instance, builderForValue.build());
    }

    public final void setPipeline(StructuredPipelineBuilder builderForValue) {
        copyOnWrite();
        Stage.setPipeline((Stage) instance, builderForValue.build());
    }

    public final void setConfig(Component value) {
        copyOnWrite();
        Stage.setConfig((Stage) instance, value);
    }

    public final void setLabels(com.google.protobuf.ListValue.Builder builderForValue) {
        copyOnWrite();
        // The ListValue builder is passed to Stage.setLabels as it is, not built here as in
        // setSpec; setExtras below does the same.
        Stage.setLabels((Stage) instance, builderForValue);
    }

    public final void setExtras(com.google.protobuf.Any.Builder builderForValue) {
        copyOnWrite();
        Stage.setExtras((Stage) instance, builderForValue);
    }

    public final void setVersion(int value) {
        copyOnWrite();
        Stage.setVersion((Stage) instance, value);
    }

    public StageBuilder(com.google.protobuf.GeneratedMessageLite defaultInstance) {
        super(defaultInstance);
    }
}
