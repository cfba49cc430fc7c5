package app.messages;

import java.util.Objects;

public final class Update extends com.google.protobuf.GeneratedMessageLite implements com.google.protobuf.MessageLiteOrBuilder
{
    private static final Update DEFAULT_INSTANCE;
    private static volatile com.google.protobuf.Parser PARSER;
    private Record record_;
    private Field field_;

    static {
        com.google.protobuf.GeneratedMessageLite.registerDefaultInstance(Update.class, DEFAULT_INSTANCE = new Update());
    }

    public static void setRecord(final Update instance, final Record value) {
        Objects.requireNonNull(value);
        instance.record_ = value;
    }

    public static void setField(final Update instance, final Field value) {
        Objects.requireNonNull(value);
        instance.field_ = value;
    }

    public static UpdateBuilder newBuilder() {
        return (UpdateBuilder)Update.DEFAULT_INSTANCE.createBuilder();
    }

    @Override
    public final Object dynamicMethod(final com.google.protobuf.GeneratedMessageLite.MethodToInvoke method, final Object arg0, final Object arg1) {
        switch (method) {
            case GET_PARSER: {
                com.google.protobuf.Parser parser;
                if ((parser = Update.PARSER) == null) {
                    synchronized (Update.class) {
                        if ((parser = Update.PARSER) == null) {
                            parser = new com.google.protobuf.GeneratedMessageLite.DefaultInstanceBasedParser(Update.DEFAULT_INSTANCE);
                            Update.PARSER = parser;
                        }
                    }
                }
                return parser;
            }
            case GET_DEFAULT_INSTANCE: {
                return Update.DEFAULT_INSTANCE;
            }
            case NEW_BUILDER: {
                return new UpdateBuilder(Update.DEFAULT_INSTANCE);
            }
            case NEW_MUTABLE_INSTANCE: {
                return new Update();
            }
            case BUILD_MESSAGE_INFO: {
                return com.google.protobuf.GeneratedMessageLite.newMessageInfo(Update.DEFAULT_INSTANCE, "\u0000\u0002\u0000\u0000\u0001\u0002\u0002\u0000\u0000\u0000\u0001\u0009\u0002\u0009", new Object[] { "record_", "field_" });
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
