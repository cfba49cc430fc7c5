/*
 * Round-trips generated lite protobuf messages through their own parsers and checks what their
 * builders promise. The parse helper writes a message to bytes and reads it back with that
 * message's parser, so equality with the original shows every set field survived the wire format.
 * Tests cover nested messages, maps and repeated fields, and show that built messages keep their
 * values after the builder changes. They also check null rejection on map puts and list adds, and
 * the case number of the pipeline oneof. name builds a Name from one string and serves as an
 * expected value.
 */
package app.messages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Struct;
import java.util.Arrays;
import java.util.Collections;
import org.junit.Test;

public class MessagesTest {

    @SuppressWarnings("unchecked")
    private static <T extends GeneratedMessageLite> T parse(T message) throws Exception {
        // The cast is unchecked because getParserForType is called on the raw message type; it
        // holds because the parser belongs to the same message, so the parsed result has T's
        // concrete class.
        return (T) message.getParserForType().parseFrom(message.toByteArray());
    }

    private static Name name(String value) {
        NameBuilder builder = Name.newBuilder();
        builder.setName(value);
        return (Name) builder.build();
    }

    @Test
    public void stageBuiltThroughItsBuilderSerializesAndParsesBackEqual() throws Exception {
        StructuredPipelineBuilder pipeline = StructuredPipeline.newBuilder();
        pipeline.setPipelineType(StructuredPipelineSpec.getDefaultInstance());
        ComponentBuilder config = Component.newBuilder();
        config.setTarget("renderer");
        config.setComponent(ComponentSpec.newBuilder());
        StageBuilder builder = Stage.newBuilder();
        builder.setSource(name("camera"));
        builder.setPipeline(pipeline);
        builder.setConfig((Component) config.build());
        // The spec is a well-known Struct holding one string field, "mode", set to "fast". The
        // Struct builder is also passed unbuilt.
        builder.setSpec(Struct.newBuilder().putFields("mode",
                com.google.protobuf.Value.newBuilder().setStringValue("fast").build()));
        builder.setVersion(3);
        Stage stage = (Stage) builder.build();

        Stage parsed = parse(stage);

        assertEquals(stage, parsed);
        // Protobuf writes string fields as raw UTF-8 bytes behind a length prefix, so the nested
        // source name, target and struct value all appear verbatim in the decoded text.
        String text = parsed.toByteString().toStringUtf8();
        assertTrue(text, text.contains("camera") && text.contains("renderer") && text.contains("fast"));
    }

    @Test
    public void eachBuilderSetsFieldsThatSurviveARoundTrip() throws Exception {
        EntryBuilder entry = Entry.newBuilder();
        entry.setValue(Value.getDefaultInstance());
        entry.setMetadata(Metadata.getDefaultInstance());
        entry.setName("entry");
        entry.setSchema(Schema.getDefaultInstance());
        entry.setSource(Source.getDefaultInstance());
        entry.setId("id-1");
        FieldMessageBuilder field = FieldMessage.newBuilder();
        field.setField(Field.getDefaultInstance());
        OperationBuilder operation = Operation.newBuilder();
        operation.setPath("a/b");
        operation.setField((FieldMessage) field.build());
        operation.setVerify(Verify.getDefaultInstance());
        operation.setTransform(Transform.getDefaultInstance());
        UpdateBuilder update = Update.newBuilder();
        update.setRecord(Record.getDefaultInstance());
        update.setField(Field.getDefaultInstance());
        FieldMapBuilder fields = FieldMap.newBuilder();
        fields.setValue(FieldValue.getDefaultInstance());
        fields.putField("f", FieldValue.getDefaultInstance());
        ParamsBuilder params = Params.newBuilder();
        params.putAllParams(Collections.singletonMap("p", "v"));
        params.setDefaults((Stage) Stage.newBuilder().build());
        params.setKind("kind");
        params.setPriority(7);

        // Each message has at least one field set, so it must differ from its default instance.
        // Update sets only default-instance messages, yet it still differs, because a set message
        // field has presence even when its content is empty.
        for (GeneratedMessageLite message : new GeneratedMessageLite[] {entry.build(), operation.build(),
                update.build(), fields.build(), params.build()}) {
            assertNotEquals(message.getDefaultInstanceForType(), message);
            assertEquals(message, parse(message));
        }
    }

    @Test
    public void builtMessagesKeepTheirValuesWhenTheBuilderChangesAfterwards() throws Exception {
        NameBuilder names = Name.newBuilder();
        names.setName("first");
        Name first = (Name) names.build();
        names.setName("second");
        // first still holds "first" after the builder was set to "second", so build returned a
        // snapshot rather than a live view of the builder.
        assertEquals(name("first"), first);
        assertEquals(name("second"), names.build());

        ParamsBuilder params = Params.newBuilder();
        params.putAllParams(Collections.singletonMap("a", "1"));
        params.setPriority(2);
        Params before = (Params) params.build();
        // copy is a separately parsed instance with the original values. Comparing it with before
        // after the builder changes shows that before itself did not change.
        Params copy = parse(before);
        // Putting key "a" again replaces "1" with "2", so the next build differs from before in
        // both the map and the priority.
        params.putAllParams(Collections.singletonMap("a", "2"));
        params.setPriority(5);
        assertEquals(copy, before);
        assertNotEquals(before, params.build());

        FieldMapBuilder fields = FieldMap.newBuilder();
        fields.putField("a", FieldValue.getDefaultInstance());
        FieldMap withA = (FieldMap) fields.build();
        // Removing the only key leaves the builder with an empty map, while withA keeps its entry
        // and stays unequal to a fresh empty FieldMap.
        fields.removeField("a");
        assertNotEquals(withA, fields.build());
        assertEquals(parse(withA), withA);
        assertNotEquals(FieldMap.newBuilder().build(), withA);
    }

    @Test
    public void mapPutsRejectANullKeyOrValueBeforeCopying() throws Exception {
        FieldMapBuilder fields = FieldMap.newBuilder();
        fields.putField("a", FieldValue.getDefaultInstance());
        FieldMap built = (FieldMap) fields.build();
        assertThrows(NullPointerException.class, () -> fields.putField(null, FieldValue.getDefaultInstance()));
        assertThrows(NullPointerException.class, () -> fields.putField("b", null));
        assertSame(built, fields.build());

        OptionsBuilder options = FrameContext.newBuilder();
        options.putOption("a", Option.getDefaultInstance());
        FrameContext context = (FrameContext) options.build();
        assertThrows(NullPointerException.class, () -> options.putOption(null, Option.getDefaultInstance()));
        assertThrows(NullPointerException.class, () -> options.putOption("b", null));
        assertSame(context, options.build());

        assertTrue(options.containsOption("a"));
        options.removeOption("a");
        assertFalse(options.containsOption("a"));
        options.putAllOptions(Collections.singletonMap("c", Option.getDefaultInstance()));
        assertTrue(options.containsOption("c"));
        // context was built before the remove and the putAll, so its key set stays {"a"} while the
        // builder now holds only "c".
        assertEquals(Collections.singleton("a"), context.getOptionsMap().keySet());
        assertEquals(context, parse(context));
    }

    @Test
    public void pipelineTypeCaseFollowsTheOneof() throws Exception {
        StructuredPipeline empty = StructuredPipeline.getDefaultInstance();
        // The case is asserted as a raw int: 2 for the unset default instance, which still returns
        // the shared default spec, and 1 once setPipelineType has received a spec. Both values
        // survive parsing.
        assertEquals(2, empty.getPipelineTypeCase());
        assertSame(StructuredPipelineSpec.getDefaultInstance(), empty.getStructuredPipeline());

        StructuredPipelineBuilder builder = StructuredPipeline.newBuilder();
        // A null pipeline type is rejected before anything is set.
        assertThrows(NullPointerException.class, () -> builder.setPipelineType(null));
        builder.setPipelineType(StructuredPipelineSpec.getDefaultInstance());
        StructuredPipeline set = builder.build();
        assertEquals(1, set.getPipelineTypeCase());
        assertEquals(1, parse(set).getPipelineTypeCase());
        assertEquals(2, parse(empty).getPipelineTypeCase());
    }

    @Test
    public void itemListAddsAndRemovesItems() throws Exception {
        ItemListBuilder builder = ItemList.newBuilder();
        builder.addItem(Item.getDefaultInstance());
        builder.addAllItems(Arrays.asList(Item.getDefaultInstance(), Item.getDefaultInstance()));
        // One addItem plus two items from addAllItems gives 3.
        assertEquals(3, builder.getItemCount());
        ItemList three = (ItemList) builder.build();

        // Removing index 0 leaves 2 items in the builder, while the instance already built keeps
        // all 3.
        builder.removeItem(0);
        assertEquals(2, builder.getItemCount());
        assertEquals(3, three.getItemCount());
        assertSame(Item.getDefaultInstance(), builder.getItem(1));
        // getItemsList is a read-only view, so changes must go through addItem and removeItem.
        // Adding null throws.
        assertThrows(UnsupportedOperationException.class, () -> builder.getItemsList().add(Item.getDefaultInstance()));
        assertThrows(NullPointerException.class, () -> builder.addItem(null));
        assertEquals(3, parse(three).getItemCount());
    }
}
