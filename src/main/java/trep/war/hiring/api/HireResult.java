/*
 * Outcome of a hire attempt: a success flag and a message, built through ok or fail.
 */
package trep.war.hiring.api;

public record HireResult(boolean success, String message) {
    public static HireResult ok(String message) {
        return new HireResult(true, message);
    }

    public static HireResult fail(String message) {
        return new HireResult(false, message);
    }
}
