// Stand-in for protobuf-lite's obfuscated field type enum; hands on to the served WireFormat.FieldType.
package com.google.protobuf;

public class Q0_2 {
    public static final M0_2 STRING = new M0_2(WireFormat.FieldType.STRING);
    public static final O0_2 MESSAGE = new O0_2(WireFormat.FieldType.MESSAGE);

    final WireFormat.FieldType type;

    Q0_2(WireFormat.FieldType type) {
        this.type = type;
    }
}
