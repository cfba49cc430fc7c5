package app.messages;

import java.util.Objects;

public final class Component extends com.google.protobuf.GeneratedMessageLite implements com.google.protobuf.MessageLiteOrBuilder
{
    private static final Component DEFAULT_INSTANCE;
    private static volatile com.google.protobuf.Parser PARSER;
    private String target_ = "";
    private ComponentSpec component_;

    static {
        com.google.protobuf.GeneratedMessageLite.registerDefaultInstance(Component.class, DEFAULT_INSTANCE = new Component());
    }

    public static void setTarget(final Component instance, final String value) {
        Objects.requireNonNull(value);
        instance.target_ = value;
    }

    public static void setComponent(final Component instance, final ComponentSpec value) {
        Objects.requireNonNull(value);
        instance.component_ = value;
    }

    public static ComponentBuilder newBuilder() {
        return (ComponentBuilder)Component.DEFAULT_INSTANCE.createBuilder();
    }

    @Override
    public final Object dynamicMethod(final com.google.protobuf.GeneratedMessageLite.MethodToInvoke method, final Object arg0, final Object arg1) {
        switch (method) {
            case GET_PARSER: {
                com.google.protobuf.Parser parser;
                if ((parser = Component.PARSER) == null) {
                    synchronized (Component.class) {
                        if ((parser = Component.PARSER) == null) {
                            parser = new com.google.protobuf.GeneratedMessageLite.DefaultInstanceBasedParser(Component.DEFAULT_INSTANCE);
                            Component.PARSER = parser;
                        }
                    }
                }
                return parser;
            }
            case GET_DEFAULT_INSTANCE: {
                return Component.DEFAULT_INSTANCE;
            }
            case NEW_BUILDER: {
                return new ComponentBuilder(Component.DEFAULT_INSTANCE);
            }
            case NEW_MUTABLE_INSTANCE: {
                return new Component();
            }
            case BUILD_MESSAGE_INFO: {
                return com.google.protobuf.GeneratedMessageLite.newMessageInfo(Component.DEFAULT_INSTANCE, "\u0000\u0002\u0000\u0000\u0001\u0002\u0002\u0000\u0000\u0000\u0001\u0208\u0002\u0009", new Object[] { "target_", "component_" });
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
