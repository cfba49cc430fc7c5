// Stand-in for protobuf-lite's obfuscated type of the field type enum's STRING constant (see Q0_2).
package com.google.protobuf;

public final class M0_2 extends Q0_2 {
    M0_2(WireFormat.FieldType type) {
        super(type);
    }
}
