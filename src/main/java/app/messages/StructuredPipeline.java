package app.messages;

import java.util.Objects;

/**
 * Pipeline message holding one pipeline type.
 */
public final class StructuredPipeline extends com.google.protobuf.GeneratedMessageLite<
        StructuredPipeline, StructuredPipelineBuilder> implements
        com.google.protobuf.MessageLiteOrBuilder {

    public static final int STRUCTURED_PIPELINE_FIELD_NUMBER = 1;

    @Override
    public final Object dynamicMethod(final com.google.protobuf.GeneratedMessageLite.MethodToInvoke method, final Object arg0,
            final Object arg1) {
        switch (method) {
        case GET_MEMOIZED_IS_INITIALIZED: {
            return (byte) 1;
        }
        case BUILD_MESSAGE_INFO: {
            final Object[] objects = new Object[] { "pipelineType_", "pipelineTypeCase_", StructuredPipelineSpec.class };
            return com.google.protobuf.GeneratedMessageLite.newMessageInfo(
                    DEFAULT_INSTANCE,
                    "\u0000\u0001\u0001\u0000\u0001\u0001\u0001\u0000\u0000\u0000\u0001<\u0000",
                    objects);
        }
        case NEW_MUTABLE_INSTANCE: {
            return new StructuredPipeline();
        }
        case NEW_BUILDER:
            return new StructuredPipelineBuilder(DEFAULT_INSTANCE);
        case GET_DEFAULT_INSTANCE:
            return DEFAULT_INSTANCE;
        case GET_PARSER: {
            com.google.protobuf.Parser<StructuredPipeline> parser = PARSER;
            if (parser == null) {
                synchronized (StructuredPipeline.class) {
                    parser = PARSER;
                    if (parser == null) {
                        parser =
                                new com.google.protobuf.GeneratedMessageLite.DefaultInstanceBasedParser<>(
                                        DEFAULT_INSTANCE);
                        PARSER = parser;
                    }
                }
            }
            return parser;
        }
        default:
            break;
        }
        throw null;
    }

    private int pipelineTypeCase_ = 0;
    private Object pipelineType_;

    /**
     * @return 1 when the structured pipeline is set, 2 when no pipeline type is set,
     *         0 for any other case.
     */
    public final int
            getPipelineTypeCase() {
        if (pipelineTypeCase_ != 0) {
            if (pipelineTypeCase_ != 1) {
                return 0;
            }
            return 1;
        }
        return 2;
    }

    /**
     *
     * @return The structuredPipeline.
     */
    public final StructuredPipelineSpec getStructuredPipeline() {
        if (pipelineTypeCase_ == 1) {
            return (StructuredPipelineSpec) pipelineType_;
        }
        return StructuredPipelineSpec.getDefaultInstance();
    }

    public static void setPipelineType(
            StructuredPipeline message,
            StructuredPipelineSpec value) {
        Objects.requireNonNull(value);
        message.pipelineType_ = value;
        message.pipelineTypeCase_ = 1;
    }

    public static StructuredPipeline getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static StructuredPipelineBuilder newBuilder() {
        return DEFAULT_INSTANCE.createBuilder();
    }

    public static StructuredPipelineBuilder newBuilder(StructuredPipeline prototype) {
        return DEFAULT_INSTANCE.createBuilder(prototype);
    }

    private static final StructuredPipeline DEFAULT_INSTANCE;
    static {
        StructuredPipeline instance = new StructuredPipeline();
        DEFAULT_INSTANCE = instance;
        com.google.protobuf.GeneratedMessageLite.registerDefaultInstance(
                StructuredPipeline.class, instance);
    }

    private static volatile com.google.protobuf.Parser<StructuredPipeline> PARSER;

}
