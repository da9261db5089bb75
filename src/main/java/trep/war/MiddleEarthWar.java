/*
 * Server entry point: sets up the hiring system, then the nemesis system, then logs a startup
 * message through the shared logger.
 */
package trep.war;

import net.fabricmc.api.ModInitializer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import trep.war.hiring.init.MiddleEarthWarHiring;
import trep.war.nemesis.init.NemesisSystem;

public class MiddleEarthWar implements ModInitializer {
    public static final String MOD_ID = "me-war";
    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

    @Override
    public void onInitialize() {
        MiddleEarthWarHiring.init();
        NemesisSystem.init();
        LOGGER.info("Middle-Earth Additions: War initialized");
    }
}
