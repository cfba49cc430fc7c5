package app.messages;

public final class Field extends com.google.protobuf.GeneratedMessageLite implements com.google.protobuf.MessageLiteOrBuilder
{
    private static final Field DEFAULT_INSTANCE;
    private static volatile com.google.protobuf.Parser PARSER;

    static {
        com.google.protobuf.GeneratedMessageLite.registerDefaultInstance(Field.class, DEFAULT_INSTANCE = new Field());
    }

    public static Field getDefaultInstance() {
        return Field.DEFAULT_INSTANCE;
    }

    @Override
    public final Object dynamicMethod(final com.google.protobuf.GeneratedMessageLite.MethodToInvoke method, final Object arg0, final Object arg1) {
        switch (method) {
            case GET_PARSER: {
                com.google.protobuf.Parser parser;
                if ((parser = Field.PARSER) == null) {
                    synchronized (Field.class) {
                        if ((parser = Field.PARSER) == null) {
                            parser = new com.google.protobuf.GeneratedMessageLite.DefaultInstanceBasedParser(Field.DEFAULT_INSTANCE);
                            Field.PARSER = parser;
                        }
                    }
                }
                return parser;
            }
            case GET_DEFAULT_INSTANCE: {
                return Field.DEFAULT_INSTANCE;
            }
            case NEW_BUILDER: {
                return new OperationBase(Field.DEFAULT_INSTANCE);
            }
            case NEW_MUTABLE_INSTANCE: {
                return new Field();
            }
            case BUILD_MESSAGE_INFO: {
                return com.google.protobuf.GeneratedMessageLite.newMessageInfo(Field.DEFAULT_INSTANCE, "\u0000\u0000", null);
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
