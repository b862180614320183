/*
 * Names three transition states; the enum itself enforces no order between them.
 */
package app.quiz;

public enum TransitionState {
    IDLE,
    ANIMATING_OUT,
    DATA_SWITCHED
}
