package app.messages;

public final class Option extends com.google.protobuf.GeneratedMessageLite implements com.google.protobuf.MessageLiteOrBuilder
{
    private static final Option DEFAULT_INSTANCE;
    private static volatile com.google.protobuf.Parser PARSER;

    static {
        com.google.protobuf.GeneratedMessageLite.registerDefaultInstance(Option.class, DEFAULT_INSTANCE = new Option());
    }

    public static Option getDefaultInstance() {
        return Option.DEFAULT_INSTANCE;
    }

    @Override
    public final Object dynamicMethod(final com.google.protobuf.GeneratedMessageLite.MethodToInvoke method, final Object arg0, final Object arg1) {
        switch (method) {
            case GET_PARSER: {
                com.google.protobuf.Parser parser;
                if ((parser = Option.PARSER) == null) {
                    synchronized (Option.class) {
                        if ((parser = Option.PARSER) == null) {
                            parser = new com.google.protobuf.GeneratedMessageLite.DefaultInstanceBasedParser(Option.DEFAULT_INSTANCE);
                            Option.PARSER = parser;
                        }
                    }
                }
                return parser;
            }
            case GET_DEFAULT_INSTANCE: {
                return Option.DEFAULT_INSTANCE;
            }
            case NEW_BUILDER: {
                return new OperationBase(Option.DEFAULT_INSTANCE);
            }
            case NEW_MUTABLE_INSTANCE: {
                return new Option();
            }
            case BUILD_MESSAGE_INFO: {
                return com.google.protobuf.GeneratedMessageLite.newMessageInfo(Option.DEFAULT_INSTANCE, "\u0000\u0000", null);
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
