// Stand-in for protobuf-lite's obfuscated Struct.Builder; hands on to the served Struct.Builder.
package com.google.protobuf;

public final class H_2 {
    public final Struct.Builder builder;

    public H_2(Struct.Builder builder) {
        this.builder = builder;
    }

    public I_2 build() {
        return new I_2(builder.build());
    }
}
