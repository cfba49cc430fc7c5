/*
 * Marker type that Entry implements, adding nothing to MessageLiteOrBuilder.
 */
package app.messages;

public interface EntryOrBuilder extends com.google.protobuf.MessageLiteOrBuilder
{
}
