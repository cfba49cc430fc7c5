package app.messages;

public abstract
class MapEntryDefaults {
  /**
   * Entry prototype for string-keyed maps; an entry without a value gets FieldValue's default
   * instance.
   */
  public static final com.google.protobuf.MapEntryLite<
      java.lang.String, FieldValue> defaultEntry =
          new com.google.protobuf.MapEntryLite(
              com.google.protobuf.WireFormat.FieldType.STRING,
              com.google.protobuf.WireFormat.FieldType.MESSAGE,
              FieldValue.getDefaultInstance());
}
