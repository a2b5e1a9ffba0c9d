/*
 * Pairs an integer code with an argument array; both fields are public and mutable.
 */
package sylanix.billing;

public final class CodedArgs {
	public int code;
	public Object[] args;

	public CodedArgs(int code, Object[] args) {
		this.code = code;
		this.args = args;
	}
}
