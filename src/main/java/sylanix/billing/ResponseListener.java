/*
 * Declares no methods of its own, only the RequestListener callbacks.
 */
package sylanix.billing;

public interface ResponseListener extends RequestListener {
}
