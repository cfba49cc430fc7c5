/*
 * Holds no members, and the private constructor keeps it from being instantiated.
 */
package io.flutter.plugins.firebase.functions;

public final class ResourceIds {
  private ResourceIds() {}
}
