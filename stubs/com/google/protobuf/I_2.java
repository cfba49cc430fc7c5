// Stand-in for protobuf-lite's obfuscated Struct message; holds the served Struct.
package com.google.protobuf;

public final class I_2 {
    public final Struct message;

    public I_2(Struct message) {
        this.message = message;
    }
}
