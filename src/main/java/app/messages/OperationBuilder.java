/*
 * Fills Operation messages. The path, field, verify and transform setters each call copyOnWrite
 * before using Operation's static setters, so only the builder's own copy changes.
 */
package app.messages;

public final class OperationBuilder extends com.google.protobuf.GeneratedMessageLite.Builder implements com.google.protobuf.MessageLiteOrBuilder
{
    public final void setPath(final String path) {
        this.copyOnWrite();
        Operation.setPath((Operation)this.instance, path);
    }

    /**
     * Takes the FieldMessage wrapper, not a bare Field.
     */
    public final void setField(final FieldMessage fieldMessage) {
        this.copyOnWrite();
        Operation.setField((Operation)this.instance, fieldMessage);
    }
    
    public final void setVerify(final Verify verify) {
        this.copyOnWrite();
        Operation.setVerify((Operation)this.instance, verify);
    }
    
    public final void setTransform(final Transform transform) {
        this.copyOnWrite();
        Operation.setTransform((Operation)this.instance, transform);
    }

    public OperationBuilder(final com.google.protobuf.GeneratedMessageLite instance) {
        super(instance);
    }
}
