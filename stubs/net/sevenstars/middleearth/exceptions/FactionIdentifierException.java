// Stand-in for the Middle-earth mod's FactionIdentifierException (net.sevenstars.middleearth.exceptions): no faction with that id.
package net.sevenstars.middleearth.exceptions;

public class FactionIdentifierException extends Exception {
    public FactionIdentifierException(String message) {
        super(message);
    }
}
