/*
 * Declares the items-list getter that ItemList implements for readers.
 */
package app.messages;

import java.util.List;

public interface ItemListOrBuilder extends com.google.protobuf.MessageLiteOrBuilder
{
    List getItemsList();
}
