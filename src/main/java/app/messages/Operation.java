package app.messages;

import java.util.Objects;

public final class Operation extends com.google.protobuf.GeneratedMessageLite implements com.google.protobuf.MessageLiteOrBuilder
{
    private static final Operation DEFAULT_INSTANCE;
    private static volatile com.google.protobuf.Parser PARSER;
    private String path_ = "";
    private FieldMessage field_;
    private Verify verify_;
    private Transform transform_;

    static {
        com.google.protobuf.GeneratedMessageLite.registerDefaultInstance(Operation.class, DEFAULT_INSTANCE = new Operation());
    }

    public static void setPath(final Operation instance, final String value) {
        Objects.requireNonNull(value);
        instance.path_ = value;
    }

    public static void setField(final Operation instance, final FieldMessage value) {
        Objects.requireNonNull(value);
        instance.field_ = value;
    }

    public static void setVerify(final Operation instance, final Verify value) {
        Objects.requireNonNull(value);
        instance.verify_ = value;
    }

    public static void setTransform(final Operation instance, final Transform value) {
        Objects.requireNonNull(value);
        instance.transform_ = value;
    }

    public static OperationBuilder newBuilder() {
        return (OperationBuilder)Operation.DEFAULT_INSTANCE.createBuilder();
    }

    @Override
    public final Object dynamicMethod(final com.google.protobuf.GeneratedMessageLite.MethodToInvoke method, final Object arg0, final Object arg1) {
        switch (method) {
            case GET_PARSER: {
                com.google.protobuf.Parser parser;
                if ((parser = Operation.PARSER) == null) {
                    synchronized (Operation.class) {
                        if ((parser = Operation.PARSER) == null) {
                            parser = new com.google.protobuf.GeneratedMessageLite.DefaultInstanceBasedParser(Operation.DEFAULT_INSTANCE);
                            Operation.PARSER = parser;
                        }
                    }
                }
                return parser;
            }
            case GET_DEFAULT_INSTANCE: {
                return Operation.DEFAULT_INSTANCE;
            }
            case NEW_BUILDER: {
                return new OperationBuilder(Operation.DEFAULT_INSTANCE);
            }
            case NEW_MUTABLE_INSTANCE: {
                return new Operation();
            }
            case BUILD_MESSAGE_INFO: {
                return com.google.protobuf.GeneratedMessageLite.newMessageInfo(Operation.DEFAULT_INSTANCE, "\u0000\u0004\u0000\u0000\u0001\u0004\u0004\u0000\u0000\u0000\u0001\u0208\u0002\u0009\u0003\u0009\u0004\u0009", new Object[] { "path_", "field_", "verify_", "transform_" });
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
