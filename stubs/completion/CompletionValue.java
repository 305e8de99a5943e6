// Stand-in for a library value (not served) that a completion callback only null-checks.
package completion;

public final class CompletionValue {
}
