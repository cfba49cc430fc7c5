/*
 * Edits a FieldMap by copy-on-write: each change calls copyOnWrite, then passes the cast instance
 * to a static FieldMap method or writes into its mutable map.
 */
package app.messages;

// Fields identified by string tags.
public final class FieldMapBuilder extends
    com.google.protobuf.GeneratedMessageLite.Builder
        implements com.google.protobuf.MessageLiteOrBuilder {
  public FieldMapBuilder(com.google.protobuf.GeneratedMessageLite message) {
    super(message);
  }
  public final void setValue(FieldValue value) {
    copyOnWrite();
    FieldMap.setValue((FieldMap) instance, value);
  }
  public final void putField(java.lang.String key, FieldValue value) {
    // Null key or value throws before copyOnWrite, so the instance stays unchanged.
    if (key == null) { throw new NullPointerException(); }
    if (value == null) { throw new NullPointerException(); }
    copyOnWrite();
    FieldMap.getMutableFieldsMap((FieldMap) instance).put(key, value);
  }
  public final void removeField(java.lang.String key) {
    copyOnWrite();
    FieldMap.removeField((FieldMap) instance, key);
  }
}
