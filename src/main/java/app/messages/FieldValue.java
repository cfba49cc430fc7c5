package app.messages;

public final class FieldValue extends com.google.protobuf.GeneratedMessageLite implements com.google.protobuf.MessageLiteOrBuilder
{
    private static final FieldValue DEFAULT_INSTANCE;
    private static volatile com.google.protobuf.Parser PARSER;

    static {
        com.google.protobuf.GeneratedMessageLite.registerDefaultInstance(FieldValue.class, DEFAULT_INSTANCE = new FieldValue());
    }

    public static FieldValue getDefaultInstance() {
        return FieldValue.DEFAULT_INSTANCE;
    }

    @Override
    public final Object dynamicMethod(final com.google.protobuf.GeneratedMessageLite.MethodToInvoke method, final Object arg0, final Object arg1) {
        switch (method) {
            case GET_PARSER: {
                com.google.protobuf.Parser parser;
                if ((parser = FieldValue.PARSER) == null) {
                    synchronized (FieldValue.class) {
                        if ((parser = FieldValue.PARSER) == null) {
                            parser = new com.google.protobuf.GeneratedMessageLite.DefaultInstanceBasedParser(FieldValue.DEFAULT_INSTANCE);
                            FieldValue.PARSER = parser;
                        }
                    }
                }
                return parser;
            }
            case GET_DEFAULT_INSTANCE: {
                return FieldValue.DEFAULT_INSTANCE;
            }
            case NEW_BUILDER: {
                return new OperationBase(FieldValue.DEFAULT_INSTANCE);
            }
            case NEW_MUTABLE_INSTANCE: {
                return new FieldValue();
            }
            case BUILD_MESSAGE_INFO: {
                return com.google.protobuf.GeneratedMessageLite.newMessageInfo(FieldValue.DEFAULT_INSTANCE, "\u0000\u0000", null);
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
