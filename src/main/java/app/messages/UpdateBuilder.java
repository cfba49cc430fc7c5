/*
 * Builds an Update: each setter calls copyOnWrite first, then passes the cast instance and value
 * to the matching static Update setter.
 */
package app.messages;

public final class UpdateBuilder extends
    com.google.protobuf.GeneratedMessageLite.Builder
        implements com.google.protobuf.MessageLiteOrBuilder {
  public UpdateBuilder(com.google.protobuf.GeneratedMessageLite message) {
    super(message);
  }

  public final void setRecord(Record value) {
    copyOnWrite();
    Update.setRecord((Update) instance, value);
  }
  public final void setField(Field value) {
    copyOnWrite();
    Update.setField((Update) instance, value);
  }
}
