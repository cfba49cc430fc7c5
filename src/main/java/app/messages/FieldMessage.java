package app.messages;

import java.util.Objects;

public final class FieldMessage extends com.google.protobuf.GeneratedMessageLite implements com.google.protobuf.MessageLiteOrBuilder
{
    public static final int FIELD_FIELD_NUMBER = 1;
    private static final FieldMessage DEFAULT_INSTANCE;
    private static volatile com.google.protobuf.Parser PARSER;
    private int bitField0_;
    private Field field_;
    
    static {
        com.google.protobuf.GeneratedMessageLite.registerDefaultInstance(FieldMessage.class, DEFAULT_INSTANCE = new FieldMessage());
    }
    
    public static void setField(final FieldMessage instance, final Field value) {
        Objects.requireNonNull(value);
        instance.field_ = value;
        instance.bitField0_ |= 0x1;
    }
    
    public static FieldMessageBuilder newBuilder() {
        return (FieldMessageBuilder)FieldMessage.DEFAULT_INSTANCE.createBuilder();
    }
    
    @Override
    public final Object dynamicMethod(final com.google.protobuf.GeneratedMessageLite.MethodToInvoke method, final Object arg0, final Object arg1) {
        switch (method) {
            case GET_PARSER: {
                com.google.protobuf.Parser parser;
                if ((parser = FieldMessage.PARSER) == null) {
                    synchronized (FieldMessage.class) {
                        if ((parser = FieldMessage.PARSER) == null) {
                            parser = new com.google.protobuf.GeneratedMessageLite.DefaultInstanceBasedParser(FieldMessage.DEFAULT_INSTANCE);
                            FieldMessage.PARSER = parser;
                        }
                    }
                }
                return parser;
            }
            case GET_DEFAULT_INSTANCE: {
                return FieldMessage.DEFAULT_INSTANCE;
            }
            case NEW_BUILDER: {
                return new FieldMessageBuilder(FieldMessage.DEFAULT_INSTANCE);
            }
            case NEW_MUTABLE_INSTANCE: {
                return new FieldMessage();
            }
            case BUILD_MESSAGE_INFO: {
                // The runtime resolves these names against the declared fields by reflection.
                return com.google.protobuf.GeneratedMessageLite.newMessageInfo(FieldMessage.DEFAULT_INSTANCE, "\u0000\u0001\u0000\u0001\u0001\u0001\u0001\u0000\u0000\u0000\u0001\u1009\u0000", new Object[] { "bitField0_", "field_" });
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
