/*
 * Adds nothing to InputContext; implementers provide only its members.
 */
package unnamed;

public interface SpeechUiCallback extends InputContext {

}
