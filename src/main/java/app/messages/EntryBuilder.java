/*
 * Builds Entry messages. Each setter first calls copyOnWrite so the builder holds its own mutable
 * instance, then passes the value to a static setter on Entry, which writes the field.
 */
package app.messages;

public final class EntryBuilder extends com.google.protobuf.GeneratedMessageLite.Builder implements EntryOrBuilder
{
    public final void setValue(final Value value) {
        // This call must come before the write; without it, a message already returned by build
        // could change along with this builder.
        this.copyOnWrite();
        Entry.setValue((Entry)this.instance, value);
    }
    
    public final void setMetadata(final Metadata metadata) {
        this.copyOnWrite();
        Entry.setMetadata((Entry)this.instance, metadata);
    }
    
    public final void setName(final String name) {
        this.copyOnWrite();
        Entry.setName((Entry)this.instance, name);
    }
    
    public final void setSchema(final Schema schema) {
        this.copyOnWrite();
        Entry.setSchema((Entry)this.instance, schema);
    }
    
    public final void setSource(final Source source) {
        this.copyOnWrite();
        Entry.setSource((Entry)this.instance, source);
    }
    
    public final void setId(final String id) {
        this.copyOnWrite();
        Entry.setId((Entry)this.instance, id);
    }

    public EntryBuilder(final com.google.protobuf.GeneratedMessageLite instance) {
        super(instance);
    }
}
