package app.messages;

import java.util.Collections;
import java.util.Map;

public final class FrameContext extends com.google.protobuf.GeneratedMessageLite implements com.google.protobuf.MessageLiteOrBuilder
{
    private static final FrameContext DEFAULT_INSTANCE;
    private static volatile com.google.protobuf.Parser PARSER;
    private com.google.protobuf.MapFieldLite<String, Option> options_ = com.google.protobuf.MapFieldLite.emptyMapField();

    static {
        com.google.protobuf.GeneratedMessageLite.registerDefaultInstance(FrameContext.class, DEFAULT_INSTANCE = new FrameContext());
    }

    public final Map<String, Option> getOptionsMap() {
        return Collections.unmodifiableMap(options_);
    }

    public static Map<String, Option> getMutableOptionsMap(final FrameContext instance) {
        if (!instance.options_.isMutable()) {
            instance.options_ = instance.options_.mutableCopy();
        }
        return instance.options_;
    }

    public static OptionsBuilder newBuilder() {
        return (OptionsBuilder)FrameContext.DEFAULT_INSTANCE.createBuilder();
    }

    @Override
    public final Object dynamicMethod(final com.google.protobuf.GeneratedMessageLite.MethodToInvoke method, final Object arg0, final Object arg1) {
        switch (method) {
            case GET_PARSER: {
                com.google.protobuf.Parser parser;
                if ((parser = FrameContext.PARSER) == null) {
                    synchronized (FrameContext.class) {
                        if ((parser = FrameContext.PARSER) == null) {
                            parser = new com.google.protobuf.GeneratedMessageLite.DefaultInstanceBasedParser(FrameContext.DEFAULT_INSTANCE);
                            FrameContext.PARSER = parser;
                        }
                    }
                }
                return parser;
            }
            case GET_DEFAULT_INSTANCE: {
                return FrameContext.DEFAULT_INSTANCE;
            }
            case NEW_BUILDER: {
                return new OptionsBuilder(FrameContext.DEFAULT_INSTANCE);
            }
            case NEW_MUTABLE_INSTANCE: {
                return new FrameContext();
            }
            case BUILD_MESSAGE_INFO: {
                return com.google.protobuf.GeneratedMessageLite.newMessageInfo(FrameContext.DEFAULT_INSTANCE, "\u0000\u0001\u0000\u0000\u0001\u0001\u0001\u0001\u0000\u0000\u0001\u0032", new Object[] { "options_", MessageMapDefaults.MESSAGE_ENTRY_DEFAULT });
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
