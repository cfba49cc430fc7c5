/*
 * Builds ItemList messages around a list of items. Reads go straight to the current instance,
 * while add and remove calls first call copyOnWrite and then use ItemList's static mutators.
 */
package app.messages;

import java.util.Collections;
import java.util.List;

public final class ItemListBuilder extends com.google.protobuf.GeneratedMessageLite.Builder implements ItemListOrBuilder
{
    @Override
    public final List getItemsList() {
        // The list is wrapped read-only so callers cannot change it behind copyOnWrite; edits must
        // go through addItem, addAllItems or removeItem.
        return Collections.unmodifiableList(((ItemList)this.instance).getItemsList());
    }
    
    public final void addAllItems(final Iterable items) {
        this.copyOnWrite();
        ItemList.addAllItems((ItemList)this.instance, items);
    }
    
    public final void addItem(final Item item) {
        this.copyOnWrite();
        ItemList.addItem((ItemList)this.instance, item);
    }
    
    public final Item getItem(final int index) {
        return ((ItemList)this.instance).getItem(index);
    }
    
    public final int getItemCount() {
        return ((ItemList)this.instance).getItemCount();
    }
    
    public final void removeItem(final int index) {
        this.copyOnWrite();
        ItemList.removeItem((ItemList)this.instance, index);
    }

    public ItemListBuilder(final com.google.protobuf.GeneratedMessageLite instance) {
        super(instance);
    }
}
