package app.messages;

public final class Item extends com.google.protobuf.GeneratedMessageLite implements com.google.protobuf.MessageLiteOrBuilder
{
    private static final Item DEFAULT_INSTANCE;
    private static volatile com.google.protobuf.Parser PARSER;

    static {
        com.google.protobuf.GeneratedMessageLite.registerDefaultInstance(Item.class, DEFAULT_INSTANCE = new Item());
    }

    public static Item getDefaultInstance() {
        return Item.DEFAULT_INSTANCE;
    }

    @Override
    public final Object dynamicMethod(final com.google.protobuf.GeneratedMessageLite.MethodToInvoke method, final Object arg0, final Object arg1) {
        switch (method) {
            case GET_PARSER: {
                com.google.protobuf.Parser parser;
                if ((parser = Item.PARSER) == null) {
                    synchronized (Item.class) {
                        if ((parser = Item.PARSER) == null) {
                            parser = new com.google.protobuf.GeneratedMessageLite.DefaultInstanceBasedParser(Item.DEFAULT_INSTANCE);
                            Item.PARSER = parser;
                        }
                    }
                }
                return parser;
            }
            case GET_DEFAULT_INSTANCE: {
                return Item.DEFAULT_INSTANCE;
            }
            case NEW_BUILDER: {
                return new OperationBase(Item.DEFAULT_INSTANCE);
            }
            case NEW_MUTABLE_INSTANCE: {
                return new Item();
            }
            case BUILD_MESSAGE_INFO: {
                return com.google.protobuf.GeneratedMessageLite.newMessageInfo(Item.DEFAULT_INSTANCE, "\u0000\u0000", null);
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
