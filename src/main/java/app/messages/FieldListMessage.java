package app.messages;

// Just a list of fields.
public final class FieldListMessage extends com.google.protobuf.GeneratedMessageLite
        implements com.google.protobuf.MessageLiteOrBuilder {
  public FieldListMessage() {
    fields_ = emptyProtobufList();
  }
  public static final int FIELDS_FIELD_NUMBER = 2;
  private com.google.protobuf.Internal.ProtobufList fields_;
  private static final FieldListMessage DEFAULT_INSTANCE;
  static {
    DEFAULT_INSTANCE = new FieldListMessage();
    registerDefaultInstance(FieldListMessage.class, DEFAULT_INSTANCE);
  }
  private static volatile com.google.protobuf.Parser PARSER;
  @java.lang.Override
  public final Object dynamicMethod(com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
      Object arg0, Object arg1) {
    switch (method) {
      case NEW_MUTABLE_INSTANCE: {
        return new FieldListMessage();
      }
      case NEW_BUILDER: {
        return new OperationBase(DEFAULT_INSTANCE);
      }
      case BUILD_MESSAGE_INFO: {
          Object[] objects = new Object[] {
            "fields_",
            Field.class,
          };
          String info =
              "\u0000\u0001\u0000\u0000\u0002\u0002\u0001\u0000\u0001\u0000"+
              "\u0002\u001b";
          return newMessageInfo(DEFAULT_INSTANCE, info, objects);
      }
      case GET_DEFAULT_INSTANCE: {
        return DEFAULT_INSTANCE;
      }
      case GET_PARSER: {
        com.google.protobuf.Parser parser = PARSER;
        if (parser == null) {
          synchronized (FieldListMessage.class) {
            parser = PARSER;
            if (parser == null) {
              PARSER = parser =
                  new com.google.protobuf.GeneratedMessageLite.DefaultInstanceBasedParser(DEFAULT_INSTANCE);
            }
          }
        }
        return parser;
    }
    case GET_MEMOIZED_IS_INITIALIZED: {
      return (byte) 1;
    }
    }
    throw new NullPointerException();
  }
}
