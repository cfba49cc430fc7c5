/*
 * Edits the string-to-Option map held in a FrameContext message. Lookups read the current instance
 * directly, while put, putAll and remove call copyOnWrite before changing the mutable map.
 */
package app.messages;

import java.util.Map;
import java.util.Objects;

/** Builder for {@link FrameContext}. */
public final class OptionsBuilder extends com.google.protobuf.GeneratedMessageLite.Builder
        implements
        com.google.protobuf.MessageLiteOrBuilder {
        
    public final boolean containsOption(
            String key) {
        // A null key throws NullPointerException before the map is consulted.
        Objects.requireNonNull(key);
        return ((FrameContext) instance).getOptionsMap().
                containsKey(key);
    }

    public final void putAllOptions(
            Map<String, Option> values) {
        copyOnWrite();
        FrameContext.getMutableOptionsMap((FrameContext) instance).putAll(values);
    }

    public final void putOption(
            String key,
            Option value) {
        // Both checks run before copyOnWrite, so a null key or value throws without copying the
        // instance.
        Objects.requireNonNull(key);
        Objects.requireNonNull(value);
        copyOnWrite();
        FrameContext.getMutableOptionsMap((FrameContext) instance)
                .put(key, value);
    }

    public final void removeOption(
            String key) {
        copyOnWrite();
        FrameContext.getMutableOptionsMap((FrameContext) instance).remove(key);
    }

    public OptionsBuilder(com.google.protobuf.GeneratedMessageLite defaultInstance) {
        super(defaultInstance);
    }
}
