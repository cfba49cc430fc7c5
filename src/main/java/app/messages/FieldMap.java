package app.messages;

import java.util.Map;
import java.util.Objects;

public final class FieldMap extends com.google.protobuf.GeneratedMessageLite implements com.google.protobuf.MessageLiteOrBuilder
{
    private static final FieldMap DEFAULT_INSTANCE;
    private static volatile com.google.protobuf.Parser PARSER;
    private FieldValue value_;
    private com.google.protobuf.MapFieldLite<String, FieldValue> fields_ = com.google.protobuf.MapFieldLite.emptyMapField();

    static {
        com.google.protobuf.GeneratedMessageLite.registerDefaultInstance(FieldMap.class, DEFAULT_INSTANCE = new FieldMap());
    }

    public static void setValue(final FieldMap instance, final FieldValue value) {
        Objects.requireNonNull(value);
        instance.value_ = value;
    }

    public static Map<String, FieldValue> getMutableFieldsMap(final FieldMap instance) {
        if (!instance.fields_.isMutable()) {
            instance.fields_ = instance.fields_.mutableCopy();
        }
        return instance.fields_;
    }

    public static void removeField(final FieldMap instance, final String key) {
        getMutableFieldsMap(instance).remove(key);
    }

    public static FieldMapBuilder newBuilder() {
        return (FieldMapBuilder)FieldMap.DEFAULT_INSTANCE.createBuilder();
    }

    @Override
    public final Object dynamicMethod(final com.google.protobuf.GeneratedMessageLite.MethodToInvoke method, final Object arg0, final Object arg1) {
        switch (method) {
            case GET_PARSER: {
                com.google.protobuf.Parser parser;
                if ((parser = FieldMap.PARSER) == null) {
                    synchronized (FieldMap.class) {
                        if ((parser = FieldMap.PARSER) == null) {
                            parser = new com.google.protobuf.GeneratedMessageLite.DefaultInstanceBasedParser(FieldMap.DEFAULT_INSTANCE);
                            FieldMap.PARSER = parser;
                        }
                    }
                }
                return parser;
            }
            case GET_DEFAULT_INSTANCE: {
                return FieldMap.DEFAULT_INSTANCE;
            }
            case NEW_BUILDER: {
                return new FieldMapBuilder(FieldMap.DEFAULT_INSTANCE);
            }
            case NEW_MUTABLE_INSTANCE: {
                return new FieldMap();
            }
            case BUILD_MESSAGE_INFO: {
                return com.google.protobuf.GeneratedMessageLite.newMessageInfo(FieldMap.DEFAULT_INSTANCE, "\u0000\u0002\u0000\u0000\u0001\u0002\u0002\u0001\u0000\u0000\u0001\u0009\u0002\u0032", new Object[] { "value_", "fields_", MapEntryDefaults.defaultEntry });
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
