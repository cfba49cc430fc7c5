/*
 * Sets the fields of a Params message: a string-to-string map, a Stage of defaults, a kind string
 * and an integer priority. Each setter calls copyOnWrite before passing the value to Params.
 */
package app.messages;

import java.util.Map;

/** Builder for {@link Params}. */
public final class ParamsBuilder extends com.google.protobuf.GeneratedMessageLite.Builder
        implements com.google.protobuf.MessageLiteOrBuilder {
        
    public final void putAllParams(Map<String, String> values) {
        copyOnWrite();
        // putAll adds every entry and replaces the value for any key already present.
        Params.getMutableParamsMap((Params) instance).putAll(values);
    }

    public final void setDefaults(Stage value) {
        copyOnWrite();
        Params.setDefaults((Params) instance, value);
    }

    public final void setKind(String value) {
        copyOnWrite();
        Params.setKind((Params) instance, value);
    }

    public final void setPriority(int value) {
        copyOnWrite();
        Params.setPriority((Params) instance, value);
    }

    public ParamsBuilder(com.google.protobuf.GeneratedMessageLite defaultInstance) {
        super(defaultInstance);
    }
}
