// Stand-in for the Kotlin standard library's function-reference base class under an obfuscated name; hands on to FunctionReferenceImpl.
package kotlin.jvm.internal;

public class j_2 extends FunctionReferenceImpl {
  public j_2(int arity, Class owner, String name, String signature, int flags) {
    super(arity, owner, name, signature, flags);
  }
}
