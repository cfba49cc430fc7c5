/*
 * Declares no members, and its private constructor prevents any instances.
 */
package io.flutter.plugins.quickactions;

public final class ResourceIds {
  private ResourceIds() {}
}
