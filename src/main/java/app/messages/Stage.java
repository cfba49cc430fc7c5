package app.messages;

import java.util.Objects;

public final class Stage extends com.google.protobuf.GeneratedMessageLite implements com.google.protobuf.MessageLiteOrBuilder
{
    private static final Stage DEFAULT_INSTANCE;
    private static volatile com.google.protobuf.Parser PARSER;
    private Name source_;
    private com.google.protobuf.Struct spec_;
    private StructuredPipeline pipeline_;
    private Component config_;
    private com.google.protobuf.ListValue labels_;
    private com.google.protobuf.Any extras_;
    private int version_;

    static {
        com.google.protobuf.GeneratedMessageLite.registerDefaultInstance(Stage.class, DEFAULT_INSTANCE = new Stage());
    }

    public static void setSource(final Stage instance, final Name value) {
        Objects.requireNonNull(value);
        instance.source_ = value;
    }

    public static void setSpec(final Stage instance, final com.google.protobuf.Struct value) {
        Objects.requireNonNull(value);
        instance.spec_ = value;
    }

    public static void setPipeline(final Stage instance, final StructuredPipeline value) {
        Objects.requireNonNull(value);
        instance.pipeline_ = value;
    }

    public static void setConfig(final Stage instance, final Component value) {
        Objects.requireNonNull(value);
        instance.config_ = value;
    }

    public static void setLabels(final Stage instance, final com.google.protobuf.ListValue.Builder builderForValue) {
        // The builder is built here, so the stage keeps the message and not the builder.
        instance.labels_ = builderForValue.build();
    }

    public static void setExtras(final Stage instance, final com.google.protobuf.Any.Builder builderForValue) {
        instance.extras_ = builderForValue.build();
    }

    public static void setVersion(final Stage instance, final int value) {
        instance.version_ = value;
    }

    public static StageBuilder newBuilder() {
        return (StageBuilder)Stage.DEFAULT_INSTANCE.createBuilder();
    }

    @Override
    public final Object dynamicMethod(final com.google.protobuf.GeneratedMessageLite.MethodToInvoke method, final Object arg0, final Object arg1) {
        switch (method) {
            case GET_PARSER: {
                com.google.protobuf.Parser parser;
                if ((parser = Stage.PARSER) == null) {
                    synchronized (Stage.class) {
                        if ((parser = Stage.PARSER) == null) {
                            parser = new com.google.protobuf.GeneratedMessageLite.DefaultInstanceBasedParser(Stage.DEFAULT_INSTANCE);
                            Stage.PARSER = parser;
                        }
                    }
                }
                return parser;
            }
            case GET_DEFAULT_INSTANCE: {
                return Stage.DEFAULT_INSTANCE;
            }
            case NEW_BUILDER: {
                return new StageBuilder(Stage.DEFAULT_INSTANCE);
            }
            case NEW_MUTABLE_INSTANCE: {
                return new Stage();
            }
            case BUILD_MESSAGE_INFO: {
                return com.google.protobuf.GeneratedMessageLite.newMessageInfo(Stage.DEFAULT_INSTANCE, "\u0000\u0007\u0000\u0000\u0001\u0007\u0007\u0000\u0000\u0000\u0001\u0009\u0002\u0009\u0003\u0009\u0004\u0009\u0005\u0009\u0006\u0009\u0007\u0004", new Object[] { "source_", "spec_", "pipeline_", "config_", "labels_", "extras_", "version_" });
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
