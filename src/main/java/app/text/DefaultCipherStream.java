/*
 * Adds nothing to BaseCipherStream and inherits all of its behavior.
 */
package app.text;

public class DefaultCipherStream extends BaseCipherStream {
}
