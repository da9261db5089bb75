/*
 * Holds no state; WarScreen only stores the instance it is given.
 */
package trep.war.hiring.ui;

public final class WarScreenHandler {
}
