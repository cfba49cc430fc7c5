/*
 * Holds the default entry for a map from string keys to FieldValue messages: an empty string key
 * and the default FieldValue.
 */
package app.messages;

public abstract
class MapEntryDefaults {
  public static final com.google.protobuf.MapEntryLite<
      java.lang.String, FieldValue> defaultEntry =
          com.google.protobuf.MapEntryLite.newDefaultInstance(
              com.google.protobuf.WireFormat.FieldType.STRING, "",
              com.google.protobuf.WireFormat.FieldType.MESSAGE,
              FieldValue.getDefaultInstance());
}
