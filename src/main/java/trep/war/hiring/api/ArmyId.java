/*
 * Normalises a raw army name: spaces become underscores, only letters, digits, underscores and
 * hyphens are kept, and null or empty input gives an empty string.
 */
package trep.war.hiring.api;

public final class ArmyId {

    public static final int MAX_LENGTH = 15;

    private ArmyId() {}

    public static String sanitize(String raw) {
        if (raw == null || raw.isEmpty()) return "";
        StringBuilder sb = new StringBuilder(Math.min(raw.length(), MAX_LENGTH));
        // Stops once 15 characters have been kept, and dropped characters don't count toward that;
        // "my army!" becomes "my_army".
        for (int i = 0; i < raw.length() && sb.length() < MAX_LENGTH; i++) {
            char c = raw.charAt(i);
            if (c == ' ') c = '_';
            if (Character.isLetterOrDigit(c) || c == '_' || c == '-') {
                sb.append(c);
            }
        }
        return sb.toString();
    }
}
