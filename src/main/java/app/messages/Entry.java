package app.messages;

import java.util.Objects;

public final class Entry extends com.google.protobuf.GeneratedMessageLite implements EntryOrBuilder
{
    private static final Entry DEFAULT_INSTANCE;
    private static volatile com.google.protobuf.Parser PARSER;
    private Value value_;
    private Metadata metadata_;
    private String name_ = "";
    private Schema schema_;
    private Source source_;
    private String id_ = "";

    static {
        com.google.protobuf.GeneratedMessageLite.registerDefaultInstance(Entry.class, DEFAULT_INSTANCE = new Entry());
    }

    public static void setValue(final Entry instance, final Value value) {
        Objects.requireNonNull(value);
        instance.value_ = value;
    }

    public static void setMetadata(final Entry instance, final Metadata value) {
        Objects.requireNonNull(value);
        instance.metadata_ = value;
    }

    public static void setName(final Entry instance, final String value) {
        Objects.requireNonNull(value);
        instance.name_ = value;
    }

    public static void setSchema(final Entry instance, final Schema value) {
        Objects.requireNonNull(value);
        instance.schema_ = value;
    }

    public static void setSource(final Entry instance, final Source value) {
        Objects.requireNonNull(value);
        instance.source_ = value;
    }

    public static void setId(final Entry instance, final String value) {
        Objects.requireNonNull(value);
        instance.id_ = value;
    }

    public static EntryBuilder newBuilder() {
        return (EntryBuilder)Entry.DEFAULT_INSTANCE.createBuilder();
    }

    @Override
    public final Object dynamicMethod(final com.google.protobuf.GeneratedMessageLite.MethodToInvoke method, final Object arg0, final Object arg1) {
        switch (method) {
            case GET_PARSER: {
                com.google.protobuf.Parser parser;
                if ((parser = Entry.PARSER) == null) {
                    synchronized (Entry.class) {
                        if ((parser = Entry.PARSER) == null) {
                            parser = new com.google.protobuf.GeneratedMessageLite.DefaultInstanceBasedParser(Entry.DEFAULT_INSTANCE);
                            Entry.PARSER = parser;
                        }
                    }
                }
                return parser;
            }
            case GET_DEFAULT_INSTANCE: {
                return Entry.DEFAULT_INSTANCE;
            }
            case NEW_BUILDER: {
                return new EntryBuilder(Entry.DEFAULT_INSTANCE);
            }
            case NEW_MUTABLE_INSTANCE: {
                return new Entry();
            }
            case BUILD_MESSAGE_INFO: {
                return com.google.protobuf.GeneratedMessageLite.newMessageInfo(Entry.DEFAULT_INSTANCE, "\u0000\u0006\u0000\u0000\u0001\u0006\u0006\u0000\u0000\u0000\u0001\u0009\u0002\u0009\u0003\u0208\u0004\u0009\u0005\u0009\u0006\u0208", new Object[] { "value_", "metadata_", "name_", "schema_", "source_", "id_" });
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
