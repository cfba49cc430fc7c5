// Stand-in for protobuf-lite's obfuscated ListValue.Builder; hands on to the served ListValue.Builder.
package com.google.protobuf;

public final class A0_2 {
    public final ListValue.Builder builder;

    public A0_2(ListValue.Builder builder) {
        this.builder = builder;
    }

    public ListValue build() {
        return builder.build();
    }
}
