package app.messages;

public final class StructuredPipelineSpec extends com.google.protobuf.GeneratedMessageLite implements com.google.protobuf.MessageLiteOrBuilder
{
    private static final StructuredPipelineSpec DEFAULT_INSTANCE;
    private static volatile com.google.protobuf.Parser PARSER;

    static {
        com.google.protobuf.GeneratedMessageLite.registerDefaultInstance(StructuredPipelineSpec.class, DEFAULT_INSTANCE = new StructuredPipelineSpec());
    }

    public static StructuredPipelineSpec getDefaultInstance() {
        return StructuredPipelineSpec.DEFAULT_INSTANCE;
    }

    @Override
    public final Object dynamicMethod(final com.google.protobuf.GeneratedMessageLite.MethodToInvoke method, final Object arg0, final Object arg1) {
        switch (method) {
            case GET_PARSER: {
                com.google.protobuf.Parser parser;
                if ((parser = StructuredPipelineSpec.PARSER) == null) {
                    synchronized (StructuredPipelineSpec.class) {
                        if ((parser = StructuredPipelineSpec.PARSER) == null) {
                            parser = new com.google.protobuf.GeneratedMessageLite.DefaultInstanceBasedParser(StructuredPipelineSpec.DEFAULT_INSTANCE);
                            StructuredPipelineSpec.PARSER = parser;
                        }
                    }
                }
                return parser;
            }
            case GET_DEFAULT_INSTANCE: {
                return StructuredPipelineSpec.DEFAULT_INSTANCE;
            }
            case NEW_BUILDER: {
                return new OperationBase(StructuredPipelineSpec.DEFAULT_INSTANCE);
            }
            case NEW_MUTABLE_INSTANCE: {
                return new StructuredPipelineSpec();
            }
            case BUILD_MESSAGE_INFO: {
                return com.google.protobuf.GeneratedMessageLite.newMessageInfo(StructuredPipelineSpec.DEFAULT_INSTANCE, "\u0000\u0000", null);
            }
            case GET_MEMOIZED_IS_INITIALIZED: {
                return (byte)1;
            }
            default: {
                throw null;
            }
        }
    }
}
