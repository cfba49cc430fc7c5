package app.messages;

import java.util.Objects;

public final class Name extends com.google.protobuf.GeneratedMessageLite implements com.google.protobuf.MessageLiteOrBuilder
{
    private static final Name DEFAULT_INSTANCE;
    private static volatile com.google.protobuf.Parser PARSER;
    private String name_ = "";

    static {
        com.google.protobuf.GeneratedMessageLite.registerDefaultInstance(Name.class, DEFAULT_INSTANCE = new Name());
    }

    public static void setName(final Name instance, final String value) {
        Objects.requireNonNull(value);
        instance.name_ = value;
    }

    public static NameBuilder newBuilder() {
        return (NameBuilder)Name.DEFAULT_INSTANCE.createBuilder();
    }

    @Override
    public final Object dynamicMethod(final com.google.protobuf.GeneratedMessageLite.MethodToInvoke method, final Object arg0, final Object arg1) {
        switch (method) {
            case GET_PARSER: {
                com.google.protobuf.Parser parser;
                if ((parser = Name.PARSER) == null) {
                    synchronized (Name.class) {
                        if ((parser = Name.PARSER) == null) {
                            parser = new com.google.protobuf.GeneratedMessageLite.DefaultInstanceBasedParser(Name.DEFAULT_INSTANCE);
                            Name.PARSER = parser;
                        }
                    }
                }
                return parser;
            }
            case GET_DEFAULT_INSTANCE: {
                return Name.DEFAULT_INSTANCE;
            }
            case NEW_BUILDER: {
                return new NameBuilder(Name.DEFAULT_INSTANCE);
            }
            case NEW_MUTABLE_INSTANCE: {
                return new Name();
            }
            case BUILD_MESSAGE_INFO: {
                return com.google.protobuf.GeneratedMessageLite.newMessageInfo(Name.DEFAULT_INSTANCE, "\u0000\u0001\u0000\u0000\u0001\u0001\u0001\u0000\u0000\u0000\u0001\u0208", new Object[] { "name_" });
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
