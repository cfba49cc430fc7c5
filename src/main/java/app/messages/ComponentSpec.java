package app.messages;

public final class ComponentSpec extends com.google.protobuf.GeneratedMessageLite implements com.google.protobuf.MessageLiteOrBuilder
{
    private static final ComponentSpec DEFAULT_INSTANCE;
    private static volatile com.google.protobuf.Parser PARSER;

    static {
        com.google.protobuf.GeneratedMessageLite.registerDefaultInstance(ComponentSpec.class, DEFAULT_INSTANCE = new ComponentSpec());
    }

    public static ComponentSpecBuilder newBuilder() {
        return (ComponentSpecBuilder)ComponentSpec.DEFAULT_INSTANCE.createBuilder();
    }

    @Override
    public final Object dynamicMethod(final com.google.protobuf.GeneratedMessageLite.MethodToInvoke method, final Object arg0, final Object arg1) {
        switch (method) {
            case GET_PARSER: {
                com.google.protobuf.Parser parser;
                if ((parser = ComponentSpec.PARSER) == null) {
                    synchronized (ComponentSpec.class) {
                        if ((parser = ComponentSpec.PARSER) == null) {
                            parser = new com.google.protobuf.GeneratedMessageLite.DefaultInstanceBasedParser(ComponentSpec.DEFAULT_INSTANCE);
                            ComponentSpec.PARSER = parser;
                        }
                    }
                }
                return parser;
            }
            case GET_DEFAULT_INSTANCE: {
                return ComponentSpec.DEFAULT_INSTANCE;
            }
            case NEW_BUILDER: {
                return new ComponentSpecBuilder(ComponentSpec.DEFAULT_INSTANCE);
            }
            case NEW_MUTABLE_INSTANCE: {
                return new ComponentSpec();
            }
            case BUILD_MESSAGE_INFO: {
                return com.google.protobuf.GeneratedMessageLite.newMessageInfo(ComponentSpec.DEFAULT_INSTANCE, "\u0000\u0000", null);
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
