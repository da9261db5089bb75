// Stand-in for the Middle-earth mod's DispositionType (net.sevenstars.middleearth.resources.datas.common): a faction's side.
package net.sevenstars.middleearth.resources.datas.common;

public enum DispositionType {
    GOOD,
    NEUTRAL,
    EVIL
}
