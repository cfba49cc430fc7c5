package app.messages;

import java.util.Map;
import java.util.Objects;

public final class Params extends com.google.protobuf.GeneratedMessageLite implements com.google.protobuf.MessageLiteOrBuilder
{
    private static final Params DEFAULT_INSTANCE;
    private static volatile com.google.protobuf.Parser PARSER;
    private com.google.protobuf.MapFieldLite<String, String> params_ = com.google.protobuf.MapFieldLite.emptyMapField();
    private Stage defaults_;
    private String kind_ = "";
    private int priority_;

    static {
        com.google.protobuf.GeneratedMessageLite.registerDefaultInstance(Params.class, DEFAULT_INSTANCE = new Params());
    }

    public static Map<String, String> getMutableParamsMap(final Params instance) {
        if (!instance.params_.isMutable()) {
            instance.params_ = instance.params_.mutableCopy();
        }
        return instance.params_;
    }

    public static void setDefaults(final Params instance, final Stage value) {
        Objects.requireNonNull(value);
        instance.defaults_ = value;
    }

    public static void setKind(final Params instance, final String value) {
        Objects.requireNonNull(value);
        instance.kind_ = value;
    }

    public static void setPriority(final Params instance, final int value) {
        instance.priority_ = value;
    }

    public static ParamsBuilder newBuilder() {
        return (ParamsBuilder)Params.DEFAULT_INSTANCE.createBuilder();
    }

    @Override
    public final Object dynamicMethod(final com.google.protobuf.GeneratedMessageLite.MethodToInvoke method, final Object arg0, final Object arg1) {
        switch (method) {
            case GET_PARSER: {
                com.google.protobuf.Parser parser;
                if ((parser = Params.PARSER) == null) {
                    synchronized (Params.class) {
                        if ((parser = Params.PARSER) == null) {
                            parser = new com.google.protobuf.GeneratedMessageLite.DefaultInstanceBasedParser(Params.DEFAULT_INSTANCE);
                            Params.PARSER = parser;
                        }
                    }
                }
                return parser;
            }
            case GET_DEFAULT_INSTANCE: {
                return Params.DEFAULT_INSTANCE;
            }
            case NEW_BUILDER: {
                return new ParamsBuilder(Params.DEFAULT_INSTANCE);
            }
            case NEW_MUTABLE_INSTANCE: {
                return new Params();
            }
            case BUILD_MESSAGE_INFO: {
                return com.google.protobuf.GeneratedMessageLite.newMessageInfo(Params.DEFAULT_INSTANCE, "\u0000\u0004\u0000\u0000\u0001\u0004\u0004\u0001\u0000\u0000\u0001\u0032\u0002\u0009\u0003\u0208\u0004\u0004", new Object[] { "params_", StringMapDefaults.STRING_ENTRY_DEFAULT_INSTANCE, "defaults_", "kind_", "priority_" });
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
