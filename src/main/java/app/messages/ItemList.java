package app.messages;

import java.util.List;
import java.util.Objects;

public final class ItemList extends com.google.protobuf.GeneratedMessageLite implements ItemListOrBuilder
{
    private static final ItemList DEFAULT_INSTANCE;
    private static volatile com.google.protobuf.Parser PARSER;
    private com.google.protobuf.Internal.ProtobufList<Item> items_ = emptyProtobufList();

    static {
        com.google.protobuf.GeneratedMessageLite.registerDefaultInstance(ItemList.class, DEFAULT_INSTANCE = new ItemList());
    }

    @Override
    public final List getItemsList() {
        return items_;
    }

    public final Item getItem(final int index) {
        return items_.get(index);
    }

    public final int getItemCount() {
        return items_.size();
    }

    private static void ensureItemsIsMutable(final ItemList instance) {
        if (!instance.items_.isModifiable()) {
            instance.items_ = com.google.protobuf.GeneratedMessageLite.mutableCopy(instance.items_);
        }
    }

    public static void addAllItems(final ItemList instance, final Iterable items) {
        ensureItemsIsMutable(instance);
        com.google.protobuf.AbstractMessageLite.addAll(items, instance.items_);
    }

    public static void addItem(final ItemList instance, final Item item) {
        Objects.requireNonNull(item);
        ensureItemsIsMutable(instance);
        instance.items_.add(item);
    }

    public static void removeItem(final ItemList instance, final int index) {
        ensureItemsIsMutable(instance);
        instance.items_.remove(index);
    }

    public static ItemListBuilder newBuilder() {
        return (ItemListBuilder)ItemList.DEFAULT_INSTANCE.createBuilder();
    }

    @Override
    public final Object dynamicMethod(final com.google.protobuf.GeneratedMessageLite.MethodToInvoke method, final Object arg0, final Object arg1) {
        switch (method) {
            case GET_PARSER: {
                com.google.protobuf.Parser parser;
                if ((parser = ItemList.PARSER) == null) {
                    synchronized (ItemList.class) {
                        if ((parser = ItemList.PARSER) == null) {
                            parser = new com.google.protobuf.GeneratedMessageLite.DefaultInstanceBasedParser(ItemList.DEFAULT_INSTANCE);
                            ItemList.PARSER = parser;
                        }
                    }
                }
                return parser;
            }
            case GET_DEFAULT_INSTANCE: {
                return ItemList.DEFAULT_INSTANCE;
            }
            case NEW_BUILDER: {
                return new ItemListBuilder(ItemList.DEFAULT_INSTANCE);
            }
            case NEW_MUTABLE_INSTANCE: {
                return new ItemList();
            }
            case BUILD_MESSAGE_INFO: {
                return com.google.protobuf.GeneratedMessageLite.newMessageInfo(ItemList.DEFAULT_INSTANCE, "\u0000\u0001\u0000\u0000\u0001\u0001\u0001\u0000\u0001\u0000\u0001\u001b", new Object[] { "items_", Item.class });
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
