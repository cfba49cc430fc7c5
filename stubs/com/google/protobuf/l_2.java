// Stand-in for protobuf-lite's obfuscated Any.Builder; hands on to the served Any.Builder.
package com.google.protobuf;

public final class l_2 {
    public final Any.Builder builder;

    public l_2(Any.Builder builder) {
        this.builder = builder;
    }

    public Any build() {
        return builder.build();
    }
}
