// Stand-in for the Flutter engine's StandardMessageCodec: null, booleans, numbers, strings, byte
// arrays, lists and maps, each written as a type byte and its value. Subclasses add their own types
// by overriding writeValue and readValueOfType.
package io.flutter.plugin.common;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StandardMessageCodec implements MessageCodec<Object> {
  public static final StandardMessageCodec INSTANCE = new StandardMessageCodec();

  private static final byte NULL = 0;
  private static final byte TRUE = 1;
  private static final byte FALSE = 2;
  private static final byte INT = 3;
  private static final byte LONG = 4;
  private static final byte DOUBLE = 6;
  private static final byte STRING = 7;
  private static final byte BYTE_ARRAY = 8;
  private static final byte LIST = 12;
  private static final byte MAP = 13;

  @Override
  public ByteBuffer encodeMessage(Object message) {
    if (message == null) {
      return null;
    }
    ByteArrayOutputStream stream = new ByteArrayOutputStream();
    writeValue(stream, message);
    ByteBuffer buffer = ByteBuffer.allocateDirect(stream.size());
    buffer.put(stream.toByteArray());
    return buffer;
  }

  @Override
  public Object decodeMessage(ByteBuffer message) {
    if (message == null) {
      return null;
    }
    message.order(ByteOrder.nativeOrder());
    message.rewind();
    Object value = readValue(message);
    if (message.hasRemaining()) {
      throw new IllegalArgumentException("Message corrupted");
    }
    return value;
  }

  protected void writeValue(ByteArrayOutputStream stream, Object value) {
    if (value == null) {
      stream.write(NULL);
    } else if (value instanceof Boolean) {
      stream.write((Boolean) value ? TRUE : FALSE);
    } else if (value instanceof Integer || value instanceof Short || value instanceof Byte) {
      stream.write(INT);
      writeBytes(stream, ByteBuffer.allocate(4).order(ByteOrder.nativeOrder()).putInt(((Number) value).intValue()).array());
    } else if (value instanceof Long) {
      stream.write(LONG);
      writeBytes(stream, ByteBuffer.allocate(8).order(ByteOrder.nativeOrder()).putLong((Long) value).array());
    } else if (value instanceof Float || value instanceof Double) {
      stream.write(DOUBLE);
      // Written with no alignment padding; Flutter's codec pads to an 8-byte boundary before a
      // double, and its reader skips that padding.
      writeBytes(stream, ByteBuffer.allocate(8).order(ByteOrder.nativeOrder()).putDouble(((Number) value).doubleValue()).array());
    } else if (value instanceof CharSequence) {
      stream.write(STRING);
      byte[] bytes = value.toString().getBytes(StandardCharsets.UTF_8);
      writeSize(stream, bytes.length);
      writeBytes(stream, bytes);
    } else if (value instanceof byte[]) {
      stream.write(BYTE_ARRAY);
      writeSize(stream, ((byte[]) value).length);
      writeBytes(stream, (byte[]) value);
    } else if (value instanceof List) {
      stream.write(LIST);
      List<?> list = (List<?>) value;
      writeSize(stream, list.size());
      for (Object item : list) {
        writeValue(stream, item);
      }
    } else if (value instanceof Map) {
      stream.write(MAP);
      Map<?, ?> map = (Map<?, ?>) value;
      writeSize(stream, map.size());
      for (Map.Entry<?, ?> entry : map.entrySet()) {
        writeValue(stream, entry.getKey());
        writeValue(stream, entry.getValue());
      }
    } else {
      // int[], long[], float[], double[] and BigInteger reach this throw in the stub; Flutter's
      // codec encodes them under their own type bytes.
      throw new IllegalArgumentException("Unsupported value: '" + value + "' of type '" + value.getClass() + "'");
    }
  }

  protected final Object readValue(ByteBuffer buffer) {
    if (!buffer.hasRemaining()) {
      throw new IllegalArgumentException("Message corrupted");
    }
    return readValueOfType(buffer.get(), buffer);
  }

  protected Object readValueOfType(byte type, ByteBuffer buffer) {
    switch (type) {
      case NULL:
        return null;
      case TRUE:
        return true;
      case FALSE:
        return false;
      case INT:
        return buffer.getInt();
      case LONG:
        return buffer.getLong();
      case DOUBLE:
        return buffer.getDouble();
      case STRING:
        return new String(readBytes(buffer), StandardCharsets.UTF_8);
      case BYTE_ARRAY:
        return readBytes(buffer);
      case LIST:
        {
          int size = readSize(buffer);
          List<Object> list = new ArrayList<>(size);
          for (int i = 0; i < size; i++) {
            list.add(readValue(buffer));
          }
          return list;
        }
      case MAP:
        {
          int size = readSize(buffer);
          Map<Object, Object> map = new HashMap<>();
          for (int i = 0; i < size; i++) {
            map.put(readValue(buffer), readValue(buffer));
          }
          return map;
        }
      default:
        throw new IllegalArgumentException("Message corrupted");
    }
  }

  private static void writeSize(ByteArrayOutputStream stream, int size) {
    // Always four bytes; Flutter's codec writes a size below 254 in one byte, up to 0xffff as 254
    // plus two bytes, and larger as 255 plus four.
    writeBytes(stream, ByteBuffer.allocate(4).order(ByteOrder.nativeOrder()).putInt(size).array());
  }

  private static void writeBytes(ByteArrayOutputStream stream, byte[] bytes) {
    stream.write(bytes, 0, bytes.length);
  }

  private static int readSize(ByteBuffer buffer) {
    // Reads the same fixed four bytes, so this stub cannot read sizes written in Flutter's
    // variable-length form.
    return buffer.getInt();
  }

  private static byte[] readBytes(ByteBuffer buffer) {
    byte[] bytes = new byte[readSize(buffer)];
    buffer.get(bytes);
    return bytes;
  }
}
