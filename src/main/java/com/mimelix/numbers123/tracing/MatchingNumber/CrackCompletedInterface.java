/*
 * Callback that EggFragment calls with true once its egg has fully cracked.
 */
package com.mimelix.numbers123.tracing.MatchingNumber;

public interface CrackCompletedInterface {
    void isCompleted(boolean isCompleted);
}
