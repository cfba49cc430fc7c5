// Stand-in for protobuf-lite's obfuscated type of the field type enum's MESSAGE constant (see Q0_2).
package com.google.protobuf;

public final class O0_2 extends Q0_2 {
    O0_2(WireFormat.FieldType type) {
        super(type);
    }
}
